/*
 * Keeps the on-screen cursor in step with a CaretModel. Model cursor and selection events and box
 * tree rebuilds arrive here; the model Position is located in the laid-out boxes through a
 * CursorIterator, the cursor rectangle is computed in root coordinates, the view is repainted and
 * changes are published as property events. Movement goes the other way: a moveTo method lets a
 * MoveUnit step the iterator, then setTarget writes the resulting position back to the model.
 * Model events are ignored while boxTreeIsValid is false, which treeWillChange sets and
 * treeDidChange clears.
 */
package jp.co.zalrarex.ark.view.caret;

import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import jp.co.zalrarex.ark.ArkComponent;
import jp.co.zalrarex.ark.caret.CaretModel;
import jp.co.zalrarex.ark.caret.CaretModelListener;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;
import jp.co.zalrarex.ark.model.target.Target;
import jp.co.zalrarex.ark.view.BoxTreeListener;
import jp.co.zalrarex.ark.view.DocumentView;
import jp.co.zalrarex.ark.view.box.AnchorBox;
import jp.co.zalrarex.ark.view.box.Box;
import jp.co.zalrarex.ark.view.box.ContainerBox;
import jp.co.zalrarex.ark.view.box.FloatBox;
import jp.co.zalrarex.ark.view.box.ImageBox;
import jp.co.zalrarex.ark.view.box.Line;
import jp.co.zalrarex.ark.view.box.TextBox;
import jp.co.zalrarex.ark.view.util.CharacterTable;
import jp.co.zalrarex.util.PropertySupport;

