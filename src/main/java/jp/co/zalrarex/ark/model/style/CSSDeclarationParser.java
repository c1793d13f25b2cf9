package jp.co.zalrarex.ark.model.style;

import java.io.IOException;
import java.io.StringReader;

/**
 * CSS の Declaration群をパースし、CSSDeclarationオブジェクトの
 * DeclarationList を返すパーサ
 */
public class CSSDeclarationParser extends CSSAbstractParser {

	/**
	 * Declaration 文字列をパースし Declaration オブジェクトにする。
	 */
	public synchronized CSSDeclarationList parse(String sheetstr) {
		// A fresh list from CSSStyleSheet is made for each call.
		return parse(CSSStyleSheet.createDeclarationList(), sheetstr);
	}

	/**
	 * Declaration 文字列をパースし Declaration オブジェクトにする。
	 * Declaration を格納する宛先オブジェクトを指定する。
	 */
	public synchronized CSSDeclarationList parse(CSSDeclarationList dest, String sheetstr) {
		// The tokenizer, the type and the brace stack are reset on every call. synchronized keeps
		// concurrent calls from sharing this inherited state.
		tokenizer = new CSSTokenizer(new StringReader(sheetstr));
		type = 0;
		braceStack.clear();
		try {
			_parseDeclarationList(dest);
		} catch (IOException ex) {
			// a read error ends parsing; the declarations read so far are returned
		}
		return dest;
	}
}
