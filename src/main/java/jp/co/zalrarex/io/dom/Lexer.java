/*
 * Splits a character stream of HTML-like markup into Token objects: text, start tags with
 * name/value attribute pairs, end tags, comments, doctype placeholders, and a type-0 token at end
 * of input. getNextToken calls _getNextToken, which reads one character, picks a lexan* method by
 * '<' and what follows it, and calls again whenever that method reports a malformed construct by
 * returning null. Every read goes through nextChar or nextCharExc, which fold CR and CRLF into
 * '\n' and count lines in lineNo, and pushback undoes that count so lineNo matches the stream
 * position. Errors are printed with the current line number instead of being thrown.
 */
package jp.co.zalrarex.io.dom;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.Vector;

public class Lexer {

	/**
	 * Reads the file named by the first argument and pulls tokens until the type-0 end token, then
	 * prints how many lines were counted.
	 */
	public static void main(String[] argv) throws IOException {
		Lexer lexer = new Lexer(new BufferedReader(new FileReader(argv[0])));
		Token token = null;
        while ((token = lexer.getNextToken()).getTokenType() != 0);
        System.out.println("lineNo = " + lexer.lineNo);
	}			

	// constructor
	Lexer(Reader input) {
		// A capacity of 2 is needed because some paths unread two characters in a row: the
		// invalid-token path pushes back c and then '<', and lexanAttribute pushes back c and then
		// a space.
		_reader = new PushbackReader(input,2);
		_errWriter = new PrintWriter(System.out,true);
	}

	/**
	 * Returns null when a construct was malformed and has been skipped. For example, "<!d" unreads
	 * 'd' for lexanDoctype, "<!-" goes to lexanComment, which still needs the second '-', and "<3"
	 * falls through to the invalid-token path.
	 */
	Token _getNextToken() throws IOException {
		int c = nextChar();
		if (c == -1) return new Token(0);
		if (c != '<') {
			pushback(c);
			return lexanText();
		} // (c != '<')
		else {
			// Spaces after '<' are skipped, so "< b>" and "< /b>" still read as a start tag and an
			// end tag for b.
			skipSpaces();
			c = nextChar();
			if (c == '/') return lexanEndTag();
			if (c == '!') {
				c = nextChar();
				if (c == '-')    return lexanComment();
				if (c == 'D' || c == 'd') {
					pushback(c);
					return lexanDoctype();
				}
			} // (c == '!')
			else if (isLetter(c)) {
				pushback(c);
				return lexanStartTag();
			}
			// A newline is dropped here instead of being unread, so the line already counted for
			// it stays counted, while '<' is restored ahead of everything else.
			if (c != '\n') pushback(c);
			pushback('<');
			return lexanInvalidToken();
		} // (c == '<')
	} // _getNextToken()

	Token getNextToken() throws IOException {
		Token resultToken = null;
		while((resultToken = _getNextToken()) == null);
		return resultToken;
	} // getNextToken()

