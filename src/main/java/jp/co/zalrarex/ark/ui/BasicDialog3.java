package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.jd.JDADialog;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 *  Basic Dialog class3
 *  PropertyをHashtableで渡すこととする。
 *  doModalDialog(Hashtable)でダイアログを表示し、プロパティを取得する。
 *  GridBagLayout用にaddByGridBagLayout、coverメソッドをつける。
 */

public abstract class BasicDialog3 implements ArkActionConstants {
    /**
     *  definition of key event transfer to MenuBar 
     */
    class AltKeyListener implements KeyListener {
        int key = 0;

        /**
         * Pressing Alt moves focus to the hidden menu bar and remembers the previous owner.
         * Releasing Alt returns focus only if it is still on that menu bar.
         */
        public void keyPressed(KeyEvent e) {
            key = e.getKeyCode();
            if (m_dialog.getFocusOwner() != m_dammy) {
                if (key == KeyEvent.VK_ALT) {
                    m_hadFocus = m_dialog.getFocusOwner();
                    m_dammy.requestFocus();
                }
            }
        }

        public void keyReleased(KeyEvent e) {
            key = e.getKeyCode();
            if (key == KeyEvent.VK_ALT && m_hadFocus != null) {
                if (m_dialog.getFocusOwner() == m_dammy) {
                    m_hadFocus.requestFocus();
                }
            }
        }

        public void keyTyped(KeyEvent e) {
        }
    }

    /**
     *  constructor
     *
     *@param  parent
     *@param  title
     *@param  resource
     *@param  actionMode
     */
    public BasicDialog3(JDAFrame parent, String title, ResourceManager resource,int actionMode) {
        m_parent = parent;
		// The parent must not be null here, although setPosAndShow allows a null parent.
		m_dialog = m_parent.createModalDialog(title);
        m_resource = resource;
        // OK,CANCEL,HELPのビットのみ使う
        m_actionMode = actionMode & ALL_EXIST; 
        initBasicDialog();
    }

    /**
     *  definition recursive method about addKeyListener 
     *
     *@param  cont  container
     */
    private void AddAltKeyListenerAll(Container cont) {
        // Recurses so that every nested container, not only the top one, gets the Alt listener.
        cont.addKeyListener(m_altListener);
        Component components[] = cont.getComponents();
        if (components != null) {
            for (int i = 0; i < components.length; ++i) {
                if (components[i] instanceof Container) {
                    Container c = (Container) components[i];
                    AddAltKeyListenerAll(c);
                }
            }
        }
    }

    /**
     *  addByGridBagLayout
     *
     *@param  comp     source component
     *@param  a_pane   target container
     *@param  gridbag  source GridBagLayout
     *@param  gbc      source ConstraInts
     *
     */
    public static void addByGridBagLayout(Component comp, Container a_pane,
            GridBagLayout gridbag, GridBagConstraints gbc) {
        gridbag.setConstraints(comp, gbc);
        a_pane.add(comp);       
    }

    /**
     *  build layout of the dialog
     */
    protected abstract void buildUI();

    /**
     *  enable components according to the checkbox state
     */
    public static void checkboxInterlock(AbstractButton check, final JComponent comps[], boolean status) {
        // A null checkbox leaves both the checkbox and the components untouched.
        if (check == null) {
            return;
        }

        if (comps != null) {
            final AbstractButton fCheck = check;
			check.addItemListener( new ItemListener() {    
           		public void itemStateChanged(ItemEvent event) {
               		if (event.getSource()==fCheck) {
						boolean select = fCheck.isSelected();
						for (int i=0;i<comps.length;i++) {
                    		comps[i].setEnabled(select);
						}
                	}
            	}
         	});
       	}
   		// setSelected fires an item event only when the state changes. If the box already has this
   		// state, the components keep their current enabled state.
   		check.setSelected(status);
	}

    /**
     *  generate container by GridBagLayout to setting margin
     *
     *@param  comp              target component
     *@param  verticalMargin    vertical margin width
     *@param  horizontalMargin  horizontalMargin width
     *@return                   JPanel 
     */
    public static JPanel cover(Component comp, int verticalMargin, int horizontalMargin) {
        // The defaults make the component fill its cell from cell 0,0 with no base insets.
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        return cover(comp, verticalMargin, horizontalMargin, gbc);
    }

