/*
 * Serialises a DOM Document as HTML 4.0 text through the inherited writer. writeDocument emits a
 * fixed DOCTYPE and then the children; writeElement writes the start tag and, for non-empty tag
 * IDs, the children and end tag. Line breaks go around block-level tags except IDs 80, 83 and 52,
 * and inPRE keeps breaks out of PRE content. Text escapes markup characters and U+00A0, attribute
 * values escape only double quotes, and empty text becomes "&nbsp;".
 */
package jp.co.zalrarex.io.dom;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

import jp.co.zalrarex.ark.model.HTMLTagID;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Text;

public class HTMLWriter extends TextWriter {

	/**
	 * True between the start and end tags of a PRE, where a line break is content, so none is
	 * added there.
	 */
	private boolean inPRE = false;

	/**
	 * Replaces only double quotes, e.g. a"b becomes a&quot;b; every other character is copied
	 * unchanged.
	 */
	private static String convertQuote(String input) {
		ArkStringBuffer result = new ArkStringBuffer(10);
		char c;
		for (int i = 0, length = input.length(); i < length; i++) {
			if ((c = input.charAt(i)) == '"') {
				result.append("&quot;");
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Escapes &, <, >, U+00A0 and " for text content, e.g. "a<b & c" becomes "a&lt;b &amp; c".
	 */
	private static String convertSpecialCharacter(String input) {
		ArkStringBuffer result = new ArkStringBuffer(10);
		char c;
		for (int i = 0, length = input.length(); i < length; i++) {
			switch (c = input.charAt(i)) {
			case '&':
				result.append("&amp;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			case '\u00a0':
				result.append("&nbsp;");
				break;
			case '"':
				result.append("&quot;");
				break;
			default:
				result.append(c);
				break;
			}
		}
		return result.toString();
	}

	/**
	 * Synchronized so that concurrent calls on one writer do not share inPRE.
	 */
	public synchronized void write(Writer jw, Document document, Hashtable opt) throws IOException {
		super.write(jw, document, opt);
	}

	/**
	 * Comment data is written unescaped, on a line of its own.
	 */
	void writeComment(Comment comment) throws IOException {
		writer.writeBreakCode();
		writer.write("<!--");
		writer.write(comment.getData());
		writer.write("-->");
		writer.writeBreakCode();
	}

	/**
	 * Writes nothing; writeDocument emits the DOCTYPE instead.
	 */
	void writeDoctype(DocumentType doctype) throws IOException {
	}

	void writeDocument(Document document) throws IOException {
		writer.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\">");
		writeChildrenOf(document);
	}

	void writeElement(Element element) throws IOException {
		writeStartTag(element);
		if (!HTMLTagID.isEmpty(HTMLTagID.getTagID(element.getTagName()))) {
			writeChildrenOf(element);
			writeEndTag(element);
		}
	}

	private void writeEndTag(Element element) throws IOException {
		int tagID = HTMLTagID.getTagID(element.getTagName());
		// Block-level tags are placed on their own lines, except IDs 80, 83 and 52, which stay
		// inline. The end tag of a PRE (65) follows its content directly.
		if (tagID == 65) {
			inPRE = false;
		} else if (HTMLTagID.isBlockLevel(tagID) && (tagID != 80) && (tagID != 83) && (tagID != 52)) {
			writer.writeBreakCode();
		}
		writer.write("</");
		writer.write(element.getTagName());
		writer.write('>');
		if (HTMLTagID.isBlockLevel(tagID) && (tagID != 80) && (tagID != 83) && (tagID != 52)) {
			writer.writeBreakCode();
		}
	}

	private void writeStartTag(Element element) throws IOException {
		String tagName = element.getTagName();
		int tagID = HTMLTagID.getTagID(tagName);
		if (HTMLTagID.isBlockLevel(tagID) && (tagID != 80) && (tagID != 83) && (tagID != 52)) {
			writer.writeBreakCode();
		}

		writer.write('<');
		writer.write(tagName);

		NamedNodeMap noamedNodeMap = element.getAttributes();
		for (int i = 0, length = noamedNodeMap.getLength(); i < length; i++) {
			writer.write(' ');
			Attr attr = (Attr) noamedNodeMap.item(i);
			writer.write(attr.getName());
			writer.write("=\"");
			writer.write(convertQuote(attr.getValue()));
			writer.write('\"');
		}
		writer.write('>');
		if (tagID == 65) {
			inPRE = true;
		} else if (HTMLTagID.isBlockLevel(tagID) && (tagID != 80) && (tagID != 83) && (tagID != 52)) {// TDを改行してはいけない。
			writer.writeBreakCode();
		} else if (tagID == 13 && !inPRE) {
			writer.writeBreakCode();
		}
	}

	void writeText(Text text) throws IOException {
		// An empty text node is written as "&nbsp;", which the parser turns back into empty text
		// for cells and IDs 25 and 63.
		if (text.getLength() == 0) {
			writer.write("&nbsp;");
		} else {
			writer.write(convertSpecialCharacter(text.getData()));
		}
	}
}
