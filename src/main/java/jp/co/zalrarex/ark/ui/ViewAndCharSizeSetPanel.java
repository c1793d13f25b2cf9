/*
 * Builds a settings tab with two parts. The first is a titled group choosing the view width,
 * either through a fit-to-window radio button that is created disabled or through a numeric width
 * with a unit combo. The second is a standard character size combo whose choice drives a preview
 * panel. Each constructor stores the unit sizes and resource manager, then calls init to create
 * the components and layoutPanel to place them. getProperty and setProperty move the state in and
 * out of a Hashtable under three string keys, storing the character size as its actual value from
 * VIEW_CHARSIZES rather than as a combo index.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.ark.ui.parts.UnitComboBox;
import jp.co.zalrarex.uiparts.JNaturalNumberField;
import jp.co.zalrarex.util.ResourceManager;

/**
 * 表示と文字サイズタブ設定パネルです。
 */

public class ViewAndCharSizeSetPanel extends JPanel implements ArkActionConstants {
    /**
     * Keys shared by getProperty and setProperty; the values stored under them are a Boolean, an
     * Integer width and an Integer character size.
     */
    public static final String VIEW_WIDTH_SET_NUMERIC = "view_Width_Set_Numeric";
    public static final String VIEW_WIDTH_NUMERIC = "view_Width_Numeric";
    public static final String VIEW_SELECTED_CHARSIZE = "view_Selected_Charsize";
    /**
     * Combo index i maps to entry i of this array, so the five combo items pair with its first
     * five entries.
     */
    public static final int[] VIEW_CHARSIZES = ArkMenuBar.VIEW_CHARSIZE;
    protected ResourceManager m_resource;
    /**
     * Unit height and width, used to size the preview and to derive layout gaps.
     */
    protected int m_aHeight;
    protected int m_aWidth;
    protected JRadioButton m_radioWidthFitWindow;
    protected JRadioButton m_radioWidthValue;
    protected JNaturalNumberField m_widthValue;
    protected UnitComboBox m_widthValueUnit;
    protected JLabel m_labelStandardCharSize;
    protected JComboBox m_standardCharSize;
    protected CharPreviewPanel m_preview;

    /**
     * このクラスのファクトリメソッドです。
     */
    public static ViewAndCharSizeSetPanel createViewAndCharSizeSetPanel(BasicDialog3 dialog) {
        return new ViewAndCharSizeSetPanel(dialog);
    }

    /**
     * このクラスのファクトリメソッドです。
     */
    public static ViewAndCharSizeSetPanel createViewAndCharSizeSetPanel(ResourceManager resource, int height, int width) {
        return new ViewAndCharSizeSetPanel(resource, height, width);
    }

    /**
     * このダイアログのプロパティをHashtableとして返します。
     * @return このダイアログの保持しているプロパティのテーブル
     */
    public Hashtable getProperty(Hashtable inTable) {
        // Writes into the given table, adding to or overwriting what it holds; a null argument
        // gets a new table.
        Hashtable outTable = inTable;
        if (outTable == null) {
            outTable = new Hashtable();
        }
        // グループの選択状況
        boolean isValue = m_radioWidthValue.isSelected();
        // True when the numeric width button is selected, false when fit-to-window is.
        outTable.put(VIEW_WIDTH_SET_NUMERIC, new Boolean(isValue));
        // 値の入ったフィールド
        int value = m_widthValue.getValue();
        outTable.put(VIEW_WIDTH_NUMERIC, new Integer(value));

        // 選択された文字サイズのインデックス
        int index = m_standardCharSize.getSelectedIndex();
        // 実際のサイズ値を保存する
        outTable.put(VIEW_SELECTED_CHARSIZE, new Integer(VIEW_CHARSIZES[index]));

        // The size entry holds VIEW_CHARSIZES[index], so a combo at index 1 writes
        // VIEW_CHARSIZES[1]; setProperty searches the array for that value to restore the index.
        return outTable;
    }

