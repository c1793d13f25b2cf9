/*
 * Parses HTML text into an ArkDocument with HTMLParser and writes it back with HTMLWriter,
 * comparing the exact text written. Every expected string starts with an HTML 4.0 DOCTYPE, and
 * HTML and BODY are added when the input lacks them. Several tests also run the output through
 * again and expect the same text back.
 */
package jp.co.zalrarex.io.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;

import jp.co.zalrarex.ark.model.document.ArkDocument;

import org.junit.Test;

/**
 * Reads HTML with HTMLParser and writes it back with HTMLWriter, as HTML40Support does.
 */
public class HTMLWriterTest {

	private static String roundTrip(String html) throws Exception {
		ArkDocument document = new ArkDocument();
		Hashtable parserOptions = new Hashtable();
		parserOptions.put(HTMLParser.STOP_WHEN_ENCODING_FOUND, Boolean.FALSE);
		// A parse that does not report success fails the test before anything is written.
		assertTrue(new HTMLParser().parse(new BufferedReader(new StringReader(html)), document, parserOptions).succeeded);
		StringWriter out = new StringWriter();
		Hashtable writerOptions = new Hashtable();
		// The expected strings below use \n between lines, so the writer is given that separator.
		writerOptions.put(DOMWriter.LINE_SEPARATOR, "\n");
		new HTMLWriter().write(new BufferedWriter(out), document, writerOptions);
		return out.toString();
	}

	@Test
	public void blocksGoOnTheirOwnLinesAndReadBackTheSame() throws Exception {
		String written = roundTrip("<HTML><HEAD><TITLE>Notes</TITLE></HEAD><BODY>\n"
			+ "<P>one<BR>two<HR>\n"
			+ "<UL>\n  <LI>a</LI>\n  <LI>b</LI>\n</UL>\n"
			+ "<TABLE>\n  <CAPTION>cap</CAPTION>\n"
			+ "  <TR>\n    <TD>c<IMG src=\"x.png\">d</TD>\n    <TD>&nbsp;</TD>\n  </TR>\n</TABLE>\n"
			+ "</BODY></HTML>");
		// Block elements get a line of their own and so does the text inside P and CAPTION. The
		// input's indentation is dropped, and the LI items and TD cells run together on one line.
		assertEquals("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\">"
			+ "<HTML><HEAD><TITLE>Notes</TITLE></HEAD><BODY>\n"
			+ "<P>\none<BR>\ntwo\n</P>\n<HR>\n"
			+ "<UL>\n<LI>a</LI><LI>b</LI>\n</UL>\n"
			+ "<TABLE>\n<CAPTION>\ncap\n</CAPTION>\n"
			+ "<TR>\n<TD>c<IMG src=\"x.png\">d</TD><TD>&nbsp;</TD>\n</TR>\n</TABLE>\n"
			+ "</BODY></HTML>", written);
		// Feeding the output back in must give the same text.
		assertEquals(written, roundTrip(written));
	}

	@Test
	public void preKeepsItsLinesOnEveryRoundTrip() throws Exception {
		String written = roundTrip("<PRE>a\n\tb</PRE>");
		// Inside PRE the newline is written as BR and the tab as a single space.
		assertEquals("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\"><HTML><BODY>\n"
			+ "<PRE>a<BR> b</PRE>\n"
			+ "</BODY></HTML>", written);
		assertEquals(written, roundTrip(written));
	}

	@Test
	public void invalidMarkupWithALoneCarriageReturnIsSkipped() throws Exception {
		// The markup opened by <! and holding a lone carriage return is dropped whole, so only a
		// and c remain.
		assertEquals("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\"><HTML><BODY>\n"
			+ "<P>\nac\n</P>\n"
			+ "</BODY></HTML>", roundTrip("<p>a<!\rb>c</p>"));
	}

	@Test
	public void emptyAttributeValuesAreKept() throws Exception {
		// Empty values are written as ="" rather than dropped.
		assertEquals("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\"><HTML><BODY>"
			+ "<A href=\"\">self</A><IMG src=\"x.png\" alt=\"\">"
			+ "</BODY></HTML>", roundTrip("<A href=\"\">self</A><IMG src=\"x.png\" alt=\"\">"));
	}

	@Test
	public void aCommentBetweenTheCellsOfATableWithColumnsIsWrittenBack() throws Exception {
		// The second COL's align=right comes back as a text-align style on the second cell, and
		// the comment keeps its own line between the cells.
		assertEquals("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\"><HTML><BODY>\n"
			+ "<TABLE>\n<COL><COL align=\"right\">\n"
			+ "<TR>\n<TD>a</TD>\n<!-- c -->\n<TD style=\"text-align: right\">b</TD>\n</TR>\n</TABLE>\n"
			+ "</BODY></HTML>",
			roundTrip("<TABLE><COL><COL align=right><TR><TD>a</TD><!-- c --><TD>b</TD></TR></TABLE>"));
	}

	@Test
	public void blanksAroundACommentBetweenListItemsOpenNoItem() throws Exception {
		// The blank text around the comments opens no LI or DT of its own, so each list keeps only
		// its written items.
		assertEquals("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\"><HTML><BODY>\n"
			+ "<OL>\n<LI>a</LI>\n<!-- c -->\n<LI>b</LI>\n</OL>\n"
			+ "<DL>\n<!-- d -->\n<DT>\ne\n</DT>\n</DL>\n"
			+ "</BODY></HTML>",
			roundTrip("<OL><LI>a</LI>\n  <!-- c -->\n  <LI>b</LI></OL>\n<DL>\n<!-- d -->\n<DT>e</DT></DL>"));
	}
}
