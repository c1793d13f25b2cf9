/*
 * Provides a small test form that reads or writes one named property on the view, caret or
 * controller side through the target's controller. buildUI creates the radio buttons, the key and
 * value fields and the Get and Set buttons, and registers the panel as the listener for both
 * buttons. actionPerformed then dispatches on the event source and on which radio button is
 * selected, always passing the raw field text as the key.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jp.co.zalrarex.ark.Ark;

/**
 * ViewManager, Caret, Controller のプロパティの取得/設定をテストするパネル。
 * 
 */
public class DebugPropertyEditPanel extends JPanel implements ActionListener {
	Ark			m_target;
	JRadioButton m_view;
	JRadioButton m_caret;
	JRadioButton m_controller;
	JTextField	m_key;
	JTextField	m_value;
	JButton		m_get;
	JButton		m_set;

	/**
	 * コンストラクタ。
	 * 
	 * @param bean
	 *            Ark Bean
	 */
	public DebugPropertyEditPanel( Ark bean ) {
		super();

		this.m_target = bean;
		buildUI();
	}

	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		// Get and Set are told apart by comparing the source with the stored button references,
		// which buildUI must already have assigned.
		if( source == m_get ) {
			String key = m_key.getText();
			Object value = null;
			// No radio button is selected at start, so until one is chosen neither Get nor Set
			// does anything.
			if( m_view.isSelected() ) {
				value = m_target.getController().getViewProperty(key);
			} else if( m_caret.isSelected() ) {
				value = m_target.getController().getCaretProperty(key);
			} else if( m_controller.isSelected() ) {
				value = m_target.getController().getControllerProperty(key);
			}
			// A null result leaves the previous text in the value field instead of clearing it.
			if( value != null ) {
				m_value.setText(value.toString());
			}
		} else if( source == m_set ) {
			String key = m_key.getText();
			// The value is sent as the field's String text, with no conversion here.
			String value = m_value.getText();
			if( m_view.isSelected() ) {
				m_target.getController().setViewProperty(key, value);
			} else if( m_caret.isSelected() ) {
				m_target.getController().setCaretProperty(key, value);
			} else if( m_controller.isSelected() ) {
				m_target.getController().setControllerProperty(key, value);
			}
		}
	}

	// パネルのUIを構築する
	public void buildUI() {
		// Setup the center panel.
		JPanel centerPanel = new JPanel(new GridLayout(0, 1));
		// The group makes the three radio buttons mutually exclusive, so at most one branch in
		// actionPerformed runs.
		ButtonGroup group = new ButtonGroup();

		centerPanel.add(m_view = new JRadioButton("View"));
		group.add(m_view);
		centerPanel.add(m_caret = new JRadioButton("Caret"));
		group.add(m_caret);
		centerPanel.add(m_controller = new JRadioButton("Controller"));
		group.add(m_controller);
		centerPanel.add(new JLabel("Key:"));
		centerPanel.add(m_key = new JTextField(20));
		centerPanel.add(new JLabel("Value:"));
		centerPanel.add(m_value = new JTextField(20));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(m_get = new JButton("Get"));
		// The panel listens to its own buttons, so actionPerformed receives both clicks.
		m_get.addActionListener(this);
		buttonPanel.add(m_set = new JButton("Set"));
		m_set.addActionListener(this);

		this.setLayout(new BorderLayout());
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
	}
}