    /**
     *  generate container by GridBagLayout to setting margin
     *
     *@param  comp              target component
     *@param  verticalMargin    vertical margin width
     *@param  horizontalMargin  horizontalMargin width
     *@param  gbc               source ConstraInts
     *@return                   JPanel 
     */
    public static JPanel cover(Component comp, int verticalMargin, int horizontalMargin, GridBagConstraints gbc) {
        JPanel p = new JPanel();
        GridBagLayout g = new GridBagLayout();
      	p.setLayout(g);

    	// The caller's constraints object is modified. Its cell is reset to 0,0 and the margins
    	// are added to its insets, so insets 1,2,1,2 with margins 3 and 4 become 4,6,4,6. Reusing
    	// the same object adds the margins again.
    	gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets= new Insets(gbc.insets.top+verticalMargin,gbc.insets.left+horizontalMargin,
                               gbc.insets.bottom+verticalMargin,gbc.insets.right+horizontalMargin);
       	addByGridBagLayout(comp, p, g, gbc);
		return p;
	}
    /**
     *  createActionArea 
     *
     *@param  buttons array of JButton
     *@param  constraints ajust of area
     *@return             Component
     */
    protected Component createActionArea(JComponent buttons[], String constraints) {
        Component ret=null;
        LookAndFeel lf=UIManager.getLookAndFeel();
        String sysLF = lf.getName();
        // The pooled buttons are copied in creation order: OK, then Cancel, then Help, each only
        // when present.
        JComponent[] jb = new JComponent[m_buttonArray.size()];
        for (int i=0;i<m_buttonArray.size();i++) {
             jb[i] = (JComponent)m_buttonArray.get(i);
        }         
        // Metal and Windows share one layouter. Any look and feel other than these and CDE/Motif
        // yields an empty panel, so the action buttons do not appear.
        if ((sysLF.equals("Metal")) || (sysLF.equals("Windows"))) {
           MetalActionAreaLayouter mal = new MetalActionAreaLayouter();
           ret =mal.createActionArea(jb,buttons,constraints,aWidth,aHeight);
        } else if (sysLF.equals("CDE/Motif")) {
           MotifActionAreaLayouter mal = new MotifActionAreaLayouter();
           ret =mal.createActionArea(jb,buttons,constraints,aWidth,aHeight);
        } else {
	       ret = new JPanel();
        }
        return ret;
	}
    private void createCancel(Dimension dim) {
       m_cancel = new JButton(m_resource.getString("str_okdialog_dlgmsg2"));
       m_cancel.setPreferredSize(dim);
       m_cancel.addActionListener(m_cancelAction);
       // Escape triggers cancel from anywhere in the window.
       KeyStroke ks = KeyStroke.getKeyStroke('\u001b');
       m_cancel.registerKeyboardAction(m_cancelAction,ks,JComponent.WHEN_IN_FOCUSED_WINDOW);
	   // m_hadFocus starts as the first action button created. OK always takes it, then Cancel,
	   // then Help.
	   if (m_hadFocus==null) {
          m_hadFocus=m_cancel;
       }
       m_buttonArray.add(m_cancel);

	}
    private void createHelp(Dimension dim) {
       m_help = new JButton(m_resource.getString("str_okdialog_dlgmsg3"));       
       m_help.setPreferredSize(dim);
       m_help.addActionListener(m_helpAction);
	   if (m_hadFocus==null) {
          m_hadFocus=m_help;
       }
       m_buttonArray.add(m_help);
	}
    private void createOK(Dimension dim) {
       m_ok = new JButton(m_resource.getString("str_okdialog_dlgmsg1"));
       m_ok.setPreferredSize(dim);
       m_ok.addActionListener(m_okAction);
	   // Makes OK the root pane's default button, so Enter activates it.
	   m_dialog.getRootPane().setDefaultButton(m_ok);
	   m_hadFocus = m_ok;
       m_buttonArray.add(m_ok);
	}
    private Dimension culcUnit() {
        int c = 26 * 2;//英字の文字数(大小)
        Dimension uni = new Dimension();
        try {
			FontMetrics fm = m_dialog.getFontMetrics(m_dialog.getFont());
            // The average letter width is the width of the 52 letters divided by 52, clamped to at
            // least 2. For example, a 520 pixel string gives 10. The height is clamped to at least
            // 1.
            uni.width = fm.stringWidth("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ") / c;
            if (uni.width < 2) {
                uni.width = 2;
            }
            uni.height = fm.getHeight();
            if (uni.height < 1) {
                uni.height = 1;
            }
		} catch (Exception e) {
			uni = null;
		}
        // aWidth and aHeight drive the default margins set in setDialogFont.
        if (uni != null) {
            aWidth=uni.width;
            aHeight=uni.height;
        }
		return uni;
	}
    /**
     *  doModalDialog
     *
     *@param  setinfo
     *@return         Hashtable
     */
    public Hashtable doModalDialog(Hashtable setinfo) {
        // フォントの設定
        setDialogFont(setinfo);
        // コンポーネントの初期化 実装を覆う
        init();
        // プロパティ設定 実装を覆う
        setProperty(setinfo);
        // Layout作成 実装を覆う
        buildUI();
        // フォントを入れる
        setComponentsFont(m_uiFont);
        // Order matters. The font and units are set before init and buildUI use them, and fonts
        // plus the text field key handling are applied after buildUI has added the components.
        setPosAndShow();
        // リターンコードでみる
        if (isCancel()) {
            // m_pushCancel starts true and only the OK action clears it, so any close other than
            // OK also returns null.
            return null;
        }
        // コンポーネントからProperty
        // Read on the event thread: a focus handler there may be rewriting a field (its text
        // removed, then written back) while the dialog closes.
        final Hashtable[] property = new Hashtable[1];
        Runnable read = new Runnable() {
            public void run() {
                property[0] = getProperty();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            read.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(read);
            } catch (InvocationTargetException e) {
                // getProperty's own failure reaches the caller, as when it ran on this thread
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException)e.getCause();
                }
                throw (Error)e.getCause();
            } catch (InterruptedException e) {
            }
        }
        return property[0];
    }

    /**
     *  getter
     *
     *@return    int
     */
    public int getAHeight() { return aHeight;}
    /**
     *  getter
     *
     *@return    int
     */
    public int getAWidth() { return aWidth;}
    /**
     *  getter ActionButtonArea
     *
     *@return    Component
     */
    public Component getActionButtonArea() { return m_actionButtonArea; }
    /**
     *  getter CancelAction
     *
     *@return    Action
     */
    public Action getCancelAction(){ return m_cancelAction; }
    /**
     *  getter CancelButtpn
     *
     *@return    JButton
     */
    public JButton getCancelButton() { return m_cancel;}
    /**
     *  getter CaretFont
     *
     *@return    Font
     */
    public Font getCaretFont() { return m_caretFont; }

	/**
     *  getter Dialog
     *  
     *
     *@return    JDADialog
     */
	public JDADialog getDialog() { return m_dialog; }

    /**
     *  getter HeightMargin
     *
     *@return    int
     */
    public int getHeightMargin() { return m_topMargin; }

    /**
     *  getter HelpAction
     *
     *@return    Action
     */
    public Action getHelpAction(){ return m_helpAction; }

    /**
     *  getter HelpButton
     *
     *@return    JButton
     */
    public JButton getHelpButton() { return m_help; }

    /**
     *  setter HelpButton
     *
     *@param  help  JButton
     */
    public void getHelpButton(JButton help) { m_help=help; }

    /**
     *  getter okAction
     *
     *@return    Action
     */
    public Action getOkAction(){ return m_okAction; }

    /**
     *  getter okButton
     *
     *@return    JButton
     */
    public JButton getOkButton() { return m_ok;}

    /**
     *  getter Parent
     *
     *@return    JDAFrame
     */
    public JDAFrame getParent() { return m_parent; }

    /**
     *  getProperty
     *
     *@return    Hashtable
     */
    public abstract Hashtable getProperty();

    /**
     *  getter Resource
     *
     *@return    ResourceManager
     */
    public ResourceManager getResource() { return m_resource; }

    /**
     *  getter UIFont
     *
     *@return    Font
     */
    public Font getUIFont() { return m_uiFont; }

    /**
     *  getter WidthMargin
     *
     *@return    int
     */
    public int getWidthMargin() { return m_rightMargin; }

    /**
     *  initialize components
     */
    protected abstract void init();

    /**
     *  prepare dummy MenuBar and OK/Cancel/Help buttons
     */
    private void initBasicDialog() {
        m_actionButtonArea=null;
        // for menu Sitation
        m_dammy = new JMenuBar();
        // The zero-size hidden menu bar only holds focus during Alt and carries mnemonic key
        // bindings for components that are not buttons.
        m_dammy.setPreferredSize(new Dimension(0, 0));
        m_dialog.setJMenuBar(m_dammy);
        m_dammy.setVisible(false);
        m_altListener = new AltKeyListener();
        m_dialog.addKeyListener(m_altListener);
        // ボタンをArray
        m_buttonArray = new ArrayList();
        // where i will put focus for default
        m_hadFocus = null;
        // All three buttons share the size of the largest of the three labels, even when some of
        // the buttons are not created.
        Dimension dim =  ActionAreaLayouter.culcMaxSize(
              new JComponent[]{
                  new JButton(m_resource.getString("str_okdialog_dlgmsg1")),
                  new JButton(m_resource.getString("str_okdialog_dlgmsg2")),
                  new JButton(m_resource.getString("str_okdialog_dlgmsg3"))});
        if ((m_actionMode & OK_EXIST )==OK_EXIST) {
           createOK(dim);
        }
        if ((m_actionMode & CANCEL_EXIST )==CANCEL_EXIST) {
           createCancel(dim);
        }
        if ((m_actionMode & HELP_EXIST )==HELP_EXIST) {
           createHelp(dim);
        }
    }
    /**
     *  isCancel or not
     *
     *@return    boolean
     */
    public boolean isCancel() { return m_pushCancel;}
    /**
     *  okAction run or not
     *
     *@return    boolean
     */
    protected boolean isDisposable() { return true; }
    /**
     *  prepare keyMonemonic
     */
    protected void prepareMonemonicKey() {
        // Only containers already present get the listener, so call this after the components are
        // added.
        AddAltKeyListenerAll(m_dialog.getContentPane());
    }

    /**
     *  setter actionButtonArea 
     *
     *@param  actionButtonArea  Component
     *@param  center            Component
     *@param  buttons           JComponent Array including JButtons
     *@param  where             ajust
     */
	public void setActionButtonArea(Component actionButtonArea,Component center, JComponent buttons[], String where) {
		this.m_actionButtonArea = actionButtonArea;
        setAreas(center,buttons,where);
	}

    /**
     *  setting to field of container
     *
     *@param  cont  Container
     *@param  f     Font
     */
    private void setAllComponentFontInContainer(Container cont, Font f) {
        cont.setFont(f);
        if (cont instanceof JComponent) {
            Border b = ((JComponent) (cont)).getBorder();
            // Titled borders and table headers always get the UI font, not the font passed in.
            if ((b != null) && (b instanceof TitledBorder)) {
                ((TitledBorder) b).setTitleFont(getUIFont());
            }
            if (cont instanceof JTable) {
                JComponent header= ((JTable)cont).getTableHeader();
                if (header!=null) {
                   header.setFont(getUIFont());
                }
            }
            if (cont instanceof JTextField) {
                JTextField tf = (JTextField) cont;
                // Escape cancels and Enter clicks OK when there is one, once: the Enter is
                // consumed, so the default button does not click it again. Each call adds another
                // registration and another listener to every text field.
                KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
                tf.registerKeyboardAction(this.m_cancelAction,ks,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                    tf.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent event) {
                        if (event.getKeyCode()==KeyEvent.VK_ENTER) {
                            if (getOkButton()!=null)  {
                                getOkButton().doClick();
                                event.consume();
                            }
                        }
                    }
                });
            }
        }
        Component clist[] = cont.getComponents();
        if (clist != null) {
            for (int i = 0; i < clist.length; ++i) {
                if (clist[i] instanceof Container) {
                    Container c = (Container) clist[i];
                    setAllComponentFontInContainer(c, f);
                }
            }
        }
    }

    /**
     *  lay out the main area and the button area
     */
    public void setAreas(Component center, JComponent buttons[], String where) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(center,BorderLayout.CENTER);
        // An area preset through setActionButtonArea or setCustumizeAreas is kept; otherwise one
        // is built here.
        if (m_actionButtonArea==null) {
           m_actionButtonArea=createActionArea(buttons,where);
        }
        panel.add(m_actionButtonArea,where);
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // Replaces the content pane layout. The panel fills the pane inside the current margins.
        m_dialog.getContentPane().setLayout(g);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets= new Insets(m_topMargin,m_leftMargin,m_bottomMargin,m_rightMargin);
        g.setConstraints(panel, gbc);
        m_dialog.getContentPane().add(panel);
	}
    
    /**
     *  setter Bottom Margin
     *
     *@param  margin
     */
    public void setBottomMargin(int margin) {
        m_bottomMargin = margin;
    }

    /**
     *  setter isCancel or not
     *
     *@param  cancel Cancel or not
     */
    protected void setCancel(boolean cancel) { m_pushCancel = cancel; }

    /**
     *  setter CancelButton
     *
     *@param  button  JButton
     */
    public void setCancelButton(JButton button) { m_cancel=button;}

    /**
     *  setter all component font
     *
     *@param  f  new Font
     */
    protected void setComponentsFont(Font f) {
        setAllComponentFontInContainer(m_dialog.getContentPane(),f);
    }

    /**
     *  与えたエレメントをダイアログのMainとする
     *
     *@param  center            中央
     *@param  actionButtonArea  ボタンエリア
     *@param  where             南か東か
     */
	public void setCustumizeAreas(Component center,Component actionButtonArea, String where) {
		this.m_actionButtonArea = actionButtonArea;
        setAreas(center,null,where);
	}

    /**
     *  setter DialogFont
     *
     *@param  setinfo  Hashtable about modeless dialog info
     */
    private void setDialogFont(Hashtable setinfo) {
        // With null info, fonts stay unset and all margins stay 0.
        if (setinfo == null) {
           return;
        }
        m_uiFont = (Font) setinfo.get(UI_FONT);
        m_dialog.setFont(m_uiFont);
        m_caretFont = (Font) setinfo.get(CARET_FONT);
        culcUnit();
        // 余白の初期値
        m_rightMargin= aWidth * 2;
        m_leftMargin= aWidth * 2;
        m_topMargin =aHeight;
        m_bottomMargin =aHeight;
	}

    /**
     *  setter Height Margin
     *
     *@param  margin
     */
    public void setHeightMargin(int margin) {
        m_topMargin = margin;
        m_bottomMargin = margin;
    }

    /**
     *  called before pack in setPosAndShow
     */
    protected void setLayoutComponent() { }

    /**
     *  setter Left Margin
     *
     *@param  margin
     */
    public void setLeftMargin(int margin) {
        m_leftMargin = margin;
    }

    /**
     *  setter MonemonicKey
     *
     *@param  component     JComponent
     *@param  monemonicKey  key
     */
    protected void setMonemonicKey(final Component component, int monemonicKey) {
        // Buttons use their own mnemonic. Any other component gets Alt plus the key (8 is the Alt
        // modifier mask) bound on the hidden menu bar across the whole window, and the binding
        // focuses the component only while it is enabled.
        if (component instanceof AbstractButton) {
            AbstractButton abstractButton = (AbstractButton) component;
            abstractButton.setMnemonic(monemonicKey);
        } else {
            Action act = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    if (component.isEnabled()) {
                        component.requestFocus();
                    }
                }
            };
            KeyStroke ks = KeyStroke.getKeyStroke(monemonicKey, 8);
            m_dammy.registerKeyboardAction(
                    act, ks,
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    /**
     *  setMonemonicKey
     *
     *@param  component     Component
     *@param  label         JLabel
     *@param  monemonicKey  mnemonic keys
     */
    public static void setMonemonicKey(final Component component, JLabel label, int monemonicKey) {
        label.setDisplayedMnemonic(monemonicKey);
        label.setLabelFor(component);
    }

    /**
     *  setter okButton
     *
     *@param  button  JButton
     */
    public void setOkButton(JButton button) { m_ok=button;}

    /**
     *  component show 
     */
    public void setPosAndShow() {
        // The subclass hook runs before pack so that its changes count toward the packed size.
        setLayoutComponent();
        m_dialog.pack();

        if (m_parent != null) {
            Point rootPoint =  m_parent.getRootPoint();
            Dimension parentSize = m_parent.getSize();
            Dimension mySize = m_dialog.getSize();
            // Centres the dialog over the parent. For example, a parent at x=100 and 800 wide with
            // a 300 wide dialog gives x=100+250=350. A dialog larger than the parent gets a
            // negative offset.
            m_dialog.setLocation(rootPoint.x  + (parentSize.width - mySize.width) / 2,
                                 rootPoint.y  + (parentSize.height - mySize.height) / 2);

        }
        // The packed preferred size becomes the root pane's minimum size.
        m_dialog.getRootPane().setMinimumSize(m_dialog.getRootPane().getPreferredSize());
	    m_dialog.setVisible(true);
    }

    /**
     *  setProperty
     *
     *@param  setinfo  Hashtable info for property
     */
    public abstract void setProperty(Hashtable setinfo);

    /**
     *  setter Right Margin
     *
     *@param  margin
     */
    public void setRightMargin(int margin) {
        m_rightMargin = margin;
    }

    /**
     *  setter TopMargin
     *
     *@param  margin
     */
    public void setTopMargin(int margin) {
        m_topMargin = margin;
    }

    /**
     *  setter WidthMargin
     *
     *@param  margin
     */
    public void setWidthMargin(int margin) {
        m_rightMargin = margin;
        m_leftMargin = margin;
    }

    // available to descendants

    /**
     *  caret font for JEditorPane
     */
    protected Font m_caretFont;
    /**
     *  parent JDAFrame
     */
    protected JDAFrame m_parent;
    /**
     *  for location dialog
     */
    protected JDADialog m_dialog;
    /**
     *  UI font
     */
    protected Font m_uiFont;

    /**
     *  MenuBar keylistener
     */
    protected AltKeyListener m_altListener;
    /**
     *  hidden dummy MenuBar for mnemonic keys
     */
    protected JMenuBar m_dammy;

    /**
     *  componet keep focus before
     */
    protected Component m_hadFocus;
    /**
     *  buttonArea
     */
    protected Component m_actionButtonArea;

    /**
     *  margin
     */
    protected int m_rightMargin;
    /**
     *  margin
     */
    protected int m_leftMargin;
    /**
     *  margin
     */
    protected int m_topMargin;
    /**
     *  margin
     */
    protected int m_bottomMargin;
    /**
     *  Action mode
     */
    protected int m_actionMode;
    /**
     *  average character width of the dialog font
     */
    protected int aWidth;
    /**
     *  character height of the dialog font
     */
    protected int aHeight;
    /**
     *  ResourceManager
     */
    protected ResourceManager m_resource;

    /**
     *  JButton
     */
    protected JButton m_ok;
    /**
     *  JButton
     */
    protected JButton m_cancel;
    /**
     *  JButton
     */
    protected JButton m_help;
    /**
     *  pool of JButton
     */
    private ArrayList m_buttonArray;


    /**
     *  cancel or not
     */
    protected boolean m_pushCancel = true;

    /**
     *  class defined okAction
     */
    Action m_okAction =
        new AbstractAction() {
            public void actionPerformed(ActionEvent err) {
                    //ok Action 
                    if (BasicDialog3.this.isDisposable()) {
                        BasicDialog3.this.setCancel(false);
                        m_dialog.dispose();
                    }
            }
        };
    /**
     *  class defined cancelAction
     */
    Action m_cancelAction =
            new AbstractAction() {
            public void actionPerformed(ActionEvent err) {
                    // no check of code
                    BasicDialog3.this.setCancel(true);
                    m_dialog.dispose();
            }
            // Cancel is enabled only while the dialog itself is enabled.
            public boolean isEnabled() { return m_dialog.isEnabled(); }
        };

    /**
     *  class defined helpAction to be overrode 
     */
    Action m_helpAction =
        new AbstractAction() {
            public void actionPerformed(ActionEvent err) {
            }
        };

    // default
    public static final String SET_SOUTH             = "South";
    public static final String SET_EAST              = "East";
    /**
     * These are bit flags that are combined with OR and tested against the action mode.
     */
    public static final int OK_EXIST=1;
    public static final int CANCEL_EXIST=2;
    public static final int HELP_EXIST=4;
    public static final int OKCANCEL_EXIST=1|2;
    public static final int ALL_EXIST=1|2|4;
    // default
    public static final String UI_FONT               = "uiFont";
    public static final String CARET_FONT            = "caretFont";
    public static final String DOCUMENT_FONT         = "documentFont";
    // default
    public static final String UI_LOCALE             = "uiLocale";
    public static final String CARET_LOCALE          = "caretLocale";
    public static final String DOCUMENT_LOCALE       = "documentLocale";

}