	/**
	 * Converts an ASCII digit or hex letter to its value, for example '7' (0x37) gives 7 and 'c'
	 * (0x63) or 'C' (0x43) gives 12. The caller must already have checked the character with
	 * isNumber or isHex.
	 */
	private int getNum(int x) {
		if (x <= 0x39) return x - 0x30;
		if (x >= 0x61) return x - 0x61 + 10;
		return x - 0x41 + 10;
	}
	private boolean isChar(int x) {
		// <U+0009> | <U+000A> | <U+000D> | [<U+0020>-<U+D7FF>]
		// | [<U+E000>-<U+FFFD>]
		return ( x == 0x9 || x == 0xA || x == 0xD
			|| (x >= 0x20 && x <= 0xD7FF) || (x >= 0xE000 && x <= 0xFFFD));
	}
	private boolean isHex(int x) {
		return (isNumber(x) || (x >= 'a' && x <= 'f') || (x >= 'A' && x <= 'F'));
	}
	private boolean isLetter(int x) {
		// [a-zA-Z]
		return ( (x >= 'a' && x <='z') || (x >= 'A' && x <= 'Z'));
	}
	private boolean isLetterNumColon(int x) {
		return (isLetter(x) || isNumber(x) || x == ':');
	}
	private boolean isLetterNumHyphen(int x) {
		return (isLetter(x) || isNumber(x) || x == '-');
	}
	private boolean isNumber(int x) {
		// [0-9]
		return (x >= 0x30 && x <= 0x39);
	}
	private boolean isSpace(int x) {
		return (x == 0x9 || x == 0xA || x == 0xD || x == 0x20);
	}
	/**
	 * Returns {name, value}, or null after skipping a malformed pair, and a name with no '='
	 * becomes its own value, so "checked" gives {"checked","checked"}. For a bad name without '=',
	 * the delimiter is unread and then a space, so the space is read first and lexanAttributes'
	 * skipSpaces consumes it.
	 */
	private String[] lexanAttribute() throws IOException, UnexpectedEOFException {
		String attr = lexanAttributeName();
		if (attr == null) { // illegal attribute name occured.
			skipSpaces();
			int c = nextCharExc();
			if (c == '=') {
    			skipSpaces();
	    		// After a bad name followed by '=', the value is discarded up to, but not
	    		// including, the next '>' or whitespace.
	    		skipToBeforeGTorSpace();
		    	return null;
			} else {
				pushback(c);
				pushback(' ');
				return null;
			} 
		}
		skipSpaces();
		int c = nextCharExc();
		if (c != '=') { // attribute has no value. return value as the same as name.
			pushback(c);
			return new String[]{attr, attr};
		}
		skipSpaces();
		String value = lexanAttributeValue();
		if (value == null) { // illegal attribute value occuerd.
			skipToBeforeGTorSpace();
			return null;
		}
		return new String[]{attr, value};
	}
	/**
	 * Collects letters, digits and '-' until '>', '=' or whitespace, which is unread for the
	 * caller. Any other character prints an error, skips to the next such delimiter and yields
	 * null. The name is empty when a delimiter comes first.
	 */
	private String lexanAttributeName() throws IOException, UnexpectedEOFException {
		ArkStringBuffer buffer = new ArkStringBuffer(8);
		int c;
		while (true) {
			c = nextCharExc();
			if (c == '>' || c == '=' || isSpace(c)) break; 
			if (! isLetterNumHyphen(c)) { // invalid character occured!
				_errWriter.println("@error at line:" + lineNo + " invalid character is used in the attribute name!");
				skipToBeforeGTorEqualorSpace();
				return null;
			}
			buffer.append((char)c);
		}
		pushback(c);
		return buffer.toString();
	}
	/**
	 * A quoted value ends at its matching quote, which is consumed. An unquoted value, marked by
	 * endCh ' ', ends at whitespace or '>', which stays unread. '&' is expanded in place, so
	 * a="x&amp;y" gives x&y. A '>' inside a quoted value yields null, with '>' left for the tag.
	 */
	private String lexanAttributeValue() throws IOException, UnexpectedEOFException {
		ArkStringBuffer buffer = new ArkStringBuffer(8);
		int endCh = nextCharExc();
		if (endCh == '\'' || endCh == '\"'); // do nothing.
		else {
			pushback(endCh);
			endCh = ' ';
		}
		int c;
		while (true) {
			c = nextCharExc();
			if (c == '>') { // unexpected end tag occured.
				pushback(c); // insert to avoid parsing unexpected character.
				if (endCh != ' '); // unexpected end tag occured.
				else return buffer.toString();
				return null;
			}
			if (c == endCh && endCh != ' ') return buffer.toString();
			if (isSpace(c) && endCh == ' ') { // unquoted attribute value occured.
				pushback(c);
				return buffer.toString();
			}
			if (c == '&') buffer.append(lexanCharacterReference());
			else buffer.append((char)c); // 'c' is a simple character.
		}
	} // lexanAttributeValue()
	/**
	 * Builds a flat array name, value, name, value and stops at '>', which is left unread for
	 * lexanStartTag. Pairs are added two at a time, so size/2 is 0 only when the vector is empty:
	 * the method returns null when no valid pair was kept.
	 */
	private String[] lexanAttributes() throws IOException, UnexpectedEOFException {
		Vector vector = new Vector();
		while (true) {
			int ch = nextCharExc();
			if (ch == '>') {
				pushback(ch);
				if (vector.size() / 2 == 0) return null;
				break;
			}
			pushback(ch);
			String[] attr = lexanAttribute();
			// attr == null occurs when illegal attribute name or value occured.
			if (attr != null) {
				vector.addElement(attr[0]);	vector.addElement(attr[1]);
			}
			// Skipping spaces here makes the next loop read see either '>' or the start of the
			// next name.
			skipSpaces();
		}
		return (String[])vector.toArray(new String[0]);
	} // lexanAttributes()
	/**
	 * Called after '&' has been consumed; "&#" selects the numeric route and the resulting code is
	 * narrowed to one char, while any other start is unread for the name route.
	 */
	private String lexanCharacterReference() throws IOException, UnexpectedEOFException {
		int ch = nextCharExc();
		if (ch == '#') {  // Numeric Character Reference is found.
			int num = lexanNumericCharacterReference();
			return String.valueOf((char)num);
		} // Numeric Character Reference
		pushback(ch); // Symbolic Character Reference is found.
		return lexanSymbolicCharacterReference();
	}
	/**
	 * Called after "<!-" has been consumed. hyphenCount counts consecutive '-' up to 2; a '>' at
	 * count 2 ends the comment, a '>' after a single '-' resets it, and any other character resets
	 * it. At EOF an error is printed and the partial comment is lost.
	 */
	private Token lexanComment() throws IOException {
		try {
			int c = nextCharExc();
			if (c != '-') { // invalid token occured.
				skipToGT();
				return null;
			}
		
			ArkStringBuffer buffer = new ArkStringBuffer(10);
			int hyphenCount = 0;
			while (true) {
				c = nextCharExc();
				// comment is consist of chars.
				buffer.append((char)c);
				// note that comment content could have '<' and '&'.
				if (c == '-') {
					if (hyphenCount == 0) hyphenCount = 1;
					else if (hyphenCount == 1) hyphenCount = 2;
				}
				else if (c == '>') {
					if (hyphenCount == 1) hyphenCount = 0;
					else if (hyphenCount == 2) {
						// The buffer still holds the closing "-->", so 3 characters are trimmed:
						// "<!-- hi -->" yields " hi ".
						buffer.setLength(buffer.length() - 3);
						return new Token(4, buffer.toString());
					}
				}
				else hyphenCount = 0;
			} // while (true)
		} catch (UnexpectedEOFException uex) {
			_errWriter.println("@error at line:" + lineNo + " unexpected EOF occured in parsing comment!");
			return null;
		}
	} // lexanComment()
	/**
	 * Skips through the next '>' and returns a type-5 token with no data.
	 */
	private Token lexanDoctype() throws IOException {
		try {
			// Doctype Declaration is not implemented.
			skipToGT();
			return new Token(5);
		} catch (UnexpectedEOFException uex) {
			_errWriter.println("@error at line:" + lineNo + " unexpected EOF occured in parsing doctype!");
			return null;
		}
	}
	/**
	 * Called after "</" has been consumed. Anything between the name and '>' is discarded, so "</b
	 * x>" yields an end tag "b"; a bad name skips through '>' and yields null.
	 */
	private Token lexanEndTag() throws IOException {
		try {
			skipSpaces();
			String tagname = lexanTagName();
			if (tagname == null) { // illegal end tag occured.
				skipToGT();
				return null;
			}
			skipSpaces();
			int c = nextCharExc();
			if (c == '>') return new Token(2, tagname);
			// end tag has attributes. this is illegal but not treated as an error.
			skipToGT();
			return new Token(2, tagname);
		} catch (UnexpectedEOFException uex) {
			_errWriter.println("@error at line:" + lineNo + " unexpected EOF occured in parsing end-tag!");
			return null;
		}
	} // lexanEndTag()
	/**
	 * '<' was unread before this call, so skipToGT consumes from '<' through the next '>'. At end
	 * of input the null return lets getNextToken go on to read the type-0 token.
	 */
	private Token lexanInvalidToken() throws IOException {
		_errWriter.println("@error at line:" + lineNo + " invalid token!");
		try {
			skipToGT();
		} catch (UnexpectedEOFException uex) {}
		return null;
	} // lexanInvalidToken()
	/**
	 * Only lowercase 'x' selects hex. "&#x41;" and "&#65;" both give 65. The first non-digit is
	 * consumed, not pushed back.
	 */
	private int lexanNumericCharacterReference() throws IOException, UnexpectedEOFException {
		// Returns -1 as soon as a character is not a digit of the chosen base, and "&#;" gives 0.
		int c = nextCharExc();
		if (c == 'x') { // Hexdecimal is found.
			int num = 0;
			while ((c = nextCharExc()) != ';') {
				if (! isHex(c)) return -1;
				// Each digit shifts the total one place: for "1F", 0*16+1=1, then 1*16+15=31.
				num = num * 0x10 + getNum(c);
			}
			return num;
		}
		// The character that was not 'x' is unread so the decimal loop reads it as the first
		// digit.
		pushback(c); // Numeric Character Reference is found.
		int num = 0;
		while ((c = nextCharExc()) != ';') {
			if (! isNumber(c)) return -1;
			num = num * 10 + getNum(c);
		}
		return num;
	}
	/**
	 * Called with the first letter of the name still unread. lexanAttributes stops before '>', so
	 * '>' is consumed explicitly, and attributes may still be null when every pair was malformed.
	 */
	private Token lexanStartTag() throws IOException {
		try {
			String tagname = lexanTagName();
			if (tagname == null) { // illegal start tag occured.
				skipToGT();
				return null;
			}

			String[] attributes = null;
			int c;
			skipSpaces();
			if ((c = nextCharExc()) == '>') return new Token(1, tagname);
			else { // start tag has attributes.
				pushback(c);
				attributes = lexanAttributes();
				nextChar(); // consume '>'
				return new Token(1, tagname, attributes);
			}
		} catch (UnexpectedEOFException uex) {
			_errWriter.println("@error at line:" + lineNo + " unexpected EOF occured in parsing start-tag!");
			return null;
		}
	} // lexanStartTag()
	/**
	 * Reads letters after '&' and maps five names to characters. Any other non-letter ends the
	 * name without ';': that character is unread and "&" plus the letters is returned, so "&a b"
	 * gives "&a" and the space is read next.
	 */
	private String lexanSymbolicCharacterReference() throws IOException, UnexpectedEOFException {
		ArkStringBuffer name = new ArkStringBuffer(5);
		while (true) {
			int c = nextCharExc();
			if (c == ';') {
				String refName = name.toString();
				if (refName.equals("quot")) return "\"";
				if (refName.equals("amp")) return "&";
				if (refName.equals("gt")) return ">";
				if (refName.equals("lt")) return "<";
				if (refName.equals("nbsp")) return "\u00A0";
				// An unknown name comes back as "&name". Its ';' is pushed back, so the caller
				// reads it again as plain text: "&copy;" stays "&copy;".
				pushback(';');
				return "&" + refName;
			} // c == ';'
			if (! isLetter(c)) { // Symbolic Character Reference ends with a Non Letter.
				pushback(c); // insert '&' to avoid parsing unexpected character.
				return "&" + name.toString();
			}
			name.append((char)c);
		} // while (true)
	}
	/**
	 * Letters, digits and ':' are accepted, and the name keeps its case as written; the '>' or
	 * whitespace that ends it is unread for the caller.
	 */
	private String lexanTagName() throws IOException, UnexpectedEOFException {
		ArkStringBuffer buffer = new ArkStringBuffer(8);
		int c;
		while (true) {
			c = nextCharExc();
			if (c == '>' || isSpace(c)) break; // tagname ends with '>' or space(!)
			if (! isLetterNumColon(c)) { // invalid character occured!
				_errWriter.println("@error at line:" + lineNo + " invalid character is used in the tagname!");
				skipToBeforeGTorSpace();
				return null;
			}
			buffer.append((char)c);
		}
		pushback(c);
		return buffer.toString();
	}
	/**
	 * Reads until '<', which is unread, or until end of input, expanding references as it goes.
	 * End of input inside a reference drops the partial reference, for example a trailing "&abc",
	 * and ends the text.
	 */
	private Token lexanText() throws IOException {
		ArkStringBuffer buffer = new ArkStringBuffer(10);
		int c;
		while ((c = nextChar()) != -1) {
			if (c == '<') {
				pushback(c);
				break;
			}
			if (c == '&') {
				try {
    				buffer.append(lexanCharacterReference());
    			} catch (UnexpectedEOFException uex) {}
	    	    continue;
			} 
			buffer.append((char)c);
		}
		return new Token(3, buffer.toString());
	} // lexanText()

