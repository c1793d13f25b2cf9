/*
 * Top-level paragraph box that can own a float map. Floats are drawn after the background and
 * hit-tested before normal content. They also widen and lengthen the formatted area.
 */
package jp.co.zalrarex.ark.view.box;

public class BodyBox extends ParagraphBox {

	protected FloatMap floatMap;

	public BodyBox() {
	}

	public void drawBackground(RenderingContext ctx) {
		super.drawBackground(ctx);
		if (floatMap != null) {
			floatMap.drawFloats(ctx);
		}
	}

	/**
	 * body 要素の高さは、%V{PARA}の機能(=clear によるインデント処理)によって生じる non-float な矩形 のうち 最も底辺が低い位置にある矩形の
	 * 底辺 となる。 空でない %V{PARA} 要素の 底辺 は、flush することによってインデントされているだけで、それより low な位置にある float box
	 * が存在すると、それらを完全に覆う位置ではなくなるから。
	 */
	public void format(FormattingContext ctx) {
		if (floatMap != null) {
			// Clears the float queue before the content is laid out again.
			floatMap.clearFloatQueue();
		}

		super.format(ctx);

		if (floatMap != null) {
			flushFloats();

			// for float box
			final int floatBottom = floatMap.getBottom();
			if (contentHeight < floatBottom) {
				// For example, a content height of 120 with floats reaching 180 becomes 180.
				contentHeight = floatBottom;
			}
		}
	}

	public Box getDescendantBoxOn(int x, int y, boolean includeDummyBox) {
		if (floatMap != null) {
			Box floatBox = floatMap.hitTest(x, y);

			if (floatBox == null) {
				return super.getDescendantBoxOn(x, y, includeDummyBox);
			} else {
				if (floatBox.isContainerBox()) {
					// A hit float that contains boxes is searched in its own coordinates.
					x = floatBox.translateX(x);
					y = floatBox.translateY(y);
					final ContainerBox containerBox = (ContainerBox) floatBox;
					return containerBox.getDescendantBoxOn(x, y, includeDummyBox);
				} else {
					return floatBox;
				}
			}
		} else {
			return super.getDescendantBoxOn(x, y, includeDummyBox);
		}
	}

	public FloatMap getFloatMap() {
		return floatMap;
	}

	protected void refreshMaxLast(FormattingContext ctx) {
		super.refreshMaxLast(ctx);
		if (floatMap != null) {
			final int floatCount = floatMap.getFloatCount();
			for (int i = 0; i < floatCount; i++) {
				int floatRight = floatMap.floatAt(i).getRight();
				// maxLast grows to the right edge of the float that reaches furthest right.
				if (maxLast < floatRight) {
					maxLast = floatRight;
				}
			}
		}
	}

	public void setFloatMap(FloatMap floatMap) {
		this.floatMap = floatMap;
	}

}
