/*
 * ArkDocument is the root DOM Document node and the factory for every Ark node type, each created
 * with this document as its owner. Change notifications go to registered listeners inside update
 * brackets: fireWillBeUpdated and fireUpdated must be called in pairs, and element and text events
 * reach listeners only at the outermost depth. Author style sheets are collected lazily from the
 * head element that the attached DocumentModel supplies, so setDocumentModel must come before any
 * style call. The last of these sheets can serve as the main sheet, and
 * mainAuthorStyleSheetUpdated writes it back into a STYLE element as a comment.
 */
package jp.co.zalrarex.ark.model.document;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.domex.NodeEx;
import jp.co.zalrarex.ark.model.domex.NodeIterator;
import jp.co.zalrarex.ark.model.event.DocumentListener;
import jp.co.zalrarex.ark.model.event.ElementEvent;
import jp.co.zalrarex.ark.model.event.TextEvent;
import jp.co.zalrarex.ark.model.style.CSSDeclarationParser;
import jp.co.zalrarex.ark.model.style.CSSParser;
import jp.co.zalrarex.ark.model.style.CSSStyleSheet;
import jp.co.zalrarex.ark.model.visitor.DebuggingVisitor;
import jp.co.zalrarex.ark.model.visitor.Visitor;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * This is a document (node), which represents a document.
 * Also an implementation of DOM's Document.
 */
public class ArkDocument extends ArkNode implements DocumentEx {

	/**
	 * May stay null; clone gives the copy its own cloned doctype, which must be an ArkDocumentType
	 * or the cast fails.
	 */
	private DocumentType doctype=null;
	private DOMImplementation implementation=ArkDOMImplementation.getInstance();
	/**
	 * Set only through the package-level setDocumentElement; mainAuthorStyleSheetUpdated uses it
	 * when it has to create a HEAD.
	 */
	private Element documentElement=null;

	/**
	 * Holds DocumentListener objects; each fire method reads the size once before its loop, then
	 * calls the listeners in the order they were added.
	 */
	private Vector documentListeners=new Vector();
	private CSSStyleSheet defaultStyleSheet=null;
	/**
	 * Stays null when there is no head element; otherwise it is filled by getAuthorStyleSheets and
	 * may gain one more entry from getMainAuthorStyleSheet.
	 */
	private CSSStyleSheet[] authorStyleSheets=null;

	/**
	 * Once true, this class never scans the head again, so later STYLE or LINK changes are not
	 * picked up.
	 */
	private boolean authorStyleSheetsSet=false;
	/**
	 * When true, the last entry of authorStyleSheets is the main sheet that
	 * mainAuthorStyleSheetUpdated serializes.
	 */
	private boolean hasMainStyleAuthorSheet=false;
	private Element mainStyleElement=null;

	/**
	 * Nesting depth of update brackets. Example: outer begin goes 0→1 and notifies, inner begin
	 * goes 1→2 silently, a text change at depth 2 is dropped, inner end returns to 1 silently, and
	 * outer end notifies and returns to 0.
	 */
	private int lock=0;

	private CSSDeclarationParser declarationParser=new CSSDeclarationParser();
	private DocumentModel model=null;

	/**
	 * Indexed by event type for the debug printout, so index 0 is a placeholder; a type outside
	 * 0..4 would overrun the array.
	 */
	private static final String[] textEventType={"?","INSERT","DELETE","REPLACE","UPDATE"};

	private static final String[] elementEventType={"?","INSERT","REMOVE","REPLACE","ATTRIBUTE","UPDATE","SPLIT"};

	public ArkDocument() {
		this(null);
	}

	/**
	 * Constructs an instance for the given DocumentType.
	 * @param type a DocumentType object, may be null.
	 */
	public ArkDocument(DocumentType type) {
		setNodeName("#document");
		setNodeValue(null);
		setNodeType(DOCUMENT_NODE);
		setOwnerDocument(null);

		this.doctype=type;
	}

	public void accept(Visitor visitor) {
		visitor.visitDocument(this);
	}

	public void addDocumentListener(DocumentListener listener) {
		documentListeners.addElement(listener);
	}

	/**
	 * The copy gets no tree pointers, no listeners and a zero lock, so it starts outside any
	 * update bracket.
	 */
	protected Object clone() {
		ArkDocument document=(ArkDocument)super.clone();
		if (doctype!=null) document.doctype=(DocumentType)((ArkDocumentType)doctype).clone();
		document.documentElement=null;
		document.mainStyleElement=null;
		document.documentListeners=new Vector();
		document.lock=0;

		return document;
	}