	/**
	 * A lone CR and a CRLF pair both return '\n' and add one line. The character after a lone CR
	 * is unread, and -1 passes through unchanged.
	 */
	private int nextChar() throws IOException {
		int ch = _reader.read();
		if (ch == '\n') {
			lineNo++;
			return ch;
		}
		else if (ch == '\r') {
			ch = _reader.read();
			if (ch != '\n' && ch != -1) _reader.unread(ch);
			lineNo++;
			return '\n';
		}
		else {
			return ch;
		}
	} // nextChar()

	/**
	 * Differs from nextChar only in that end of input throws, so a multi-character construct can
	 * abandon itself through a single catch.
	 */
	private int nextCharExc() throws IOException, UnexpectedEOFException {
		int ch = _reader.read();
		if (ch == -1) {
			throw new UnexpectedEOFException(this);
		}
		else if (ch == '\n') {
			lineNo++;
			return ch;
		}
		else if (ch == '\r') {
			ch = _reader.read();
			if (ch != '\n' && ch != -1) _reader.unread(ch);
			lineNo++;
			return '\n';
		}
		else {
			return ch;
		}
	} // nextCharExc()

	/**
	 * Unreading '\n' takes one off lineNo because the next read adds it again. A CRLF pair returns
	 * as a single '\n', so the CR is not restored.
	 */
	private void pushback(int ch) throws IOException {
		if (ch == '\n') lineNo--;
		_reader.unread(ch);
	}

