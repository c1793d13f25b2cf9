/*
 * Bookmark mark that takes its width in the line and advances the formatting context.
 */
package jp.co.zalrarex.ark.view.box;

public class BookMarkBox extends DummyBoxImpl {

	public BookMarkBox() {
	}

	public void format(FormattingContext ctx) {
		if (!needFormat(ctx))
			return;

		if (isNewBox()) {
			init(ctx);
		}

		setLeft(getOwner().getLast());
		getOwner().setLast(getLeft() + getWidth());
		ctx.next();
	}

	public int getAscent() {
		// Ascent equals height, so the mark sits wholly above the baseline.
		return getHeight();
	}

	public int getEndOffset() {
		return getNode().hasChildNodes() ? 0 : -1;
	}

	public int getHeight() {
		// The height is 8 when no icon was resolved.
		return (icon == null) ? 8 : icon.getHeight();
	}

	protected String getIconKey() {
		return "view_icon_bookmark";
	}

	public int getWidth() {
		return getVisualWidth();
	}
}
