/*
 * A menu entry that also holds its own list of child entries and a title, so EscMenuBox.show can
 * open it as a submenu. initInstance runs the superclass step, then creates the list and sets the
 * default title; getEscMenuItems returns the entries in a new array.
 */
package jp.co.zalrarex.uiparts;

import java.util.Vector;

/* ==================================================================== */
public class EscMenu extends EscMenuItem implements EscMenuNode {
  /**
   * Created in initInstance; finalRelease empties it and sets it to null, after which adding or
   * listing items throws NullPointerException.
   */
  protected Vector m_menuItems;
  protected String m_title;
  
  /* ------------------------------------------------------------------ */
  public EscMenu() {
    super();
  }
  
  /* ------------------------------------------------------------------ */
  public EscMenu(char c, String face) {
    super(c, face);
  }
  
  /* ------------------------------------------------------------------ */
  public EscMenu(char c, String face, String name) {
    super(c, face, name);
  }

  /* ------------------------------------------------------------------ */
  public void addEscMenuItem(EscMenuItem item) {
    m_menuItems.addElement(item);
  }

  /* ------------------------------------------------------------------ */
  protected void finalRelease() {
    m_menuItems.removeAllElements();
    m_menuItems = null;
  }
  
  /* ------------------------------------------------------------------ */
  public EscMenuItem[] getEscMenuItems() {
    // Copied into a new array, so changing the returned array does not change the menu.
    EscMenuItem[] obj = new EscMenuItem[m_menuItems.size()];
    m_menuItems.copyInto(obj);
    return obj;
  }
  
  /* ------------------------------------------------------------------ */
  public String getTitle() {
    return m_title;
  }
  
  /* ------------------------------------------------------------------ */
  protected void initInstance() {
    super.initInstance();
    m_menuItems = new Vector();
    m_title = "ESC Menu";
  }
  
  /* ------------------------------------------------------------------ */
  public void setTitle(String title) {
    m_title = title;
  }

  /* ------------------------------------------------------------------ */
}
