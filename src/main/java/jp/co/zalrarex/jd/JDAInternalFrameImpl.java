/*
 * Wraps a Swing internal frame so that the program's frame listeners hear of open, close,
 * activate, iconify, move and resize. Internal-frame callbacks and component move/resize events
 * become numeric codes, and fireJDAFrameEvent sends each code to every registered listener. The
 * frame listens to itself from construction and does nothing on close by itself, so closing is
 * left to listeners. Modal mode swaps the glass pane for an input-swallowing panel and blocks
 * setClosed until stopModalMode puts the saved glass pane back. Modal dialogs go into the nearest
 * enclosing desktop pane's modal layer, and menu and status panes come from the JRootPaneEx root
 * pane.
 */
package jp.co.zalrarex.jd;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import jp.co.zalrarex.uiparts.JRootPaneEx;

/**
 *  <code>JDAFrame</code> によって使用される JFC/Swing 実装のクラスです。
 *
 *  <p>
 *  <code>JDAFrame</code>，およびこれがサポートするメソッドに対するリファレンス情報については，
 *  <code>JDAFrame</code> のドキュメントを参照してください。
 *
 *  @see jp.co.zalrarex.jd.JDAFrame
 *  @see JInternalFrame
 */

public class JDAInternalFrameImpl
   extends JInternalFrame
   implements JDAFrame, InternalFrameListener {

	/**
	 * Glass pane used during modal mode. It enables mouse, motion and key events and then
	 * processes them with empty bodies, so they are consumed and the frame's contents under it get
	 * no input. It is non-opaque, so those contents still show through.
	 */
	class ModalPanel extends JPanel {
		private final JDAInternalFrameImpl owner;
		ModalPanel(final JDAInternalFrameImpl owner) {
			super();
			this.owner = owner;
			setOpaque(false);
			enableEvents((AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK |
				AWTEvent.KEY_EVENT_MASK));
		}
		protected void processMouseEvent(MouseEvent e) {}
		protected void processMouseMotionEvent(MouseEvent e) {}
		protected void processKeyEvent(KeyEvent e) {}
		/**
		 * An empty body means no caller can hide the panel. A new panel starts visible, so it
		 * keeps blocking input for as long as it is installed.
		 */
		public void setVisible(boolean v) {
			// 表示状態の変更は無視する。
		}
	}


    /**
     * Only read by paint, where it turns on text antialiasing.
     */
    boolean        m_antiAlias = false;
    /**
     * Holds JDAFrameListener objects in the order they were added, and they are notified in that
     * order.
     */
    Vector         m_listeners;
    /**
     * Guards startModalMode and stopModalMode against repeated calls, and makes setClosed ignore
     * close requests while set.
     */
    boolean			m_isModal = false;
    /**
     * Glass pane saved by startModalMode so stopModalMode can restore it; it is null outside modal
     * mode.
     */
    Component		m_oldGlassPane = null;


    public JDAInternalFrameImpl()
    {
		// Empty title, with resizing, closing, maximizing and iconifying all enabled.
		this("", true, true, true, true);
    }


    public JDAInternalFrameImpl(String title)
    {
		this(title, true, true, true, true);
    }


    /**
     *  <code>JDAFrame</code> の新しいインスタンスを生成します。
     *  フレーム・ウィンドウのタイトル・テキストを引数に指定し，ウィンドウの 4 つの機能，
     *  resizable（サイズ変更可能），closable（クローズ可能），maximizable（最大化可能），iconifiable（アイコン化可能）を，真偽値（<i>true</i> または <i>false</i>）で指定します。
	 */

    public JDAInternalFrameImpl(String title, boolean resizable, boolean closable,
                          boolean maximizable, boolean iconifiable)
    {
      super(title, resizable, closable, maximizable, iconifiable);
      m_listeners = new Vector();
      // The frame is its own internal-frame listener; this is how the internalFrame callbacks
      // below reach fireJDAFrameEvent.
      addInternalFrameListener(this);
      // Needed so processComponentEvent receives move and resize events even when no
      // ComponentListener is registered.
      enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
	  // A close click only fires the closing code 2 to listeners; the frame stays open until a
	  // listener closes or disposes it.
	  setDefaultCloseOperation(JDAInternalFrameImpl.DO_NOTHING_ON_CLOSE);
    }


    public void addJDAFrameListener(JDAFrameListener listener)
    {
      // No duplicate check: adding one listener twice makes it hear every event twice, and one
      // remove call drops only one copy.
      m_listeners.addElement(listener);
    }

	/**  新規のダイアログを作成する。  */
	public JDADialog createModalDialog(String title) {
		JDAInternalDialogImpl dialog = new JDAInternalDialogImpl(title);
		// Walks up the parent chain to the first desktop pane. If there is none, the dialog is
		// returned without being added anywhere.
		for(Component cmp = this; cmp != null; cmp = cmp.getParent()) {
			if(cmp instanceof JDesktopPane) {
				// 一番前面に置く
				((JDesktopPane)cmp).add(dialog, JLayeredPane.MODAL_LAYER);
				break;
			}
		}
		return dialog;
	}

    /**
     *  新しい JRootPaneEx を作成します。
	 */

    protected JRootPane createRootPane()
    {
	  return new JRootPaneEx();
    }


	/**
	 * Depth-first: each child container is emptied before its parent's removeAll runs. Leaf
	 * components that are not containers are left as they are.
	 */
	private void destroyUI(Component cmp) {
		if(cmp instanceof Container) {
			Component[] cmps = ((Container)cmp).getComponents();
			for(int i = 0; i < cmps.length; i++) {
				destroyUI(cmps[i]);
			}
			((Container)cmp).removeAll();
		}
	}

	/**
	 *  フレームのリソースを解放します。
	 *  このメソッドを明示的に呼び出すことにより，プログラマはこのフレームがもつ
	 *  グラフィック・リソースまたはプラットフォーム固有のリソースをすべて解放できます。
	 */
	public void dispose() {
		// The component tree is emptied before the Swing dispose runs.
		destroyUI(this);
		super.dispose();
	}


    /**
     *  イベント種別（1:opened, 2:closing, 3:closed, 4:activated, 5:deactivated,
     *  6:iconified, 7:deiconified, 8:moved, 9:resized）をリスナーに通知します。
     */

    private void fireJDAFrameEvent(int eventType)
    {
      // Codes outside 1 to 9 match no case, so listeners receive nothing for them.
      int i;
      for (i = 0; i < m_listeners.size(); i++) {
        JDAFrameListener listener = (JDAFrameListener) m_listeners.elementAt(i);
        switch (eventType) {
          case 1:
            listener.JDAFrameOpened();
            break;
          case 2:
            listener.JDAFrameClosing();
            break;
          case 3:
            listener.JDAFrameClosed();
            break;
          case 4:
            listener.JDAFrameActivated();
            break;
          case 5:
            listener.JDAFrameDeactivated();
            break;
          case 6:
            listener.JDAFrameIconified();
            break;
          case 7:
            listener.JDAFrameDeiconified();
            break;
          case 8:
            listener.JDAFrameMoved();
            break;
          case 9:
            listener.JDAFrameResized();
            break;
        }
      }
    }


    public JPanel getMenuPane()
    {
      // The cast holds because createRootPane always builds a JRootPaneEx; getStatusPane and the
      // setters below rely on the same fact.
      return ((JRootPaneEx)rootPane).getMenuPane();
    }


    /**
     *  このフレームの参照を返します。
     */

    public java.awt.Component getRealComponent()
    {
	  return this;
    }
	

    /**
     *  フレームの左上隅の位置を返します。
     */

    public Point getRootPoint()
    {
		// The frame's own origin (0,0) is converted into the coordinates of the first enclosing
		// desktop pane. For example, a frame placed at (30,40) inside the desktop returns (30,40).
		final Point pt = new Point(0, 0);
		for(Component cmp = this; cmp != null; cmp = cmp.getParent()) {
			if(cmp instanceof JDesktopPane) {
				return SwingUtilities.convertPoint(this, pt, cmp);
			}
		}
    	// Reached only when no desktop pane encloses the frame; the point is then given in screen
    	// coordinates.
    	SwingUtilities.convertPointToScreen(pt, this);
    	return pt;
    }
	

    public JPanel getStatusPane()
    {
      return ((JRootPaneEx)rootPane).getStatusPane();
    }


    /**
     * Each internalFrame callback passes its fixed code to fireJDAFrameEvent: activated 4, closed
     * 3, closing 2, deactivated 5, deiconified 7, iconified 6, opened 1.
     */
    public void internalFrameActivated(InternalFrameEvent e)
    {
      fireJDAFrameEvent(4);
    }


    public void internalFrameClosed(InternalFrameEvent e)
    {
      fireJDAFrameEvent(3);
    }


    public void internalFrameClosing(InternalFrameEvent e)
    {
      fireJDAFrameEvent(2);
    }


    public void internalFrameDeactivated(InternalFrameEvent e)
    {
      fireJDAFrameEvent(5);
    }


    public void internalFrameDeiconified(InternalFrameEvent e)
    {
      fireJDAFrameEvent(7);
    }


    public void internalFrameIconified(InternalFrameEvent e)
    {
      fireJDAFrameEvent(6);
    }


    public void internalFrameOpened(InternalFrameEvent e)
    {
      fireJDAFrameEvent(1);
    }

    public boolean isAntiAlias()
    {
  	  return m_antiAlias;
    }


    /**
     *  フレームがアイコン化されているかどうかをチェックします。
	 *  フレームがアイコン化されている場合，このメソッドは <p><i>true</i></p>を返します。
	 *  そうでない場合は <i>false</i> を返します。
     */

    public boolean isIconified()
    {
  	  return isIcon();
    }


    /**
     *  フレームの選択を解除し，デスクトップの背面に移動させます。
     *  成功した場合は <i>true</i> を，失敗した場合は <i>false</i> を返します。
	 */

    public boolean moveWindowToBack()
    {
      // setSelected can throw a veto exception. Any exception skips moveToBack and yields false.
      boolean bResult = true;
      try {
        setSelected(false);
        moveToBack();
      } catch (Exception e) {
        bResult = false;
      }
      return bResult;
    }


    /**
     *  フレームを選択し，デスクトップの前面に移動させます。
     *  成功した場合は <i>true</i> を，失敗した場合は <i>false</i> を返します。
	 */

    public boolean moveWindowToFront()
    {
      // If selection throws, moveToFront is skipped and false is returned.
      boolean bResult = true;
      try {
        setSelected(true);
        moveToFront();
      } catch (Exception e) {
        bResult = false;
      }
      return bResult;
    }


    public void paint(Graphics g)
    {
      // The hint is set on the Graphics before super.paint, so the frame's decorations and
      // children painted through it draw antialiased text. setRenderingHints replaces the hints
      // already on that Graphics.
      if (m_antiAlias && (g instanceof Graphics2D)) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
      }
      super.paint(g);
    }


    protected void processComponentEvent(ComponentEvent e)
    {
      // Move becomes code 8 and resize code 9; shown and hidden events fire nothing.
      if (e.getID() == ComponentEvent.COMPONENT_MOVED) {
        fireJDAFrameEvent(8);
      } else if (e.getID() == ComponentEvent.COMPONENT_RESIZED) {
        fireJDAFrameEvent(9);
      }
    }


    public void removeJDAFrameListener(JDAFrameListener listener)
    {
      m_listeners.removeElement(listener);
    }


    public void setAntiAlias(boolean antiAlias)
    {
  	  m_antiAlias = antiAlias;
    }


	public void setClosed(boolean b) {
 	 try {
		 // While modal, every close request is dropped, including calls from code. A veto thrown
		 // by the Swing close is swallowed, so the frame simply stays open.
		 if (!m_isModal) {
			 super.setClosed(b);
		 }
 	 } catch (Exception e) {}
	}


    /**
     *  フレーム・アイコンは設定されません（何もしません）。
     */

    public void setFrameIcon(Image i)
    {
    }


    /**
     *  このメソッドにより，フレームをアイコン化（<i>true</i> を指定すると，フレームはアイコン化されます）することができます。
     *  パラメータに <i>false</i> を指定すると，アイコン化されているフレームのアイコンが復元されます。
     *
     *  @see 	#isIconified
     */

    public void setIconified(boolean iconified)
    {
	  try {
	    // A vetoed change is swallowed; callers can check isIconified to see the state that
	    // actually resulted.
	    setIcon(iconified);
	  } catch (Exception e) {}
    }


    public void setMenuPane(JPanel menuPane)
    {
      ((JRootPaneEx)rootPane).setMenuPane(menuPane);
    }


    public void setStatusPane(JPanel statusPane)
    {
      ((JRootPaneEx)rootPane).setStatusPane(statusPane);
    }


    /**
     * モーダル・モードに移ります。
     */

	public void startModalMode() {
		// The check stops a second call from saving the ModalPanel itself as the old glass pane,
		// which would lose the real one.
		if (!m_isModal) {
			m_oldGlassPane = getGlassPane();
			setGlassPane(new ModalPanel(this));
			revalidate();
			m_isModal = true;
			try {
				// Deselecting takes focus away from the blocked frame; a veto is ignored.
				setSelected(false);
			} catch (Exception e) {}
		}
	}


    /**
     *  モーダル・モードをキャンセルします。
     *  モーダル・ダイアログを含むウィンドウの使用を再開するには，このメソッドをコールします。
     */

	public void stopModalMode() {
		if (m_isModal) {
			// The flag is cleared before the glass pane is restored, so setClosed works again from
			// this point on.
			m_isModal = false;
			setGlassPane(m_oldGlassPane);
			revalidate();
			// The saved reference is dropped once restored; the next startModalMode saves the
			// glass pane in use at that time.
			m_oldGlassPane = null;
			try {
				setSelected(true);
			} catch (Exception e) {}
		}
	}
}
