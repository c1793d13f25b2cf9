/*
 * Base class for zero-sized inline marker boxes that are drawn only as an editing icon. init takes
 * the node and style from the context and looks up the icon with the subclass's getIconKey(). The
 * icon is looked up only when dummy boxes are visible, and it is drawn only when editing marks are
 * visible. The size setters do nothing, so min, max and content sizes all follow getWidth() and
 * getHeight().
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Graphics;

import jp.co.zalrarex.ark.view.util.Icon;

public abstract class DummyBoxImpl extends BoxImpl implements DummyBox{

	int top;

	Icon icon;

	public void draw(RenderingContext context){
		// Nothing is drawn unless the context shows editing marks.
		if(!context.isEditingMarkVisible())
			return;
		Graphics g = context.getGraphics();
		setupGraphics(g);
		if(icon != null)
			icon.draw(g, 1, getAscent() - icon.getHeight());
	}

        public abstract void format(FormattingContext context);

	public int getContentHeight(){
		return getHeight();
	}

	public int getContentLeft(){
		return 0;
	}

	public int getContentTop(){
		return 0;
	}

	public int getContentWidth(){
		return getWidth();
	}

	protected final Icon getIcon(){
		return icon;
	}

	protected abstract String getIconKey();

	public int getMaxWidth(){
		return getWidth();
	}

	public int getMinWidth(){
		return getWidth();
	}

	public int getTop(){
		return top;
	}

	public int getVisualWidth(){
		// The extra pixel accounts for the icon's one-pixel left offset in draw; with no icon the
		// visual width is 0.
		return icon == null? 0: icon.getWidth() + 1;
	}

	public void init(FormattingContext context){
		// setupIcon must run after style is set here, because draw later uses this style's color.
		node = context.currentNode();
		style = context.currentStyle();
		setupIcon(context);
	}

	public boolean isBlockBox(){
		return false;
	}

	public boolean isInlineBox(){
		return true;
	}

	public boolean isTableCell(){
		return false;
	}

	/**
	 * Size setters are ignored, so layout code cannot resize a dummy box.
	 */
	public void setAscent(int i){}

	public void setHeight(int i){}

	public void setTop(int i){
		top = i;
	}

	public void setWidth(int i){}

	protected void setupGraphics(Graphics g){
		g.setColor(getStyle().getColor());
	}

	protected final void setupIcon(FormattingContext context){
		if(context.isDummyBoxVisible()){
			// The icon is cleared when dummy boxes are hidden, so getVisualWidth then reports 0.
			icon = context.getIconResolver().getIcon(getIconKey());
		}else{
			icon = null;
		}
	}
}
