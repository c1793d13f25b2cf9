/*
 * Holds one lexer token. It carries a type code from the constants below, the parsed data (a tag
 * name, text or comment body) and, for start tags, a flat name/value attribute array. Only setData
 * changes a token after it is built; the filter uses it to merge text and to upper-case tag names.
 * toString gives a debug form for each type.
 */
package jp.co.zalrarex.io.dom;

/**
 * ◎Token: 字句解析器が読み取るデータの塊を表す。
 */
public class Token {

	/**
	 * 字句解析器が読み取ったトークンの種類。
	 */
	private int tokenType = -1;

	/**
	 * 解釈済みのデータ。
	 */
	private String data = null;

	/**
	 * 開始タグが持つ属性を表す文字列の配列。<P>
	 *
	 * 属性名と属性値を交互に並べた文字列の配列として格納する。
	 * つまり、以下のような文字列となる場合:<BR>
	 * <PRE>
	 *   SRC="images/SRC値.gif" ALT="ALT値"
	 * </PRE>
	 *
	 * 具体的には、{"SRC", "images/SRC値.gif"と "ALT", "ALT値"}という
	 * 4つ分の文字列が格納される。
	 *
	 * @see #getAttributes()
	 */
	private String[] attributes = null;

	/**
	 * 終端記号を意味するトークン・タイプ。
	 */
	static final int EOF = 0;

	/**
	 * 開始タグを意味するトークン・タイプ。
	 */
	static final int START_TAG = 1;

	/**
	 * 終了タグを意味するトークン・タイプ。
	 */
	static final int END_TAG = 2;

	/**
	 * 一つの文字列のまとまりを表すトークン・タイプ。
	 */
	static final int TEXT = 3;

	/**
	 * 一つのコメントを表すトークン・タイプ。
	 */
	static final int COMMENT = 4;

	/**
	 * DOCTYPE宣言を表すトークン・タイプ。
	 */
	static final int DOCTYPE = 5;

	/**
	 * 指定した種類のトークンを作成する。
	 */
	Token(int tokenType) {
		this(tokenType, null, null);
	}

	/**
	 * 指定した種類、および、解釈済みデータを持つトークンを作成する。
	 */
	Token(int tokenType, String data) {
		this(tokenType, data, null);
	}

	/**
	 * 指定した種類、および、解釈済みデータを持つトークンを作成する。
	 * 加えて、開始タグの属性を保持する。
	 */
	Token(int tokenType, String data, String[] attributes) {
		this.tokenType = tokenType;
		this.data = data;
		this.attributes = attributes;
	}

	/**
	 * 属性値の配列をString型の配列で返す。
	 */
	String[] getAttributes() {
		return attributes;
	}

	/**
	 * 解釈済みのデータを返す。
	 */
	String getData() {
		return data;
	}

	/**
	 * 字句解析したトークンの種類を返す。
	 */
	int getTokenType() {
		return tokenType;
	}

	/**
	 * 解釈済みのデータを設定する。
	 */
	void setData(String data) {
		this.data = data;
	}

	/**
	 * デバグ用の人間が読める形式にして返す。
	 */
	public String toString() {
		switch (tokenType) {
		case EOF:
			return "EOF";
		case END_TAG:
			return "END_TAG:" + data;
		case START_TAG:
			String s = "START_TAG:" + data;
			if (attributes != null) {
				for (int i = 0; i < attributes.length; i += 2) {
					// Attributes are read in pairs, so the array must have an even length: {"SRC",
					// "a.gif", "ALT", "b"} on IMG gives START_TAG:IMG SRC="a.gif" ALT="b".
					s = s + " " + attributes[i] + "=\"" + attributes[i + 1] + "\"";
				}
			}
			return s;
		case COMMENT:
			return "COMMENT:" + data;
		case DOCTYPE:
			// The DOCTYPE form leaves out its data.
			return "DOCTYPE";
		case TEXT:
			return "TEXT:" + data;
		// A type code outside 0 to 5 throws.
		default:
			// ありえない。
			throw new RuntimeException("cannot happen!");
		}
	}
}
