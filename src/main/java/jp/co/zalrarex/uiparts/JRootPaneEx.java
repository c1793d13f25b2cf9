/*
 * Root pane that adds two panels to the layered pane: a menu pane to the right of the menu bar and
 * a status pane along the bottom. createRootLayout supplies RootLayoutEx, which splits the top row
 * between menu bar and menu pane, puts the status pane at the foot and gives the content pane the
 * height between them. The set methods swap the panels in the layered pane, and the layout reads
 * the fields each time it runs.
 */
package jp.co.zalrarex.uiparts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class JRootPaneEx extends JRootPane {

	
	protected JPanel m_menuPane;

	
	protected JPanel m_statusPane;

	
	public JRootPaneEx() {
		super();

		
		// JRootPane's constructor has already created the layered pane and installed the layout by
		// this point, so the panes can be added to it.
		setStatusPane(createStatusPane());

		
		setMenuPane(createMenuPane());
	}


	
	protected JPanel createMenuPane() {
		JPanel pane = new JPanel();
		// Prefixes the root pane's own name; while that name is null the result is
		// "null.menuPane".
		pane.setName(getName() + ".menuPane");
		pane.setLayout(new BorderLayout());
		return pane;
	}


	
	protected LayoutManager createRootLayout() {
		return new RootLayoutEx();
	}


	
	protected JPanel createStatusPane() {
		JPanel pane = new JPanel();
		pane.setName(getName() + ".statusPane");
		pane.setLayout(new BorderLayout());
		return pane;
	}


	
	public JPanel getMenuPane() {
		return m_menuPane;
	}


	
	public JPanel getStatusPane() {
		return m_statusPane;
	}


	
	public void setMenuPane(JPanel menuPane) {
		if (m_menuPane != null) {
			// The old pane is removed only while it is still a child of the layered pane, so one
			// moved elsewhere is left alone.
			if (m_menuPane.getParent() == layeredPane)
				layeredPane.remove(m_menuPane);
		}
		// Null clears the pane, and the layout then treats it as 0 by 0; a new pane goes into
		// FRAME_CONTENT_LAYER, the layer JRootPane uses for the menu bar and content pane.
		m_menuPane = menuPane;
		if (m_menuPane != null)
			layeredPane.add(m_menuPane, JLayeredPane.FRAME_CONTENT_LAYER);
	}


	
	public void setStatusPane(JPanel statusPane) {
		if (m_statusPane != null) {
			if (m_statusPane.getParent() == layeredPane)
				layeredPane.remove(m_statusPane);
		}
		m_statusPane = statusPane;
		if (m_statusPane != null)
			layeredPane.add(m_statusPane, JLayeredPane.FRAME_CONTENT_LAYER);
	}


	
	/**
	 * Reads the panes from the enclosing root pane rather than from registered components, so the
	 * add and remove hooks do nothing.
	 */
	public class RootLayoutEx implements LayoutManager2, Serializable {

		public void addLayoutComponent(Component comp, Object constraints) {
		}


		public void addLayoutComponent(String name, Component comp) {
		}


		public float getLayoutAlignmentX(Container target) {
			return 0.0f;
		}


		public float getLayoutAlignmentY(Container target) {
			return 0.0f;
		}


		public void invalidateLayout(Container target) {
		}


		/**
		 * The layered and glass panes fill the area inside the insets; the other panes are
		 * children of the layered pane and are placed from its origin.
		 */
		public void layoutContainer(Container parent) {
			Rectangle b = parent.getBounds();
			Insets i = getInsets();
			int nContentWidth = (b.width - i.right - i.left);
			int nContentHeight = (b.height - i.top - i.bottom);

			Component contentPane = getContentPane();
			Component menubar = getJMenuBar();
			Component glassPane = getGlassPane();
			Component layeredPane = getLayeredPane();
			Dimension menubarSize = (menubar != null) ? menubar.getPreferredSize()
			                                          : new Dimension(0, 0);
			Dimension menupaneSize = (m_menuPane != null) ? m_menuPane.getPreferredSize()
			                                              : new Dimension(0, 0);

			if (layeredPane != null) {
				layeredPane.setBounds(i.left, i.top, nContentWidth, nContentHeight);
			}
			if (glassPane != null) {
				glassPane.setBounds(i.left, i.top, nContentWidth, nContentHeight);
			}

			int nStatusHeight = 0;
			// The top row is as tall as the taller of menu bar and menu pane, and the menu pane is
			// centred in it vertically.
			int nMenuHeight = Math.max(menubarSize.height, menupaneSize.height);
			// The menu bar gets the width left after the menu pane's preferred width: with content
			// 800 wide, a bar of preferred width 500 and a menu pane of 200, the bar gets 600 and
			// the menu pane 200 from x 600.
			int nMenubarWidth = nContentWidth - menupaneSize.width;
			if (menubar != null) {
				// When that is below the bar's preferred width they meet halfway: with a 400-wide
				// menu pane, 400 < 500 gives (400 + 500) / 2 = 450, leaving the menu pane 350.
				if (nMenubarWidth < menubarSize.width) {
					nMenubarWidth = (nMenubarWidth + menubarSize.width) / 2; 
				}
				menubar.setBounds(0, 0, nMenubarWidth, nMenuHeight);
			}
			if (m_menuPane != null) {
				m_menuPane.setBounds(nMenubarWidth, (nMenuHeight - menupaneSize.height) / 2,
									 nContentWidth - nMenubarWidth, menupaneSize.height);
			}
			if (m_statusPane != null) {
				Dimension statusSize = m_statusPane.getPreferredSize();
				// The status pane keeps its preferred height at the bottom, and the content pane
				// takes the height between the top row and the status pane.
				m_statusPane.setBounds(0, nContentHeight - statusSize.height,
									   nContentWidth, statusSize.height);
				nStatusHeight = statusSize.height;
			}
			if (contentPane != null) {
				contentPane.setBounds(0, nMenuHeight,
									  nContentWidth, nContentHeight - nMenuHeight - nStatusHeight);
			}
		}


		/**
		 * Width is the smallest of the content, bar-plus-menu-pane and status maxima; height sums
		 * content, the shorter of bar and menu pane, and status, plus insets.
		 */
		public Dimension maximumLayoutSize(Container target) {
			Insets i = getInsets();
			Container contentPane = getContentPane();
			Component menubar = getJMenuBar();
			Dimension menubarDim = (menubar != null) ? menubar.getMaximumSize()
			                                         : new Dimension(0, 0);
			Dimension menupaneDim = (m_menuPane != null) ? m_menuPane.getMaximumSize()
			                                             : new Dimension(0, 0);
			Dimension statusDim = (m_statusPane != null) ? m_statusPane.getMaximumSize()
			                                             : new Dimension(0, 0);
			// Without a content pane, its height bound is the largest int less the bar, status and
			// inset heights.
			Dimension contentDim = (contentPane != null) ? contentPane.getMaximumSize()
			                                             : new Dimension(Integer.MAX_VALUE,
			                                                             Integer.MAX_VALUE -
			                                                             (menubarDim.height +
			                                                              statusDim.height +
			                                                              i.top + i.bottom));
			int nW = Math.min(Math.min(contentDim.width,
			                           menubarDim.width + menupaneDim.width),
			                  statusDim.width);
			int nH = contentDim.height
					+ Math.min(menubarDim.height, menupaneDim.height)
					+ statusDim.height;
			return new Dimension(nW + i.left + i.right, nH + i.top + i.bottom);
		}


		/**
		 * Width is the largest of content, bar-plus-menu-pane and status widths; height adds
		 * content, the taller of bar and menu pane, and status; insets are added to both. With no
		 * content pane, the container's current size is used in its place.
		 */
		public Dimension minimumLayoutSize(Container parent) {
			Insets i = getInsets();
			Container contentPane = getContentPane();
			Component menubar = getJMenuBar();
			Dimension contentDim = (contentPane != null) ? contentPane.getMinimumSize()
			                                             : parent.getSize();
			Dimension menubarDim = (menubar != null) ? menubar.getMinimumSize()
			                                         : new Dimension(0, 0);
			Dimension menupaneDim = (m_menuPane != null) ? m_menuPane.getMinimumSize()
			                                             : new Dimension(0, 0);
			Dimension statusDim = (m_statusPane != null) ? m_statusPane.getMinimumSize()
			                                             : new Dimension(0, 0);
			int nW = Math.max(Math.max(contentDim.width, menubarDim.width + menupaneDim.width),
			                  statusDim.width);
			int nH = contentDim.height
					+ Math.max(menubarDim.height, menupaneDim.height)
					+ statusDim.height;
			return new Dimension(nW + i.left + i.right, nH + i.top + i.bottom);
		}


		/**
		 * Same sums as the minimum, taken from preferred sizes.
		 */
		public Dimension preferredLayoutSize(Container parent) {
			Insets i = getInsets();
			Container contentPane = getContentPane();
			Component menubar = getJMenuBar();
			Dimension contentDim = (contentPane != null) ? contentPane.getPreferredSize()
			                                             : parent.getSize();
			Dimension menubarDim = (menubar != null) ? menubar.getPreferredSize()
			                                         : new Dimension(0, 0);
			Dimension menupaneDim = (m_menuPane != null) ? m_menuPane.getPreferredSize()
			                                             : new Dimension(0, 0);
			Dimension statusDim = (m_statusPane != null) ? m_statusPane.getPreferredSize()
			                                             : new Dimension(0, 0);
			int nW = Math.max(Math.max(contentDim.width, menubarDim.width + menupaneDim.width),
			                  statusDim.width);
			int nH = contentDim.height
					+ Math.max(menubarDim.height, menupaneDim.height)
					+ statusDim.height;
			return new Dimension(nW + i.left + i.right, nH + i.top + i.bottom);
		}


		public void removeLayoutComponent(Component comp) {
		}
	}   
}
