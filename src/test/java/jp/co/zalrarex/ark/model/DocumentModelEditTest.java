/*
 * Exercises DocumentModelImpl's editing, table, list, search and caret-query calls on small HTML
 * bodies. load parses a fragment into an ArkDocument and wires a fresh model, caret and
 * UndoManager. The cursor and select helpers place the caret or selection in the text node holding
 * a word. Each test then calls the model and compares body(), the BODY content written back by
 * HTMLWriter, with the expected markup. load has to run before any helper; calling it again
 * replaces all three fields, as the cell-split test does between its two tables.
 */
package jp.co.zalrarex.ark.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.undo.UndoManager;

import jp.co.zalrarex.ark.DocContextImpl;
import jp.co.zalrarex.ark.caret.CaretModelImpl;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.io.dom.DOMWriter;
import jp.co.zalrarex.io.dom.HTMLParser;
import jp.co.zalrarex.io.dom.HTMLWriter;

import org.junit.Test;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Edits a parsed HTML document through DocumentModelImpl with the calls the edit commands make,
 * and checks the HTML written back; also searches it and asks the element types at the caret as
 * the Search and GetCaretElementTypes commands do.
 */
public class DocumentModelEditTest {

	/**
	 * Set by each load; the helpers and body() act on whatever document the last load built.
	 */
	private DocumentModelImpl model;
	private CaretModelImpl caret;
	private UndoManager undo;

	/**
	 * Parses html as HTML40Support.load does and sets the model up as Ark.setFileContext does.
	 * The undo manager is a plain UndoManager: ArkUndoManager reports to the Ark window.
	 */
	private void load(String html) throws Exception {
		ArkDocument document = new ArkDocument();
		Hashtable options = new Hashtable();
		options.put(HTMLParser.STOP_WHEN_ENCODING_FOUND, Boolean.FALSE);
		// The fragments have no HTML or BODY tags, yet body() finds a BODY in the written result.
		assertTrue(new HTMLParser().parse(new BufferedReader(new StringReader(html)), document, options).succeeded);
		DocContextImpl context = new DocContextImpl();
		undo = new UndoManager();
		// The model records its edits through this context's undo manager, which the undo tests
		// call directly.
		context.setUndoManager(undo);
		model = new DocumentModelImpl();
		model.setDocContext(context);
		model.setDocument(document);
		caret = new CaretModelImpl();
	}

	/**
	 * Writes the document as HTML40Support.save does and returns what stands between the BODY
	 * tags, without the line breaks.
	 */
	private String body() throws Exception {
		StringWriter out = new StringWriter();
		Hashtable options = new Hashtable();
		options.put(DOMWriter.LINE_SEPARATOR, "\n");
		new HTMLWriter().write(new BufferedWriter(out), model.getDocument(), options);
		String html = out.toString();
		// Keeps what lies between <BODY> and </BODY> (6 is the length of <BODY>) and drops the \n
		// separators set above, so expected markup fits on one line.
		return html.substring(html.indexOf("<BODY>") + 6, html.indexOf("</BODY>")).replaceAll("\n", "");
	}

