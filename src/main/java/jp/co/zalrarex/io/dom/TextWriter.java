/*
 * Writes a DOM document out as text through a line-break aware writer. write wraps the caller's
 * writer, hands the document to the subclass's writeDocument, and flushes. Subclasses walk the
 * tree by calling writeChildrenOf, which routes each child to the matching abstract hook by its
 * node type.
 */
package jp.co.zalrarex.io.dom;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * ◎TextWriter: プレーンテキストと流し込みテキスト用の書き出しを行う。
 */
abstract class TextWriter implements DOMWriter {

	/**
	 * 書き出し先となるライター。
	 */
	protected AppropriateBreakWriter writer = null;

	/**
	 * Documentを保存する。
	 */
	public synchronized void write(Writer writer, Document document, Hashtable options) throws IOException {
		// options must not be null; the line separator it holds is passed to the wrapper.
		String lineSeparator = (String)options.get(DOMWriter.LINE_SEPARATOR);
		this.writer = new AppropriateBreakWriter(writer, lineSeparator);
		writeDocument(document);
		// Flushing last pushes whatever the wrapper holds on to the caller's writer.
		this.writer.flush();
	}

	// Document。
	abstract void writeDocument(Document document) throws IOException;

	// DocumentType。
	abstract void writeDoctype(DocumentType doctype) throws IOException;

	// Comment。
	abstract void writeComment(Comment comment) throws IOException;

	// Element。
	abstract void writeElement(Element element) throws IOException;

	// Text。
	abstract void writeText(Text text) throws IOException;

	/**
	 * 指定したノードの子ノードをすべて保存する。
	 */
	protected void writeChildrenOf(Node node) throws IOException {
		if (node.hasChildNodes()) {
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				switch (child.getNodeType()) {
				case Node.DOCUMENT_TYPE_NODE:
					writeDoctype((DocumentType)child);
					break;
				case Node.ELEMENT_NODE:
					writeElement((Element)child);
					break;
				case Node.TEXT_NODE:
					writeText((Text)child);
					break;
				case Node.COMMENT_NODE:
					writeComment((Comment)child);
					break;
				default:
					// Any other node type, such as a CDATA section or a processing instruction,
					// stops the write with an exception.
					throw new RuntimeException("cannot happen!");
				}
			}
		}
	}
}
