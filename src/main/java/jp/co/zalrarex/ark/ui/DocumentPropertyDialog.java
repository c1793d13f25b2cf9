/*
 * Swing dialog that edits document-wide properties: title, language, text color, background color,
 * and a background image that is either embedded or linked. showDialog builds the dialog and
 * returns whatever doModalDialog produces for the given table. setProperty loads a Hashtable into
 * the controls, and getProperty reads the controls back into a new Hashtable. In that returned
 * table each attribute appears either under its own key or under its REMOVE_ key with an empty
 * string. The color buttons and the reference button open nested dialogs through the inner
 * listener, which disables this dialog until the child closes.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ArkActions;
import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.style.CSSColor;
import jp.co.zalrarex.jd.JDAFrame;
import jp.co.zalrarex.uiparts.AlignFlowLayout;
import jp.co.zalrarex.uiparts.ComboData;
import jp.co.zalrarex.uiparts.RectAngleIcon;
import jp.co.zalrarex.util.ResourceManager;


/**
 * Property dialog built on BasicDialog3; the field values set by setProperty and by the nested
 * dialogs are what getProperty reports.
 */
public class DocumentPropertyDialog extends BasicDialog3 {

	/**
	 * String keys for table entries that are not document attributes; LANGLIST holds a String[][]
	 * whose rows are read as {face, data} by setProperty.
	 */
	public static final String LANGLIST = "lang_List";
	public static final String FILENAME = "filename";
	public static final String CURDIR = "curdir";

	/**
	 * These keys are the DocumentModel constants themselves, so the tables read and written here
	 * use the same Integer keys as DocumentModel.
	 */
	public static final Integer TITLE = DocumentModel.DOCUMENT_ATTRIBUTE_TITLE;
	public static final Integer LANG = DocumentModel.DOCUMENT_ATTRIBUTE_LANG;
	public static final Integer TEXT = DocumentModel.DOCUMENT_ATTRIBUTE_TEXT;
	public static final Integer BGCOLOR = DocumentModel.DOCUMENT_ATTRIBUTE_BGCOLOR;
	public static final Integer BACKGROUND = DocumentModel.DOCUMENT_ATTRIBUTE_BACKGROUND;
	public static final Integer BACKGROUND_EMBED = DocumentModel.DOCUMENT_ATTRIBUTE_BACKGROUND_EMBED;

	/**
	 * getProperty puts one of these, with an empty string, whenever the matching attribute is
	 * blank or its checkbox is off.
	 */
	public static final Integer REMOVE_TITLE = DocumentModel.DOCUMENT_ATTRIBUTE_REMOVE_TITLE;
	public static final Integer REMOVE_LANG = DocumentModel.DOCUMENT_ATTRIBUTE_REMOVE_LANG;
	public static final Integer REMOVE_TEXT = DocumentModel.DOCUMENT_ATTRIBUTE_REMOVE_TEXT;
	public static final Integer REMOVE_BGCOLOR = DocumentModel.DOCUMENT_ATTRIBUTE_REMOVE_BGCOLOR;
	public static final Integer REMOVE_BACKGROUND = DocumentModel.DOCUMENT_ATTRIBUTE_REMOVE_BACKGROUND;
	public static final Integer REMOVE_BACKGROUND_EMBED = DocumentModel.DOCUMENT_ATTRIBUTE_REMOVE_BACKGROUND_EMBED;

	private JLabel m_labelTitle;
	private JTextField m_title;
	private JLabel m_labelLanguage;
	private JComboBox m_language;
	private JCheckBox m_checkBackgroundColor;
	private JButton m_backgroundColor;
	/**
	 * Color name handed to CSSColor.createColor; it keeps its value while the checkbox is off, so
	 * the button still shows a color.
	 */
	private String m_nameBackgroundColor = "white";
	private JCheckBox m_checkCharColor;
	private JButton m_charColor;
	private String m_nameCharColor = "black";
	private JCheckBox m_checkBackgroundImage;
	private JTextField m_backgroundImage;
	private JButton m_reference;
	/**
	 * Both stay null until setProperty, which turns an absent entry into "", and they are replaced
	 * after a successful file choice.
	 */
	private String m_fileName = null;
	private String m_currentDirectory = null;
	private JLabel m_labelPropertyImage;
	private JRadioButton m_embed;
	private JRadioButton m_link;

