/*
 * Tests parsing and the cascade. CSSDeclarationParser and CSSParser are checked directly, with
 * each bad declaration dropped and its neighbours kept. paragraphColours runs a whole HTML page
 * through the HTML parser, the document model and CSSStyleCascader, then reads the colour of each
 * P. The model is set up only after the page has been parsed and given its default sheet.
 */
package jp.co.zalrarex.ark.model.style;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Hashtable;

import jp.co.zalrarex.ark.DocContextImpl;
import jp.co.zalrarex.ark.model.DocumentModelImpl;
import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.ark.model.domex.ElementEx;
import jp.co.zalrarex.io.dom.HTMLParser;

import org.junit.Test;
import org.w3c.dom.NodeList;

public class CSSParserTest {

	/**
	 * Parses html as HTML40Support.load does, sets an empty default sheet and the model up as
	 * Ark.setFileContext does, and returns the colour the cascade gives each P.
	 */
	private static String paragraphColours(String html) throws Exception {
		ArkDocument document = new ArkDocument();
		Hashtable options = new Hashtable();
		options.put(HTMLParser.STOP_WHEN_ENCODING_FOUND, Boolean.FALSE);
		new HTMLParser().parse(new BufferedReader(new StringReader(html)), document, options);
		// The default sheet is parsed from an empty string, so only the page's own STYLE rules set
		// the colours.
		document.setDefaultStyleSheet(new CSSParser(new StringReader(""), null).parse());
		DocumentModelImpl model = new DocumentModelImpl();
		model.setDocContext(new DocContextImpl());
		model.setDocument(document);
		CSSStyleCascader cascader = new CSSStyleCascader("screen");
		StringBuffer colours = new StringBuffer();
		NodeList paragraphs = document.getElementsByTagName("P");
		for (int i = 0; i < paragraphs.getLength(); i++) {
			// The cascader is reused, so each colour is read right after its own element's
			// cascade.
			cascader.cascade((ElementEx)paragraphs.item(i));
			// Each value gets a leading space, and the final trim removes the first one, giving
			// "blue red green" for three paragraphs.
			colours.append(' ').append(cascader.getValue("color"));
		}
		return colours.toString().trim();
	}

	@Test
	public void badDeclarationsDropAloneAndGoodOnesKeepTheirValues() throws Exception {
		CSSDeclarationParser parser = new CSSDeclarationParser();
		// The bare "5" for border-spacing is dropped on its own, while the color declaration keeps
		// its !important flag.
		assertEquals("color: red !important", parser.parse("border-spacing: 5; color: red !important").toString());
		// Each 100% channel becomes 255, which is ff in hex, so the colour prints as #ffffff.
		assertEquals("color: #ffffff", parser.parse("color: rgb(100%, 100%, 100%)").toString());
		// "foo" has no colon and is dropped, but the rest of the P rule and the whole H1 rule
		// survive; each rule prints on a new line.
		CSSStyleSheet sheet = new CSSParser(new StringReader("P{color:red; foo} H1{color:blue}"), null).parse();
		assertEquals("\nP { color: red }\nH1 { color: blue }\n", sheet.toString());
	}

	@Test
	public void siblingFirstChildAndChildSelectorsMatchIndentedMarkup() throws Exception {
		// The indentation text between elements must not break the matches. The first P is BODY's
		// first element child, so it gets blue. The second P follows the H1, so it gets red. The
		// third P is inside a DIV that is a child of DIV.a, so it gets green.
		assertEquals("blue red green", paragraphColours("<HTML><HEAD><STYLE>"
			+ "H1 + P {color: red} BODY > P:first-child {color: blue} DIV.a > DIV P {color: green}"
			+ "</STYLE></HEAD><BODY>\n  <P>a</P>\n  <H1>T</H1>\n  <P>b</P>\n"
			+ "  <DIV class=a><DIV><DIV><P>c</P></DIV></DIV></DIV>\n</BODY></HTML>"));
	}
}