    /**
     * 初期化します。
     */
    private void init() {
        // The group keeps the two width buttons mutually exclusive.
        ButtonGroup radioGrp = new ButtonGroup();

        m_radioWidthFitWindow =
            new JRadioButton(m_resource.getString("str_viewsetting_dlgmsg3"), true);
        radioGrp.add(m_radioWidthFitWindow);
        // Fit-to-window starts selected but cannot be clicked; setProperty can still change which
        // button is selected.
        m_radioWidthFitWindow.setEnabled(false);

        m_radioWidthValue = new JRadioButton(m_resource.getString("str_viewsetting_dlgmsg4"));
        radioGrp.add(m_radioWidthValue);

        // m_widthValue, m_widthValueUnit
        m_widthValue = new JNaturalNumberField(6);
        // The field is given limits 1 and 9999 and shows 500 until setProperty supplies a stored
        // width.
        m_widthValue.setMaxValue(true, 9999);
        m_widthValue.setMinValue(true, 1);
        m_widthValue.setValue(500);

        m_widthValueUnit = new UnitComboBox(
            m_resource,
            new int[] { 1 });

        BasicDialog3.checkboxInterlock(m_radioWidthValue,
            new JComponent[] { m_widthValue, m_widthValueUnit },
            false);

        // 標準文字サイズ
        m_labelStandardCharSize = new JLabel(m_resource.getString("str_viewsetting_dlgmsg5"));
        String items[] = {
            m_resource.getString("str_viewsetting_dlgmsg6"),
            m_resource.getString("str_viewsetting_dlgmsg7"),
            m_resource.getString("str_viewsetting_dlgmsg8"),
            m_resource.getString("str_viewsetting_dlgmsg9"),
            m_resource.getString("str_viewsetting_dlgmsg10")
        };
        // A DefaultComboBoxModel built from an array selects its first item, so the combo starts
        // at index 0.
        m_standardCharSize = new JComboBox(new DefaultComboBoxModel(items));
        // The listener is added after the model is set, so the initial selection does not update
        // the preview.
        m_standardCharSize.addItemListener(new StandartCharSizeItemListener());

        m_preview = new CharPreviewPanel(m_aWidth, m_aHeight, m_resource, Color.black);
    }

    /**
     * Swingのコンポーネントをレイアウトします。
     */
    private void layoutPanel() {
        // Page1の表示.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel panel = new JPanel(gbl);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        // The fit-to-window row spans three columns; the numeric row below splits into radio
        // button, field and unit combo.
        BasicDialog3.addByGridBagLayout(m_radioWidthFitWindow, panel, gbl, gbc);
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        BasicDialog3.addByGridBagLayout(m_radioWidthValue, panel, gbl, gbc);
        gbc.gridx = 1;
        // A right inset of half the unit width follows the field, e.g. m_aWidth 16 gives 8 pixels.
        gbc.insets = new Insets(0, 0, 0, (int) (0.5 * m_aWidth));
        BasicDialog3.addByGridBagLayout(m_widthValue, panel, gbl, gbc);
        gbc.gridx = 2;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        BasicDialog3.addByGridBagLayout(m_widthValueUnit, panel, gbl, gbc);
        GridBagConstraints pageCstr = new GridBagConstraints();
        pageCstr.weightx = 1.0;
        pageCstr.weighty = 1.0;
        pageCstr.fill = GridBagConstraints.NONE;
        pageCstr.anchor = GridBagConstraints.WEST;
        JComponent page = BasicDialog3.cover(panel, 0, m_aWidth, pageCstr);
        page.setBorder(new TitledBorder(m_resource.getString("str_viewsetting_dlgmsg2")));

        // Allocation.
        gbl = new GridBagLayout();
        gbc = new GridBagConstraints();
        this.setLayout(gbl);

        // ページの配置.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The gap below the width group is one unit height, and the combo row below gets half
        // that, e.g. m_aHeight 20 gives 20 then 10.
        gbc.insets = new Insets(0, 0, m_aHeight, 0);
        BasicDialog3.addByGridBagLayout(page, this, gbl, gbc);

        // 基準文字サイズの配置.
        JPanel pannelComboBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pannelComboBox.add(m_labelStandardCharSize);
        pannelComboBox.add(m_standardCharSize);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, (int) (0.5 * m_aHeight), 0);
        BasicDialog3.addByGridBagLayout(pannelComboBox, this, gbl, gbc);