public class NormalCaret implements DocumentCaret, CaretModelListener,
	BoxTreeListener, CaretPropertyConstants
{
    static final boolean _DEBUG_ = false;
    static final boolean _PROP_DEBUG_ = false;

    protected ArkComponent parent;

    protected CaretModel caretModel;

    /**
     * Model cursor where a run of up or down moves began; while it is non-null, baseX already
     * holds that run's x. Left, right and point moves and treeDidChange clear it.
     */
    protected Position verticalBase;

    /**
     * Cursor x when the vertical run began, in root-box coordinates; _moveUpOrDown translates it
     * into each line owner's coordinates.
     */
    protected int baseX;

    /**
     * Its current location is the view-side cursor, which the moveTo methods, setCursorOn and
     * WordUnit step directly.
     */
    CursorIterator ci = new CursorIterator();

    /**
     * Cursor rectangle in root coordinates, or null when the iterator has no box; refreshed only
     * by _updateCursor.
     */
    Rectangle cursorRect;

    /**
     * Last published cursor details; _putProperties compares a newly built one against it to
     * decide which properties to fire.
     */
    CursorInfo cursorInfo;

    /**
     * False between treeWillChange and treeDidChange; model events that arrive then are ignored.
     */
    boolean boxTreeIsValid;

    protected PropertySupport properties;

    /**
     * Shared measuring table for location geometry; setCursorOn reinitialises it for each text box
     * before measuring an offset.
     */
    CharacterTable cTable = new CharacterTable();

    public NormalCaret(ArkComponent parent)
    {
        this.parent = parent;
        this.properties = new PropertySupport(this);
    }

    /**
     * Moves the cursor the given number of lines, aiming at column baseX. For each step, the owner
     * box of the current line is asked for the previous or next descendant line at that x, and the
     * search goes on while the found line starts with a container box, so lines holding only
     * nested blocks are passed over. The box under baseX on the line reached gets the cursor, with
     * validation.
     */
    void _moveUpOrDown(int lines, boolean up)
    {
	// baseX should be set before using _moveUpOrDown()

	Box base = ci.currentLocation().getBox();
	// A cursor on the root box has no owning line to move from.
	if(base.isRootBox())
	    return;

	Line line = null;
	ContainerBox prevBox = null;
	int prevX = 0;
	int prevIndex = 0;
	Line base0 = base.getOwner();

	int lcount = 0;
	// go to next line
	while(lcount<lines) {
	    for(;;) {
		// No further line: fall back to the last line visited and end this step.
		if(base0==null) { // end of document
		    base0 = line;
		    break;
		}
		line = base0;

		// Base should be owner.
		prevBox = base0.getOwner();
		// It must be translated to root coordinate!
		prevX = prevBox.translateXFrom(getRootBox(), baseX);

		prevIndex = base0.getIndex();
		if(up) {
		    base0 = prevBox.getPreviousDescendantLineOn(
					  prevIndex, prevX);
		} else {
		    base0 = prevBox.getNextDescendantLineOn(
					  prevIndex, prevX);
		}

		// Stop on a line whose first box is not a container, or when no line was found.
		if(base0==null || !base0.firstBox().isContainerBox())
		    break;
	    }
	    lcount++;
	}

	// Running past the end keeps the last visited line; if no line was visited at all there is
	// nothing to move to.
	if(base0==null)
	    base0 = line;
	if(base0==null)
	    return;

	// baseX is root-relative; it is converted into the owner's coordinates to find the box under
	// it, then into that box's own coordinates for the offset.
	int xx =
	    (prevBox = base0.getOwner()).translateXFrom(getRootBox(), baseX);

	Box b = base0.getBoxOn(xx);
	setCursorOn(b, b.translateX(xx), true);
    }


    /**
     * Rebuilds cursorInfo and fires only the properties whose part changed: all three the first
     * time, later CURSOR_RECT, INLINE_STYLE or BLOCK_BOX when the rectangle, line info or block
     * info differs from the previous info. Each event carries the whole CursorInfo. Callers run
     * _updateCursor first, because the new info takes cursorRect as it stands.
     */
    protected void _putProperties()
    {
	// Without a box, line and block info cannot be built.
	if(ci.currentLocation().getBox() == null)
	    return;

	CursorInfo old = this.cursorInfo;
	_updateCursorInfo();

	if (old == null) {
	    properties.put("CURSOR_RECT", cursorInfo);
	    properties.put("INLINE_STYLE", cursorInfo);
	    properties.put("BLOCK_BOX", cursorInfo);
	}
	else {
	    if (!cursorInfo.getCursorRect().equals(old.getCursorRect())) {
		properties.put("CURSOR_RECT", cursorInfo);
	    }
	    if (!cursorInfo.getLineInfo().equals(old.getLineInfo())) {
		properties.put("INLINE_STYLE", cursorInfo);
	    }
	    if (!cursorInfo.getBlockInfo().equals(old.getBlockInfo())) {
		properties.put("BLOCK_BOX", cursorInfo);
	    }
	}

    }

    void _repaint()
    {
	if (parent.getViewComponent() != null) {
	    parent.getViewComponent().updateView();
	}
    }

    /**
     * Repaints only the given area instead of the whole view.
     */
    void _repaintRect(Rectangle rect)
    {
	if (parent.getViewComponent() != null) {
	    parent.getViewComponent().updateView(rect.x, rect.y,
						 rect.width, rect.height);
	}
    }

    void _restartBlinking()
    {
        DocumentView docView = getDocumentView();
	docView.getCursorBlinker().restartBlink();
    }

    /**
     * Turns blinking off and shows the cursor for the duration of a move; _restartBlinking resumes
     * it afterwards.
     */
    void _stopBlinking()
    {
        DocumentView docView = getDocumentView();
	docView.getCursorBlinker().setBlink(false);
	docView.showCursor(true);
    }

    /**
     * Takes the current location's rectangle in its own box's coordinates and converts x and y to
     * root coordinates; a null rectangle means no cursor.
     */
    public void _updateCursor()
    {
	Box base = ci.currentLocation().getBox();

	if (base == null) {
	    cursorRect = null;
	    return;
	}

	ContainerBox root = getRootBox();

	// update cursor rectangle
	cursorRect = ci.currentLocation().getRect(cTable);
	cursorRect.x = base.inverseTranslateXTo(root, cursorRect.x);
	cursorRect.y = base.inverseTranslateYTo(root, cursorRect.y);
    }

    /**
     * Builds a new CursorInfo from the previous one instead of changing it, so the old object
     * stays intact for comparison, then fills the rectangle, line info for the current box, and
     * block info for that box if it is a container or else for its parent.
     */
    public void _updateCursorInfo()
    {
	// set Rectangle
	cursorInfo = new CursorInfo(cursorInfo);
	cursorInfo.setCursorRect(cursorRect);
	Box base = ci.currentLocation().getBox();
	// set LineData
	LineInfo linfo = new LineInfo(base);
	cursorInfo.setLineInfo(linfo);
	// set BlockData
	ContainerBox block;
	if (base.isContainerBox()) {
	    block = (ContainerBox) base;
	} else {
	    block = base.getParent();
	}
	BlockInfo binfo = new BlockInfo(block, getRootBox());
	cursorInfo.setBlockInfo(binfo);
    }

    public void accept(CaretVisitor v) {
	v.forNormal(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
	properties.addPropertyChangeListener(listener);
    }

    // CaretModelListener methods -----------------------------------------

    public void cursorMoved(Position oldPosition, Position newPosition)
    {
	// Model events are ignored while the box tree is being rebuilt.
	if (boxTreeIsValid) {
	    if (!newPosition.equals(ci.currentLocation().getPosition())) {
		// follow the external event
		setCursor(newPosition, false);
	    }

	    // The old rectangle is kept so both the old and the new cursor areas get repainted.
	    Rectangle oldRect = this.cursorRect;
	    _updateCursor();

	    _repaintRect(oldRect);
	    _repaintRect(this.cursorRect);

	    _putProperties();
	}
    }

    public BoxTreeListener getBoxTreeListener()
    {
	return this;
    }

    public CaretModel getCaretModel()
    {
	return caretModel;
    }

    public CursorIterator getCursorIterator()
    {
	return ci;
    }

    public CursorLocation getCursorLocation()
    {
        return ci.currentLocation();
    }

    public Rectangle getCursorRectangle() {
	return cursorRect;
    }

    protected final DocumentView getDocumentView()
    {
        return parent.getDocumentView();
    }

    public Object getOwner() {
	return parent;
    }

    public ArkComponent getParent() {
	return parent;
    }

    /**
     * Every key gives the current CursorInfo; all published properties carry this same object.
     */
    public Object getProperty(String key) {
	return cursorInfo;
    }

    protected final ContainerBox getRootBox()
    {
        return getDocumentView().getRootBox();
    }

    public SelectionRegion[] getSelectionRegions()
    {
        return null;
    }

    public Position getVerticalBase()
    {
	return this.verticalBase;
    }

    public void moveDown(int count)
    {
	_moveUpOrDown(count, false);
    }

    /**
     * Only the first move of a vertical run records verticalBase and baseX, the cursor x converted
     * to root coordinates; later moves reuse them, so each move in the run aims at the same x.
     */
    public void moveToDown(MoveUnit mu, int count, boolean extend)
    {
	_stopBlinking();
	if(this.verticalBase==null) {
	    setVerticalBase(getCaretModel().getCursor());
	    CursorLocation curLoc = ci.currentLocation();
	    baseX = curLoc.getX(cTable);
	    baseX = curLoc.getBox()
			  .inverseTranslateXTo(getRootBox(), baseX);
	}
	// The unit moves the iterator only; setTarget then writes the new position to the model,
	// extending the selection when extend is set.
	mu.toDown(this, count);
	// set current point
	setTarget(ci.currentLocation().getPosition(), extend);
	_restartBlinking();
    }

    public void moveToLeft(MoveUnit mu, int count, boolean extend)
    {
	_stopBlinking();
	setVerticalBase(null);
	mu.toLeft(this, count);
	// set current point
	setTarget(ci.currentLocation().getPosition(), extend);
	_restartBlinking();
    }

    /**
     * With a non-extending word unit, the whole word under the point is selected: the caret steps
     * to the word start at or before it, which becomes the selection start, then steps right to
     * the word end, which becomes the end. A non-extending hit at base 4 on an image box, or on an
     * anchor whose float is an image, selects that node instead. Unlike the other moves, blinking
     * is left alone.
     */
    public void moveToPoint(MoveUnit mu, int x, int y, boolean extend)
    {
	setVerticalBase(null);
	mu.toPoint(this, x, y);


	if(!extend && (mu instanceof WordUnit)) {
	    // set selection to this word.
	    Range selection = getCaretModel().getSelection();
	    ((WordUnit) mu).toLeft(this, true);
	    selection.setStart(getCursorLocation().getPosition());
	    extend = true;

	    mu.toRight(this, 1);
	    selection.setEnd(getCursorLocation().getPosition());
	} else if(getCursorLocation().getBase()==4) {
	    Box curBox = getCursorLocation().getBox();
	    if (((!extend) && (curBox instanceof ImageBox)) ||
		((!extend) && (curBox instanceof AnchorBox) &&
		 (((AnchorBox)curBox).getFloatBox() instanceof ImageBox))) {
                Range selection = getCaretModel().getSelection();
                // The node is selected from offset 0 to -1, and the iterator is moved to that end
                // so the setTarget below extends to it.
                selection.setStart(new Position(curBox.getNode(), 0));
                extend = true;
                
		Position newPos =
		  new Position(curBox.getNode(), -1);
                
                selection.setEnd(newPos);
                
	        ci.locate(newPos, getRootBox());
		
	    }
	}


	// set current point
	setTarget(ci.currentLocation().getPosition(), extend);
    }

    public void moveToRight(MoveUnit mu, int count, boolean extend)
    {
	_stopBlinking();
	setVerticalBase(null);
	mu.toRight(this, count);
	// set current point
	setTarget(ci.currentLocation().getPosition(), extend);
	_restartBlinking();
    }

    public void moveToUp(MoveUnit mu, int count, boolean extend)
    {
	_stopBlinking();
	if(this.verticalBase==null) {
	    setVerticalBase(getCaretModel().getCursor());
	    CursorLocation curLoc = ci.currentLocation();
	    baseX = curLoc.getX(cTable);
	    baseX = curLoc.getBox()
			  .inverseTranslateXTo(getRootBox(), baseX);
	}
	mu.toUp(this, count);
	// set current point
	setTarget(ci.currentLocation().getPosition(), extend);
	_restartBlinking();
    }

    public void moveUp(int count)
    {
	_moveUpOrDown(count, true);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
	properties.removePropertyChangeListener(listener);
    }

    /**
     * Both ends are cast to Position, so ranges passed here must hold positions. The view cursor
     * follows the end of the new range, and the whole view is repainted rather than just the
     * cursor area.
     */
    public void selectionChanged(Range oldRange, Range range)
    {
	if (boxTreeIsValid) {
	    Position cursor = ci.currentLocation().getPosition();
	    Target s0 = range.getStart();
	    Target e0 = range.getEnd();

	    Position start = (Position) s0;
	    Position end = (Position) e0;


	    // follow the external event
	    if (!end.equals(cursor)) {
		setCursor(end, false);
	    }
	    _updateCursor();
	    _repaint();
	    _putProperties();
	}
    }

    /**
     * The view cursor follows the cursor the model reports, then the whole view is repainted.
     */
    public void selectionRemoved(Range remRange, Position cursor)
    {
	if (boxTreeIsValid) {
	    // follow the external event
	    if (!cursor.equals(ci.currentLocation().getPosition())) {
		setCursor(cursor, false);
	    }

	    _updateCursor();
	    _putProperties();
	    _repaint();
	}
    }

    public void selectionStarted(Position start, Range range)
    {}

    /**
     * Moves the listener registration from the old model to the new one and resets the iterator; a
     * null model only detaches.
     */
    public void setCaretModel(CaretModel model)
    {
	if (caretModel != null) {
	    caretModel.removeCaretModelListener(this);
	}

	ci.init();

	this.caretModel = model;
	if (caretModel != null) {
	    caretModel.addCaretModelListener(this);
	}
    }

    /**
     * With validate, a broken position moves forward to the next valid location and any other
     * invalid one moves back to the previous valid location.
     */
    public void setCursor(Position cursor, boolean validate)
    {
	// Model position does NOT always correspond to a target box.
	ci.locate(cursor, getRootBox());
	if (validate) {
	    if (ci.isBrokenPosition()) {
		ci.nextValid();
	    } else if (ci.isInvalid()) {
		ci.previousValid();
	    }
	}
    }

    /**
     * x and y are root coordinates; only x is converted into the hit box's coordinates.
     */
    public void setCursorOn(int x, int y)
    {
	ContainerBox root = getRootBox();
	Box base = root.getDescendantBoxOn(x, y, false);
	setCursorOn(base, base.translateXFrom(root, x));
    }

    public void setCursorOn(Box target, int x)
    {
	setCursorOn(target, x, true);
    }

    /**
     * The kind of box decides the location base: text gets base 1 and the character offset nearest
     * x, a float is placed on its anchor box with base 4 for images and 3 otherwise, an image or
     * image anchor whose hitTest at x returns 0 gets base 4, and any other box gets base 0 on its
     * left half and 3 on its right. For a box 20 wide, x 9 gives base 0 and x 10 gives base 3.
     */
    public void setCursorOn(Box target, int x, boolean validate)
    {
	if (target.isTextBox()) {
	    // The table must describe this text box before offsets are measured in it.
	    cTable.init((TextBox) target);
	    int offset = ((TextBox) target).getCursorOffsetOn(x, cTable);
	    ci.locate(target, 1, offset);
	}
	else if(target.isFloatBox()) {
	    ci.locate(((FloatBox) target).getAnchorBox(),
		      (target instanceof ImageBox) ?
		      4 : 3, 0);
	}
	else if((target instanceof AnchorBox) &&
		(((AnchorBox)target).getFloatBox() instanceof ImageBox)&&
		(target.hitTest(x,0)==0)) {
	    ci.locate(target, 4, 0);
	}
	else if((target instanceof ImageBox) &&
		(target.hitTest(x,0)==0)) {
	    ci.locate(target, 4, 0);
        } else if (x < target.getWidth() / 2) {
	    ci.locate(target, 0, 0);
	} else {
	    ci.locate(target, 3, 0);
	}

	// a cursor located on an image needs no validation
	if(ci.currentLocation().getBase()==4) {
	    return;
	}


	// Validation here only moves backward, unlike setCursor with validate.
	if (validate) {
	    if (ci.isInvalid()) {
		ci.previousValid();
	    }
	}
    }

    public void setProperty(String key, Object value)
    {}

    public void setStartPoint()
    {}

    protected void setTarget(Target t, boolean extend)
    {
        if(extend) {
	    caretModel.setCursorAtSelection(t);
	} else {
	    caretModel.setCursor(t);
	}
    }

    /**
     * Only Position targets are accepted; any other Target fails the cast.
     */
    public void setVerticalBase(Target t)
    {
	verticalBase = (Position) t;
    }

    // BoxTreeListener methods --------------------------------

    public void treeDidChange(Box t)
    {
	// A separate iterator finds the bounds of the new tree: the last valid location before the
	// root's base-3 location becomes ci's end, and the first valid location after its base-0
	// location becomes ci's beginning.
	CursorIterator ci0 = new CursorIterator();
	setVerticalBase(null);

	// set cursor position to first and last in current container box
	ci0.locate(getRootBox(), 3, 0);

	// last valid point
	ci0.previousValid();
	ci.setEnd(ci0.currentLocation());

	ci0.locate(getRootBox(), 0, 0);
	ci0.nextValid();
	ci.setBeginning(ci0.currentLocation());

	// The view cursor is relocated from the model's position, or from the beginning if the model
	// has none, and the validated position is written back, because validation may have moved it.
	if (caretModel != null) {
	    // replace cursor position with Model position
	    if ((Position) caretModel.getCursor() == null) {
		setCursor(ci.getBeginning().getPosition(), true);
	    } else {
		setCursor((Position) caretModel.getCursor(), true);
	    }
	    // extend the selection if one exists
	    setTarget(ci.currentLocation().getPosition(),
		      !caretModel.isCursor());
	}

	// Model events are handled again only from here on; the cursor rectangle and properties are
	// then refreshed for the new boxes.
	boxTreeIsValid = true;

	_updateCursor();
	_putProperties();
    }

    public void treeWillChange(Box t)
    {
	// The iterator is pointed at no box, so _updateCursor yields a null rectangle and
	// _putProperties does nothing until treeDidChange.
	boxTreeIsValid = false;
	ci.locate(null, 3, 0);
    }
}
