/*
 * Sits between the lexer and the parser with a three-token window: previous, current and a
 * lookahead next, which the constructor primes. Each getNextToken call slides the window and
 * merges consecutive text tokens into one. It also drops whitespace-only text that lies between
 * two block-level tags, and upper-cases tag names so later code compares them in one case.
 */
package jp.co.zalrarex.io.dom;

import java.io.IOException;

import jp.co.zalrarex.ark.model.HTMLTagID;

/**
 * ◎TokenFilter: 字句解析器が読み取ったトークンの中で、無視してよい
 * 空白文字列を無視するフィルタ。
 */
class TokenFilter {

	private Lexer lexer = null;

	private Token previous = null;
	private Token current = null;
	private Token next = null;

	/**
	 * フィルタを構築する。
	 */
	TokenFilter(Lexer lexer) throws IOException {
		this.lexer = lexer;
		next = this.lexer.getNextToken();
	}

	/**
	 * 次のトークンを取得する。
	 */
	Token getNextToken() throws IOException {
		previous = current;
		current = next;
		next = lexer.getNextToken();

		// 現在のトークンがTEXTだったとき、
		//   次のトークンも続けてTEXTだったら、それらのトークンを結合。
		//   無視できるテキストで前後が要素のとき、そのテキストを無視。
		String text;

		while (true) {
			switch (current.getTokenType()) {
			case Token.TEXT:
				// 次のトークンが続けてTEXTだったら、それらを結合するループ。
				text = current.getData();

				// Merging pulls more tokens into next, so after this loop next is the first token
				// that is not text.
				while (next.getTokenType() == Token.TEXT) {
					text += next.getData();
					next = lexer.getNextToken();
				}
				current.setData(text);

				// 無視できるテキストの条件:
				//   ・テキストが空白で、一つ前のトークンがある。
				//   ・その一つ前が要素である。
				//   ・次が要素である
				if ( isIgnorable(text) && (previous != null) && isElement(previous) && isElement(next) &&
						// そして、前後の要素がブロックレベルである。
						HTMLTagID.isBlockLevel(HTMLTagID.getTagID(previous.getData())) &&
						HTMLTagID.isBlockLevel(HTMLTagID.getTagID(next.getData().toUpperCase())) ) {

					// 次のトークンを取得。
					current = next;
					next = lexer.getNextToken();

					// Looping again sends the tag now in current through the tag case, which
					// upper-cases it, while previous stays the tag before the text. For <DIV>, "\n
					// ", <P>, with both tags reported block-level, the text is dropped and P is
					// returned.
					continue;
				}
				return current;
			case Token.START_TAG:
			// Tags fall through to return after upper-casing. The test above upper-cases next
			// itself because next has not yet passed through here, while previous already has.
			case Token.END_TAG:
				// タグ名は必ず大文字として区別する。
				current.setData(current.getData().toUpperCase());
			default:
				return current;
			}
		}
	}

	/**
	 * 指定したトークンが要素を表すかどうかを返す。<P>
	 *
	 * @param token 調べたいトークン。
	 * @return trueなら要素、falseなら要素ではない。
	 */
	private static boolean isElement(Token token) {
		int type = token.getTokenType();
		return (type	== Token.START_TAG ||
				type	== Token.END_TAG);
	}

	/**
	 * 指定された文字列が以下の空白文字からのみ構成されているかどうかを調べる。
	 * <DL>
	 *   <DT>スペース</DT>
	 *   <DD>' '</DD>
	 *
	 *   <DT>タブ</DT>
	 *   <DD>'\t'</DD>
	 *
	 *   <DT>改行</DT>
	 *   <DD>'\n'</DD>
	 * </DL>
	 *
	 * @return trueなら空白文字のみから構成されている。
	 */
	static boolean isIgnorable(String s) {
		int length = s.length();

		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			if (!((c == ' ') || (c == '\t') || (c == '\n'))) {
				return false;
			}
		}
		return true;
	}
}