	private static Text find(Node node, String word) {
		// Depth-first, the first text node whose data contains word; node itself is tested first.
		if (node.getNodeType() == Node.TEXT_NODE && ((Text)node).getData().indexOf(word) >= 0) {
			return (Text)node;
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			Text text = find(child, word);
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	/**
	 * Puts the cursor offset characters into the first word found, as the caret's moves do.
	 */
	private void cursor(String word, int offset) {
		Text text = find(model.getBodyElement(), word);
		// The offset counts within the text node's data: in Hello world, cursor("world", 0) gives
		// offset 6.
		caret.setCursor(new Position(text, text.getData().indexOf(word) + offset));
	}

	/**
	 * Selects the word, as a shift-move of the caret does.
	 */
	private void select(String word) {
		cursor(word, 0);
		Position start = (Position)caret.getCursor();
		// The selection ends in the same text node, word.length() past the start; select("sec") in
		// second spans offsets 0 to 3.
		caret.setCursorAtSelection(new Position(start.getNode(), start.getOffset() + word.length()));
	}

	private static void assertSuccess(ModelAPIResult result) {
		// Results give their kind as the string SUCCESS or WARNING, compared with equals.
		assertEquals("SUCCESS", result.getType());
	}

	@Test
	public void typingInsertsAtTheCursorAndReplacesASelection() throws Exception {
		load("<P>Hello world</P>");
		cursor("world", 0);
		assertSuccess(model.insertString(caret, "big "));
		assertEquals("<P>Hello big world</P>", body());
		// The cursor ends up after the inserted text: offset 6 plus 4 for "big " is 10, still in
		// the one text node.
		assertEquals(new Position(find(model.getBodyElement(), "big"), 10), caret.getCursor());

		select("world");
		assertSuccess(model.insertString(caret, "there"));
		assertEquals("<P>Hello big there</P>", body());
	}

	@Test
	public void deleteRemovesCharactersAndJoinsParagraphsAtTheirEnd() throws Exception {
		load("<P>onetwo</P><P>three</P>");
		cursor("two", 0);
		assertSuccess(model.delete(caret, 3));
		assertEquals("<P>one</P><P>three</P>", body());
		// With the cursor at the end of one, deleting one character removes the paragraph boundary
		// instead of a letter.
		assertSuccess(model.delete(caret, 1));
		assertEquals("<P>onethree</P>", body());
		// The cursor stayed at offset 3 of onethree, so three backspaces remove one.
		assertSuccess(model.backSpace(caret, 3));
		assertEquals("<P>three</P>", body());
	}

	@Test
	public void newParagraphSplitsTheBlockAtTheCursor() throws Exception {
		load("<P>Hello world</P><UL><LI>one</LI><LI>two</LI></UL>");
		cursor("world", 0);
		assertSuccess(model.insertParagraphBreak(caret));
		assertEquals("<P>Hello </P><P>world</P><UL><LI>one</LI><LI>two</LI></UL>", body());
		assertEquals(new Position(find(model.getBodyElement(), "world"), 0), caret.getCursor());

		// In a list item the break makes a new item, which takes what is typed next.
		cursor("one", 3);
		// Offset 3 is the end of one; the break opens an empty item after it and moves the cursor
		// there.
		assertSuccess(model.insertParagraphBreak(caret));
		assertSuccess(model.insertString(caret, "new"));
		assertEquals("<P>Hello </P><P>world</P><UL><LI>one</LI><LI>new</LI><LI>two</LI></UL>", body());
	}

	@Test
	public void boldMakesTheSelectionOrTheTextTypedNextBold() throws Exception {
		load("<P>second</P>");
		Hashtable bold = new Hashtable();
		bold.put(DocumentModel.INLINE_ATTRIBUTE_BOLD, "");
		select("sec");
		assertSuccess(model.addInlineAttributes(caret, bold));
		assertEquals("<P><SPAN style=\"font-weight: bold\">sec</SPAN>ond</P>", body());

		// With no selection, AddInputAttribute puts bold into the caret's input attributes.
		cursor("ond", 3);
		// Input attributes on the caret apply to the text inserted next and leave existing text
		// alone.
		caret.getInputAttribute().setUIAttribute(DocumentModel.INLINE_ATTRIBUTE_BOLD, "");
		assertSuccess(model.insertString(caret, " half"));
		assertEquals("<P><SPAN style=\"font-weight: bold\">sec</SPAN>ond<SPAN style=\"font-weight: bold\"> half</SPAN></P>", body());
	}

	@Test
	public void listLevelUpMakesANumberedListAndLevelDownUndoesIt() throws Exception {
		load("<P>Hello</P><P>world</P>");
		Hashtable number = new Hashtable();
		number.put(DocumentModel.PARAM_P_LIST_STYLE, "decimal");
		cursor("Hello", 0);
		assertSuccess(model.increaseListLevel(caret, number));
		// decimal yields an OL with that list-style-type, wrapping only the paragraph holding the
		// cursor.
		assertEquals("<OL style=\"list-style-type: decimal\"><LI><P>Hello</P></LI></OL><P>world</P>", body());

		// An empty parameter table is enough to unwrap the list back to a bare paragraph.
		assertSuccess(model.decreaseListLevel(caret, new Hashtable()));
		assertEquals("<P>Hello</P><P>world</P>", body());
	}

	@Test
	public void tableGoesAfterTheParagraphWithTheCursorInItsFirstCell() throws Exception {
		load("<P>Hello</P><P>world</P>");
		Hashtable size = new Hashtable();
		size.put(DocumentModel.PARAM_P_ROW, new Integer(2));
		size.put(DocumentModel.PARAM_P_COLUMN, new Integer(2));
		cursor("Hello", 5);
		// With the cursor at the end of Hello, the table follows that paragraph; cells are filled
		// with &nbsp; and the typed x shows the cursor landed in the first cell.
		assertSuccess(model.insertTable(caret, size));
		assertSuccess(model.insertString(caret, "x"));
		assertEquals("<P>Hello</P><TABLE><TR><TD>x</TD><TD>&nbsp;</TD></TR><TR><TD>&nbsp;</TD><TD>&nbsp;</TD></TR></TABLE>"
			+ "<P>world</P>", body());
	}

	@Test
	public void tableReplacesAnEmptyParagraphAndIsRefusedInACaption() throws Exception {
		load("<P>Hello</P><P>&nbsp;</P><P>world</P>");
		Hashtable size = new Hashtable();
		size.put(DocumentModel.PARAM_P_ROW, new Integer(1));
		size.put(DocumentModel.PARAM_P_COLUMN, new Integer(1));
		size.put(DocumentModel.PARAM_P_CAPTION, Boolean.TRUE);
		// BODY's second child is the empty paragraph; its first child is the text node holding the
		// non-breaking space.
		Node empty = model.getBodyElement().getChildNodes().item(1).getFirstChild();
		caret.setCursor(new Position(empty, 0));
		// A table at an empty paragraph takes its place instead of following it, and
		// PARAM_P_CAPTION adds a CAPTION.
		assertSuccess(model.insertTable(caret, size));
		String table = "<P>Hello</P><TABLE><CAPTION>&nbsp;</CAPTION><TR><TD>&nbsp;</TD></TR></TABLE><P>world</P>";
		assertEquals(table, body());

		// Item 1 of BODY is now the TABLE, whose first child is the CAPTION; the cursor goes into
		// the caption's text.
		Node caption = model.getBodyElement().getChildNodes().item(1).getFirstChild();
		caret.setCursor(new Position(caption.getFirstChild(), 0));
		ModelAPIResult result = model.insertTable(caret, size);
		assertEquals("WARNING", result.getType());
		assertEquals("cannot_in_caption", result.getResult());
		// The refused insert leaves the document unchanged.
		assertEquals(table, body());
	}

	@Test
	public void undoTakesBackOneEditAtATimeAndRedoRepeatsIt() throws Exception {
		load("<P>Hello world</P>");
		cursor("world", 0);
		model.insertParagraphBreak(caret);
		select("wor");
		model.insertString(caret, "W");
		assertEquals("<P>Hello </P><P>Wld</P>", body());

		// Typing over the selection is one step, though it deletes and then inserts.
		undo.undo();
		assertEquals("<P>Hello </P><P>world</P>", body());
		undo.undo();
		assertEquals("<P>Hello world</P>", body());
		// Exactly two steps were on the stack: the break and the typing over the selection.
		assertFalse(undo.canUndo());

		undo.redo();
		undo.redo();
		assertEquals("<P>Hello </P><P>Wld</P>", body());
		assertFalse(undo.canRedo());
	}

	@Test
	public void pastedTextWithCrLfLineEndsBecomesOneParagraphALine() throws Exception {
		load("<P>Hello world</P>");
		cursor("world", 0);
		Hashtable clipboard = new Hashtable();
		clipboard.put(DocumentModel.PARAM_P_TRANSFERABLE, new StringSelection("ab\r\ncd"));
		assertSuccess(model.paste(caret, clipboard));
		// The CRLF splits the text: ab ends the cursor's paragraph and cd begins a new one,
		// followed by world.
		assertEquals("<P>Hello ab</P><P>cdworld</P>", body());
	}

	@Test
	public void undoTakesBackTypingAfterClearingParagraphTypesAndARuleRefusedInACaption() throws Exception {
		load("<TABLE><CAPTION>cap</CAPTION><TR><TD>cell</TD></TR></TABLE><P>Hello</P>");
		assertSuccess(model.clearAllParagraphTypes());
		cursor("cap", 0);
		assertEquals("WARNING", model.insertHR(caret, new Hashtable()).getType());
		cursor("Hello", 5);
		model.insertString(caret, "!");
		// One undo brings back the loaded markup, so the typed ! was the last step on the stack
		// after the clear and the refused HR.
		undo.undo();
		assertEquals("<TABLE><CAPTION>cap</CAPTION><TR><TD>cell</TD></TR></TABLE><P>Hello</P>", body());
	}

	private void split(String word, int offset, boolean horizontal) {
		// Splits the cell holding word at offset; horizontal true splits it into rows, false into
		// columns.
		cursor(word, offset);
		Hashtable split = new Hashtable();
		split.put(DocumentModel.PARAM_P_SPLIT_HORIZONTAL, Boolean.valueOf(horizontal));
		assertSuccess(model.splitCells(caret, split));
	}

	@Test
	public void splittingACellWidensEachSpanningCellBesideItOnce() throws Exception {
		load("<TABLE><TR><TD colspan=\"2\">a</TD><TD>bc</TD></TR><TR><TD>d</TD></TR></TABLE>");
		// Splitting bc into rows adds a row; the colspan 2 cell a beside it gains rowspan 2 once,
		// and d moves to the third row.
		split("bc", 1, true);
		assertEquals("<TABLE><TR><TD rowspan=\"2\" colspan=\"2\">a</TD><TD>b</TD></TR><TR><TD>c</TD></TR><TR><TD>d</TD></TR></TABLE>",
			body());

		load("<TABLE><TR><TD>a</TD><TD>bc</TD></TR><TR><TD>d</TD><TD rowspan=\"2\">e</TD></TR><TR><TD>f</TD></TR>"
			+ "<TR><TD>g</TD></TR></TABLE>");
		// Splitting bc into columns adds a column; the rowspan 2 cell e gains colspan 2 once, not
		// once for each row it spans.
		split("bc", 1, false);
		assertEquals("<TABLE><TR><TD>a</TD><TD>b</TD><TD>c</TD></TR><TR><TD>d</TD><TD rowspan=\"2\" colspan=\"2\">e</TD></TR>"
			+ "<TR><TD>f</TD></TR><TR><TD>g</TD></TR></TABLE>", body());
	}

	@Test
	public void deletingTheLastColumnSkipsAShorterRow() throws Exception {
		load("<TABLE><TR><TD>a</TD><TD>b</TD></TR><TR><TD>c</TD></TR></TABLE>");
		cursor("b", 0);
		// The second row has only one cell, so deleting the second column leaves that row as it
		// is.
		assertSuccess(model.deleteColumns(caret));
		assertEquals("<TABLE><TR><TD>a</TD></TR><TR><TD>c</TD></TR></TABLE>", body());
	}

	/** searches as F3 (downward) and Shift+F3 (upward) do; returns where the selection begins */
	private int search(boolean downward) {
		Hashtable hint = new Hashtable();
		hint.put(DocumentModel.PARAM_P_KEYWORD, "beta");
		hint.put(DocumentModel.PARAM_P_DOWNWARD, Boolean.valueOf(downward));
		hint.put(DocumentModel.PARAM_P_CASE_SENSITIVE, Boolean.FALSE);
		assertSuccess(model.search(caret, hint));
		// The left edge of the found selection, as an offset in the one text node.
		return caret.getSelection().getLeftPosition().getOffset();
	}

	private Vector types() {
		Vector types = new Vector();
		model.getCaretElementTypes(caret, types);
		return types;
	}

	@Test
	public void findPreviousAfterFindNextSelectsThePreviousMatch() throws Exception {
		load("<P>beta one beta two beta</P>");
		cursor("beta", 0);
		// Matches start at 0, 9 and 18. Searching down from offset 0 finds the match there, the
		// next search finds 9, searching up from 9 returns to 0, and searching down again finds 9.
		assertEquals(0, search(true));
		assertEquals(9, search(true));
		assertEquals(0, search(false));
		assertEquals(9, search(true));
	}

	@Test
	public void aNamedAnchorWithAnHrefIsALink() throws Exception {
		// The first anchor has both a name and an href; the second has only a name.
		load("<P><A name=\"bm1\" href=\"#bm2\">Start here</A></P><P><A name=\"bm2\">Target</A></P>");
		cursor("here", 0);
		assertTrue(types().toString(), types().contains("LINK"));
		Hashtable link = new Hashtable();
		assertSuccess(model.getLinkAttributes(caret, link));
		// The link target comes back under INLINE_LOGICAL_A as the href value.
		assertEquals("#bm2", link.get(DocumentModel.INLINE_LOGICAL_A));
	}

	@Test
	public void aTableCellIsReportedBeforeItsTable() throws Exception {
		load("<TABLE><TR><TD>cell one</TD></TR></TABLE>");
		cursor("one", 0);
		Vector types = types();
		// Both types are present, and CELL has to come before TABLE in the returned vector.
		assertTrue(types.toString(), types.contains("CELL") && types.indexOf("CELL") < types.indexOf("TABLE"));
	}
}
