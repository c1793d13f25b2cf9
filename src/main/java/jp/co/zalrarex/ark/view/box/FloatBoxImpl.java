/*
 * Base for floating boxes that place themselves beside or below lines and record themselves in
 * their container's FloatMap. format sets up a new box's node, style, side, limit and content. It
 * then places the box on the current line with locateOn, or queues it in the map when it does not
 * fit or other floats are already waiting. locateBelow later searches downward for a free gap
 * between left and right floats. Coordinates are kept relative to getParent(), which is the owner
 * of the float map reached through the anchor's line.
 */
package jp.co.zalrarex.ark.view.box;

public abstract class FloatBoxImpl extends BoxImpl implements FloatBox{

	int top;

	boolean isLeftSideFloat;

	int limit;

	AnchorBox anchor;

	FloatBox adjacentFloatBox;

	/**
	 * The line this float was placed on by locateOn; cleared by removeNotify.
	 */
	Line locatedLine;

	public void format(FormattingContext context){
		if(isNewBox()){
			setNode(context.currentNode());
			setStyle(context.currentStyle());
			// setFloatingSide must run before setLimit, because the limit side depends on
			// isLeftFloating().
			setFloatingSide();
			setLimit(context);
			formatContent(context);
		}
		FloatMap map = getFloatMap();
		// If another float is already waiting in the map, this one is queued behind it rather than
		// placed, which keeps floats in order.
		if(map.peek() != null){
			map.put(this);
			context.exitFromNode(getNode());
		}else{
			if(!locateOn(context)){
				map.put(this);
				context.exitFromNode(getNode());
			}
		}
	}

	/**
	 * Called once, for a new box, before any placement.
	 */
	protected abstract void formatContent(FormattingContext context);

	public FloatBox getAdjacentFloatBox(){
		return adjacentFloatBox;
	}

	public AnchorBox getAnchorBox(){
		return anchor;
	}

	public int getAscent(){
		return getHeight();
	}

	public int getBottom(){
		return top + getHeight();
	}

	public int getBottom(Box parent){
		return parent.translateYFrom(getParent(), getBottom());
	}

	public int getLeft(Box parent){
		return parent.translateXFrom(getParent(), getLeft());
	}

	public int getLimit(){
		return limit;
	}

	public Line getLocatedLine(){
		return locatedLine;
	}

	public int getMaxWidth(){
		return getWidth();
	}

	public int getMinWidth(){
		return getWidth();
	}

	public Line getOwner(){
		return anchor != null? anchor.getOwner(): null;
	}

	public ContainerBox getParent(){
		// Without an anchor or owner line there is no parent, and the coordinate methods below
		// depend on this parent.
		return getOwner() != null? getOwner().getOwner().getFloatMap().getMapOwner(): null;
	}

	public int getRight(){
		return getLeft() + getWidth();
	}

	public int getRight(Box parent){
		return parent.translateXFrom(getParent(), getRight());
	}

	public int getTop(){
		return top;
	}

	public int getTop(Box parent){
		return parent.translateYFrom(getParent(), getTop());
	}

	public boolean isLeftFloating(){
		return isLeftSideFloat;
	}

	public boolean isLocatableOn(int t, int b, int adjust){
		// Returns true at once when the width fits the free span; for example t=0, b=100,
		// adjust=30 gives allow=70, so a width of 60 fits. Otherwise the box is refused if it is
		// narrower than the parent content, if the parent content is wider than the span, or if
		// the side-specific limit check fails. A box at least as wide as the parent content is
		// still accepted.
		int allow = b - t - adjust;
		int width = getWidth();
		Box fb = getOwner().getOwner();
		int parentContentWidth = fb.getContentWidth();
		if(width <= allow){
			return true;
		}else if(isLeftFloating()){
			if(getLimit() < left){
				return false;
			}else if(width < parentContentWidth){
				return false;
			}else if(parentContentWidth > b - t){
				return false;
			}
		}else{
			if(limit > getRight()){
				return false;
			}else if(width < parentContentWidth){
				return false;
			}else if(parentContentWidth > b - t){
				return false;
			}
		}
		return true;
	}

	public boolean isRightFloating(){
		return !isLeftFloating();
	}

