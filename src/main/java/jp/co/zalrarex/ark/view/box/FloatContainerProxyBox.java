/*
 * Floating box that stands in for a real container box, such as the ParagraphBox built for
 * floating blocks, and hands almost every container and size query to it. formatContent lays the
 * real box out on a private DummyLine that spans the float-map owner's content width. After
 * placement by locateOn or locateBelow, that line and the real box are moved to the float's
 * position. setContainerBox must be called before formatting, because every delegated call uses
 * realBox.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Rectangle;

import org.w3c.dom.Node;

public class FloatContainerProxyBox extends FloatBoxImpl implements ContainerBox{

	/**
	 * Line that holds realBox; it is created in formatContent, which FloatBoxImpl.format runs
	 * before placement, so it exists when locateOn or locateBelow moves it.
	 */
	BlockLine line;

	ContainerBox realBox;

	public void addLine(Line line){
		realBox.addLine(line);
	}

	public boolean contains(Node node, int offset) {
		return realBox.contains(node, offset);
	}

	public void draw(RenderingContext context){
		// The background is drawn before the content, so the content paints over it.
		realBox.drawBackground(context);
		realBox.draw(context);
	}

	public void drawBackground(RenderingContext context){
		realBox.drawBackground(context);
	}

	public Line firstLine(){
		return realBox.firstLine();
	}

	public void format(FormattingContext context){
		if(needFormat(context)){
			// A new box goes through normal float formatting. An existing box that needs
			// formatting adds its current bounds to the context's old rectangle and is marked for
			// removal instead.
			if(isNewBox()){
				super.format(context);
			}else{
				ContainerBox currentContainer = context.getCurrentContainer();
				// The container is switched to the parent only while the rectangle is recorded,
				// and is then restored.
				context.setCurrentContainer(getParent());
				Rectangle rect = new Rectangle(
					getLeft(), getTop(), getWidth(), getHeight());
				Rectangle oldRect = context.getOldRect();
				if(oldRect != null){
					// The rectangles are merged by union, so several boxes removed in one pass
					// build up a single old rectangle.
					rect.add(oldRect);
				}
				context.setOldRect(rect);
				context.setRemoveMe();
				context.setCurrentContainer(currentContainer);
			}
		}
	}

	protected void formatContent(FormattingContext context){
		line = new DummyLine();
		line.setOwner(getFloatMap().getMapOwner());
		line.setLeft(line.getOwner().getContentLeft());
		line.setLast(line.getLeft());
		// The line spans the full content width of the map owner, starting at its content left
		// edge with nothing placed yet.
		line.setRight(line.getLeft() + line.getOwner().getContentWidth());
		realBox.setOwner(line);
		realBox.format(context);
		context.resetResultFlags();
		context.setContinue();
		// After the real box is formatted, the result flags are reset to continue, and the node
		// update is set to the real box's limit node.
		context.setNodeUpdate(realBox.getLimitNode());
	}

	public Line getBottomDescendantLineOn(int offset){
		return realBox.getBottomDescendantLineOn(offset);
	}

	public int getContentHeight(){
		return realBox.getContentHeight();
	}

	public int getContentLeft(){
		return realBox.getContentLeft();
	}

	public Rectangle getContentRect(Rectangle contentRect){
		return realBox.getContentRect(contentRect);
	}

	public int getContentTop(){
		return realBox.getContentTop();
	}

	public int getContentWidth(){
		return realBox.getContentWidth();
	}

	public Box getDescendantBoxOn(int x, int y, boolean flag){
		return realBox.getDescendantBoxOn(x, y, flag);
	}

	public int getEndOffset(){
		return realBox.getEndOffset();
	}

	public int getHeight(){
		return realBox.getHeight();
	}

	public Node getLimitNode(){
		return realBox.getLimitNode();
	}

	public int getLineCount(){
		return realBox.getLineCount();
	}

	public Line getLineOn(int y, int dy){
		return realBox.getLineOn(y, dy);
	}

	public int getMaxWidth(){
		return realBox.getMaxWidth();
	}

	public int getMinWidth(){
		return realBox.getMinWidth();
	}

	public Line getNextDescendantLineOn(int offset, int dy){
		return realBox.getNextDescendantLineOn(offset, dy);
	}

	public Line getNextLineOn(int line, int dy){
		return realBox.getNextLineOn(line, dy);
	}

	public Node getNode(){
		return realBox.getNode();
	}

	public Line getPreviousDescendantLineOn(int offset, int dy){
		return realBox.getPreviousDescendantLineOn(offset, dy);
	}

	public Line getPreviousLineOn(int offset, int dy){
		return realBox.getPreviousLineOn(offset, dy);
	}

	public int getStartOffset(){
		return realBox.getStartOffset();
	}

	public Line getTopDescendantLineOn(int offset){
		return realBox.getTopDescendantLineOn(offset);
	}

	public int getWidth(){
		return realBox.getWidth();
	}

	public int hitTest(int x, int y){
		return realBox.hitTest(x, y);
	}

	public int hitTestOnContent(int x, int y){
		return realBox.hitTestOnContent(x, y);
	}

	public void insertLineAt(Line line, int index){
		realBox.insertLineAt(line, index);
	}

	public boolean intersects(Node node) {
		return realBox.intersects(node);
	}

	public boolean isAlive(){
		return realBox.isAlive();
	}

	public boolean isBlockBox(){
		// Reports itself as neither block nor inline, whatever realBox is.
		return false;
	}

	public boolean isContainerBox(){
		return realBox.isContainerBox();
	}

	public boolean isInlineBox(){
		return false;
	}

	public Line lastLine(){
		return realBox.lastLine();
	}

	public Line lineAt(int index){
		return realBox.lineAt(index);
	}

	public int lineIndexOf(Line line){
		return realBox.lineIndexOf(line);
	}

	public int locateBelow(int top, int left, int right){
		// Once placed, the private line and realBox are moved to the float's chosen top and left.
		int result = super.locateBelow(top, left, right);
		line.setTop(getTop());
		line.setLeft(getLeft());
		realBox.setLeft(getLeft());
		return result;
	}

	public boolean locateOn(FormattingContext context){
		if(super.locateOn(context)){
			line.setTop(getTop());
			line.setLeft(getLeft());
			realBox.setLeft(getLeft());
			ContainerBox currentContainer = context.getCurrentContainer();
			context.setCurrentContainer(getParent());
			Rectangle newRect = new Rectangle(
				getLeft(), getTop(), getWidth(), getHeight());
			// This box's bounds are merged into any new rectangle the context already holds,
			// measured while the parent is the current container.
			if(context.getNewRect() != null){
				newRect.add(context.getNewRect());
			}
			context.setNewRect(newRect);
			context.setCurrentContainer(currentContainer);
			return true;
		}
		return false;
	}

	public void removeLineAt(int index){
		realBox.removeLineAt(index);
	}

	public Box searchBoxFor(Node node, int offset){
		return realBox.searchBoxFor(node, offset);
	}

	public void setContainerBox(ContainerBox containerBox){
		realBox = containerBox;
	}

	public void setHeight(int i){
		realBox.setHeight(i);
	}

	public void setWidth(int i){
		realBox.setWidth(i);
	}

	/**
	 * Line type used for the proxy's content, reporting the proxy's anchor box as its float
	 * anchor.
	 */
	public class DummyLine extends BlockLine{

		public AnchorBox getFloatAnchor(){
			return FloatContainerProxyBox.this.getAnchorBox();
		}
	}
}
