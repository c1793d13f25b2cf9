/*
 * Turns plain text into a DOM tree made of HTML, BODY and one DIV per input line, and expands tabs
 * along the way. parse reads the tab width from the options, builds the two root elements once,
 * then passes each line read through convertTabToSpaces and wraps it in a text node.
 */
package jp.co.zalrarex.io.dom;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * ◎PlainTextParser: プレーンテキストの読み込みを行う。
 */
public class PlainTextParser extends TextParser {

	/**
	 * タブをスペースに変換するとき、一文字のタブを何文字のスペースに
	 * 変換するかを指定するためのキー。
	 */
	public static final Integer TAB_SPACE_COUNT = new Integer(0);

	/**
	 * タブをスペースに変換した新しい文字列を戻す。
	 */
	private static String convertTabToSpaces(String original, int spaceCount) {
		int length = original.length();
		ArkStringBuffer buffer = new ArkStringBuffer(length);

		for (int i = 0; i < length; i++) {
			char c = original.charAt(i);
			if (c == '\t') {
				// Each tab becomes exactly spaceCount spaces rather than padding to a tab stop:
				// with width 4, "a\tb" becomes "a" plus four spaces plus "b". A width of 0 or less
				// drops tabs.
				for (int j = 0; j < spaceCount; j++) {
					buffer.append(' ');
				}
			}
			else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * プレーンテキストをインポートする。
	 */
	public synchronized IOResult parse(Reader reader, Document document, Hashtable options) throws IOException {
		BufferedReader in = new BufferedReader(reader);

		Integer wrappedCount = (options == null) ? null : (Integer)(options.get(PlainTextParser.TAB_SPACE_COUNT));
		// A null options table or a missing entry gives a width of 4.
		int spaceCount = (wrappedCount == null) ? 4 : wrappedCount.intValue();

		Node html = document.createElement("HTML");
		Node body = document.createElement("BODY");

		document.appendChild(html);
		html.appendChild(body);

		Node div;
		String line;

		while ((line = in.readLine()) != null) {
			div = document.createElement("DIV");
			div.appendChild(document.createTextNode(convertTabToSpaces(line, spaceCount)));
			body.appendChild(div);
		}

		return null;
	}
}
