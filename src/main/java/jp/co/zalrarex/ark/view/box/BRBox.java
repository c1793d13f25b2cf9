/*
 * Line break box that ends its line and forwards any clear value to the next line.
 */
package jp.co.zalrarex.ark.view.box;

public class BRBox extends DummyBoxImpl {

	public BRBox() {
	}

	public void format(FormattingContext ctx) {
		if (!needFormat(ctx))
			return;

		if (isNewBox()) {
			init(ctx);
		}

		setLeft(getOwner().getLast());
		ctx.next();

		if (getStyle().getClear() != 0)
			ctx.setClearForNextLine(getStyle().getClear());
		ctx.setLineFull(true);
	}

	public int getAscent() {
		// Only a break that is the first box of its line, as on an empty line, gives the line an
		// ascent and a height; otherwise it adds none.
		if (getOwner().firstBox() == this)
			return getStyle().getFontMetrics().getMaxAscent();
		else
			return 0;
	}

	public int getHeight() {
		if (getOwner().firstBox() == this)
			return getStyle().getLineHeight();
		else
			return 0;
	}

	protected String getIconKey() {
		return "view_icon_line_break";
	}

	public int getWidth() {
		return 0;
	}

	public boolean hasLineBreak() {
		return true;
	}
}
