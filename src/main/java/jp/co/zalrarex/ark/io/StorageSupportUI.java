package jp.co.zalrarex.ark.io;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

import jp.co.zalrarex.util.PropertyManager;

/**
 * An instance of this class provides a set of UI components
 * for file storage support.
 */
public interface StorageSupportUI {
  /**
   * These are set by method calls, not literals, so they are not compile-time constants. Other
   * classes read the field at runtime instead of inlining the value.
   */
  public static final Object OK_BUTTON = initOkButton();
  public static final Object CANCEL_BUTTON = initCancelButton();

  
  //initial value for OK_BUTTON
  static Object initOkButton() {
	  return "OK"; 
  }
  
  //initial value for CANCEL_BUTTON
  static Object initCancelButton() {
	  return "CANCEL"; 
  }
  
  public void dispose();

  public FileContext getFileContext(FileContext fc);

  public JComponent getRealComponent();


  /**
   * Get user operation result
   * @return result
   */
  public Object getResult();

  public void init(FileContext context);


  public void loadState(PropertyManager pm);

  public void saveState(PropertyManager pm);

  public void setCancelActionListener(ActionListener listener);

  public void setOKActionListener(ActionListener listener);
}
