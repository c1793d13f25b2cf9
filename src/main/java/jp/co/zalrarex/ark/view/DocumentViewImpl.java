/*
 * Lays out a DOM document as a tree of boxes and paints that tree through a bound ViewComponent.
 * setDocumentModel registers this object as the document's listener and builds the style factory,
 * the formatting and rendering contexts and an unformatted root box. formatView then does a full
 * layout. Edits arrive as elementChanged or textChanged calls between willBeUpdated and updated,
 * which hold boxLock for update. Each edit reformats only its target and adds the changed area to
 * clipRect, and updated repaints that area. Painting and cursor display take the reference side of
 * boxLock, and changes in height or real width are reported to property listeners.
 */
package jp.co.zalrarex.ark.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.domex.DocumentEx;
import jp.co.zalrarex.ark.model.event.DocumentListener;
import jp.co.zalrarex.ark.model.event.ElementEvent;
import jp.co.zalrarex.ark.model.event.TextEvent;
import jp.co.zalrarex.ark.ui.PaintListener;
import jp.co.zalrarex.ark.ui.ViewComponent;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.FormattingContext;
import jp.co.zalrarex.ark.view.box.RenderingContext;
import jp.co.zalrarex.ark.view.box.RootBox;
import jp.co.zalrarex.ark.view.style.StyleContext;
import jp.co.zalrarex.ark.view.style.StyleFactory;
import jp.co.zalrarex.ark.view.util.TextRenderer;
import jp.co.zalrarex.ark.view.util.UpdateLock;
import jp.co.zalrarex.util.debug.memory.MemoryCheck;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One object serves as view, document listener, property listener and Printable;
 * getDocumentListener, getPrintable and getPropertyChangeListener all return this.
 */
