/*
 * Base application that owns one frame. create makes the frame through the context and listens to
 * it, or brings an existing frame to the front. A frame closing request, disposeJDApplication and
 * a "CLOSE_APPLICATION" event all end in dispose, which unregisters from the frame and destroys it
 * through the context. initJDApplication must run before create, because m_context is null until
 * then.
 */
package jp.co.zalrarex.jd;

/**
 * SimpleApplication は， JDApplication インターフェイスの基本実装です。
 * SimpleApplication が主フレームを管理し，アプリケーションの終了を制御します。
 */

public class SimpleApplication
  implements JDApplication, JDAFrameListener  {

    protected String       m_name;
    protected JDAContext   m_context = null;
    protected JDAFrame     m_frame;
    
    
    public SimpleApplication(String name)
    {
      m_name = name;
      m_frame = null;
    }


    /**
     * ここでアプリケーションは，このフレームがアクティベートされたことを認識します。アプリケーション開発者は，
     * オーバーライドすることが可能です。
     */

    public void JDAFrameActivated()
    {
	}


    public void JDAFrameClosed()
    {
	}


    /**
     * ここでアプリケーションは，このフレームが終了することを認識し，dispose()メソッドをコールします。
     * アプリケーション開発者は，オーバーライドすることが可能です。しかしながら，このオーバーライドには注意しなければなりません。
     * アプリケーションを終了されるには，必ずフレームのdisposeメソッドをコールしなくてはなりません。
     */

    public void JDAFrameClosing()
    {
      // Closing destroys the frame through the context; in the standalone context, destroying the
      // last frame ends the JVM.
      dispose();
    }


    /**
     * ここでアプリケーションは，このフレームが無効であることを認識します。アプリケーション開発者は，
     * オーバーライドすることが可能です。
     */

    public void JDAFrameDeactivated()
    {
	}


    public void JDAFrameDeiconified()
    {
	}


    public void JDAFrameIconified()
    {
	}


    public void JDAFrameMoved()
    {
	}


    public void JDAFrameOpened()
    {
	}


    public void JDAFrameResized()
    {
	}


    public void buildUI()
    {
	}


    public void create()
    {
      // buildUI runs once for each new frame; subclasses override it to fill the frame.
      if (m_frame == null) {
        m_frame = m_context.createJDAFrame(m_name, true, true, true, true);
        m_frame.addJDAFrameListener(this);
        buildUI();
      } else {
        m_frame.moveWindowToFront();
      }
    }


    public void dispose()
    {
      if (this.m_frame != null) {
        this.m_frame.removeJDAFrameListener(this);
        JDAFrame frame = this.m_frame;
        // The field is cleared before the frame is destroyed, so a nested dispose finds null and
        // returns; destroyJDAFrame may exit the JVM and never return.
        this.m_frame = null;
        m_context.destroyJDAFrame(frame);
      }
    }


	/**
	 * 究極，アプリケーションは（フレームがクローズを要求するときにどうなるかだけでなく）
     * dispose()メソッドと関連づけられた意味について理解しておかなくてはなりません。
     */

    public void disposeJDApplication()
    {
      dispose();
    }


    public void initJDApplication(JDAContext context)
    {
      m_context = context;
    }


    public boolean processJDAEvent(JDAEvent event)
    {
      if (event == null) {
        return true;
      }
      JDApplication dest = (JDApplication) event.getSource();
      // A null event and any other message also return true, so broadcasts are never stopped here.
      if ("CLOSE_APPLICATION".equals(event.getMessage())) {
        disposeJDApplication();
        return true;
      }
      return true;
    }
}
