package jp.co.zalrarex.ark.model.document;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.util.debug.treeview.DOMTreeViewPanel;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Debug code.
 */
public class Test {

	// public static method

	public static void main(String[] args) {

		ArkDocument document = new ArkDocument();

		// newly create an element node
		Node root = document.createElement("A");

		// create elements
		Element aE = document.createElement("B");
		Text cD = document.createTextNode("C");
		Node eE = document.createElement("D");
		Element gE = document.createElement("E");
		Element iE = document.createElement("F");
		CharacterData kD = document.createTextNode("G");
		Element mE = document.createElement("H");
		Node oE = document.createElement("I");
		Comment qC = document.createComment("J");

		// build node tree
		document.appendChild(root);
		root.appendChild(aE);
		aE.appendChild(cD);
		root.appendChild(eE);
		eE.appendChild(gE);
		eE.appendChild(iE);
		iE.appendChild(kD);
		root.appendChild(mE);
		root.appendChild(oE);
		oE.appendChild(qC);

		// set attributes
		aE.setAttribute("attr", "value");
		iE.setAttribute("A", "V");
		iE.setAttribute("style", "font-weight:bold");

		// create positions

		// beginning of root
		Position arP = new Position(root, 0);

		// immediately before cD
		Position acP = new Position(cD, 0);

		// immediately after cD
		Position adP = new Position(cD, 1);

		// end of aE
		Position aeP = new Position(aE, -1);

		// beginning of eE
		Position beP = new Position(eE, 0);

		// beginning of gE
		Position bfP = new Position(gE, 0);

		// end of gE
		Position bhP = new Position(gE, -1);

		// beginning of iE
		Position cfP = new Position(iE, 0);

		// immediately before kD
		Position cjP = new Position(kD, 0);

		// immediate after kD
		Position ckP = new Position(kD, 1);

		// end of iE
		Position cmP = new Position(iE, -1);

		// end of eE
		Position coP = new Position(eE, -1);

		// beginning of qC
		Position ptP = new Position(qC, 0);

		// end of root
		Position peP = new Position(root, -1);

		// test text

		acP.registerWithNode();
		cD.appendData("abcdefg");
		// cD now holds "C0123456abcdefg"? No: insert at 0 gives "0123456" + "Cabcdefg", 15
		// characters.
		cD.insertData(0, "0123456");
		System.out.println(acP);

		// Splitting at 7 leaves "0123456" in cD and puts the rest into a new sibling text.
		Text text = cD.splitText(7);
		acP.moveTo(4);
		((Text) cD.getNextSibling()).splitText(3);
		// The sibling has just been split at 3, so aE now holds three adjacent text nodes.
		System.out.println(acP);
		// normalize merges the adjacent texts of aE back into one node. The printout shows where
		// acP ends up.
		aE.normalize();
		System.out.println(acP);

		// test delete

		cjP.registerWithNode();
		// Both positions inside kD are registered so they follow edits to it.
		ckP.registerWithNode();
		System.out.println(cjP);
		System.out.println(ckP);
		// kD goes from "G" to "Gabcdefg".
		kD.appendData("abcdefg");
		System.out.println(cjP);
		System.out.println(ckP);
		// Removes kD while cjP and ckP are still registered on it. The printouts show where they
		// are moved.
		Node node = ((NodeEx) iE).removeChild(kD);
		System.out.println(cjP);
		System.out.println(ckP);

		// view tree

		DOMTreeViewPanel panel = new DOMTreeViewPanel(document);

		JFrame frame = new JFrame("test!");
		// Closing the window ends the whole JVM.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			} //windowClosing(WindowEvent)
		} );
		frame.getContentPane().add(panel);
		frame.setSize(300, 500);
		frame.setVisible(true);

		return;
	} //main(String[])

} //Test
