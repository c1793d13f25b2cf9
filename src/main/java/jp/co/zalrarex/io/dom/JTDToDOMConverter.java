/*
 * Turns a stream of JTDConverter callbacks (characters, control codes, attribute changes and
 * special-data ENTRANCE/EXIT pairs) into an HTML > BODY tree inside an ArkDocument. Characters
 * collect in a buffer and are flushed as a text node through the current NodeConverter whenever
 * structure changes, such as a tag, a line break or a new cell. Paragraphs become DIV elements,
 * opened on first content and closed by paragraph-ending control codes. While KEISEN data arrives,
 * output goes to a KeisenToTableConverter; the body converter is restored, and receives the
 * finished table, when the next paragraph without KEISEN opens. Reference entrances sit on a stack
 * so hyperlink text can be routed into an href.
 */
package jp.co.zalrarex.io.dom;

import java.util.Hashtable;
import java.util.Stack;

import jp.co.zalrarex.ark.model.document.ArkDocument;
import jp.co.zalrarex.util.jsfile.JTDConverter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class JTDToDOMConverter implements JTDConverter {

    static final String PARA  = "DIV";


    private ArkDocument document = null;


    private NodeConverter nodeCvt = null;
    /**
     * Holds the body converter while nodeCvt points at a table converter; it is non-null from
     * _getKeisen until _paragraphEntrance flushes the table.
     */
    private NodeConverter orgCvt  = null; // for Keisen
    private StringBuffer text = new StringBuffer(); 
    /**
     * Holds the int[] descriptors pushed by Reference entrances; the top entry steers convertText
     * and each EXIT pops one.
     */
    private Stack        specialStack = new Stack();
    /**
     * True once a DIV is open, or while content continues inside a table cell, where no DIV should
     * be opened.
     */
    private boolean      inParagraph;

    private boolean currentHyperlink = false;
    private boolean anchorNameExist  = false;
    private boolean currentKeisen    = false;
    private boolean inCell           = false;
    private StringBuffer url = new StringBuffer();


    /**
     * The document must be an ArkDocument, or the cast throws ClassCastException; the first
     * NodeConverter writes into the new BODY.
     */
    JTDToDOMConverter(Document document, Hashtable reserved) {
	this.document = (ArkDocument)document;

	Node html_node = this.document.createElement("HTML");
	this.document.insertBefore(html_node, null);

	Element body = this.document.createElement("BODY");
	html_node.insertBefore(body, null);

	this.nodeCvt = new NodeConverter(this, body);
    }


    //--------------------------------------------------------------------------
    // Private Methods
    //--------------------------------------------------------------------------


    private void _commitText() {
	// Opening the paragraph first keeps the text inside a DIV; the node is inserted even when the
	// buffer is empty, giving a zero-length text node that the table emptiness checks skip over.
	_paragraphEntrance();

	Text text_node = document.createTextNode(new String(text));

	nodeCvt.insertText(text_node);

	clearBuffer();
    }


    private void _convertCharField(int id[]) {
	int id_val = id[0];
	switch(id_val) {
	case 0x48: // HYPERLINK
	    this.currentHyperlink = true;
	    tagStart("A", null, true);
	    break;
	default:
	    break;
	}
    }


    private void _convertParagraphInfo(int id[]) {
	String align  = null;
	String indent = null;

	// id is a run of records: marker, payload size s, then s payload ints, so i passes marker and
	// size in the body and s in the header. For example {0x24, 1, 1} reads align 1, giving
	// "center", and stops at i = 3.
	for (int i=0, s; i<id.length; i+=s) {
	    int marker = id[i++];
	    s = id[i++];
	    switch(marker) {
	    case 0x24: // Align
		align = _getAlign(id[i]);
		break;
	    case 0x26: // Indent
		indent = _getIndent(id[i], id[i+1], id[i+2]);
		break;
	    case 0x8F: //  KEISEN Start
		_getKeisen(id, i, s);
		break;
	    default:
		break;
	    }
	}

	// Inside KEISEN no DIV is opened, so align and indent are dropped.
	if (!currentKeisen) {
	    _paragraphEntrance();
	    if (align  != null) nodeCvt.setAttribute("align", align);
	    if (indent != null) nodeCvt.setAttribute("style", indent);
	}
    }



    private void _convertSpecialHeadData(int type, int id[]) {
	switch (type) {
	case 1: // Reference
	    // Kept until the matching EXIT; convertText reads id[0] for the link kind and bit 0 of
	    // id[1] for whether the text is also shown.
	    specialStack.push(id);
	    break;
	case 0x30: // KEISEN Cell
	    // Pending text belongs to the previous cell, so it is flushed before the table converter
	    // moves on; cellAnchor's result decides whether a DIV will still be opened.
	    _commitText();
	    this.inParagraph = ((KeisenToTableConverter)nodeCvt).cellAnchor(id);
	    this.inCell = true;
	    break;
	case 0: // Character Attribute
	    _convertCharField(id);
	    break;
	case 0x10:
	    _convertParagraphInfo(id);
	    break;
	default:
	    break;
	}
    }


    private void _convertSpecialTailData() {

	// An EXIT must follow an ENTRANCE that pushed a descriptor, or Stack.pop throws
	// EmptyStackException.
	int id[] = (int[])specialStack.pop();
	if ( this.currentHyperlink ) {
	    // Kind 0 starts a fresh URL, kind 1 lets the next internal link get its own '#', and kind
	    // 2 completes the link.
	    switch(id[0]) {
	    case 0:
		this.url.setLength(0);
		break;
	    case 1:
		this.anchorNameExist = false;
		break;
	    case 2:
		// Change attributes of A element
		nodeCvt.setAttribute("href", this.url.toString());
		tagEnd("A", null);
		this.currentHyperlink = false;
		break;
	    }
	}
    }


    /**
     * Any value other than 0, 1 or 2 gives null, so no align attribute is set.
     */
    private String _getAlign(int value_) {
	switch (value_) {
	case 0: return "left";
	case 1: return "center";
	case 2: return "right";
	}
	return null;
    }


    /**
     * Kind 0 counts half-em units, any other kind hundredths of a millimetre; sides that are zero
     * or less are left out, and null means neither side. For example kind 1, left 250, right 100
     * gives "margin-left:2.5mm;margin-right:1.0mm".
     */
    private String _getIndent(int kind, int left, int right) {
	String unit = (kind == 0) ? "em" : "mm";
	String v_val  = null;

	if (left > 0) {
	    Float n  = (kind == 0)
		? new Float(left  / 2.0f)
		: new Float(left  / 100.0f); 
	    v_val = new StringBuffer("margin-left:").append(n.toString()).append(unit).toString();
	}
	if (right > 0) {
	    Float n  = (kind == 0)
		? new Float(right / 2.0f)
		: new Float(right / 100.0f); 
	    String val = new StringBuffer("margin-right:").append(n.toString()).append(unit).toString();
	    if (v_val == null) {
		v_val = val;
	    } else {
		v_val = new StringBuffer(v_val).append(";").append(val).toString();
	    }
	}

	return v_val;
    }

    /**
     * Setting inParagraph stops _paragraphEntrance from opening a DIV inside the table. Only the
     * first KEISEN paragraph of a run saves the body converter; later ones feed the same table
     * converter.
     */
    private void _getKeisen(int id[], int pos, int length) {
	this.inParagraph = true;
	this.currentKeisen = true;

	if (orgCvt == null) {
	    orgCvt = this.nodeCvt;
	    this.nodeCvt = new KeisenToTableConverter(this);
	}
	((KeisenToTableConverter)this.nodeCvt).setKeisen(id, pos, length);
    }



    private void _paragraphEntrance() {
	if (!inParagraph) {

	    inParagraph = true;

	    // The table is flushed only once KEISEN has ended, and before tagStart so the DIV goes to
	    // the restored converter.
	    if (!currentKeisen && orgCvt != null) {
		// Flush the finished table into the original converter
		((KeisenToTableConverter)nodeCvt).commit(orgCvt);
		nodeCvt = orgCvt;
		orgCvt = null;
	    }

	    tagStart(PARA, null, false);
	}
    }

    private void _paragraphExit() {
	tagEnd(PARA, null);
	inParagraph = false;
    }



    private void clearBuffer() {
	text.setLength(0);
    }






    // 
    // JTDConverter Interface
    // 


    public void convertAttributeChanged(int type, byte st[]) {

	// inside KEISEN, but not inside TD
	if (currentKeisen && !inCell) return;

	// Text written under the old attributes is flushed before the change applies; inside KEISEN
	// but outside a cell the change is dropped.
	_commitText();

	int    fsize   = -1;

	// type 0x02 ---- Font size
	// type 0x0f ---- Font color
	// type 0x14 ---- Style


	switch(type){

	case (0x02): //font size
		// The size is a big-endian 16-bit value, and 0 resets to -1. For example size 2540 gives
		// (144 - 3) / 6 = 23, and size 100 gives (5 - 3) / 6 = 0, raised to 1.
		int size = ((st[0] & 0xff) << 8) + (st[1] & 0xff);

		// Roughly -3 for title.

		fsize = (size == 0)
		    ? -1
		    : Math.max(1, (size * /* DefaultSize */ 144 / 2540 - 3) / 6);


		nodeCvt.sizeChanged(fsize);

		break;


	case (0x0f): //font color

		// Bytes arrive as alpha, blue, green, red and are packed as ARGB, so st = {0xFF, 0x00,
		// 0x00, 0x80} gives 0xFF800000; adding works like OR because the shifted parts never
		// overlap.
		int alpha = (st[0] & 0xff) << 24;
		int red   = (st[3] & 0xff) << 16;
		int green = (st[2] & 0xff) << 8;
		int blue  = (st[1] & 0xff);

		int color = alpha + red + green + blue;

		nodeCvt.colorChanged(color);

		break;

	case (0x14): //font style

		boolean u_flag = (st[0] & 4) != 0 ? true : false;
		boolean s_flag = (st[0] & 0x10) != 0 ? true : false;
		boolean b_flag = (st[3] & 0x10) != 0 ? true : false;

		nodeCvt.setDecoration(u_flag, s_flag, b_flag);	

		break; // End font style

	default: //Nothing todo
		break;

	}
    }


    public void convertControlCode(int cntrlCode) {
	switch(cntrlCode) {
	case 0x04: // Cross refernce, Add "-".
	case 0x03: // Table of Content, Add "-".
	    text.append('-');
	    break;

	case 0x05: // unbreakable space, written as a plain space
	    text.append(' ');
	    break;

	case 0x10: // Line break
	    insertEmptyTag("BR");
	    break;

	case 0x0D: //  New Line 
	case 0x0A: //  New Paragraph
	case 0x0C: //  *** Status Mark in Correction mode (Start Separate) 
	case 0x0B: //  *** Status Mark in Correction mode (Start Merge) 
	    // Each of these only closes the DIV; the next content opens a new one through
	    // _paragraphEntrance.
	    _paragraphExit();
	    break;

	case 0x0E: // end of a KEISEN row
	    // Clearing currentKeisen lets a following paragraph without KEISEN flush the table, while
	    // a following KEISEN paragraph sets it again in _getKeisen.
	    _commitText();
	    this.inCell = false;
	    this.inParagraph = false;
	    this.currentKeisen = false;
	    ((KeisenToTableConverter)this.nodeCvt).cellBreak();
	    break;
    	    

	case 0x09: //  *** HT 
	    text.append('\t');
	    break;

	default :
	    break;
	}
    }



    public void convertKeisenText(int row) {
	// Do nothing.
    }


    public void convertSpecialData(int id, int type, int data[]) {
	switch (id) {
	case 0x1c: // ENTRANCE
	    _convertSpecialHeadData(type, data);
	    break;
	case 0x1e: // EXIT
	    _convertSpecialTailData();
	    break;
	default:
	    // Any id other than ENTRANCE or EXIT is rejected.
	    throw new RuntimeException("JTDToDOMConverter#convertSpecialData()");
	}
    }

    public void convertText(char ch) {


	// For Speical Data
	if ( !specialStack.empty() ) {

	    // Only the innermost reference is consulted.
	    int id[] = (int[])specialStack.peek();
	    
	    if ( currentHyperlink ) {
		switch(id[0]) { // IDX_ID
		case 0x01: // NORMAL
		    this.url.append(ch);
		    break;
		case 0x02: // INTERNAL (anchor)
		    if (!this.anchorNameExist) {
			// An internal link gets one leading '#' until a kind 1 EXIT resets the flag.
			this.url.append('#');
			this.anchorNameExist = true;
		    }
		    this.url.append(ch);
		    break;
		}
	    }

	    // With bit 0 of id[1] clear, the character only feeds the URL and stays out of the visible
	    // text.
	    if ( (id[1] & 0x01) == 0 ) { // IDX_METHOD
		return;
	    }
	}


	text.append(ch);

	return;
    }


    /** 
     * endConversion()
     * 
     */    
    public void endConversion() {

	// Finish last Paragraph
	_paragraphExit();

    }

    public ArkDocument getDocument() {
 	return this.document;
    }


    private void insertEmptyTag(String tag) {

	_commitText();

	nodeCvt.insertEmptyTag(tag);
    }
    /** 
     * startConversion()
     */    
    public void startConversion() {
	// Clearing the flag makes the first content open a DIV.
	this.inParagraph = false;
    }



    private void tagEnd(String tag, String method) {
	// Buffered text is flushed first so it stays inside the element being closed.
	_commitText();

	nodeCvt.tagEnd(tag, method);
    }


    /** 
     * tagStart()
     * 
     * @param attr an array of attributes.
     */    
    private void tagStart(String tag, String attr[], boolean commit) {

	// DIV is opened from inside _commitText with commit false; flushing there would place the
	// buffered text ahead of the new DIV.
	if (commit) {
	    _commitText();
	}


	nodeCvt.tagStart(tag, attr);
    }

}