	public int locateBelow(int top, int left, int right){
		FloatMap map = getFloatMap();
		int count = map.getFloatCount();
		int y = top;
		// The loop only ends by returning: each pass narrows [left, right] to the gap between the
		// left and right floats at y and tries placement.
		for(;;){
			int l = left;
			int r = right;
			FloatBox lFloat = map.getLeftLimit(y, count);
			FloatBox rFloat = map.getRightLimit(y, count);
			if(lFloat != null){
				l = lFloat.getRight();
			}
			if(rFloat != null){
				r = rFloat.getLeft();
			}
			if(isLeftFloating()){
				setLeft(l);
			}else{
				// A right float is tried flush against the right edge of the gap.
				setLeft(r - getWidth());
			}
			if(isLocatableOn(l, r, 0)){
				// The float is inserted at index count, the float count taken before the search
				// began.
				getFloatMap().insertFloatAt(this, count);
				setTop(y);
				if(isLeftFloating()){
					setLeft(l);
					setAdjacentFloatBox(lFloat);
				}else{
					// Clamping to l keeps a right float that is wider than the gap from starting
					// left of the gap.
					setLeft(Math.max(l, r - getWidth()));
					setAdjacentFloatBox(rFloat);
				}
				return y;
			}
			if(lFloat != null){
				if(rFloat != null){
					// Moves y down to the first float bottom that frees space; for example, left
					// bottom 40 and right bottom 25 give the next y 25.
					y = Math.min(lFloat.getBottom(), rFloat.getBottom());
				}else{
					y = lFloat.getBottom();
				}
			}else if(rFloat != null){
				y = rFloat.getBottom();
			}
		}
	}

	public boolean locateOn(FormattingContext context){
		Line line = context.getCurrentLine();
		Box b = line.getOwner();
		ContainerBox parent = getParent();
		// Line edges are converted from the line owner's coordinates into the parent's
		// coordinates, and w is the width already used on the line.
		int l = b.inverseTranslateXTo(parent, line.getLeft());
		int r = b.inverseTranslateXTo(parent, line.getRight());
		int w = line.getLast() - line.getLeft();
		// A line that already holds boxes refuses the float when the space left after those boxes
		// is smaller than the float's width.
		if(line.getBoxCount() > 0 && r - l - w < getWidth()){
			return false;
		}
		if(isLeftFloating()){
			setLeft(l);
		}else{
			setLeft(r - getWidth());
		}
		if(isLocatableOn(l, r, w)){
			// The map insertion index is stored in the context as the last located float.
			context.setLastLocatedFloatIndex(getFloatMap().insertFloat(this));
			locatedLine = line;
			setTop(b.inverseTranslateYTo(getParent(), line.getTop()));
			w = getWidth();
			if(isLeftFloating()){
				setLeft(l);
				setAdjacentFloatBox(context.getCurrentLeftFloat());
				context.setCurrentLeftFloat(this);
				// A left float pushes the line's left edge, its last position and every box
				// already on it right by the float width; for example, width 50 moves left 10 to
				// 60.
				line.setLeft(line.getLeft() + w);
				line.setLast(line.getLast() + w);
				for(int i=0; i<line.getBoxCount(); i++){
					Box box = line.boxAt(i);
					box.setLeft(box.getLeft() + w);
				}
				return true;
			}else{
				setLeft(Math.max(l, r - w));
				setAdjacentFloatBox(context.getCurrentRightFloat());
				context.setCurrentRightFloat(this);
				// A right float narrows the line from the right, but the right edge never goes
				// past its left.
				line.setRight(Math.max(line.getLeft(), line.getRight() - w));
				return true;
			}
		}
		return false;
	}

	public void removeNotify(){
		adjacentFloatBox = null;
		locatedLine = null;
		top = 0;
	}

	public void setAdjacentFloatBox(FloatBox box){
		adjacentFloatBox = box;
	}

	public void setAnchorBox(AnchorBox box){
		anchor = box;
	}

	public void setAscent(int i){}

	protected void setFloatingSide(){
		switch(getStyle().getBoxStyle().getFloatingSide()){
		case 36:
			setLeftFloating(true);
			break;
		case 37:
			setRightFloating(true);
			break;
		default:
			// Any floating side other than 36 or 37 throws, so this box is only for elements that
			// float left or right.
			throw new RuntimeException("FloatBox for none-float element.");
		}
	}

	public void setLeftFloating(boolean flag){
		isLeftSideFloat = flag;
	}

	public void setLimit(int i){
		limit = i;
	}

	protected void setLimit(FormattingContext context){
		Box b = context.getCurrentLine().getOwner();
		ContainerBox parent = getParent();
		// The limit is the owner box's content left edge for a left float or its content right
		// edge for a right float, translated into the parent's coordinates.
		setLimit(b.inverseTranslateXTo(parent,
			isLeftFloating()?
			b.getContentLeft():
			b.getContentLeft() + b.getContentWidth()));
	}

	public void setRightFloating(boolean flag){
		isLeftSideFloat = !flag;
	}

	public void setTop(int i){
		top = i;
	}

	public void shift(int i){
		top += i;
	}
}