	public DocumentPropertyDialog(JDAFrame parent, String title,
			ResourceManager res) {
		super(parent, title, res, 3);
	}

	/**
	 * Color buttons are sized before layout; the whole background-image group is disabled after
	 * layout, so it appears but starts unusable.
	 */
	protected void buildUI() {

		setComponentInitSize();

		setAreas(createMainArea(), null, "South");

		m_checkBackgroundImage.setEnabled(false);
		m_backgroundImage.setEnabled(false);
		m_reference.setEnabled(false);
		m_labelPropertyImage.setEnabled(false);
		m_embed.setEnabled(false);
		m_link.setEnabled(false);
	}

	/**
	 * Stacks four rows: title, language, the two color pairs side by side in a one-row GridLayout,
	 * then a titled box for the background image.
	 */
	public Component createMainArea() {
		Container pn1;
		Container pn2;
		Container pn3;
		JComponent pn4;

		pn1 = new JPanel(new AlignFlowLayout(0, 2 * aWidth,
				0));
		pn1.add(m_checkBackgroundColor);
		pn1.add(m_backgroundColor);

		pn2 = new JPanel(new AlignFlowLayout(2,
				2 * aWidth, 0));
		pn2.add(m_checkCharColor);
		pn2.add(m_charColor);

		pn3 = new JPanel(new GridLayout(1, 2));
		pn3.add(pn1);
		pn3.add(pn2);

		// Reusing pn1 is harmless because pn3 already holds the background-color panel; pn1 now
		// holds the embed/link radio buttons.
		pn1 = new JPanel(new AlignFlowLayout(0, 2 * aWidth,
				0));
		pn1.add(m_embed);
		pn1.add(m_link);

		pn2 = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		pn2.setLayout(gb);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		addByGridBagLayout(m_checkBackgroundImage, pn2, gb, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The right inset leaves half a character width between the path field and the reference
		// button.
		gbc.insets = new Insets(0, 0, 0, (int) (aWidth * 0.5));
		addByGridBagLayout(m_backgroundImage, pn2, gb, gbc);

		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 0);
		addByGridBagLayout(m_reference, pn2, gb, gbc);

		// weightx, fill and insets carry over from the reference button, so only the cell position
		// changes here.
		gbc.gridx = 0;
		gbc.gridy = 1;
		addByGridBagLayout(m_labelPropertyImage, pn2, gb, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		// Spanning two columns puts the radio buttons under both the path field and the reference
		// button.
		gbc.gridwidth = 2;
		addByGridBagLayout(pn1, pn2, gb, gbc);

		pn4 = cover(pn2, 0, aWidth);
		pn4.setBorder(new TitledBorder(m_resource
				.getString("str_propertydocument_dlgmsg10")));

		pn1 = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		pn1.setLayout(grid);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.NONE;
		// Each row gets half a line of space below it; the last row overrides this with a full
		// line height.
		constraints.insets = new Insets(0, 0, (int) (0.5 * aHeight), 0);

		constraints.gridx = 0;
		constraints.gridy = 0;
		addByGridBagLayout(m_labelTitle, pn1, grid, constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		addByGridBagLayout(m_title, pn1, grid, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0;
		constraints.fill = GridBagConstraints.NONE;
		addByGridBagLayout(m_labelLanguage, pn1, grid, constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 1;
		// weightx is 1 but fill stays NONE, so the combo keeps its preferred width while its
		// column takes the spare space.
		constraints.fill = GridBagConstraints.NONE;
		addByGridBagLayout(m_language, pn1, grid, constraints);

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		addByGridBagLayout(pn3, pn1, grid, constraints);

		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 1;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, aHeight, 0);
		addByGridBagLayout(pn4, pn1, grid, constraints);

		return pn1;
	}

	/**
	 * Builds a fresh table on each call; for example, an empty title and the inherit language
	 * entry yield REMOVE_TITLE and REMOVE_LANG, both mapped to "".
	 */
	public Hashtable getProperty() {
		Hashtable selectProp = new Hashtable();
		ComboData lang;

		if (m_currentDirectory != null) {
			selectProp.put(CURDIR, m_currentDirectory);
		}
		if (m_fileName != null) {
			selectProp.put(FILENAME, m_fileName);
		}

		if ((m_title.getText() != null) && !m_title.getText().equals("")) {
			selectProp.put(TITLE, m_title.getText());
		} else {
			selectProp.put(REMOVE_TITLE, "");
		}
		// After setProperty the model holds only ComboData entries, and the first one carries null
		// data, which means inherit and becomes REMOVE_LANG.
		lang = (ComboData) m_language.getSelectedItem();
		if (lang.getData() != null) {
			selectProp.put(LANG, lang.getData());
		} else {
			selectProp.put(REMOVE_LANG, "");
		}

		// A color is sent only while its checkbox is ticked; the stored name is otherwise ignored,
		// even though it is kept for later.
		if (m_checkCharColor.isSelected() && (m_nameCharColor != null)) {
			selectProp.put(TEXT, m_nameCharColor);
		} else {
			selectProp.put(REMOVE_TEXT, "");
		}

		if (m_checkBackgroundColor.isSelected() && (m_nameBackgroundColor != null)) {
			selectProp.put(BGCOLOR, m_nameBackgroundColor);
		} else {
			selectProp.put(REMOVE_BGCOLOR, "");
		}

		// The field text is taken as is, so a ticked box sends BACKGROUND even for an empty field,
		// paired with the embed radio state as a Boolean.
		if (m_checkBackgroundImage.isSelected()
				&& (m_backgroundImage.getText() != null)) {
			selectProp.put(BACKGROUND, m_backgroundImage.getText());
			selectProp.put(BACKGROUND_EMBED, new Boolean(m_embed.isSelected()));
		} else {
			// Both removal keys go out together, so the image and its embed flag are cleared as a
			// pair.
			selectProp.put(REMOVE_BACKGROUND, "");
			selectProp.put(REMOVE_BACKGROUND_EMBED, "");
		}

		return selectProp;
	}

	/**
	 * Creates every control; buildUI and createMainArea dereference these fields, so this must run
	 * before them.
	 */
	protected void init() {

		m_labelTitle = new JLabel(m_resource
				.getString("str_propertydocument_dlgmsg1"));

		m_title = new JTextField(30);

		m_labelLanguage = new JLabel(m_resource
				.getString("str_propertydocument_dlgmsg2"));
		m_language = new JComboBox();

		m_checkBackgroundColor = new JCheckBox(m_resource
				.getString("str_propertydocument_dlgmsg3"));
		// Each button gets its own listener instance, but all share one class that dispatches on
		// the event source.
		m_backgroundColor = new JButton(new RectAngleIcon());
		m_backgroundColor.addActionListener(new CommandButtonListener());

		m_checkCharColor = new JCheckBox(m_resource
				.getString("str_propertydocument_dlgmsg4"));
		m_charColor = new JButton(new RectAngleIcon());
		m_charColor.addActionListener(new CommandButtonListener());

		m_checkBackgroundImage = new JCheckBox(m_resource
				.getString("str_propertydocument_dlgmsg5"));
		m_backgroundImage = new JTextField(20);
		m_reference = new JButton(m_resource
				.getString("str_propertydocument_dlgmsg6"));
		m_reference.addActionListener(new CommandButtonListener());

		m_labelPropertyImage = new JLabel(m_resource
				.getString("str_propertydocument_dlgmsg7"));
		m_embed = new JRadioButton(m_resource
				.getString("str_propertydocument_dlgmsg8"));
		m_link = new JRadioButton(m_resource
				.getString("str_propertydocument_dlgmsg9"));
		// Grouping makes embed and link mutually exclusive; setProperty always selects one of
		// them.
		ButtonGroup group = new ButtonGroup();
		group.add(m_embed);
		group.add(m_link);

		BasicDialog3.checkboxInterlock(m_checkBackgroundColor,
				new JComponent[] { m_backgroundColor }, true);
		BasicDialog3.checkboxInterlock(m_checkCharColor,
				new JComponent[] { m_charColor }, true);
		BasicDialog3.checkboxInterlock(m_checkBackgroundImage,
				new JComponent[] { m_backgroundImage, m_reference }, true);

		setComponentMnemonic();

	}

	private void initialize() {

	}

	private void setComponentInitSize() {
		// Color buttons are 14 character widths wide and two lines high.
		m_backgroundColor.setPreferredSize(new Dimension(14 * aWidth,
				2 * aHeight));
		m_charColor.setPreferredSize(new Dimension(14 * aWidth, 2 * aHeight));
	}

	private void setComponentMnemonic() {
		// The letters T, L, B, F, I, R, E and K are all distinct, so no two controls share a
		// shortcut.
		BasicDialog3.setMonemonicKey(m_title, m_labelTitle, KeyEvent.VK_T);
		BasicDialog3.setMonemonicKey(m_language, m_labelLanguage,
				KeyEvent.VK_L);
		m_checkBackgroundColor.setMnemonic(KeyEvent.VK_B);
		m_checkCharColor.setMnemonic(KeyEvent.VK_F);
		m_checkBackgroundImage.setMnemonic(KeyEvent.VK_I);
		m_reference.setMnemonic(KeyEvent.VK_R);
		m_embed.setMnemonic(KeyEvent.VK_E);
		m_link.setMnemonic(KeyEvent.VK_K);
	}

	protected void setLayoutComponent() {

	}

	/**
	 * Fills the controls from a caller's table; keys that are absent leave the title and image
	 * path unchanged and keep the default color names.
	 */
	public void setProperty(Hashtable property) {
		String c = (String) property.get(CURDIR);
		m_currentDirectory = "";
		if (c != null) {
			m_currentDirectory = c;
		}

		String fileName = (String) property.get(FILENAME);
		m_fileName = "";
		if (fileName != null) {
			m_fileName = fileName;
		}

		String p1 = (String) property.get(TITLE);
		if (p1 != null) {
			m_title.setText(p1);
		}

		// The model is rebuilt on each call; its first entry is the inherit item with null data,
		// followed by one entry per langList row.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		String[][] langList = (String[][]) property.get(LANGLIST);
		model.addElement(new ComboData(m_resource.getString("str_inherit"), null));
		if (langList != null) {
			for (int i = 0; i < langList.length; i++) {
				model.addElement(new ComboData(langList[i][0], langList[i][1]));
			}
		}
		m_language.setModel(model);
		
		String language = (String) property.get(LANG);
		// JComboBox changes the selection only if a model entry equals this ComboData; otherwise
		// the inherit entry, added first, stays selected.
		ComboData ld = new ComboData(language);

		if (ld != null) {
			m_language.setSelectedItem(ld);
		}
		int index = m_language.getSelectedIndex();
		if (index >= 0) {
			ld.setFace(((ComboData)model.getElementAt(index)).toString());
		}

		String text = (String) property.get(TEXT);
		// The checkbox reflects whether TEXT is present, and the button color is set in both
		// cases, from "black" when nothing was given.
		m_checkCharColor.setSelected((text != null));
		if (text != null) {
			m_nameCharColor = text;
		}
		if (m_nameCharColor != null) {
			Color color = CSSColor.createColor(m_nameCharColor).getColor();
			m_charColor.setForeground(color);
		}

		String bgcolor = (String) property.get(BGCOLOR);
		m_checkBackgroundColor.setSelected((bgcolor != null));

		if (bgcolor != null) {
			m_nameBackgroundColor = bgcolor;
		}
		if (m_nameBackgroundColor != null) {
			Color color = CSSColor.createColor(m_nameBackgroundColor).getColor();
			m_backgroundColor.setForeground(color);
		}

		String bgimage = (String) property.get(BACKGROUND);
		m_checkBackgroundImage.setSelected((bgimage != null));
		if (bgimage != null) {
			m_backgroundImage.setText(bgimage);
		}

		// Only an explicit false selects link; a missing value or true selects embed.
		Boolean bgimageembed = (Boolean) property.get(BACKGROUND_EMBED);
		if ((bgimageembed != null) && !bgimageembed.booleanValue()) {
			m_link.setSelected(true);
		} else {
			m_embed.setSelected(true);
		}
	}

	/**
	 * Looks up the localized title and returns the result of the modal run; this result is the
	 * caller's only output.
	 */
	public static Hashtable showDialog(JDAFrame parent, ResourceManager res,
			Hashtable property) {
		String title = res.getString("str_propertydocument_dlgttl");
		DocumentPropertyDialog dlg = new DocumentPropertyDialog(parent, title,
				res);
		return dlg.doModalDialog(property);
	}

	/**
	 * Handles the three buttons; each nested dialog runs with this dialog disabled, and it is
	 * re-enabled before the result is checked.
	 */
	class CommandButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Hashtable ht;

			if (e.getSource() == m_backgroundColor) {
				// Both color branches put the color being edited under charColor and read the new
				// value back from the same key, passing the other color alongside.
				ht = ArkActions.createDialogParamContainer(getUIFont(),
						getCaretFont());
				ht.put("charColor", m_nameBackgroundColor);
				ht.put("colorMode", new Integer(4));
				ht.put("foreground", m_nameCharColor);
				m_dialog.setEnabled(false);
				ht = ColorSettingDialog.showDialog(m_parent, m_resource, ht);
				m_dialog.setEnabled(true);
				// A null result means the color dialog was cancelled, so the stored name and the
				// button color stay as they were.
				if (ht == null) {
					return;
				}
				m_nameBackgroundColor = (String)ht.get("charColor");
				Color color = CSSColor.createColor(m_nameBackgroundColor).getColor();
				m_backgroundColor.setForeground(color);
			} else if (e.getSource() == m_charColor) {
				ht = new Hashtable();
				ht.put("charColor", m_nameCharColor);
				ht.put("colorMode", new Integer(3));
				ht.put("background", m_nameBackgroundColor);
				m_dialog.setEnabled(false);
				ht = ColorSettingDialog.showDialog(m_parent, m_resource, ht);
				m_dialog.setEnabled(true);
				if (ht == null) {
					return;
				}
				m_nameCharColor = (String)ht.get("charColor");
				Color color = CSSColor.createColor(m_nameCharColor).getColor();
				m_charColor.setForeground(color);
			} else if (e.getSource() == m_reference) {
				ImageFileChooser fileChooser;
				// The chooser opens in the last directory used, or in its own default while no
				// directory is known yet.
				if (m_currentDirectory == null) {
					fileChooser = new ImageFileChooser();
				} else {
					fileChooser = new ImageFileChooser(m_currentDirectory);
				}
				fileChooser.setAccessory(ImagePreview.createImagePreviewPanel(fileChooser,
						DocumentPropertyDialog.this));

				fileChooser.setDialogTitle(m_resource
						.getString("str_imageprop_dlgmsg17"));

				// The jpg, jpeg and gif filter is both added and made active, so it is the filter
				// shown first.
				String[] exts ={ "jpg", "jpeg", "gif" };
				ImageFileFilter filter2 = new ImageFileFilter(exts, m_resource
						.getString("str_imageprop_dlgmsg18"));
				fileChooser.addChoosableFileFilter(filter2);
				fileChooser.setFileFilter(filter2);

				m_dialog.setEnabled(false);
				int result = fileChooser.showOpenDialog(
						DocumentPropertyDialog.this.m_reference, m_fileName,
						DocumentPropertyDialog.this.getUIFont());
				if (result == JFileChooser.APPROVE_OPTION) {
					// Only after an approved choice are the path field, current directory and file
					// name updated, so the next chooser starts there and getProperty reports them.
					Image testImage = Toolkit.getDefaultToolkit().getImage(
							fileChooser.getFileFullPath());
					if (testImage != null) {
						m_backgroundImage.setText(fileChooser
								.getFileFullPath());
						m_currentDirectory = (fileChooser
								.getCurrentDirectory()).getPath();
						m_fileName = fileChooser.getFileName();
					}
				}
				m_dialog.setEnabled(true);
			}
		}
	}
}
