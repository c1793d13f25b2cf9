/*
 * Root of a menu tree that drives an EscMenuUI to show one menu level at a time. Items are added
 * with addEscMenuItem, and show loops: it asks the UI for a choice among the current node's items,
 * fires that item's action, and descends into it if the item is itself a node. Parent nodes are
 * kept on a history stack so a back choice returns one level up. The loop ends on cancel, on back
 * from the root, or after choosing an item with no children.
 */
package jp.co.zalrarex.uiparts;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

/* ==================================================================== */
public class EscMenuBox implements EscMenuNode {
  protected Vector m_menuItems;
  protected Stack  m_history;
  protected String m_title;
  /**
   * Needed by show; the no-argument constructor leaves it null, and show then throws.
   */
  protected EscMenuUI m_ui;

  /* ------------------------------------------------------------------ */
  public EscMenuBox() {
    this((EscMenuUI)null);
  }
  
  /* ------------------------------------------------------------------ */
  public EscMenuBox(EscMenuUI ui) {
    super();
    m_ui = ui;
    // Sets up the item list and default title.
    initInstance();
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
  protected void finalize() throws Throwable {
    // Empties the item list before the superclass finalize runs.
    finalRelease();
    try {
      super.finalize();
    }
    catch (Throwable t) {
      throw t;
    }
  }
  
  /* ------------------------------------------------------------------ */
  public EscMenuItem[] getEscMenuItems() {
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
    m_menuItems = new Vector();
    m_title = "ESC Menu";
  }

  /* ------------------------------------------------------------------ */
  public void setTitle(String title) {
    m_title = title;
  }

  /* ------------------------------------------------------------------ */
  public void show() {
    if (m_ui == null) {
      throw new RuntimeException("null EscMenuUI");
    }
    EscMenuNode nowNode = this;
    // A fresh history for each call, so back navigation never reaches nodes from an earlier show.
    m_history = new Stack();
    
    while (nowNode != null) {
      int           exitCode;
      EscMenuItem[] items = nowNode.getEscMenuItems();
      // The third argument is true for every node except this box itself.
      exitCode = m_ui.show(nowNode.getTitle(), items, (nowNode == this) ? false : true);
      
      // -1: back to the previous menu, -2: cancel
      if (exitCode == -1) {
        try {
          // Pops the parent node; at the root the stack is empty, the EmptyStackException sets
          // null, and the loop ends.
          nowNode = (EscMenuNode)m_history.pop();
        }
        catch (EmptyStackException e) {
          nowNode = null;
        }
      }
      else if (exitCode == -2) {
        nowNode = null;
      }
      else {
        // Any other code is used directly as an index, so a value outside the array throws
        // ArrayIndexOutOfBoundsException. The action fires before any descent.
        items[exitCode].fireActionEvent();
        if (items[exitCode] instanceof EscMenuNode) {
          // Example: choosing a submenu from the root pushes the root and shows the submenu. Back
          // pops the root, and back again finds an empty stack and ends.
          m_history.push(nowNode);
          nowNode = (EscMenuNode)items[exitCode];
        }
        else {
          nowNode = null;
        }
      }
    }
  }
  
  /* ------------------------------------------------------------------ */
}
