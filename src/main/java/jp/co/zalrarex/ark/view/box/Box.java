/*
 * Core contract for every layout box: formatting, drawing, geometry, hit testing, tree links and
 * conversion between coordinate spaces. A box belongs to an owning Line and a parent ContainerBox,
 * and is tied to a DOM node and an offset range.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Point;
import java.awt.Rectangle;

import jp.co.zalrarex.ark.view.style.StyleContext;

import org.w3c.dom.Node;

public interface Box {

	// constants
	public static final int HT_HIT = 0x00;
	/**
	 * Hit-test result flags. The side values are distinct bits, so they can be combined, and
	 * HT_HIT (0) means none is set.
	 */
	public static final int HT_LEFT = 0x01;
	public static final int HT_RIGHT = 0x02;
	public static final int HT_TOP = 0x04;
	public static final int HT_BOTTOM = 0x08;

	/**
	 * Box alignment codes read through getBoxAlign; BA_NONE leaves alignment to the line.
	 */
	public static final int BA_NONE = 0;
	public static final int BA_LEFT = 1;
	public static final int BA_RIGHT = 2;
	public static final int BA_CENTER = 3;

	boolean contains(Node node, int offset);

	void draw(RenderingContext ctx);

	void format(FormattingContext ctx);

	int getAscent();

	int getBoxAlign();

	int getContentHeight();

	int getContentLeft();

	Rectangle getContentRect(Rectangle rect);

	int getContentTop();

	int getContentWidth();

	int getEndOffset();

	FloatMap getFloatMap();

	int getHeight();

	int getLeft();

	int getMaxWidth();

	int getMinWidth();

	Node getNode();

	Line getOwner();

	ContainerBox getParent();

	int getStartOffset();

	StyleContext getStyle();

	int getTop();

	int getWidth();

	boolean hasLineBreak();

	int hitTest(int x, int y);

	int hitTestOnContent(int x, int y);

	boolean intersects(Node node);

	void inverseTranslate(Point pt);

	void inverseTranslateTo(Box absBox, Point pt);

	int inverseTranslateX(int x);

	int inverseTranslateXTo(Box absBox, int x);

	int inverseTranslateY(int y);

	int inverseTranslateYTo(Box absBox, int y);

	boolean isAlive();

	boolean isAnchorBox();

	boolean isBlockBox();

	boolean isContainerBox();

	boolean isDummyBox();

	boolean isFloatBox();

	boolean isInlineBox();

	boolean isRootBox();

	boolean isTableCell();

	boolean isTextBox();

	void resetWidth();

	Box searchBoxFor(Node node, int offset);

	void setAscent(int ascent);

	void setHeight(int height);

	void setLeft(int left);

	void setOwner(Line owner);

	void setTop(int top);

	void setWidth(int width);

	/**
	 * The translate methods move a point into this box's coordinate space, as BodyBox does before
	 * searching inside a float; the inverse methods go the other way.
	 */
	void translate(Point offset);

	void translateFrom(Box absBox, Point pt);

	int translateX(int x);

	int translateXFrom(Box absBox, int x);

	int translateY(int y);

	int translateYFrom(Box absBox, int y);

}