	public Attr createAttribute(String name) throws DOMException {
		return new ArkAttr(name,this);
	}

	public CDATASection createCDATASection(String data) {
		return new ArkCDATASection(data,this);
	}

	public Comment createComment(String data) {
		return new ArkComment(data,this);
	}

	public DocumentFragment createDocumentFragment() {
		return new ArkDocumentFragment(this);
	}

	public Element createElement(String tagName) throws DOMException {
		return new ArkElement(tagName,this);
	}

	public EntityReference createEntityReference(String name) throws DOMException {
		return new ArkEntityReference(name,this);
	}

	public ProcessingInstruction createProcessingInstruction(String target,String data) throws DOMException {
		return new ArkProcessingInstruction(target,data,this);
	}

	public Text createTextNode(String data) {
		return new ArkText(data,this);
	}

	/**
	 * One static visitor is shared by all print helpers, and each accept call overwrites the info
	 * that getInfo1 reports.
	 */
	private static DebuggingVisitor visitor=new DebuggingVisitor();
	private void printWillBeUpdated() {
		System.out.println("@willBeUpdated");
	}

	private void printUpdated() {
		System.out.println("@updated");
	}

	private void printTextEvent(Text text,int eventType,int offset) {
		((NodeEx)text).accept(visitor);
		System.out.println("@TextEvent("+visitor.getInfo1()+", "+textEventType[eventType]+", "+offset+") fired!");
	}

	/**
	 * The element's info must be read before the fragment is visited, because both visits reuse
	 * the same visitor.
	 */
	private void printElementEvent(Element element,int eventType,Node modifiedFragment) {
		((NodeEx)element).accept(visitor);
		String elementInfo=visitor.getInfo1();
		String fragmentInfo="null";
		if (modifiedFragment!=null) {
			((NodeEx)modifiedFragment).accept(visitor);
			fragmentInfo=visitor.getInfo1();
		}
		System.out.println("@ElementEvent("+elementInfo+", "+elementEventType[eventType]+", "+fragmentInfo+") fired!");
	}

	/**
	 * Builds a new ElementEvent for each listener, and delivers only while exactly one bracket is
	 * open.
	 */
	public void fireElementChanged(Element element,int eventType,Node modifiedFragment) {
		if (lock==1) {
			for (int i=0, length=documentListeners.size(); i<length; i++) {
				((DocumentListener)documentListeners.elementAt(i)).elementChanged(new ElementEvent(element,
							eventType,
							modifiedFragment));
			}
		}
	}

	public void fireTextChanged(Text text,int eventType,int offset) {
		if (lock==1) {
			for (int i=0, length=documentListeners.size(); i<length; i++) {
				((DocumentListener)documentListeners.elementAt(i)).textChanged(new TextEvent(text,
						eventType,
						offset));
			}
		}
	}

	/**
	 * Notifies before decrementing, so the notification happens at depth 1 as the outermost
	 * bracket closes.
	 */
	public void fireUpdated() {
		if (lock==1) {
			for (int i=0, length=documentListeners.size(); i<length; i++) {
				((DocumentListener)documentListeners.elementAt(i)).updated();
			}
		}
		lock--;
	}

	/**
	 * Notifies only when no bracket is open yet, then increments.
	 */
	public void fireWillBeUpdated() {
		if (lock==0) {
			for (int i=0, length=documentListeners.size(); i<length; i++) {
				((DocumentListener)documentListeners.elementAt(i)).willBeUpdated();
			}
		}
		lock++;
	}