public class DocumentViewImpl implements 
   DocumentView, PropertyChangeListener, DocumentListener, Printable, 
   DocumentViewPropertyConstants {
    //
    static final boolean _DEBUG_ = false;
    static final boolean _CDEBUG_ = false; //cursber
    static final boolean _PDEBUG_ = false; //paint
    //
 
    ApplicationObjects app;

    /**
     * Owner component; supplies the application context in the constructor and the caret for
     * painting, cursor rectangles and the caret's BoxTreeListener.
     */
    ArkComponent ark;
    /**
     * Null while no document is bound; set by setDocumentModel and cleared by
     * releaseDocumentModel.
     */
    DocumentModel model;

    ViewComponent component;

    int requestedWidth;

  //boxes, styles and resources -----------

    //lock for multi thread
    UpdateLock boxLock = new UpdateLock();

    /**
     * Recreated for each bound model; holds the medium font size, scale factor, pseudo-bold and 2D
     * mode that setProperty changes.
     */
    StyleFactory styleFactory;

    /**
     * Holds page width and height and the current change target (element, text or none) that
     * decides how much _format relays out.
     */
    FormattingContext defaultFC;
    /**
     * Carries the caret, cursor visibility, Graphics and rendering flags into draw calls.
     */
    RenderingContext defaultRC;

    // for repaint
    Rectangle clipRect;

    //root box
    ContainerBox rootBox;

    //content information ---------------------
    Node rootNode;

    /**
     * Height and real width saved before a layout; compared afterwards to fire HEIGHT and
     * REAL_WIDTH events and to widen the clip when lines shift.
     */
    int oldHeight;
    int oldRealWidth;


    CursorBlinker blinker;
    /**
     * User-level caret visibility; while false, showCursor leaves the rendered caret state alone.
     */
    boolean cursorVisible = true;

    /**
     * True only after formatView has run; until then paintView and showCursor return early and
     * setProperty changes skip reformatting.
     */
    boolean isInitialized = false;


    //event listeners
    Vector listeners = new Vector(); //of PropertyChangeListeners
    /**
     * The caret's BoxTreeListener is added here in setDocumentModel and removed in
     * releaseDocumentModel.
     */
    Vector treeListeners= new Vector();//of BoxTreeListeners

    //debug
    static Rectangle FULL_RECT = new Rectangle(0,0,Integer.MAX_VALUE,Integer.MAX_VALUE);
    /**
     * Debug toggles flipped by the setProperty keys Clip, ShowClip, FullFormat and NoFormat.
     */
    boolean _clip = true;// Debug
    boolean _showClip = false;// Debug
    boolean _fullFormat = false;// Debug
    boolean _noFormat = false;// Debug



    //constructors ------------------------------------------------------------
    public DocumentViewImpl(ArkComponent ark) {
        this.ark = ark;

        // One ApplicationObjects is kept per application context; it is created and stored on
        // first use so later views on the same context reuse it.
        app = ark.getAppContext().getApplicationObjects();
        if(app == null) {
            app = new ApplicationObjects(ark.getAppContext());
            ark.getAppContext().setApplicationObjects(app);
        }

        blinker = new CursorBlinker(this);

        MemoryCheck.put(this, "docView");
    }


    //private -----------------------------------------------------------------

        void _createRootBox() { 
            // The root style is derived from the default style as if for a child of the root node,
            // which is cast to Element, so rootNode must be an element.
            StyleContext sc = styleFactory.getDefaultStyle().createInstanceForChild((Element) rootNode);
            // Built with a null parent; the result is cast to ContainerBox here and to RootBox in
            // _getRealWidth.
            rootBox = (ContainerBox) app.getBoxFactory().createBox(rootNode, sc, null);
        }

        void _fireEventForFormattingProperties() {
            // Compares post-layout size with the snapshot; e.g. oldHeight 400 and a new height of
            // 420 fires HEIGHT with 400 and 420, while unchanged values fire nothing.
            int h = rootBox.getHeight();
            int w = _getRealWidth();
            if(oldHeight != h) _firePropertyChange("HEIGHT", new Integer(oldHeight), new Integer(h));
            if(oldRealWidth != w)
                _firePropertyChange("REAL_WIDTH", new Integer(oldRealWidth), new Integer(w));
        }

        protected void _firePropertyChange(String name, Object before, Object after) {
            int n = listeners.size();
            for(int i = 0; i < n; i++) {
                // A fresh event is built for each listener.
                PropertyChangeEvent evt = new PropertyChangeEvent(this, name, before, after);
                ((PropertyChangeListener) listeners.elementAt(i)).propertyChange(evt);
            }
        }

    void _format() {
        if(_noFormat) return;
        if( rootBox == null ) return;

        try{
            // The character table is reset and the context is re-initialised on the root before
            // each layout; rootBox.format then relays out what the context's target selects.
            defaultRC.resetCharacterTable();
            defaultFC.init( rootNode, rootBox);
            rootBox.format( defaultFC );
        }
        catch(Exception ex) {
            // The update lock is released before rethrowing, so painting is not left blocked; only
            // the exception's text is kept in the RuntimeException.
            boxLock.endUpdate();
            System.err.println("Exception in formatting:");
            ex.printStackTrace();
            throw new RuntimeException(ex.toString());
    }
    }

    final Color _getBodyBgColor() {
        // In HTML documents the body colour is taken from the first box of the root's first line,
        // otherwise from the root's own style.
        if(_isHTML()) {
            return rootBox.firstLine().firstBox().getStyle().getBgColor();
        }
        else {
            return rootBox.getStyle().getBgColor();
        }
    }
    
    /**
     * Returns the first child element of the document element whose tag name equals "BODY"
     * exactly, and falls back to the document element.
     */
    final Node _getBodyNode() {
        Node root = model.getDocument().getDocumentElement();

        if(_isHTML()) {
            Node temp = root.getFirstChild();
            while(temp != null) {
                if( temp instanceof Element && ((Element) temp).getTagName().equals("BODY") ) {
                    return temp;
                }
                temp = temp.getNextSibling();
            }
            return root;
        }
        else {
            return root;
        }
    }

    /**
     * Boolean values are used directly and Strings are parsed with Boolean.valueOf (true only for
     * "true", ignoring case); null or any other type yields def.
     */
    boolean _getBoolean(Object obj, boolean def) {
        boolean b = def;
        if(obj instanceof Boolean) b = ((Boolean) obj).booleanValue();
        else if(obj instanceof String) b = Boolean.valueOf((String) obj).booleanValue();
        return b;
    }

    /** calculate clip rectangle, unite old rect and new rect */
    protected Rectangle _getClipRect(FormattingContext fc) {

        //set rootBox as current target for convert coordinate.
        fc.setCurrentContainer(rootBox);

        // Both rectangles are read after rootBox is made the current container, so they are
        // converted into root coordinates.
        Rectangle o = fc.getOldRect();
        Rectangle n = fc.getNewRect();

        // Null means the layout reported no changed area.
        if(o == null && n == null)return null;

        Rectangle ret = null;

        if( o == null ) ret = n;
        else if( n == null ) ret = o;
        else ret = o.union(n);

        //if changedLine is inserted or deleted line, all line after that must be followed.
        if( fc.getLineShift() != 0 ) {
            // When lines were inserted or removed, everything below moves, so the clip is
            // stretched from ret.y to the bottom of the taller layout and from x 0 to the widest
            // line. E.g. ret (50,100,200,20) with heights 800/820 and width 600 becomes
            // (0,100,600,720). Width is computed before x is zeroed.
            int ha = Math.max(rootBox.getHeight(), oldHeight );
            int wd = Math.max(_getRealWidth(), oldRealWidth );
            ret.height =  ha - ret.y ;
            ret.width = Math.max(ret.x+ret.width, wd);
            ret.x = 0;
        }
        return ret;
    }

    /** get maximum real width, may be different from rectangle with */
    private int _getRealWidth() {
        // Zero before any root box exists.
        if(rootBox == null) return 0;
        return ((RootBox) rootBox).getMaxLast();
    }

    final boolean _isHTML() {
        return ((DocumentEx) model.getDocument()).isHTMLDocument();
    }


    void _saveFormattingProperties() {
        // Snapshot taken before layout; height 0 when there is no root box yet.
        oldHeight = rootBox == null ? 0 : rootBox.getHeight();
        oldRealWidth = _getRealWidth();
    }

    /** if new changed element is BODY, set FULL_RECT to clipRect. */
    protected void _setFullRectIfBodyUpdate(Node changed) {
        //get body node
        Node body = _getBodyNode();

        //check body node.
        Node temp = body;
        // Walks from the body up through its ancestors, so FULL_RECT is set when the changed node
        // is the body or one of its ancestors; a null changed node also ends with both null and
        // sets it.
        while(temp != null) {
            if(temp == changed) break;
            else temp = temp.getParentNode();
        }

        //if the node is body or child of it, set full rect
        if(temp == changed) clipRect = FULL_RECT;
    }

    void _showCursor(boolean isVisible) {
        //get caret position
        Rectangle r = ark.getCaret().getCursorRectangle();

        // Reference lock keeps the box tree from being rebuilt while the caret rectangle repaints;
        // only that rectangle is updated.
        boxLock.beginReference();

        try {
            defaultRC.setCursorVisible(isVisible);

            component.updateView(r.x, r.y, r.width, r.height);
        }
        finally {
            boxLock.endReference();
        }
    }


    /** treeDidChange */
    protected void _treeDidChange() {
        // Listeners receive the current rootBox; these run after the update lock is released in
        // formatView and updated.
        for(int i = 0; i < treeListeners.size(); i++) {
            ((BoxTreeListener)treeListeners.elementAt(i)).treeDidChange(rootBox);
        }
    }

    /** treeWillChange */
    protected void _treeWillChange() {
        for(int i = 0; i < treeListeners.size(); i++) {
            ((BoxTreeListener)treeListeners.elementAt(i)).treeWillChange(rootBox);
        }
    }

    protected void _updateClipRect() {
        // Computed even when the clip is already full, because _getClipRect also sets the
        // context's current container.
        Rectangle r = _getClipRect(defaultFC);
        // FULL_RECT stays until willBeUpdated resets clipRect; otherwise each change's rectangle
        // is unioned in, so several events in one update accumulate.
        if( clipRect == FULL_RECT ) return;
        else if( r == null );
        else if( r == FULL_RECT ) clipRect = FULL_RECT;
        else if( clipRect == null ) clipRect = r;
        else clipRect.add(r);
    }


    //public ------------------------------------------------------------------
    /** add BoxTreeListener */
    public void addBoxTreeListener(BoxTreeListener l) {
        // Duplicates are not filtered; a listener added twice is notified twice.
        treeListeners.addElement(l);
    }

    /** listener for view's properties change */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        listeners.addElement(l);
    }

    /** dispose */
    public void dispose() {
        // Order matters: releaseDocumentModel reads the caret through ark, so ark is cleared only
        // afterwards.
        setViewComponent(null);
        releaseDocumentModel(null);
        app = null;
        ark = null;
        listeners = null;
        treeListeners = null;
        defaultRC = null;
    }


    /** call view for reconstructing boxes and formatting. */
    public void elementChanged(ElementEvent ee ) {

        // Kind stays 0 only on paths that return before it is used.
        int type = ee.getChangeType();
        int kind = 0;

        // map the element change type to the formatting target kind
        switch(type) {
        case ElementEvent.INSERT:
            kind = FormattingContext.CT_NODE_INSERT;
            break;
        case ElementEvent.REMOVE:
            kind = FormattingContext.CT_NODE_DELETE;
            break;
        // REPLACE checks for a body change, then falls through with unknown types: log, format
        // with whatever target the context already has, and return without updating the clip.
        case ElementEvent.REPLACE:
            //set FULL_RECT if changed element is BODY
            _setFullRectIfBodyUpdate(ee.getChangedElement());
            // falls through
        default:
            System.err.println("unsupported change type.");
            _format();
            return;
        case ElementEvent.ATTRIBUTE:
            //set FULL_RECT if changed element is BODY
            _setFullRectIfBodyUpdate(ee.getChangedElement());
            kind = FormattingContext.CT_NODE_ATTRIBUTE;
            break;
        case ElementEvent.UPDATE:
            //set FULL_RECT if changed element is BODY
            _setFullRectIfBodyUpdate(ee.getChangedElement());
            kind = FormattingContext.CT_NODE_UPDATE;
            break;
        case ElementEvent.SPLIT:
            kind = FormattingContext.CT_NODE_SPLIT;
            // SPLIT clears the target, though the setElementTarget below still applies unless full
            // formatting is on.
            defaultFC.resetTarget(); //reset
            break;
        }

        // With the FullFormat debug toggle on, every element change relays out the whole tree.
        if(! _fullFormat) 
            defaultFC.setElementTarget(ee.getChangedElement(), ee.getChild(), kind);
        else defaultFC.resetTarget();

        // Repainting is deferred; the merged clipRect is used when updated() runs.
        _format();
        _updateClipRect();
    }//end of elementChanged

    /** layout boxes */
    public void formatView() {

        //set resource resolver
        defaultFC.setResourceResolver( model.getDocContext().getResourceResolver() );

        // Sizes are saved before the lock and layout so the events afterwards compare old against
        // new.
        _saveFormattingProperties();

        // Painting waits while boxes are rebuilt; the caret is hidden during layout.
        boxLock.beginUpdate();
        defaultRC.setCursorVisible(false);

        _treeWillChange();

        // A reset target makes _format relay out the whole tree.
        defaultFC.resetTarget();

        _format();

        // The lock is released before treeDidChange so listeners can read the new boxes.
        boxLock.endUpdate();

        _treeDidChange();

        defaultRC.setCursorVisible(true);

        _fireEventForFormattingProperties();

        // From here painting, cursor display and property-triggered reformatting take effect.
        isInitialized = true;
    }///end of formatView()

    /** return cursor blinker thread */
    public CursorBlinker getCursorBlinker() {
        return blinker;
    }

    public DocumentListener getDocumentListener() {
        return this;
    }

    public DocumentModel getDocumentModel() {
        return model;
    }

    public ArkComponent getOwner() {
        return ark;
    }

    public java.awt.print.Printable getPrintable() {
        return this;
    }

    /** return view properties */
    public Object getProperty(String key) {

        // Values are read live from the contexts and the style factory; HEIGHT is 0 without a root
        // box.
        if( key.equals(DVK_HEIGHT) ) {
            if(rootBox == null) return new Integer(0);
            else return new Integer(rootBox.getHeight());
        }
        else if( key.equals(DVK_REAL_WIDTH) ) {
            return new Integer(_getRealWidth());
        }
        else if( key.equals(DVK_REQUESTED_WIDTH) ) {
            // Answered from the formatting context's page width.
            return new Integer(defaultFC.getPageWidth());
        }
        else if( key.equals(DVK_MEDIUM_FONT_SIZE) ) {
            return new Float(styleFactory.getMediumFontSize());
        }
        else if( key.equals(DVK_FONT_SCALE_FACTOR) ) {
            return new Float(styleFactory.getFontScaleFactor());
        }
        else if( key.equals(DVK_PAGE_HEIGHT) ) {
            return new Integer(defaultFC.getPageHeight());
        }
        else if( key.equals(DVK_CARET_VISIBILITY) ) {
            return new Boolean(cursorVisible);
        }
        else if( key.equals(DVK_CARET_BLINK) ) {
            return new Boolean(blinker.isBlink());
        }
        else if( key.equals(DVK_EDITING_MARK) ) {
            return new Boolean( defaultRC.isEditingMarkVisible());
        }
        else if( key.equals(DVK_PSEUDO_BOLD) ) {
            return new Boolean( defaultRC.isPseudoBold());
        }
        else if( key.equals(DVK_TEXT_ANTIALIAS) ) {
            return new Boolean( defaultRC.isTextAntialias());
        }
        else if( key.equals(DVK_BLOCK_CURSOR) ) {
            return new Boolean( defaultRC.isBlockCursor() );
        }
        else if(key.equals("ShowClip")) {
            return new StringBuffer("ShowClip:").append(_showClip).toString(); //TODO debug
        }
        else if(key.equals("Clip")) {
            return new StringBuffer("Clip:").append(_clip).toString(); //TODO debug
        }
        else if(key.equalsIgnoreCase(FONTSTYLE_WORKAROUND)) {
            // A static TextRenderer flag, so it is shared by every view.
            return new Boolean(TextRenderer.enableFontStyleWorkaround);
        }

        return null;
    }

    /** listener for view's properties change */
    public PropertyChangeListener getPropertyChangeListener() {
        return this;
    }

    /** get root box */
    public ContainerBox getRootBox() {
        return rootBox;
    }

    /** get view component */
    public ViewComponent getViewComponent() { return component; }

    /** used for co-operation with ViewComponent  */
    public void paintView(Graphics g) {

        // Before the first formatView there are no formatted boxes to draw.
        if(! isInitialized) return;

        boxLock.beginReference();

        try {
            //set carets information.
            defaultRC.setCaret(ark.getCaret());

            //even to paint box, all parent's BackGround is need.

            defaultRC.setGraphics(g);

            // The background pass over the whole tree runs before drawing, so each box is painted
            // over its parents' backgrounds.
            rootBox.drawBackground(defaultRC);

            rootBox.draw(defaultRC);

            Rectangle r = new Rectangle();
            g.getClipBounds(r);
            // Fills the area below the layout with the body colour. E.g. clip y 500, height 300,
            // root top 0, height 600: fill starts at y 600 with height 300-(600-500)=200, ending
            // at 800.
            if( r.y + r.height > rootBox.getHeight() ) {
                //draw out of body bg color
                int y = rootBox.getTop() + rootBox.getHeight();
                g.setColor(_getBodyBgColor() );
                g.fillRect(0,y,rootBox.getWidth(), r.height -(y - r.y) );
            }

            if(_showClip) { //TODO REMOVE DEBUG
                Rectangle r2 = new Rectangle();
                g.getClipBounds(r2);
                g.setColor(Color.blue);
                g.drawRect(r2.x,r2.y,r2.width-1,r2.height-1);
            }
         }
        catch(Exception ex) {
            // Released here before rethrowing; the normal path releases at the end, so each path
            // ends the reference once.
            boxLock.endReference();
            System.err.println("Exception in painting:");
            ex.printStackTrace();
            throw new RuntimeException(ex.toString());
        }

        boxLock.endReference();
    }

