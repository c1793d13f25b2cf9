/*
 * Panel showing thirteen function-key buttons, ESC then F1 to F12, with F1 to F12 in three groups
 * of four. The buttons have etched borders and do not take focus on click. m_canUse records
 * whether the buttons exist. _buildUI does nothing while it is set. _destroyUI empties the panel
 * tree and clears it, and reconstructAll does both in turn. updateLocale applies the Ark's UI
 * font, and paint can turn on text antialiasing.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.ArkResourceConstants;

public class ArkFunctionBar extends JPanel
  implements
    ArkActionConstants,
    ArkResourceConstants
{

  Ark          m_target;
  /**
   * True between a build and the next destroy; it stops a second build or destroy from repeating
   * work.
   */
  boolean      m_canUse;
  JButton[]    m_buttons;
  boolean      m_antiAlias = false;

  public ArkFunctionBar(Ark ark) {
    m_target = ark;
    this._buildUI();
  }

  /**
   * Goes depth first, emptying each nested container before its parent. Components that are not
   * containers are left alone.
   */
  private void __destroyUI(Component c) {
    Component[] children;
    if (c instanceof Container) {
      children = ((Container)c).getComponents();
      for (int i=0; i<children.length; i++) {
        __destroyUI(children[i]);
      }
      ((Container)c).removeAll();
    } else  {
      return;
    }
  }

  protected void _buildUI() {

    if (m_canUse) {
      return;
    } else {
      // A new array is made on each build: index 0 is ESC and index i is Fi.
      m_buttons = new JButton[13];
    }

    // this layout is hard coded.
    this.setLayout(new FlowLayout(FlowLayout.LEFT,12,2));
    m_buttons[0] = new JButton(" ESC ");
    this.add(m_buttons[0]);
    JPanel a = new JPanel(new FlowLayout(FlowLayout.LEFT,1,2));
    m_buttons[1] = new JButton(" F1 ");
    a.add(m_buttons[1]);
    m_buttons[2] = new JButton(" F2 ");
    a.add(m_buttons[2]);
    m_buttons[3] = new JButton(" F3 ");
    a.add(m_buttons[3]);
    m_buttons[4] = new JButton(" F4 ");
    a.add(m_buttons[4]);
    this.add(a);
    a = new JPanel(new FlowLayout(FlowLayout.LEFT,1,2));
    m_buttons[5] = new JButton(" F5 ");
    a.add(m_buttons[5]);
    m_buttons[6] = new JButton(" F6 ");
    a.add(m_buttons[6]);
    m_buttons[7] = new JButton(" F7 ");
    a.add(m_buttons[7]);
    m_buttons[8] = new JButton(" F8 ");
    a.add(m_buttons[8]);
    this.add(a);
    a = new JPanel(new FlowLayout(FlowLayout.LEFT,1,2));
    m_buttons[9] = new JButton(" F9 ");
    a.add(m_buttons[9]);
    m_buttons[10] = new JButton("F10");
    a.add(m_buttons[10]);
    m_buttons[11] = new JButton("F11");
    a.add(m_buttons[11]);
    m_buttons[12] = new JButton("F12");
    a.add(m_buttons[12]);
    this.add(a);

    // Indexes 0 to 12 cover all thirteen buttons.
    for (int i=0; i<=12; i++) {
      m_buttons[i].setBorder(BorderFactory.createEtchedBorder());
      m_buttons[i].setRequestFocusEnabled(false);
    }

    m_canUse = true;

  }

  protected void _destroyUI() {

    if (! m_canUse) {
      return;
    }

    __destroyUI(this);

    m_canUse = false;
  }

  public void dispose() {
    this._destroyUI();
    // m_target is cleared here, so updateLocale must not be called after dispose.
    m_target = null;
  }


  public boolean isAntiAlias() {
    return m_antiAlias;
  }


  public void paint(Graphics g) {

    if (m_antiAlias && g instanceof Graphics2D) {
       Graphics2D g2d = (Graphics2D) g;
       // setRenderingHints replaces all current hints with this single one before the children are
       // painted.
       RenderingHints rh = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
       g2d.setRenderingHints(rh);
    }
    super.paint(g);
  }

  public void reconstructAll() {
    this._destroyUI();
    this._buildUI();
  }


  public void setAntiAlias(boolean aa) {
    m_antiAlias = aa;
  }


  public void updateLocale() {
    // The font goes to the panel and to each button. revalidate then lets the FlowLayouts
    // recompute sizes for the new font.
    Font f = m_target.getUIFont();
    this.setFont(f);
    for (int i=0; i<= 12; i++) {
      m_buttons[i].setFont(f);
    }

    this.revalidate();
  }

}