	/**
	 * Walks every element below the head in document order. A STYLE is parsed from its own text,
	 * and a LINK with a non-empty href is resolved through the model's resolver; a null resolved
	 * sheet is skipped. The main flags follow whichever of STYLE or LINK comes last. Example: a
	 * STYLE followed by a LINK yields two sheets with hasMainStyleAuthorSheet false.
	 */
	public CSSStyleSheet[] getAuthorStyleSheets() {
		if (!authorStyleSheetsSet) {
			final Element headElement = model.getHeadElement();
			final Vector sheets = new Vector();
			if (headElement!=null) {
				final NodeIterator iter = new NodeTypeFilter(ELEMENT_NODE, ((NodeEx)headElement).getDescendantNodeIterator());
				for (Element el = (Element)iter.toFirst(); el != null; el = (Element)iter.next()) {
					// Tag names are compared case-sensitively in upper case.
					if (el.getTagName().equals("STYLE")) {
						sheets.addElement(getStyleSheet(el));
						mainStyleElement = el;
						hasMainStyleAuthorSheet = true;
					} else if (el.getTagName().equals("LINK")) {
						String url = el.getAttribute("href");
						if (url.length() > 0) {
							CSSStyleSheet sheet = model.getDocContext().getResourceResolver().resolveStyleSheet(url);
							if (sheet != null)
								sheets.addElement(sheet);
						}
						mainStyleElement = null;
						hasMainStyleAuthorSheet = false;
					}
				}
				authorStyleSheets = (CSSStyleSheet[]) sheets.toArray(new CSSStyleSheet[0]);
			} else {
				authorStyleSheets = null;
			}
			authorStyleSheetsSet = true;
		}
		return authorStyleSheets;
	}

	CSSDeclarationParser getDeclarationParser() {
		return declarationParser;
	}

	public CSSStyleSheet getDefaultStyleSheet() {
		return defaultStyleSheet;
	}

	public DocumentType getDoctype() {
		return doctype;
	}

	public Element getDocumentElement() {
		return documentElement;
	}

	public DocumentModel getDocumentModel() {
		return model;
	}

	public NodeList getElementsByTagName(String tagName) {
		return new ArkTagNameNodeList(this,tagName);
	}

	public DOMImplementation getImplementation() {
		return implementation;
	}

	/**
	 * When there is no main sheet, an empty sheet is parsed, appended and flagged, so later calls
	 * return that same last entry. mainStyleElement stays null in this case, so the next
	 * mainAuthorStyleSheetUpdated creates a STYLE element.
	 */
	public CSSStyleSheet getMainAuthorStyleSheet() {
		CSSStyleSheet sheet = null;
		getAuthorStyleSheets();
		if (hasMainStyleAuthorSheet) {
			sheet = authorStyleSheets[authorStyleSheets.length - 1];
		} else {
			CSSParser parser = new CSSParser(new StringReader(""), model.getDocContext().getResourceResolver());
			try {
				sheet = parser.parse();
			} catch (IOException ioe) {
				System.out.println(ioe);
			}
			if (authorStyleSheets==null) {
				authorStyleSheets = new CSSStyleSheet[]{
					sheet
				};
			} else {
				CSSStyleSheet[] dest = new CSSStyleSheet[authorStyleSheets.length+1];
				System.arraycopy(authorStyleSheets, 0, dest, 0, authorStyleSheets.length);
				authorStyleSheets = dest;
				authorStyleSheets[authorStyleSheets.length-1] = sheet;
			}
			hasMainStyleAuthorSheet = true;
		}
		return sheet;
	}

	/**
	 * Joins text and comment descendants in document order, so CSS wrapped in comments is still
	 * parsed. If reading fails, the exception is printed and null is returned.
	 */
	private CSSStyleSheet getStyleSheet(Element style) {
		final StringBuffer buf = new StringBuffer();
		final NodeIterator iter = new NodeTypeFilter(new int[]{TEXT_NODE,COMMENT_NODE}, ((NodeEx)style).getDescendantNodeIterator());
		for (Node n = iter.toFirst(); n != null; n = iter.next()) {
			buf.append(n.getNodeValue());
		}
		final CSSParser parser = new CSSParser(new StringReader(new String(buf)), model.getDocContext().getResourceResolver());
		CSSStyleSheet sheet = null;
		try {
			sheet = parser.parse();
		} catch (IOException ioe) {
			System.out.println(ioe);
		}
		return sheet;
	}

	public boolean isFrameHTML() {
		return false; // never be frame HTML
	}

	public boolean isHTMLDocument() {
		return true; // always be HTML document
	}