//----------------------------------------------------------------------------
    public int print (Graphics g, PageFormat pf, int pageIndex) {
        // Printing produces no pages.
        return Printable.NO_SUCH_PAGE;
    }
//----------------------------------------------------------------------------
    public void propertyChange(PropertyChangeEvent evt) { //from document model
    }

    /** release document model and stop operations */
    public void releaseDocumentModel(DocumentModel model) {
        if(this.model != null) {
            // Stops blinking and detaches the document listener, caret tree listener and resource
            // resolver; skipped when no model is bound.
            blinker.setBlink(false);
            ((DocumentEx) this.model.getDocument()).removeDocumentListener(this);
            removeBoxTreeListener(ark.getCaret().getBoxTreeListener());
            defaultFC.setResourceResolver( null );
        }

        this.model = null;
        rootBox = null;
        rootNode = null;

        // Clearing this stops painting and cursor updates until the next formatView.
        isInitialized = false;
    }

    /** remove listener */
    public void removeBoxTreeListener(BoxTreeListener l) {
        treeListeners.removeElement(l);
    }

    /** remove listener */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        listeners.removeElement(l);
    }

    /** set the target document model */
    public void setDocumentModel(DocumentModel model) {
        // Rebinding first detaches the previously bound model.
        if(this.model != null) releaseDocumentModel(null);

        this.model = model;
        if(this.model != null) {
            ((DocumentEx) this.model.getDocument()).addDocumentListener(this);
            addBoxTreeListener(ark.getCaret().getBoxTreeListener());

            // Fresh factory and contexts per model, so settings stored in the previous ones by
            // setProperty are not carried over.
            styleFactory = new StyleFactory( this, app.getStylePluginManager());

            defaultFC = new FormattingContext( styleFactory, app);
            defaultRC = new RenderingContext();

            //set resource resolver for finding image urls
            defaultFC.setResourceResolver( model.getDocContext().getResourceResolver() );

            //root node will be changed when the document is changed.
            rootNode = model.getDocument().getDocumentElement();
            // The root box is built but not laid out until formatView is called.
            _createRootBox();

            //set initialized false for preventing formatting request before formatView() is called.
            isInitialized = false;

            //default property values
            blinker.setBlink(true);
        }
    }

    public void setProperty(String key, Object value) {

        // HEIGHT and REAL_WIDTH are read-only and silently ignored.
        if( key.equals(DVK_HEIGHT) ) return;
        else if( key.equals(DVK_REAL_WIDTH) ) return;
        else if( key.equals(DVK_REQUESTED_WIDTH) ) {
            if( value instanceof Number) {
                int w = ((Number) value).intValue();
                // Reformats only on a real change. E.g. 600 to 800 sets the page width, runs a
                // full formatView and repaints the whole component; non-Number values are ignored.
                if( w != defaultFC.getPageWidth() ) {
                    defaultFC.setPageWidth(w);
                    if(isInitialized) {// only when formatView() called
                        formatView();
                        component.updateView();
                    }
                }
            }
        }
        else if( key.equals(DVK_MEDIUM_FONT_SIZE) ) {
            if(value instanceof Number) {
                styleFactory.setMediumFontSize( ((Number) value).floatValue() );
                if(isInitialized) {
                    formatView();
                    component.updateView();
                }
            }
        }
        else if( key.equals(DVK_FONT_SCALE_FACTOR) ) {
            if(value instanceof Number) {
                styleFactory.setFontScaleFactor( ((Number) value).floatValue() );
                if(isInitialized) {
                    formatView();
                    component.updateView();
                }
            }
        }
        else if( key.equals(DVK_PAGE_HEIGHT) ) {
            if( value instanceof Number) {
                defaultFC.setPageHeight( ((Number) value).intValue() );
                if(isInitialized) {
                    formatView();
                    component.updateView();
                }
            }
        }
        else if( key.equals(DVK_CARET_VISIBILITY) ) {
            // Unrecognised values default to visible; the caret area is repainted at once.
            boolean val = _getBoolean(value, true);
            cursorVisible = val;
            defaultRC.setCursorVisible(val);
            _showCursor(val);
        }
        else if( key.equals(DVK_CARET_BLINK) ) {
            boolean b = _getBoolean(value, true);
            // After switching blinking, the caret is restored to the user visibility so it is not
            // left hidden mid-blink.
            blinker.setBlink(b);

            //set property to initial value
            defaultRC.setCursorVisible(cursorVisible);
            _showCursor(cursorVisible);
        }
        else if(key.equals(DVK_EDITING_MARK)) {
            boolean val = _getBoolean(value, false);
            // Editing marks affect both rendering and layout (dummy boxes), so a relayout follows.
            defaultRC.setEditingMarkVisible(val);
            defaultFC.setDummyBoxVisible(val);
            if(isInitialized) {
                formatView();
                component.updateView();
            }
        }
        else if(key.equals(DVK_PSEUDO_BOLD)) {
            boolean val = _getBoolean(value, false);
            defaultRC.setPseudoBold(val);
            styleFactory.setPseudoBold(val);
            if(isInitialized) {
                formatView();
                component.updateView();
            }
        }
        else if(key.equals(DVK_TEXT_ANTIALIAS)) {
            boolean val = _getBoolean(value, false);
            defaultRC.setTextAntialias(val);
            // Antialiasing also switches the style factory's 2D mode, which is why layout is
            // redone.
            styleFactory.set2DMode(val);
            if(isInitialized) {
                formatView();
                component.updateView();
            }
        }
        else if(key.equals(DVK_BLOCK_CURSOR)) {
            // Only Boolean values are accepted; this repaints without relayout and without
            // checking isInitialized.
            if(value instanceof Boolean) {
                defaultRC.setBlockCursor( ((Boolean) value).booleanValue() );
                component.updateView();
            }
        }
        else if(key.equalsIgnoreCase("Help")) {
            // Debug keys from here on are matched ignoring case.
            System.err.println("Help: show this message\nShowClip: toggle show/hide clip area.\nClip: toggle edit clipping on/off.\nFullFormat: toggle full/diff format.");
        }
        else if(key.equalsIgnoreCase("ShowClip")) {
            _showClip = !_showClip;
            System.err.println(new StringBuffer("ShowClip:").append(_showClip).toString());
        }
        else if(key.equalsIgnoreCase("Clip")) {
            _clip = !_clip;
            System.err.println(new StringBuffer("Clip:").append(_clip).toString()); //TODO debug
        }
        else if(key.equalsIgnoreCase("FullFormat")) {
            _fullFormat = !_fullFormat;
            System.err.println(new StringBuffer("FullForamt:").append(_fullFormat).toString()); //TODO debug
        }
        else if(key.equalsIgnoreCase("NoFormat")) {
            _noFormat = !_noFormat;
            System.err.println(new StringBuffer("NoForamt:").append(_noFormat).toString()); //TODO debug
        }
        else if(key.equalsIgnoreCase(FONTSTYLE_WORKAROUND)) {
            // Static flag; affects every view.
            TextRenderer.enableFontStyleWorkaround = _getBoolean(value, true);
        }
    }

    /** bind <code>ViewComponet</code> */
    public void setViewComponent(ViewComponent c) {
        // The old component's paint listener is cleared so it no longer calls this view.
        if(component != null) component.setPaintListener(null);
        component = c;
        if(component != null) {
            // Routes the component's paint callbacks into paintView.
            component.setPaintListener(new PaintListener() {
                public void paint(Graphics g) {
                    paintView(g);
                }
            });
        }
    }

    /** this is used for show/hide cursor, user can't call this method */
    public void showCursor(boolean isVisible) {
        // Acts only after initial layout, only while the user visibility is on, and only when the
        // requested state differs from the rendered one.
        if( !isInitialized ) return;

        //if visible property is OFF, don't change caret state!
        if( cursorVisible && isVisible != defaultRC.isCursorVisible() ) {
            _showCursor(isVisible);
        }
    }

    /** call view for reconstructing boxes and formatting. */
    public void textChanged(TextEvent te) {
        // Every text change type is handled the same way.
        switch(te.getChangeType()) {
        default:
            // Targets the changed text at its offset, relays out and merges the changed area into
            // the clip.
            if( !_fullFormat ) defaultFC.setTextTarget( 
                        te.getChangedText(), te.getOffset());
            else defaultFC.resetTarget();
            _format();
            _updateClipRect();
            break;
        }
    }

    /** layuout is finished, repaint view area */
    public void updated() {
        // Closes the sequence opened by willBeUpdated: release the lock, notify, show the caret,
        // fire size events, then repaint.
        boxLock.endUpdate();
        _treeDidChange();
        defaultRC.setCursorVisible(true);//boxlock
        _fireEventForFormattingProperties();

        if(component != null) {
            // A null clip repaints the whole component; FULL_RECT passes Integer.MAX_VALUE width
            // and height.
            if(clipRect == null) {// no formatting executed
                component.updateView();
            }
            else {
                component.updateView( clipRect.x, clipRect.y, clipRect.width, clipRect.height );
            }
        }
    }

    /** layout is started, block painting */
    public void willBeUpdated() {
        // Opens an update that spans one or more change events; painting waits on the lock until
        // updated().
        boxLock.beginUpdate();
        defaultRC.setCursorVisible(false);
        _treeWillChange();

        _saveFormattingProperties();

        // Cleared so _updateClipRect starts a fresh union for this update.
        clipRect = null;//reset
    }
}//end of class DocumentViewImpl
