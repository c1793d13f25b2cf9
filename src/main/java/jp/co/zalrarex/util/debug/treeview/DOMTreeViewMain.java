/*
 * A standalone viewer window. File > Open parses a chosen file with HTMLParser into one
 * ArkDocument that is kept for the frame's whole life, and DOMTreeViewPanel shows it. Choosing
 * Exit or closing the window ends the JVM.
 */
package jp.co.zalrarex.util.debug.treeview;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.io.dom.HTMLParser;

import org.w3c.dom.Document;

public class DOMTreeViewMain extends JFrame implements ActionListener {
    private Document document = new ArkDocument();
    private DOMTreeViewPanel panel = null;

    public DOMTreeViewMain(String title) {
	super(title);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    }
	    );
	JMenuBar menuBar = new JMenuBar();
	JMenu menu = new JMenu("File");
	JMenuItem mOpen = new JMenuItem("Open");
	JMenuItem mExit = new JMenuItem("Exit");
	menu.add(mOpen);
	menu.add(mExit);
	menuBar.add(menu);
	this.setJMenuBar(menuBar);
	// Both menu items share this listener, which tells them apart by action command; by default
	// that is the item's label, "Open" or "Exit".
	mOpen.addActionListener(this);
	mExit.addActionListener(this);
	panel = new DOMTreeViewPanel(document);
	this.getContentPane().add(panel, BorderLayout.CENTER);
	setSize(300, 500);
	setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand();
	if (cmd.equals("Open")) {
	    FileDialog fileDialog = new FileDialog(this, "Select a file");
	    // show blocks until the dialog is closed; cancelling leaves getFile null, so parsing is
	    // skipped.
	    fileDialog.show();
	    String dirName = fileDialog.getDirectory();
	    String fileName = fileDialog.getFile();
	    try {
		if (fileName != null) {
		    // The path is the dialog's directory string followed directly by the file name.
		    BufferedReader in = new BufferedReader(new FileReader(new StringBuffer(String.valueOf(dirName)).append(fileName).toString()));
		    try {
			HTMLParser parser = new HTMLParser();
			Hashtable opt = new Hashtable();
			// This option is passed as false so the parser's encoding-found stop is turned off for
			// this run.
			opt.put(HTMLParser.STOP_WHEN_ENCODING_FOUND, new Boolean(false));
			HTMLParser.Result r = parser.parse(in, document, opt);
			// Prints the time reported in the parse result, followed by "ms".
			System.out.println(new StringBuffer(String.valueOf(r.time)).append("ms").toString());
		    } finally {
			// The reader is closed even when parsing throws.
			in.close();
		    }
		    this.setTitle(new StringBuffer(String.valueOf(dirName)).append(fileName).toString());
		}
	    } catch (IOException ex) {
		// Read errors are only printed to standard output; the window stays open.
		System.out.println(ex);
	    }
	    // Runs after a cancel or an error too, rebuilding the tree model from the same document.
	    panel.setDocument(document);
	} else if (cmd.equals("Exit")) {
	    System.exit(0);
	}
    }

    public static void main(String[] args) {
	// The constructor builds the window and makes it visible, so nothing else is needed here.
	new DOMTreeViewMain("DOMTreeView");
    }
}
