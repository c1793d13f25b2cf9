/*
 * Shows a font-and-language selection dialog made of a FontLanguagePanel and a character preview
 * that follows the selected font. init builds both parts and attaches listeners, and it must run
 * before buildUI, whose size setup and layout use the preview. Selections in the font list, and
 * any change to the dialog font, go through changeFont, which maps the chosen font name to a
 * family through the panel's table and applies it to the preview. Property loading and saving are
 * delegated to the panel.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.util.ResourceManager;

/**
 * フォント言語ダイアログ
 */
public class FontLanguageDialog extends BasicDialog3 {

	FontLanguagePanel m_fontLanguagePanel;
	CharPreviewPanel   m_preview;

	/**
	 * コンストラクタ
	 * @param parent 親フレーム
	 * @param title ダイアログのタイトル
	 * @param resource リソース関連
	 */
	public FontLanguageDialog(JDAFrame parent, String title, ResourceManager resource) {
		super(parent, title, resource, 3);
	}

	/**
	 * ユーザーインタフェースの準備
	 */
	protected void buildUI(){
		setComponentInitSize();
		setAreas(createMainArea(), null, "South");
	}

	private void changeFont() {
		// Returns without changing the preview when no font is selected.
		FontData data = (FontData)m_fontLanguagePanel.m_fontList.getSelectedValue();
		if (data == null) return;
		String fontName = (String)data.getData();
		// A font with no entry in the family table is previewed under its own name.
		String family = (String)m_fontLanguagePanel.m_fontFamilyTable.get(fontName);

		if (family == null) {
			family = fontName;
		}
		m_preview.setLabelFontName(family);
	}

	public Component createMainArea() {
		JPanel panel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		panel.setLayout(grid);

		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.weightx = 1;
		cons.weighty = 1;
		cons.insets = new Insets(0, 0, (int)(aHeight * 0.5), 0);
		cons.fill = GridBagConstraints.BOTH;
		grid.setConstraints(m_fontLanguagePanel, cons);
		panel.add(m_fontLanguagePanel);

		cons.gridx = 0;
		// Row 1 is left empty, and GridBagLayout gives empty rows no height, so the preview sits
		// directly under the panel, spanning two columns with a full line of space below.
		cons.gridy = 2;
		cons.weightx = 1;
		cons.weighty = 0;
		cons.gridwidth = 2;
		cons.insets = new Insets(0, 0, aHeight, 0);
		cons.fill = GridBagConstraints.HORIZONTAL;
		grid.setConstraints(m_preview, cons);
		panel.add(m_preview);

		return panel;
	}

	public Hashtable getProperty() {
		Hashtable result = new Hashtable();
		m_fontLanguagePanel.getProperty(result);
		return result;
	}


	protected void init() {
		// The panel is created first because the listeners below attach to its lists.
		m_fontLanguagePanel = FontLanguagePanel.createFontLanguagePanel(this);

		m_preview = new CharPreviewPanel(aWidth, aHeight, m_resource);
		m_fontLanguagePanel.m_languageList.addListSelectionListener(new FontLanguageListener());
		m_fontLanguagePanel.m_fontList.addListSelectionListener(new FontLanguageListener());
		setComponentMnemonic();
	}


	private void setComponentInitSize(){
		// The preview is sized in character units, 60 wide by 4 high. For example, aWidth 8 and
		// aHeight 16 give 480×64 pixels.
		m_preview.setPreferredSize(new Dimension(60 * aWidth, 4 * aHeight));
	}

	// 各コンポーネントにニーモニックをセットします。
	private void setComponentMnemonic(){
		m_fontLanguagePanel.setComponentMnemonic();
	}

	protected void setComponentsFont(Font font) {
		super.setComponentsFont(font);
		// After the base class resets the fonts, the font list gets the caret font and the preview
		// is refreshed to the selected font.
		m_fontLanguagePanel.m_fontList.setFont(getCaretFont());
		changeFont();
	}

	/**
	 * フォント言語のプロパティをダイアログボックスに設定します。<BR>
	 */
	public void setProperty(Hashtable property) {
		if(property == null){
			return;
		}
		// A null table is ignored; otherwise all keys are handled by the panel.
		m_fontLanguagePanel.setProperty(property);
	}

	/**
	 * フォント言語ダイアログを実際に表示するメソッドです。<BR>
	 * ドキュメント上に表示されるダイアログではなく、
	 * モーダルダイアログのように振る舞います。<BR>
	 */
	public static Hashtable showDialog(JDAFrame parent, ResourceManager resource, Hashtable setData) {
		String title = resource.getString("str_fontlanguage_dlgttl");
		FontLanguageDialog dialog =
			new FontLanguageDialog(parent, title, resource);
		return dialog.doModalDialog(setData);
	}

	///////////////////////////////////////////////////////////////////////////
	// Inner Class
	class FontLanguageListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {

			//カーソルの位置を変化させているときには、何もしない
			if (e.getValueIsAdjusting()){
				return;
			}

			JList source = (JList)e.getSource();
			int l = e.getFirstIndex();

			// Both lists share this listener class, but only font list changes refresh the
			// preview; language list changes have no effect here.
			if (source == m_fontLanguagePanel.m_fontList) {

				changeFont();
			}
		}
	}
}