	/**
	 * Replaces the STYLE content with the serialized last author sheet and returns the element
	 * whose subtree changed. That is the STYLE element, or the head when a STYLE is added, or the
	 * document element when a HEAD had to be created. authorStyleSheets must be non-null, for
	 * example after getMainAuthorStyleSheet.
	 */
	public Element mainAuthorStyleSheetUpdated() {
		final Element ret;
		if (mainStyleElement!=null) {
			Node child = null;
			// Removes the first child until none is left, which empties the element whatever its
			// child count.
			while ((child=mainStyleElement.getFirstChild())!=null) {
				mainStyleElement.removeChild(child);
			}
			ret = mainStyleElement;
		} else {
			Element head = model.getHeadElement();
			if (head==null) {
				head = createElement("HEAD");
				// The new HEAD becomes the first child of the document element; if the document
				// element has no children, insertBefore with null appends it instead.
				Node html = documentElement.getFirstChild();
				documentElement.insertBefore(head, html);
				ret = documentElement;
			} else ret = head;
			mainStyleElement = createElement("STYLE");
			// A null reference node appends, so the STYLE goes after the existing head children.
			head.insertBefore(mainStyleElement, null);
		}

		// The whole sheet is kept as one comment node, which getStyleSheet reads back when the
		// head is scanned again.
		final Comment comment = createComment(authorStyleSheets[authorStyleSheets.length-1].toString());
		mainStyleElement.insertBefore(comment, null);
		return ret;
	}

	public void removeDocumentListener(DocumentListener listener) {
		documentListeners.removeElement(listener);
	}

	public void setDefaultStyleSheet(CSSStyleSheet defaultStyleSheet) {
		this.defaultStyleSheet = defaultStyleSheet;
	}

	void setDocumentElement(Element elem) {
		this.documentElement=elem;
	}

	public void setDocumentModel(DocumentModel model) {
		this.model=model;
	}

	// DOM Level 2/3

	private boolean xmlStandalone=false;
	private boolean strictErrorChecking=true;
	private String documentURI=null;

	/**
	 * Nodes are not copied between documents here.
	 */
	public Node importNode(Node importedNode,boolean deep) throws DOMException {
		throw new ArkDOMException(DOMException.NOT_SUPPORTED_ERR,"importNode is not supported!");
	}

	/**
	 * There are no namespaces; the namespace URI is ignored.
	 */
	public Element createElementNS(String namespaceURI,String qualifiedName) throws DOMException {
		return createElement(qualifiedName);
	}

	public Attr createAttributeNS(String namespaceURI,String qualifiedName) throws DOMException {
		return createAttribute(qualifiedName);
	}

	public NodeList getElementsByTagNameNS(String namespaceURI,String localName) {
		return getElementsByTagName(localName);
	}

	/**
	 * No attribute is of type ID, so no element is found.
	 */
	public Element getElementById(String elementId) {
		return null;
	}

	public String getInputEncoding() {
		return null;
	}

	public String getXmlEncoding() {
		return null;
	}

	public boolean getXmlStandalone() {
		return xmlStandalone;
	}

	public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
		this.xmlStandalone=xmlStandalone;
	}

	/**
	 * Only XML 1.0 is supported, as ArkDOMImplementation.hasFeature says.
	 */
	public String getXmlVersion() {
		return "1.0";
	}

	public void setXmlVersion(String xmlVersion) throws DOMException {
		// Any other value, null included, throws; "1.0" is accepted without storing anything.
		if (!"1.0".equals(xmlVersion)) throw new ArkDOMException(DOMException.NOT_SUPPORTED_ERR,
				"only XML 1.0 is supported!");
	}

	public boolean getStrictErrorChecking() {
		return strictErrorChecking;
	}

	public void setStrictErrorChecking(boolean strictErrorChecking) {
		this.strictErrorChecking=strictErrorChecking;
	}

	public String getDocumentURI() {
		return documentURI;
	}

	public void setDocumentURI(String documentURI) {
		this.documentURI=documentURI;
	}

	public Node adoptNode(Node source) throws DOMException {
		throw new ArkDOMException(DOMException.NOT_SUPPORTED_ERR,"adoptNode is not supported!");
	}

	/**
	 * There is no configuration object.
	 */
	public DOMConfiguration getDomConfig() {
		return null;
	}

	/**
	 * Only merges adjacent text nodes.
	 */
	public void normalizeDocument() {
		normalize();
	}

	/**
	 * Only elements of this document can be renamed, through setTagName; the namespace URI must be
	 * null.
	 */
	public Node renameNode(Node n,String namespaceURI,String qualifiedName) throws DOMException {
		// The cast below needs elements owned by this document to be ArkElement instances, and
		// only a null namespace is accepted.
		if (n.getNodeType()!=ELEMENT_NODE || n.getOwnerDocument()!=this || namespaceURI!=null)
			throw new ArkDOMException(DOMException.NOT_SUPPORTED_ERR,"renameNode is not supported for this node!");
		((ArkElement)n).setTagName(qualifiedName);
		return n;
	}
}

// end of ArkDocument.java
