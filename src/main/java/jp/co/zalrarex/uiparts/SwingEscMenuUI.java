/*
 * Shows a modal dialog of buttons, one per menu item, and returns the index the user picked. show
 * builds the button grid, the key table and the index tables, then blocks in setVisible until a
 * listener hides the dialog, and finally tears the dialog down and returns m_result.
 * MyActionAdapter and MyKeyAdapter talk to show only through the shared fields: they write
 * m_result and hide m_dialog. Typing an item's key clicks its button, arrow keys move focus across
 * the grid, and ESC or Shift+ESC cancel when allowed. show is synchronized, so one instance runs
 * one menu at a time.
 */
package jp.co.zalrarex.uiparts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * EscMenuUIのSwing版実装クラス。
 *
 * @see EscMenuUI
 */
public class SwingEscMenuUI implements EscMenuUI
{
    ////////////////////////////////////////////////////////////
    // protected member variables
    ////////////////////////////////////////////////////////////
    /**
     * 厳密にはownerだが今はparentって呼ぶことにする。
     */
    protected Component     m_parent;
    /**
     * result selected button number.
     */
    protected int           m_result;

    /**
     * ESCMenu.
     */
    protected JDialog       m_dialog;
    /**
     * Maps each item's key, lowercased, to its button; a later item with the same key replaces the
     * earlier entry, so that key clicks the later button.
     */
    protected Hashtable     m_keyTable;
    protected Hashtable     m_numTable1;    // number table [number->component]
    protected Hashtable     m_numTable2;    // number table [component->number]
    protected int           m_max;
    protected int           m_cols;

    ////////////////////////////////////////////////////////////
    // private class constant variables
    ////////////////////////////////////////////////////////////
    private static final int KEY_CHAR_ESCAPE = 27;

    ////////////////////////////////////////////////////////////
    // class method
    ////////////////////////////////////////////////////////////
    /**
     * コンストラクタ。
     *
     * @param parent    親コンポーネントを指定する。
     */
    public SwingEscMenuUI(Component parent)
    {
        m_parent = parent;
        m_dialog = null;
        m_keyTable = null;
        initInstance();
    }

    private void addMenuItem(Container con, EscMenuItem item)
    {
    }

    ////////////////////////////////////////////////////////////
    // protected method
    ////////////////////////////////////////////////////////////
    private static final int COLS = 5;
    /**
     * With ROWS at 0, GridLayout derives the row count from the button count and the column count,
     * which is capped at COLS: 12 items give 5 columns and 3 rows.
     */
    private static final int ROWS = 0;

    protected void finalRelease()
    {
        m_parent = null;
        m_dialog = null;
        m_keyTable = null;
    }

    protected void finalize() throws Throwable
    {
        finalRelease();
        try{super.finalize();}catch(Throwable t){throw t;}
    }

    /**
     * Walks up the parent chain from c and returns the first Frame, or null if no ancestor is a
     * Frame; the result becomes the dialog's owner.
     */
    private Frame getFrame(Component c)
    {
        Component cc = c;
        while(cc != null){
            if(cc instanceof Frame){
                return (Frame)cc;
            }
            cc = cc.getParent();
        }
        return null;
    }

    /*
     * constructor subprocedure.
     */
    protected void initInstance()
    {
        m_result = -2;
    }

    /**
     * EscMenuを表示する。
     *
     * @param title     メニュータイトル
     * @param items     EscMenuitem配列
     * @param isEscExit ESCが利用可能かどうか
     * @return 選択された項目の番号。
     * ESCで抜けた場合は-2.
     * SHIFT+ESCの場合は-1.
     */
    public synchronized int show(String title, EscMenuItem[] items,
                                 boolean isEscExit)
    {
        //
        // new EscMenu.
        //
        m_keyTable = new Hashtable();
        m_numTable1 = new Hashtable();         // number table [number->component]
        m_numTable2 = new Hashtable();         // number table [component->number]
        // items must hold at least one entry, because the first button receives focus after the
        // loop.
        m_max = items.length;

        //
        // create UI.
        //
        m_cols = Math.min(m_max, COLS);
        // The third argument makes the dialog modal, and that is what lets show block in
        // setVisible until a listener hides it.
        m_dialog = new JDialog(getFrame(m_parent), title, true);
        // The dialog and every button share one key adapter, so ESC, shortcut and arrow handling
        // apply wherever focus is.
        MyKeyAdapter keyAdapter = new MyKeyAdapter(this, isEscExit);
        m_dialog.addKeyListener(keyAdapter);

        // these code equivalent to dialog.setContentPane costlessly.
        Container con = m_dialog.getContentPane();
        con.setLayout(new GridLayout(ROWS, m_cols, 5, 5));
        ((JComponent)con).setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // create buttons.
        JButton btn[] = new JButton[m_max];
        for(int i=0;i<m_max;i++){
            StringBuffer sb = new StringBuffer();
            // The button text is the key, a colon and the short name: key 'a' with short name Open
            // shows "a:Open". The long name becomes the tooltip.
            sb.append(String.valueOf(items[i].getKey()));
            sb.append(":");
            sb.append(items[i].getShortName());

            btn[i] = new JButton(sb.toString());
            btn[i].setToolTipText(items[i].getLongName());
            btn[i].setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            btn[i].setHorizontalAlignment(SwingConstants.LEFT);
            con.add(btn[i]);
            m_keyTable.put(new Character(Character.toLowerCase(items[i].getKey())), btn[i]);
            // The two number tables are inverses. The adapter uses button-to-index to find where
            // focus is, and index-to-button to find where an arrow key leads.
            m_numTable1.put(new Integer(i), btn[i]);
            m_numTable2.put(btn[i], new Integer(i));

            btn[i].addActionListener(new MyActionAdapter(i));
            // key events go to the focused button, not to the dialog.
            btn[i].addKeyListener(keyAdapter);
        }
        m_dialog.pack();

        // setup initial focus.
        btn[0].requestFocus();

        //
        // location
        //
        Dimension parentSize = m_parent.getSize();
        Dimension dialogSize = m_dialog.getSize();
        // The dialog's left edge lines up with the parent's left edge and its bottom with the
        // parent's bottom. A parent at screen (100, 200) that is 600 high, with a dialog 150 high,
        // puts the dialog at (100, 650).
        Point     pt = new Point(0,0);
        SwingUtilities.convertPointToScreen(pt, m_parent);
        m_dialog.setLocation(pt.x,
                             pt.y + parentSize.height - dialogSize.height);
        // The reset comes before showing, so closing the window without a choice returns -2 rather
        // than the previous call's result.
        m_result = -2;
        m_dialog.setVisible(true);
        m_dialog.dispose();
        m_dialog = null;
        m_keyTable.clear();
        m_keyTable = null;

        return  m_result;
    }

