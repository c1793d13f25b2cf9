/*
 * Default handling of each token kind for HTMLParser, which subclasses refine for particular open
 * elements. Comments and collapsed text become nodes inserted through the parser, and the doctype
 * is ignored. Start tags open elements, and end tags close one only if an element of that name is
 * open. The revise hooks let a state open missing containers before a start tag or close elements
 * before an end tag.
 */
package jp.co.zalrarex.io.dom;

import jp.co.zalrarex.ark.model.HTMLTagID;

import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Text;

class DefaultParsingState implements ParsingState {

	protected HTMLParser parser = null;

	DefaultParsingState(HTMLParser parser) {
		this.parser = parser;
	}

	public void parseComment(Token token) {
		Comment comment = parser.getDocument().createComment(token.getData());
		parser.insertNode(comment);
	}

	public void parseDoctype(Token token) {
	}

	public void parseEndTag(Token token) {
		// An end tag with no matching open element is dropped.
		if (parser.findParent(token.getData())) {
			parser.endElement(token.getData());
		}
	}

	public void parseStartTag(Token token) {
		parser.startElement(token.getData(), token.getAttributes());
	}

	public void parseText(Token token) {
	    String data = trimText(token.getData());
		// null from trimText means the text was empty or only newlines, so no node is made.
		if (data != null) {
		    Text text = parser.getDocument().createTextNode(data);
			try {
				parser.insertNode(text);
			} catch (DOMException e) {}
		}
	}

	public void reviseEndTag(String tagName) {
		if ( tagName.equals("BODY") ) {
			// auto close
			// implicitly end an open <HEAD>.
			String head;
			if ((head = parser.findHEAD()) != null) {
				parser.endElement(head);
			}
		}
	}

	public void reviseStartTag(String tagName) {
		// auto insert
		switch (HTMLTagID.getTagID(tagName)) {
		case 52:
			if (!(parser.findParent("UL") || parser.findParent("OL"))) {
				// a list is not opened
				parser.startElement("UL", null);
			}
			break;
		case 21:
		case 27:
			if (!parser.findParent("DL")) {
				// a dictionary definition is not opened
				parser.startElement("DL", null);
			}
			break;
			
		case 79:
		case 86:
			if (!parser.findParent("TABLE")) {
				// a table is not opened
				parser.startElement("TABLE", null);
			}
			break;
		case 80:
		case 83:
			if (!parser.findParent("TABLE")) {
				// a table is not opened
				parser.startElement("TABLE", null);
				parser.startElement("TR", null);
			}
			break;
		}
	}

    /**
     * Strips leading and trailing newlines only, then collapses each run of spaces, tabs and
     * newlines into one space. Returns null for an empty or newline-only string. For example,
     * "\n\na \t\nb\n" gives "a b".
     */
    protected static String trimText(String origin) {
	char[] literal = origin.toCharArray();
	int size = literal.length;
	char[] real = new char[size];
	int start = 0;
	int end = size;
	for (int i=start ; i < size && literal[i] == '\n' ; i++) {
	    start++;
	}
	
	if (start == size) {
	    return(null);
	}
	
	for (int i=end ; i > 0 && literal[i-1] == '\n' ; i--) {
	    end--;
	}
	
	int index = 0;
	for (int i=start ; i < end ; i++) {
	    switch (literal[i]) {
	    case ' ':
	    case '\t':
	    case '\n':
		if (index == 0 ||
		    (index > 0 && (real[index-1] != ' '))) {
		    real[index++] = ' ';
		}
		break;
	    default:
		real[index++] = literal[i];
		break;
	    }
	}
	return(new String(real, 0, index));
    }
}
