/*
 * Edits proxy settings: an on/off checkbox, host and port fields, and a list of hosts that bypass
 * the proxy. showDialog builds the dialog and runs it with an initial Hashtable. init creates the
 * components, their mnemonics and the checkbox link, and buildUI then sizes and lays them out, so
 * init must run first. setProperty loads the four keyed values, and getProperty returns them
 * again, with a Boolean under USEPXY and Strings under the other three keys.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 * プロキシ設定のダイアログです。
 */
public class ProxySettingDialog extends BasicDialog3 {

	/**
	 * Hashtable keys shared by setProperty and getProperty: USEPXY maps to a Boolean and the rest
	 * to Strings, with the port kept as text.
	 */
	public static final String USEPXY = "usePxy";
	public static final String PXYNAME = "pxyName";
	public static final String PXYPRT = "pxyPrt";
	public static final String NONUSEHOSTS = "nonUseHosts";
	
	JCheckBox	m_useProxy;
	JLabel      m_labelProxyServer;
	JTextField	m_proxyServer;
	JLabel		m_labelProxyPort;
	JTextField	m_proxyPort;
	JLabel		m_labelNonProxyServer;
	JTextArea	m_nonProxyServer;
	JScrollPane m_scrollNonProxyServer;
	JLabel		m_labelSupplement;
	JLabel		m_labelSample;
	
	/**
	 * コンストラクタ
	 * 
	 * @param owner オーナーフレーム
	 * @param title ダイアログのタイトル
	 * @param resource リソース
	 */
	public ProxySettingDialog(JDAFrame owner, String title, ResourceManager resource) {
		super(owner, title, resource, 3);
	}

	/*
	 * @see jp.co.zalrarex.ark.ui.BasicDialog2#buildUI()
	 */
	protected void buildUI() {
		// Sizes must be fixed before the main area is laid out, because GridBagLayout places
		// components by their preferred size.
		setComponentInitSize();
		m_scrollNonProxyServer.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		setAreas(createMainArea(), null, BorderLayout.SOUTH);
	}
	
	/**
	 * ダイアログの中央のレイアウトを決定します。
	 *
	 * @return コントロールスペースに使用するコンポーネント
	 */
	public Component createMainArea() {
		JPanel panel = new JPanel();

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(layout);
		//---------------------------------------------------------------------------------------
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		// (int)(0.5 * aHeight) truncates, e.g. an aHeight of 15 gives 7.
		gbc.insets = new Insets(0, 0, (int)(0.5 * aHeight), 0);
		gbc.fill   = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(m_useProxy, gbc);		
		panel.add(m_useProxy);		
		//---------------------------------------------------------------------------------------
		gbc.insets = new Insets(0, 0, 0, 2 * aWidth);
		gbc.fill   = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		layout.setConstraints(m_labelProxyServer, gbc);		
		panel.add(m_labelProxyServer);		
		
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill   = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(m_labelProxyPort, gbc);		
		panel.add(m_labelProxyPort);		
		//---------------------------------------------------------------------------------------
		gbc.weightx   = 1.0;
		gbc.insets = new Insets(0, 0, (int)(0.5 * aHeight), 2 * aWidth);
		gbc.fill   = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		layout.setConstraints(m_proxyServer, gbc);		
		panel.add(m_proxyServer);		

		gbc.weightx   = 0.0;
		gbc.insets = new Insets(0, 0, (int)(0.5 * aHeight), 0);
		gbc.fill   = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(m_proxyPort, gbc);		
		panel.add(m_proxyPort);		
		//---------------------------------------------------------------------------------------
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill   = GridBagConstraints.NONE;
		layout.setConstraints(m_labelNonProxyServer, gbc);		
		panel.add(m_labelNonProxyServer);		
		//---------------------------------------------------------------------------------------
		gbc.weightx   = 1.0;
		// The bypass area is the only part with vertical weight, so it takes all the extra height
		// when the dialog grows.
		gbc.weighty   = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill   = GridBagConstraints.BOTH;
		layout.setConstraints(m_scrollNonProxyServer, gbc);		
		panel.add(m_scrollNonProxyServer);		
		//---------------------------------------------------------------------------------------
		gbc.weightx   = 1.0;
		gbc.weighty   = 0.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill   = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(m_labelSupplement, gbc);		
		panel.add(m_labelSupplement);		
		//---------------------------------------------------------------------------------------
		gbc.weightx   = 0.0;
		gbc.weighty   = 0.0;
		// The last line gets a bottom gap of one aHeight.
		gbc.insets = new Insets(0, 0, aHeight, 0);
		gbc.fill   = GridBagConstraints.NONE;
		layout.setConstraints(m_labelSample, gbc);		
		panel.add(m_labelSample);		

		return panel;
	}

	/*
	 * @see jp.co.zalrarex.ark.ui.BasicDialog2#getProperty()
	 */
	public Hashtable getProperty() {
		// Always returns all four keys with the current widget contents; the port text is not
		// checked as a number here.
		Hashtable property = new Hashtable();
		property.put(USEPXY, new Boolean(m_useProxy.isSelected()));
		property.put(PXYNAME, m_proxyServer.getText());
		property.put(PXYPRT, m_proxyPort.getText());
		property.put(NONUSEHOSTS, m_nonProxyServer.getText());
		
		return property;
	}