    /*
     * EscMenuItem定義用ActionListenerクラス実装。
     */
    class MyActionAdapter implements ActionListener
    {
        int    m_number;
        public MyActionAdapter(int i) {m_number = i;}

        public void actionPerformed(ActionEvent ev)
        {
            // After show has released the dialog this is null, so a late click changes nothing.
            if(m_dialog != null){
                m_result = m_number;
                m_dialog.setVisible(false);
            }
        }
    }//end of MyActionAdapter

    /*
     * ESCMenu表示用パネルのKeyListenerクラス実装。
     */
    static class MyKeyAdapter extends KeyAdapter
    {
        private final SwingEscMenuUI ui;
        boolean  m_isEscExit;

        public MyKeyAdapter(SwingEscMenuUI ui, boolean b)
        {
            this.ui = ui;
            m_isEscExit = b;
        }

        /**
         * This method compares the key code and keyTyped compares the key character, both against
         * 27, so either event can close the menu. Only no modifiers (result -2) or exactly Shift
         * (result -1) act; other combinations such as Ctrl+ESC are ignored.
         */
        public void keyPressed(KeyEvent ev)
        {
            // ESC単独またはSHIFT+ESCのときのみ反応させる。
            if(m_isEscExit && ev.getKeyCode() == KEY_CHAR_ESCAPE){
                if(ev.getModifiers() == 0){
                    ui.m_result = -2;
                    ui.m_dialog.setVisible(false);
                }
                else if(ev.getModifiers() == KeyEvent.SHIFT_MASK){
                    ui.m_result = -1;
                    ui.m_dialog.setVisible(false);
                }
            }

            //
            // 方向キーのサポート。
            //
            Component focusedComponent = ui.m_dialog.getFocusOwner();
            if((focusedComponent != null)){
                // Only a menu button has an index, so arrow keys do nothing while focus is
                // elsewhere.
                Integer objNum = (Integer)ui.m_numTable2.get(focusedComponent);
                if(objNum != null){
                    int num = objNum.intValue();
                    // Left and right step by one index, and up and down step by m_cols, so with 5
                    // columns index 7 moves up to 2. A step past either end names no entry in
                    // m_numTable1, the lookup yields null and focus stays put.
                    if(ev.getKeyCode() == KeyEvent.VK_RIGHT){
                        if(num < ui.m_max) ++num;
                    } else if(ev.getKeyCode() == KeyEvent.VK_LEFT){
                        if(num >= 0) --num;
                    } else if(ev.getKeyCode() == KeyEvent.VK_UP){
                        if(num >= 0) num -= ui.m_cols;
                    } else if(ev.getKeyCode() == KeyEvent.VK_DOWN){
                        if(num < ui.m_max) num += ui.m_cols;
                    }
                    Component c = (Component)ui.m_numTable1.get(new Integer(num));
                    if(c != null) c.requestFocus();
                }
            }
        }

        public void keyTyped(KeyEvent ev)
        {
            // ESC単独またはSHIFT+ESCのときのみ反応させる。
            if(m_isEscExit && ev.getKeyChar() == KEY_CHAR_ESCAPE){
                if(ev.getModifiers() == 0){
                    ui.m_result = -2;
                    ui.m_dialog.setVisible(false);
                }
                else if(ev.getModifiers() == KeyEvent.SHIFT_MASK){
                    ui.m_result = -1;
                    ui.m_dialog.setVisible(false);
                }
            }

            // Every typed character is lowercased and looked up among the item keys, so 'A' and
            // 'a' both select an item with key 'a'. A match clicks that button, whose action
            // adapter ends the menu with its index.
            Object objBtn = ui.m_keyTable.get(
                new Character(Character.toLowerCase(ev.getKeyChar())));

            if(objBtn != null) ((JButton)objBtn).doClick();
        }
    }
}