	/**
	 * Returns how many whitespace characters were skipped; end of input stops the loop without
	 * throwing.
	 */
	private int skipSpaces() throws IOException {
		int length = 0;
		while (true) {
			int c = nextChar();
			if (isSpace(c)) length++;
			else {
				if (c == -1) return length;
				pushback(c);
				return length;
			}
		}
	}

	/**
	 * Leaves the '>', '=' or whitespace that stops it unread for the caller.
	 */
	private void skipToBeforeGTorEqualorSpace() throws IOException, UnexpectedEOFException {
		int c;
		while (true) {
			c = nextCharExc();
			if (c == '>' || c == '=' || isSpace(c)) {
				pushback(c);
				return;
			}
		}
	}

	private void skipToBeforeGTorSpace() throws IOException, UnexpectedEOFException {
		int c;
		while (true) {
			c = nextCharExc();
			if (c == '>' || isSpace(c)) {
				pushback(c);
				return;
			}
		}
	}

	private void skipToBeforeLT() throws IOException {
	}

	/**
	 * Consumes up to and including '>', and throws if input ends first.
	 */
	private void skipToGT() throws IOException, UnexpectedEOFException {
		while (nextCharExc() != '>');
	}

	/**
	 * Consumes through ';', but stops before '>' or the given quote character, which stay unread.
	 */
	private void skipToSemicolonBeforeGTorQuote(int quote) throws IOException, UnexpectedEOFException {
		int c;
		while (true) {
			c = nextCharExc();
			if (c == ';') return;
			if (c == '>' || c == quote) {
				pushback(c);
				return;
			}
		}
	}

	private void skipToSemicolonBeforeGTorSpace() throws IOException, UnexpectedEOFException {
		int c;
		while (true) {
			c = nextCharExc();
			if (c == ';') return;
			if (c == '>' || isSpace(c)) {
				pushback(c);
				return;
			}
		}
	}
	
	private void skipToSemicolonBeforeLT() throws IOException, UnexpectedEOFException {
		int c;
		while (true) {
			c = nextCharExc();
			if (c == ';') return;
			if (c == '<') {
				pushback(c);
				return;
			}
		}
	}

	private PrintWriter _errWriter = null;
	private PushbackReader _reader = null;
	/**
	 * Starts at 1 and rises with each '\n' after CR folding, less one for each newline pushed
	 * back.
	 */
	private int lineNo = 1;

	/**
	 * Thrown by nextCharExc at end of input; each lexan* method that returns a Token catches it,
	 * prints an error and returns null.
	 */
	static class UnexpectedEOFException extends Exception {
		UnexpectedEOFException(Lexer lexer) {
			this.lexer = lexer;
		}
		private final Lexer lexer;
	} // class UnexpectedEOFException

} // class Lexer
