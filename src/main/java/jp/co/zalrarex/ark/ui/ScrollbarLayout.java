/*
 * Arranges up to six components in a container: a central view, a horizontal scrollbar along the
 * bottom, a vertical scrollbar on the right, a horizontal ruler across the top, a vertical ruler
 * down the left side, and a corner piece where the two scrollbars meet. Components are registered
 * by string constraint into one field per slot. layoutContainer sizes the edge pieces from their
 * preferred sizes and gives the remaining rectangle to the center. The minimum and preferred size
 * methods add up the same slots. A slot that is empty or holds a hidden component counts as zero
 * size everywhere.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * ScrollBarを自動的に配置するLayout.
 */
public class ScrollbarLayout
     implements LayoutManager, java.io.Serializable {

	// コンポーネント
	Component m_center;
	/**
	 * Each slot holds at most one component; adding another under the same constraint overwrites
	 * the reference without touching the previous one.
	 */
	Component m_hScrollbar;
	Component m_vScrollbar;
	Component m_hRuler;
	Component m_vRuler;
	Component m_corner;

	/**
	 * Accepted constraint strings; a null constraint is treated as CENTER and any other string is
	 * rejected with IllegalArgumentException.
	 */
	public static final String CENTER        = "Center";
	public static final String VERTICAL_SCROLLBAR = "VerticalScrollbar";
	public static final String HORIZONTAL_SCROLLBAR = "HorizontalScrollbar";
	public static final String VERTICAL_RULER = "VerticalRuler";
	public static final String HORIZONTAL_RULER = "HorizontalRuler";
	public static final String CORNER = "Corner";

	/**
	 * Rejects non-String constraints, then delegates to the name-based overload, which also maps
	 * null to CENTER.
	 */
	public void addLayoutComponent(Component c, Object constraint) {
		if ((constraint != null) && (!(constraint instanceof String))) {
			throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
		}
		addLayoutComponent((String)constraint,c);
	}


	/**
	 * Matches the name against the six constants and stores comp in the matching slot.
	 */
	public void addLayoutComponent(String name, Component comp) {
		if (name == null) name = CENTER;
		if (CENTER.equals(name)) {
			m_center = comp;
		} else if (HORIZONTAL_SCROLLBAR.equals(name)) {
			m_hScrollbar = comp;
		} else if (VERTICAL_SCROLLBAR.equals(name)) {
			m_vScrollbar = comp;
		} else if (HORIZONTAL_RULER.equals(name)) {
			m_hRuler = comp;
		} else if (VERTICAL_RULER.equals(name)) {
			m_vRuler = comp;
		} else if (CORNER.equals(name)) {
			m_corner = comp;
		} else {
			throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + name);
		}
	}

	/**
	 * Lays out the indicated container.
	 * @param parent the container in question
	 */
	public void layoutContainer(Container parent) {
		// Works inside the container bounds minus insets; top/left and bottom/right are the
		// absolute edges of that content rectangle.
		Insets insets = parent.getInsets();
		int top    = insets.top;
		int bottom = parent.getSize().height - insets.bottom;
		int left   = insets.left;
		int right  = parent.getSize().width - insets.right;

		// 各コンポーネントのサイズ
		Dimension hScrollbarD = new Dimension(0,0);
		Dimension vScrollbarD = new Dimension(0,0);
		Dimension hRulerD     = new Dimension(0,0);
		Dimension vRulerD     = new Dimension(0,0);

		// An empty or hidden slot keeps its 0x0 size, so the neighbouring pieces and the center
		// expand into its space.
		if (m_hScrollbar != null && m_hScrollbar.isVisible()) {
			hScrollbarD = m_hScrollbar.getPreferredSize();
		}

		if (m_vScrollbar != null && m_vScrollbar.isVisible()) {
			vScrollbarD = m_vScrollbar.getPreferredSize();
		}

		if (m_hRuler != null && m_hRuler.isVisible()) {
			hRulerD = m_hRuler.getPreferredSize();
		}

		if (m_vRuler != null && m_vRuler.isVisible()) {
			vRulerD = m_vRuler.getPreferredSize();
		}

		// 各コンポーネントの位置とサイズを設定する。
		if (m_hScrollbar != null && m_hScrollbar.isVisible()) {
			// The bar sits flush with the bottom edge and spans the width minus the vertical
			// scrollbar, plus 2 pixels, so it reaches 2 pixels into the corner area.
			m_hScrollbar.setBounds(left, bottom-hScrollbarD.height,
								   right-left-vScrollbarD.width+2, hScrollbarD.height);
		}

		// Mirrors the horizontal bar: flush right, full height minus the horizontal bar plus 2,
		// reaching 2 pixels into the corner area.
		if (m_vScrollbar != null && m_vScrollbar.isVisible()) {
			m_vScrollbar.setBounds(right-vScrollbarD.width, top,
								   vScrollbarD.width, bottom-top-hScrollbarD.height+2);
		}

		// The ruler starts 2 pixels below the top edge and stops at the vertical scrollbar; only
		// its height comes from its own preferred size.
		if (m_hRuler != null && m_hRuler.isVisible()) {
			m_hRuler.setBounds(left, top+2,
							   right-left-vScrollbarD.width, hRulerD.height);
		}

		if (m_vRuler != null && m_vRuler.isVisible()) {
			// Starts under the horizontal ruler and its 2-pixel gap and ends above the horizontal
			// scrollbar; only its width comes from its own preferred size.
			m_vRuler.setBounds(left, top+hRulerD.height+2,
							   vRulerD.width, bottom-top-hScrollbarD.height-hRulerD.height-2);
		}

		if (m_corner != null && m_corner.isVisible()) {
			// The corner takes its size from the two scrollbars, not from its own preferred size,
			// so it is zero-sized in one direction when either scrollbar is absent or hidden.
			m_corner.setBounds(right-vScrollbarD.width, bottom-hScrollbarD.height,
							   vScrollbarD.width, hScrollbarD.height);
		}

		if (m_center != null && m_center.isVisible()) {
			// Example: a 300x200 parent with no insets, 16-pixel scrollbars and 20-pixel rulers
			// gives the center x=20, y=22, width 300-16-20=264, height 200-16-20-2=162.
			m_center.setBounds(left+vRulerD.width,
							   top+hRulerD.height+2,
							   right-left-vScrollbarD.width-vRulerD.width,
							   bottom-top-hScrollbarD.height-hRulerD.height-2);
		}
	}

	/**
	 * Returns the minimum dimensions needed to layout the components
	 * contained in the indicated panel.
	 * @param parent the panel to check
	 * @see java.awt.Container#doLayout
	 * @see java.awt.Container#getMinimumSize
	 */
	public Dimension minimumLayoutSize(Container parent) {
		// サイズを計算する。
		Dimension dim = new Dimension(0,0);

		//  各コンポーネントのサイズ
		Dimension centerD     = new Dimension(0,0);
		Dimension hScrollbarD = new Dimension(0,0);
		Dimension vScrollbarD = new Dimension(0,0);
		Dimension hRulerD     = new Dimension(0,0);
		Dimension vRulerD     = new Dimension(0,0);
		Dimension cornerD     = new Dimension(0,0);

		// 各コンポーネントのサイズを取得する。
		if (m_center != null && m_center.isVisible()) {
			// Minimum sizes are gathered the same way layoutContainer gathers preferred sizes,
			// with empty or hidden slots staying 0x0.
			centerD = m_center.getMinimumSize();
		}

		if (m_hScrollbar != null && m_hScrollbar.isVisible()) {
			hScrollbarD = m_hScrollbar.getMinimumSize();
		}

		if (m_vScrollbar != null && m_vScrollbar.isVisible()) {
			vScrollbarD = m_vScrollbar.getMinimumSize();
		}

		if (m_hRuler != null && m_hRuler.isVisible()) {
			hRulerD = m_hRuler.getMinimumSize();
		}

		if (m_vRuler != null && m_vRuler.isVisible()) {
			vRulerD = m_vRuler.getMinimumSize();
		}

		if (m_corner != null && m_corner.isVisible()) {
			cornerD = m_corner.getMinimumSize();
		}

		// 幅を計算する。
		int w1 = hRulerD.width + vScrollbarD.width;
		// Width is the widest of three rows: top ruler plus vertical scrollbar, left ruler plus
		// center plus scrollbar, or ruler plus scrollbar alone. Example: ruler width 200 and
		// scrollbar 16 give w1=216, which beats w2=20+100+16=136.
		int w2 = vRulerD.width + centerD.width + vScrollbarD.width;
		int w3 = vRulerD.width + vScrollbarD.width;
		dim.width = Math.max(Math.max( w1, w2 ), w3);

		// 高さを計算する。
		int h1 = hRulerD.height + vRulerD.height + hScrollbarD.height;
		// Height is the tallest of three columns: top ruler plus left ruler plus bottom bar, top
		// ruler plus center plus bottom bar, or the two scrollbars stacked.
		int h2 = hRulerD.height + centerD.height + hScrollbarD.height;
		int h3 = vScrollbarD.height + hScrollbarD.height;
		dim.height = Math.max(Math.max( h1, h2 ), h3);

		Insets insets = parent.getInsets();
		// Insets are added last, so the result is the size of the whole container.
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;

		return dim;
	}

	/**
	 * Returns the preferred dimensions for this layout given the
	 * components in the specified panel.
	 * @param parent the component which needs to be laid out
	 * @see java.awt.Container#doLayout
	 * @see java.awt.Container#getPreferredSize
	 */
	public Dimension preferredLayoutSize(Container parent) {
		// サイズを計算する。
		Dimension dim = new Dimension(0,0);

		//  各コンポーネントのサイズ
		Dimension centerD     = new Dimension(0,0);
		Dimension hScrollbarD = new Dimension(0,0);
		Dimension vScrollbarD = new Dimension(0,0);
		Dimension hRulerD     = new Dimension(0,0);
		Dimension vRulerD     = new Dimension(0,0);
		Dimension cornerD     = new Dimension(0,0);

		// 各コンポーネントのサイズを取得する。
		if (m_center != null && m_center.isVisible()) {
			// Same arithmetic as minimumLayoutSize, using preferred sizes instead.
			centerD = m_center.getPreferredSize();
		}

		if (m_hScrollbar != null && m_hScrollbar.isVisible()) {
			hScrollbarD = m_hScrollbar.getPreferredSize();
		}

		if (m_vScrollbar != null && m_vScrollbar.isVisible()) {
			vScrollbarD = m_vScrollbar.getPreferredSize();
		}

		if (m_hRuler != null && m_hRuler.isVisible()) {
			hRulerD = m_hRuler.getPreferredSize();
		}

		if (m_vRuler != null && m_vRuler.isVisible()) {
			vRulerD = m_vRuler.getPreferredSize();
		}

		if (m_corner != null && m_corner.isVisible()) {
			cornerD = m_corner.getPreferredSize();
		}

		// 幅を計算する。
		int w1 = hRulerD.width + vScrollbarD.width;
		int w2 = vRulerD.width + centerD.width + vScrollbarD.width;
		int w3 = vRulerD.width + vScrollbarD.width;
		dim.width = Math.max(Math.max( w1, w2 ), w3);

		// 高さを計算する。
		int h1 = hRulerD.height + vRulerD.height + hScrollbarD.height;
		int h2 = hRulerD.height + centerD.height + hScrollbarD.height;
		int h3 = vScrollbarD.height + hScrollbarD.height;
		dim.height = Math.max(Math.max( h1, h2 ), h3);

		Insets insets = parent.getInsets();
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;

		return dim;
	}

	/**
	 * Removes the specified component from the layout.
	 * @param comp the component to remove
	 * @see java.awt.Container#remove
	 */
	public void removeLayoutComponent(Component comp) {
		// Compares by identity and clears only the first matching slot, leaving the other slots
		// unchanged.
		if (comp == m_center)
			m_center = null;
		else if (comp == m_hScrollbar)
			m_hScrollbar = null;
		else if (comp == m_vScrollbar)
			m_vScrollbar = null;
		else if (comp == m_hRuler)
			m_hRuler = null;
		else if (comp == m_vRuler)
			m_vRuler = null;
		else if (comp == m_corner)
			m_corner = null;
	}

	/**
	 * @return the canonical string representation of the layout.
	 */
	public String toString() {
		return getClass().getName();
	}

}
