/*
 * Builds a DOM tree from HTML text read through a Lexer and TokenFilter. parse loops over tokens
 * and hands each one to the current ParsingState. Each ParsingState object is given this parser,
 * whose package-level operations (startElement, endElement, insertNode and the find methods) work
 * on currentParent and the parentStack of enclosing open elements. Opening an element with certain
 * tag IDs pushes the current state and switches to another ParsingState, and closing it pops the
 * state back, so both stacks move in step. Top-level nodes collect in a fragment, which
 * reviseFragment wraps into HTML and BODY in the target document at end of input.
 */
package jp.co.zalrarex.io.dom;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Stack;

import jp.co.zalrarex.ark.model.HTMLTagID;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class HTMLParser {
	/**
	 * Key in the opt table passed to parse; its value must be a Boolean, which parse copies into
	 * stop.
	 */
	public static final Integer STOP_WHEN_ENCODING_FOUND = new Integer(0);
	/**
	 * Each state is created once and given this parser; parsingState points at one of them and
	 * parsingStateStack holds the states to return to.
	 */
	private ParsingState defaultParsingState = new DefaultParsingState(this);
	private ParsingState dlParsingState = new DLParsingState(this);
	private ParsingState ddParsingState = new DDParsingState(this);
	private ParsingState liParsingState = new LIParsingState(this);
	private ParsingState ulParsingState = new ULParsingState(this);


	private ParsingState tableParsingState = new TABLEParsingState(this);
	private ParsingState captionParsingState = new CAPTIONParsingState(this);
	private ParsingState tbodyParsingState = new TBODYParsingState(this);
	private ParsingState tdParsingState = new TDParsingState(this);
	private ParsingState trParsingState = new TRParsingState(this);
	private ParsingState preParsingState = new PREParsingState(this);

	private Document document = null;
	private DocumentFragment documentFragment = null;
	/**
	 * Set from the option in parse; parse does not reset it when the option is absent, so the
	 * value from the previous call is kept.
	 */
	private boolean stop = false;

	/**
	 * Element that new nodes are appended to; null while at top level, where nodes go into
	 * documentFragment instead.
	 */
	private Element currentParent = null;
	/**
	 * Enclosing open elements, innermost on top; index 0 holds the null that was currentParent
	 * when the outermost open element started, which is why the scans below stop at i > 0.
	 */
	private Stack parentStack = new Stack();
	/**
	 * True while an element with tag ID 63 is open; parse then calls reviseP before each start
	 * tag.
	 */
	private boolean inP = false;
	private ParsingState parsingState = defaultParsingState;
	private Stack parsingStateStack = new Stack();

	/**
	 * Closes open elements from the innermost outward until one named exactly startTag is closed,
	 * calling fireElementEnd for each so the state stack unwinds with them. startTag must be open:
	 * with B open inside P and startTag "P", B and then P are closed and currentParent becomes P's
	 * parent.
	 */
	void endElement(String startTag) {
		while (!currentParent.getTagName().equals(startTag)) {
			fireElementEnd(currentParent.getTagName());
			currentParent = (Element) parentStack.pop();
		}
		fireElementEnd(currentParent.getTagName());
		currentParent = (Element) parentStack.pop();
	}

	/**
	 * Returns the tag name of the nearest open DT or DD, checking currentParent and then
	 * parentStack from the top, or null if a DL comes first or nothing matches; for open DL > DD >
	 * B it returns "DD", for DL > B it returns null.
	 */
	String findDD() {
		String tagName;
		if (currentParent != null) {
			tagName = currentParent.getTagName();

			if (tagName.equals("DT") || tagName.equals("DD")) {
				return tagName;
			} else if (tagName.equals("DL")) {
				return null;
			}
		} else {
			return null;
		}

		for (int i = (parentStack.size() - 1); i > 0; i--) {
			tagName = ((Element) parentStack.elementAt(i)).getTagName();
			if (tagName.equals("DT") || tagName.equals("DD")) {
				return tagName;
			} else if (tagName.equals("DL")) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Same search with no stopping tag: returns "HEAD" if any open element is HEAD, else null.
	 */
	String findHEAD() {
		String tagName;
		if (currentParent != null) {
			tagName = currentParent.getTagName();
			if (tagName.equals("HEAD")) {
				return tagName;
			}
		} else {
			return null;
		}

		for (int i = (parentStack.size() - 1); i > 0; i--) {
			tagName = ((Element) parentStack.elementAt(i)).getTagName();
			if (tagName.equals("HEAD")) {
				return tagName;
			}
		}
		return null;
	}

	/**
	 * Returns "LI" if an LI is open inside the nearest UL or OL, and null if a UL or OL, or the
	 * bottom of the stack, is reached first.
	 */
	String findLI() {
		String tagName;
		if (currentParent != null) {
			tagName = currentParent.getTagName();
			if (tagName.equals("LI")) {
				return tagName;
			}
			if (tagName.equals("UL") || tagName.equals("OL")) {
				return null;
			}
		} else {
			return null;
		}

		for (int i = (parentStack.size() - 1); i > 0; i--) {
			tagName = ((Element) parentStack.elementAt(i)).getTagName();
			if (tagName.equals("LI")) {
				return tagName;
			}
			if (tagName.equals("UL") || tagName.equals("OL")) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns true if any open element, the current one included, has exactly this tag name; no
	 * tag stops the search.
	 */
	boolean findParent(String tagName) {
		if (currentParent == null) {
			return false;
		}
		if (currentParent.getTagName().equals(tagName)) {
			return true;
		}

		for (int i = (parentStack.size() - 1); i > 0; i--) {
			if (((Element) parentStack.elementAt(i)).getTagName().equals(tagName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike the other finds, looks only at currentParent and the element directly above it on
	 * parentStack. It returns THEAD, TBODY or TFOOT if either one is such an element, and null
	 * otherwise or when currentParent is TABLE.
	 */
	String findTBODY() {
		String tagName;
		if (currentParent != null) {
			tagName = currentParent.getTagName();
			if (tagName.equals("THEAD") || tagName.equals("TBODY")
					|| tagName.equals("TFOOT")) {
				return tagName;
			}
			if (tagName.equals("TABLE")) {
				return null;
			}
		} else {
			return null;
		}

		int i = parentStack.size() - 1;
		if (i > 0) {
			tagName = ((Element) parentStack.elementAt(i)).getTagName();
			if (tagName.equals("THEAD") || tagName.equals("TBODY")
					|| tagName.equals("TFOOT")) {
				return tagName;
			}
		}
		return null;
	}

	/**
	 * Returns the nearest open TD or TH name, or null once TABLE is reached, so from inside a
	 * nested table a cell of the outer table is not found.
	 */
	String findTD() {
		String tagName;
		if (currentParent != null) {
			tagName = currentParent.getTagName();
			if (tagName.equals("TD") || tagName.equals("TH")) {
				return tagName;
			}
			if (tagName.equals("TABLE")) {
				return null;
			}
		} else {
			return null;
		}

		for (int i = (parentStack.size() - 1); i > 0; i--) {
			tagName = ((Element) parentStack.elementAt(i)).getTagName();
			if (tagName.equals("TD") || tagName.equals("TH")) {
				return tagName;
			}
			if (tagName.equals("TABLE")) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Same search for TR, bounded by TABLE.
	 */
	String findTR() {
		String tagName;
		if (currentParent != null) {
			tagName = currentParent.getTagName();
			if (tagName.equals("TR")) {
				return tagName;
			} else if (tagName.equals("TABLE")) {
				return null;
			}
		} else {
			return null;
		}

		for (int i = (parentStack.size() - 1); i > 0; i--) {
			tagName = ((Element) parentStack.elementAt(i)).getTagName();
			if (tagName.equals("TR")) {
				return tagName;
			} else if (tagName.equals("TABLE")) {
				return null;
			}
		}
		return null;
	}

	// Case labels are HTMLTagID tag IDs.
	private void fireElementEnd(String tagName) {
		Node node = null;
		Text text = null;
		switch (HTMLTagID.getTagID(tagName)) {
		case 21:
		case 27:
			parsingState = (ParsingState) parsingStateStack.pop();
			break;
		case 26:
			parsingState = (ParsingState) parsingStateStack.pop();
			break;
		case 52:
			parsingState = (ParsingState) parsingStateStack.pop();
			break;
		case 60:
		case 89:
			parsingState = (ParsingState) parsingStateStack.pop();
			break;
		case 63:
			// No break: after clearing inP, ID 63 shares the handling of ID 25.
			inP = false;
		case 25:
			// A single child text of exactly U+00A0 is emptied, so the "&nbsp;" that HTMLWriter
			// writes for empty text reads back as empty text; other content is left alone.
			node = currentParent.getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE)
					&& (node.getNextSibling() == null)
					&& ((Text) node).getData().equals("\u00a0")) {
				((Text) node).setData("");
			}

			break;
		case 65:
			parsingState = (ParsingState) parsingStateStack.pop();
			break;

		case 15:
			parsingState = (ParsingState) parsingStateStack.pop();
			break;

		case 78:
			parsingState = (ParsingState) parsingStateStack.pop();
			break;
		case 86:
			parsingState = (ParsingState) parsingStateStack.pop();
			break;
		case 79:
		case 82:
		case 84:
			parsingState = (ParsingState) parsingStateStack.pop();
			break;
		case 80:
		case 83:
			// For IDs 80 and 83, a lone U+00A0 text is emptied and a childless element gets an
			// empty text node, so each such element ends with at least one child.
			node = currentParent.getFirstChild();
			if ((node != null) && (node.getNodeType() == Node.TEXT_NODE)
					&& (node.getNextSibling() == null)) {
				text = (Text) node;
				if (text.getData().equals("\u00a0")) {
					text.setData("");
				}
			} else {
				if (!currentParent.hasChildNodes()) {
					currentParent.appendChild(document.createTextNode(""));
				}
			}

			parsingState = (ParsingState) parsingStateStack.pop();
			break;
		}
	}

	// Case labels are HTMLTagID tag IDs.
	private void fireElementStart(String tagName) {
		switch (HTMLTagID.getTagID(tagName)) {
		case 21:
		case 27:
			parsingStateStack.push(parsingState);
			parsingState = ddParsingState;
			break;
		case 26:
			parsingStateStack.push(parsingState);
			parsingState = dlParsingState;
			break;
		case 52:
			parsingStateStack.push(parsingState);
			parsingState = liParsingState;
			break;
		case 60:
		case 89:
			parsingStateStack.push(parsingState);
			parsingState = ulParsingState;
			break;
		case 63:
			// ID 63 only sets inP and keeps the current state, so its end pops nothing.
			inP = true;
			break;
		case 65:
			parsingStateStack.push(parsingState);
			parsingState = preParsingState;
			break;
		case 15:
			parsingStateStack.push(parsingState);
			parsingState = captionParsingState;
			break;

		case 78:
			parsingStateStack.push(parsingState);
			parsingState = tableParsingState;
			break;
		case 86:
			parsingStateStack.push(parsingState);
			parsingState = trParsingState;

			break;
		case 79:
		case 82:
		case 84:
			parsingStateStack.push(parsingState);
			parsingState = tbodyParsingState;
			break;
		case 80:
		case 83:
			parsingStateStack.push(parsingState);
			parsingState = tdParsingState;
			break;
		}
	}

	Document getDocument() {
		return document;
	}

	/**
	 * Appends to the open element, or to the top-level fragment when no element is open.
	 */
	void insertNode(Node node) {
		if (currentParent != null) {
			currentParent.appendChild(node);
		} else {
			documentFragment.appendChild(node);
		}
	}

	/**
	 * Merges adjacent text nodes under currentParent, which must be non-null because it is
	 * dereferenced directly.
	 */
	void normalize() {
		currentParent.normalize();
	}

	/**
	 * Resets all per-document state first so one parser can be reused; it is synchronized because
	 * that state lives in fields. opt must be non-null. Returns only at end of input; an
	 * IOException from reading propagates.
	 */
	public synchronized Result parse(Reader ir, Document target, Hashtable opt) throws IOException {
		long start = System.currentTimeMillis();
		document = target;
		documentFragment = document.createDocumentFragment();
		currentParent = null;
		parentStack.clear();
		inP = false;
		parsingState = defaultParsingState;
		parsingStateStack.clear();
		Object obj = opt.get(STOP_WHEN_ENCODING_FOUND);
		if (obj != null) {
			stop = ((Boolean) obj).booleanValue();
		}
		TokenFilter tokenFilter = new TokenFilter(new Lexer(ir));
		Token token;
		String encoding = null;
		while (true) {
			token = tokenFilter.getNextToken();

			switch (token.getTokenType()) {
			// Token type 0 ends the input: the fragment is moved into the document, the tree is
			// normalised, and the elapsed milliseconds are returned.
			case 0:
				reviseFragment(documentFragment, document);
				DOMTreeNormalizer.normalize(document);
				long end = System.currentTimeMillis();
				return new Result(true, "success", encoding, (int) (end - start));
			case 1: {
				String tagName = token.getData();

				// Before the state sees a start tag, an open P is closed if this tag is
				// block-level. parsingState is then read again for each call, because each step
				// may close elements and pop it.
				if (inP) {
					reviseP(tagName);
				}
				parsingState.reviseEndTag(tagName);
				parsingState.reviseStartTag(tagName);
				parsingState.parseStartTag(token);
			}
				continue;

			case 2:
				parsingState.parseEndTag(token);
				continue;

			case 3:
				parsingState.parseText(token);
				continue;

			case 4:
				parsingState.parseComment(token);
				continue;

			case 5:
				parsingState.parseDoctype(token);
				continue;

			default:
				// Token types outside 0 to 5 are not expected from TokenFilter.
				throw new RuntimeException("cannot happen!");
			}
		}
	}

	/**
	 * Moves the top-level nodes into doc under one HTML holding a BODY. With neither present, a
	 * direct HEAD child goes before a new BODY that holds everything else, e.g. [HEAD, P, text]
	 * becomes HTML(HEAD, BODY(P, text)). A BODY without HTML is wrapped together with its
	 * siblings, and an HTML without BODY has all its children, HEAD included, moved into a new
	 * BODY. Only direct children are searched.
	 */
	private void reviseFragment(DocumentFragment fragment, Document doc) {
		Node html = seekChildren(fragment, "HTML");
		Node head = null;
		Element body;

		if (html == null) {
			html = doc.createElement("HTML");
			body = seekChildren(fragment, "BODY");
			if (body != null) {
				Node child = null;
				while ((child = fragment.getFirstChild()) != null) {
					fragment.removeChild(child);
					html.appendChild(child);
				}
				doc.appendChild(html);
			} else {
				body = doc.createElement("BODY");
				head = seekChildren(fragment, "HEAD");
				if (head != null) {
					fragment.removeChild(head);
				}
				Node child = null;
				while ((child = fragment.getFirstChild()) != null) {
					fragment.removeChild(child);
					body.appendChild(child);
				}
				html.appendChild(body);
				if (head != null) {
					html.insertBefore(head, body);
				}
				html.normalize();
				doc.appendChild(html);
			}
		} else {
			body = seekChildren(html, "BODY");
			if (body != null) {
				fragment.removeChild(html);
				doc.appendChild(html);
			} else {
				fragment.removeChild(html);
				body = doc.createElement("BODY");
				Node child = null;
				while ((child = html.getFirstChild()) != null) {
					html.removeChild(child);
					body.appendChild(child);
				}
				html.appendChild(body);
				doc.appendChild(html);
			}
		}

		// An empty BODY gets a DIV holding empty text, so BODY never ends up without children.
		if (!body.hasChildNodes()) {
			Node div = doc.createElement("DIV");
			div.appendChild(doc.createTextNode(""));
			body.appendChild(div);
		}
	}

	/**
	 * Ends the open P when a block-level tag starts, which also closes any elements still open
	 * inside it.
	 */
	private void reviseP(String tagName) {
		if (HTMLTagID.isBlockLevel(HTMLTagID.getTagID(tagName))) {
			endElement("P");
		}
	}

	/**
	 * Returns the first direct child element whose tag name matches exactly (case-sensitive), or
	 * null; node must implement NodeEx to supply its child iterator.
	 */
	private Element seekChildren(Node node, String tagName) {
		NodeIterator it = ((NodeEx) node).getChildNodeIterator();
		Node child = it.toFirst();
		while (child != null) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (((Element) child).getTagName().equals(tagName)) {
					return (Element) child;
				}
			}
			child = it.next();
		}
		return null;
	}

	/**
	 * nameValue is a flat array of name/value pairs whose names are lowercased, e.g. {"HREF",
	 * "a.html"} sets href="a.html". The element is appended under currentParent or to the
	 * fragment. Unless its tag ID is empty, the old parent is pushed, the element becomes
	 * currentParent, and fireElementStart may switch the state.
	 */
	void startElement(String tagName, String[] nameValue) {
		Element element = document.createElement(tagName);
		if (nameValue != null) {
			for (int i = 0; i < nameValue.length; i += 2) {
				element.setAttribute(nameValue[i].toLowerCase(), nameValue[i + 1]);
			}
		}
		if (currentParent != null) {
			currentParent.appendChild(element);
		} else {
			documentFragment.appendChild(element);
		}

		if (!HTMLTagID.isEmpty(HTMLTagID.getTagID(tagName))) {
			parentStack.push(currentParent);
			currentParent = element;
			fireElementStart(tagName);
		}
	}

	/**
	 * Outcome returned by parse; time holds the elapsed milliseconds.
	 */
	public static class Result {

		public boolean succeeded = true;
		public String message = null;
		public String encoding = null;
		public int time = 0;

		Result(boolean succeeded, String message, String encoding, int elapsed) {
			this.succeeded = succeeded;
			this.message = message;
			this.encoding = encoding;
			this.time = elapsed;
		}

	}

}
