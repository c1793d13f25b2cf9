package jp.co.zalrarex.io.dom;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

import jp.co.zalrarex.ark.model.HTMLTagID;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * ◎PlainTextWriter: プレーンテキストの書き出しを行う。
 */
public class PlainTextWriter extends TextWriter {

	/**
	 * DOMオブジェクトをプレーンテキストとして保存する。
	 */
	public synchronized void write(Writer writer, Document document, Hashtable options) throws IOException {
		super.write(writer, document, options);
	}

	// Comment。
	void writeComment(Comment comment) throws IOException {
		// A comment is not visible text, so nothing of it is written.
	}

	// DocumentType。
	void writeDoctype(DocumentType doctype) throws IOException {
		// DocumentTypeを符号化してはいけない。
	}

	// Document。
	void writeDocument(Document document) throws IOException {
		// ドキュメント部を書き出す。
		// Only the body is text: the title and the style sheet of the head are not written.
		writeChildrenOf(document.getElementsByTagName("BODY").item(0));
	}

	// Element。
	void writeElement(Element element) throws IOException {
		String name = element.getTagName();
		int id = HTMLTagID.getTagID(name);

		// ブロックレベル要素は、開始タグの前にブレーク・コードが必要。
		if (HTMLTagID.isBlockLevel(id)) {
			// The break code before a block-level element starts its content on a new line.
			writer.writeBreakCode();
		}

		// 子ノードを処理。
		if (!HTMLTagID.isEmpty(id)) {
			// Empty elements have no content, so their children are not written.
			writeChildrenOf(element);
		}

		// ブロックレベル要素、および、BR要素(タグID 13)の後にブレーク・コードが必要。
		if (HTMLTagID.isBlockLevel(id) || id == 13) {
			writer.writeBreakCode();
		}
	}

	// Text。
	void writeText(Text text) throws IOException {
		// Text data is written as it stands, with no escaping.
		writer.write(text.getData());
	}
}