	/**
	 * ダイアログの初期化を行います。
	 */
	protected void init() {
		// パーツの生成
		m_useProxy = new JCheckBox(m_resource.getString("str_proxysetting_dlgmsg1"), true);
		m_labelProxyServer = new JLabel(m_resource.getString("str_proxysetting_dlgmsg2"));
		m_proxyServer = new JTextField();
		m_labelProxyPort = new JLabel(m_resource.getString("str_proxysetting_dlgmsg3"));
		m_proxyPort = new JTextField(5);
		m_labelNonProxyServer = new JLabel(m_resource.getString("str_proxysetting_dlgmsg4"));
		m_nonProxyServer = new JTextArea();
		// Three rows set the text area's preferred height, which setComponentInitSize keeps.
		m_nonProxyServer.setRows(3);
		m_scrollNonProxyServer = new JScrollPane(m_nonProxyServer);
		m_labelSupplement = new JLabel(m_resource.getString("str_proxysetting_dlgmsg5"));
		m_labelSample = new JLabel(m_resource.getString("str_proxysetting_dlgmsg6"));
		
		// ニーモニック設定
		setComponentMnemonic();

		// チェックボックスとの連動設定
		BasicDialog3.checkboxInterlock(m_useProxy, new JComponent[]{m_proxyServer, m_proxyPort, m_nonProxyServer}, false);

		// ニーモニックキーの準備
		prepareMonemonicKey();
	}

	/**
	 * コンポーネントの初期化サイズを設定します。
	 */
	private void setComponentInitSize() {
		// Widths are in aWidth units and the current preferred heights are kept; e.g. an aWidth of
		// 8 makes the server field 256 and the port field 88 pixels wide.
		m_proxyServer.setPreferredSize(new Dimension(32 * aWidth, 
		                                             m_proxyServer.getPreferredSize().height));
		m_proxyPort.setPreferredSize(new Dimension(11 * aWidth, 
		                                            m_proxyPort.getPreferredSize().height));
		                                            
		// The bypass area gets 45 units minus the vertical scroll bar's width, e.g. 360 - 17 = 343
		// with an aWidth of 8 and a 17-pixel bar.
		int verBar_Width = m_scrollNonProxyServer.getVerticalScrollBar().getPreferredSize().width;
		m_scrollNonProxyServer.setPreferredSize(new Dimension(45 * aWidth - verBar_Width, 
		                                                     m_scrollNonProxyServer.getPreferredSize().height));
		                                                     
	}

	/**
	 * ニーモニックの設定を行います。
	 */
	private void setComponentMnemonic() {
		// Alt+U toggles the checkbox; each of the other three keys is attached to its field
		// through the field's caption label.
		m_useProxy.setMnemonic(KeyEvent.VK_U);
		
		BasicDialog3.setMonemonicKey(m_proxyServer, m_labelProxyServer, KeyEvent.VK_S);
		BasicDialog3.setMonemonicKey(m_proxyPort, m_labelProxyPort, KeyEvent.VK_P);
		BasicDialog3.setMonemonicKey(m_nonProxyServer, m_labelNonProxyServer, KeyEvent.VK_A);
	}

	/*
	 * @see jp.co.zalrarex.ark.ui.BasicDialog2#setProperty(java.util.Hashtable)
	 */
	public void setProperty(Hashtable property) {
		// A null table leaves all widgets unchanged.
		if (property == null) {
			return;
		}
		// Each key is type-checked: a missing or wrongly typed value clears the field or unchecks
		// the box instead of keeping the old value.
		Object temp = property.get(USEPXY);
		if (temp instanceof Boolean) {
			m_useProxy.setSelected(((Boolean)temp).booleanValue());
		}
		else {
			m_useProxy.setSelected(false);
		}
		
		temp = property.get(PXYNAME);
		if (temp instanceof String) {
			m_proxyServer.setText((String)temp);
		}
		else {
			m_proxyServer.setText("");
		}
		
		temp = property.get(PXYPRT);
		if (temp instanceof String) {
			m_proxyPort.setText((String)temp);
		}
		else {
			m_proxyPort.setText("");
		}
		
		temp = property.get(NONUSEHOSTS);
		if (temp instanceof String) {
			m_nonProxyServer.setText((String)temp);
		}
		else {
			m_nonProxyServer.setText("");
		}
	
	}
	
	/**
	 * このダイアログを表示します。
	 * 
	 * @param owner オーナーフレーム
	 * @param resource リソース
	 * @param prop ダイアログの初期プロパティ
	 */
	public static Hashtable showDialog(JDAFrame owner, ResourceManager resource, Hashtable prop) {
		// A new dialog is built on each call; the result is whatever doModalDialog returns for it.
		String title = resource.getString("str_proxysetting_dlgttl");
		ProxySettingDialog dialog =	new ProxySettingDialog(owner, title, resource);
		return dialog.doModalDialog(prop);
	}
}

/* end of ProxySettingDialog.java */
