/*
 * Singleton context used when no server started the application. It creates and counts top-level
 * frames and exits the JVM once the count reaches zero. It shows a centered splash frame, keeps a
 * private clipboard mirrored to the system clipboard, and delivers events to registered
 * applications. Applications are kept as keys of a WeakHashMap, so one with no other references
 * can drop out of broadcasts. The constructor also sets the default locale and gives menu check
 * icons zero size.
 */
package jp.co.zalrarex.jd;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.WeakHashMap;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;

/**
 *  アプリケーションがスタンドアロン・モードで動作するとき，
 *  <code>JDAContext</code> によって使用される実装のクラスです。
 *  このモードは，アプリケーションがサーバーから起動されたのではないことを意味します。
 */

public class JDAStandaloneContext
  implements JDAContext, ClipboardOwner {

    /**
     * The private clipboard receives every toClipboard call. fromClipboard reads it only while
     * m_hasOwnership is true; otherwise it reads the system clipboard, which is null when
     * unavailable.
     */
    Clipboard         m_clipboard;
    Clipboard         m_systemClipboard;
    boolean           m_hasOwnership = false;
    /**
     * Incremented by createJDAFrame and decremented by destroyJDAFrame. Frames must go through
     * both to keep the count right.
     */
    int               m_frameCount = 0;
    JDAFrame          m_splashWindowFrame = null;
    WeakHashMap       m_applications;
    /**
     * Created on the first getInstance call and shared after that.
     */
    static JDAStandaloneContext m_context = null;

    private JDAStandaloneContext()
    {
      m_clipboard = new Clipboard("JDClipboard");
      m_applications = new WeakHashMap();

      String language = System.getProperty("user.language", "en");
      // The region comes from user.region, then user.country, then "US". For example,
      // user.language=ja with only user.country=JP gives the locale ja_JP.
      String region = System.getProperty("user.region", System.getProperty("user.country", "US"));
      Locale.setDefault(new Locale(language, region));
      
      UIDefaults	defaults = UIManager.getDefaults();
      // Zero-by-zero icons leave no space for check marks in menus and menu items.
      defaults.put("Menu.checkIcon", new jp.co.zalrarex.uiparts.EmptyIcon(0, 0));
      defaults.put("MenuItem.checkIcon", new jp.co.zalrarex.uiparts.EmptyIcon(0, 0));
      
      try {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // This can throw, for example in a headless environment. The null that results leaves the
        // clipboard private-only.
        m_systemClipboard = toolkit.getSystemClipboard();
      } catch (Exception e) {
        m_systemClipboard = null;
      }
    }


    public JDAFrame createJDAFrame(String title, boolean resizable, boolean closable,
                      boolean maximizable, boolean iconifiable)
    {
      JDAFrameImpl frame = new JDAFrameImpl(title, resizable, closable,
                                            maximizable, iconifiable);
      // Frames start hidden; callers show them when they are ready.
      frame.setVisible(false);
      m_frameCount++;
      return frame;
    }


    public PropertyManager createJDPropertyManager(String groupName)
    {
      return new JDPropertyManager(groupName);
    }


    public PropertyManager createJDPropertyManager(String groupName,
                                                   Properties defaultValues)
    {
      return new JDPropertyManager(groupName, defaultValues);
    }


    public ResourceManager createJDResourceManager(Class baseClass,
                                                   String groupName)
    {
      return createJDResourceManager(baseClass, groupName, Locale.getDefault());
    }


    public ResourceManager createJDResourceManager(Class baseClass,
                                                   String groupName,
                                                   Locale locale)
    {
      return new JDResourceManager(baseClass, groupName, locale);
    }


    public void destroyJDAFrame(JDAFrame frame)
    {
      frame.removeAll();
      frame.dispose();
      // Each frame is emptied and disposed before the count drops. For example, a main frame and a
      // splash frame give a count of 2: hiding the splash leaves 1, and destroying the main frame
      // reaches 0 and ends the JVM with status 0.
      m_frameCount--;
      if (m_frameCount <= 0) {
        System.exit(0);
      }
    }


    public Transferable fromClipboard()
    {
      // Only the private clipboard can hold contents without a string flavor, so it is read while
      // this context owns the data.
      if (m_hasOwnership) {
        return m_clipboard.getContents(this);
      } else if (m_systemClipboard == null) {
        return null;
      } else {
        return m_systemClipboard.getContents(this);
      }
    }


    public static JDAStandaloneContext getInstance()
    {
      if (m_context == null) {
        m_context = new JDAStandaloneContext();
      }
      return m_context;
    }


    public void hideSplashWindow(Component splashWindow)
    {
      if (m_splashWindowFrame != null) {
        m_splashWindowFrame.getContentPane().remove(splashWindow);
        m_splashWindowFrame.setVisible(false);
        // Goes through destroyJDAFrame so the splash frame's count entry is removed too.
        destroyJDAFrame(m_splashWindowFrame);
        m_splashWindowFrame = null;
      }
    }


    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
      // Losing the system clipboard to another program makes fromClipboard read the system
      // clipboard again.
      if (clipboard == m_systemClipboard) {
        m_hasOwnership = false;
      }
    }


    public boolean postJDAEvent(JDApplication dest, JDAEvent event)
    {
      // A null destination means broadcast to every registered application except the event's
      // source. The first application that returns false stops delivery and false is returned.
      // With no applications registered, the result is true.
      if (dest == null) {
        Iterator apps = m_applications.keySet().iterator();
        while (apps.hasNext()) {
          JDApplication app = (JDApplication) apps.next();
          if ((app != event.getSource()) && !app.processJDAEvent(event)) {
            return false;
          }
        }
        return true;
      }

      return dest.processJDAEvent(event);
    }


    public void showSplashWindow(Component splashWindow, String name, Image icon)
    {
      if (name == null) {
        name = "Splash Window";
      }

      // The splash is shown only when none is already shown and exactly one frame exists; creating
      // it raises the count to 2.
      if (m_splashWindowFrame == null && m_frameCount == 1) {
        m_splashWindowFrame = createJDAFrame(name, false, false, false, false); 
        if (icon != null) {
          m_splashWindowFrame.setFrameIcon(icon);
        }
        m_splashWindowFrame.getContentPane().add(splashWindow);
        m_splashWindowFrame.pack();
        
        Dimension screenSize = m_splashWindowFrame.getToolkit().getScreenSize();
        Dimension windowSize = m_splashWindowFrame.getSize();
        
        // Centers the packed frame. For example, a 1920x1080 screen and a 400x300 window give
        // (760, 390).
        m_splashWindowFrame.setLocation ((screenSize.width - windowSize.width) / 2,
                                         (screenSize.height - windowSize.height) / 2);
        m_splashWindowFrame.setVisible(true);
      }
    }


    public void startJDApplication(JDApplication app)
    {
      // The application is initialized before it is registered, so broadcasts can only reach
      // initialized applications.
      app.initJDApplication(getInstance());
      m_applications.put(app, "app");
    }


    public void toClipboard(Transferable contents)
    {
      // This context owns the private copy, so fromClipboard can return contents of any flavor
      // while ownership holds.
      m_clipboard.setContents(contents, this);
      if (m_systemClipboard != null) {
        try {
          // Only contents offering a string flavor are mirrored to the system clipboard. Others
          // fail silently and claim no ownership.
          String text = (String) contents.getTransferData(DataFlavor.stringFlavor);
          m_systemClipboard.setContents(new StringSelection(text), this);
          m_hasOwnership = true;
        } catch (Exception e) { }
      } else {
        // With no system clipboard, the private copy is the only one, so ownership is always
        // claimed.
        m_hasOwnership = true;
      }
    }
}
