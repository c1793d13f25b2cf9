package jp.co.zalrarex.ark.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.zalrarex.ark.DocContextImpl;
import jp.co.zalrarex.ark.caret.CaretModelImpl;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.io.dom.HTMLParser;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * The search from the caret and the element types at the caret, asked of DocumentModelImpl as
 * the Search and GetCaretElementTypes commands ask it.
 */
public class DocumentModelCaretTest {

	private DocumentModelImpl model;
	private CaretModelImpl caret = new CaretModelImpl();

	/** parses html as HTML40Support.load does and puts the caret at the start of the word */
	private void load(String html, String word) throws Exception {
		ArkDocument document = new ArkDocument();
		Hashtable options = new Hashtable();
		options.put(HTMLParser.STOP_WHEN_ENCODING_FOUND, Boolean.FALSE);
		assertTrue(new HTMLParser().parse(new BufferedReader(new StringReader(html)), document, options).succeeded);
		model = new DocumentModelImpl();
		model.setDocContext(new DocContextImpl());
		model.setDocument(document);
		Node text = find(model.getBodyElement(), word);
		caret.setCursor(new Position(text, text.getNodeValue().indexOf(word)));
	}

	private static Node find(Node node, String word) {
		if (node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().indexOf(word) >= 0) {
			return node;
		}
		Node found = null;
		for (Node child = node.getFirstChild(); found == null && child != null; child = child.getNextSibling()) {
			found = find(child, word);
		}
		return found;
	}

	/** searches as F3 (downward) and Shift+F3 (upward) do; returns where the selection begins */
	private int search(boolean downward) {
		Hashtable hint = new Hashtable();
		hint.put(DocumentModel.PARAM_P_KEYWORD, "beta");
		hint.put(DocumentModel.PARAM_P_DOWNWARD, Boolean.valueOf(downward));
		hint.put(DocumentModel.PARAM_P_CASE_SENSITIVE, Boolean.FALSE);
		assertEquals("SUCCESS", model.search(caret, hint).getType());
		return caret.getSelection().getLeftPosition().getOffset();
	}

	private Vector types() {
		Vector types = new Vector();
		model.getCaretElementTypes(caret, types);
		return types;
	}

	@Test
	public void findPreviousAfterFindNextSelectsThePreviousMatch() throws Exception {
		load("<P>beta one beta two beta</P>", "beta");
		assertEquals(0, search(true));
		assertEquals(9, search(true));
		assertEquals(0, search(false));
		assertEquals(9, search(true));
	}

	@Test
	public void aNamedAnchorWithAnHrefIsALink() throws Exception {
		load("<P><A name=\"bm1\" href=\"#bm2\">Start here</A></P><P><A name=\"bm2\">Target</A></P>", "here");
		assertTrue(types().toString(), types().contains("LINK"));
		Hashtable link = new Hashtable();
		assertEquals("SUCCESS", model.getLinkAttributes(caret, link).getType());
		assertEquals("#bm2", link.get(DocumentModel.INLINE_LOGICAL_A));
	}

	@Test
	public void aTableCellIsReportedBeforeItsTable() throws Exception {
		load("<TABLE><TR><TD>cell one</TD></TR></TABLE>", "one");
		Vector types = types();
		assertTrue(types.toString(), types.contains("CELL") && types.indexOf("CELL") < types.indexOf("TABLE"));
	}
}