        // プレビューの配置.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // The preview is the only row with weighty 1.0, so it takes the remaining vertical space.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        BasicDialog3.addByGridBagLayout(m_preview, this, gbl, gbc);
    }

    /**
     * コンポーネントにニーモニックを割り付けます。
     */
    public void setComponentMnemonic() {
        // The constructors do not call this, so mnemonics are set only when a caller invokes it.
        m_radioWidthFitWindow.setMnemonic((int) 'W');
        m_radioWidthValue.setMnemonic((int) 'N');
        BasicDialog3.setMonemonicKey(m_standardCharSize, m_labelStandardCharSize, 'B');
    }

    /**
     * プロパティを設定します。
     * @param table Hashtable
     */
    public void setProperty(Hashtable table) {
        // A null table leaves every control unchanged; a missing key leaves its control unchanged
        // too, except the size combo, which is reset below in every case.
        if (table == null) {
            return;
        }
        // グループボタン
        Boolean isTrue = (Boolean) table.get(VIEW_WIDTH_SET_NUMERIC);
        if (isTrue != null) {
            m_radioWidthValue.setSelected(isTrue.booleanValue());
            m_radioWidthFitWindow.setSelected(!isTrue.booleanValue());
        }
        // 値フィールド
        Integer val = (Integer) table.get(VIEW_WIDTH_NUMERIC);
        if (val != null) {
            m_widthValue.setValue(val.intValue());
        }

        // 標準サイズコンボボックス
        Integer size = (Integer) table.get(VIEW_SELECTED_CHARSIZE);
        // Index 3 is selected first, then the loop or the fallback replaces it; each actual
        // selection change fires the item listener and updates the preview.
        m_standardCharSize.setSelectedIndex(3);
        boolean find = false;

        // 保存されてるindexがあるか調べる（Objectなので値は==では判断できない）
        if (size != null) {
            int sizeValue = size.intValue();
            for (int i = 0; i < VIEW_CHARSIZES.length; i++) {
                // Compares int values, not Integer references; e.g. a stored value equal to
                // VIEW_CHARSIZES[1] selects index 1.
                if (sizeValue == VIEW_CHARSIZES[i]) {
                    m_standardCharSize.setSelectedIndex(i);
                    find = true;
                    break;
                }
            }
        }
        // When no size is stored or the stored value is not in the array, index 2 is selected.
        if (!find) {
            // ないなら真ん中.
            m_standardCharSize.setSelectedIndex(2);
        }

    }

    /**
     * 標準文字サイズのアイテムを処理するためのリスナクラスです。
     */
    class StandartCharSizeItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            // 標準サイズのコンボなら
            if (evt.getSource() == m_standardCharSize) {
                int size = m_standardCharSize.getSelectedIndex();
                // The range check skips index -1, which a combo reports when nothing is selected.
                if (size >= 0 && size < VIEW_CHARSIZES.length) {
                    m_preview.setLabelFontSize(VIEW_CHARSIZES[size]);
                }
            }
        }
    }


    /**
     * コンストラクタです。
     */
    public ViewAndCharSizeSetPanel(ResourceManager resource, int height, int width) {
        m_aHeight = height;
        m_aWidth = width;
        m_resource = resource;
        // init must run before layoutPanel, which places the components init creates, and both
        // need the three fields set first.
        init();
        layoutPanel();
    }

    /**
     * コンストラクタです。
     */
    public ViewAndCharSizeSetPanel(BasicDialog3 dialog) {
        // Unit sizes and resources come from the dialog instead of from explicit arguments.
        m_aHeight = dialog.getAHeight();
        m_aWidth = dialog.getAWidth();
        m_resource = dialog.getResource();
        init();
        layoutPanel();
    }
}
