/*
 * Offers a Swing combo box whose entries are unit items, each pairing an integer code from 0 to 9
 * with a label looked up through a ResourceManager. The box owns a UnitComboBoxModel that builds
 * items from codes, and each unit operation on the box casts the model and delegates to it. Codes
 * double as indexes into CSS_UNIT_STRING and RESOURCE_KEY, so both arrays must stay in code order;
 * the column code also maps to "em". Selection and removal search the list for the first item with
 * a matching code.
 */
package jp.co.zalrarex.ark.ui.parts;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import jp.co.zalrarex.util.ResourceManager;

/**
 * <code>JComboBox</code>を継承して単位のためのコンボボックスを作成します。<br>
 * 
 */
public class UnitComboBox extends JComboBox {
    /**
     * 単位の種類（px）
     */
    public static final int UNIT_PIXEL = 0;

    /**
     * 単位の種類（pt）
     */
    public static final int UNIT_POINT = 1;

    /**
     * 単位の種類（mm）
     */
    public static final int UNIT_MM = 2;

    /**
     * 単位の種類（cm）
     */
    public static final int UNIT_CM = 3;

    /**
     * 単位の種類（inch）
     */
    public static final int UNIT_INCH = 4;

    /**
     * 単位の種類（pc）
     */
    public static final int UNIT_PC = 5;

    /**
     * 単位の種類（em）
     */
    public static final int UNIT_EM = 6;

    /**
     * 単位の種類（ex）
     */
    public static final int UNIT_EX = 7;

    /**
     * 単位の種類（欄数）
     */
    public static final int UNIT_COLUMN = 8;

    /**
     * 単位の種類（％）
     */
    public static final int UNIT_PERCENTAGE = 9;

    /** 単位コードの最小値 */
    public static final int UNIT_MIN = 0;

    /** 単位コードの最大値 */
    public static final int UNIT_MAX = 9;

    /**
     * 単位コードからCSSで使用するユニット文字列に変換します。
     */
    public static final String[] CSS_UNIT_STRING = {
        "px",
        "pt",
        "mm",
        "cm",
        "in",
        "pc",
        "em",
        "ex",
        "em",
        "%"
    };

    /**
     * Resource keys for item labels, indexed by unit code in the same order as the UNIT_
     * constants; createItem reads it with the raw code, so a code outside 0..9 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] RESOURCE_KEY = {
        "str_unit_px",
        "str_unit_pt",
        "str_unit_mm",
        "str_unit_cm",
        "str_unit_in",
        "str_unit_pc",
        "str_unit_em",
        "str_unit_ex",
        "str_unit_column",
        "str_unit_percent"
    };

    /** 画面単位数値 */
    private SizeNumericField m_numericField;

    /**
     * 単位のためのコンボボックスを作成します。
     * 
     * @param resource_manager リソースマネージャ
     */
    public UnitComboBox(ResourceManager resource_manager) {
        // The model starts empty, so this box has no items and no selection until addUnit or
        // insertUnitAt is called.
        UnitComboBoxModel combo_model
                = new UnitComboBoxModel(this, resource_manager);
        setModel(combo_model);
    }

    /**
     * 単位のためのコンボボックスを作成します。
     * 
     * @param resource_manager リソースマネージャ
     * @param units コンボボックスに表示する単位を数値で指定します。
     *               UNIT_PIXEL, UNIT_POINT, UNIT_MM, UNIT_CM, UNIT_INCH,
     *               UNIT_PC, UNIT_EM, UNIT_EX, UNIT_COLUMN, UNIT_PERCENTAGE
     *               のいずれか
     */
    public UnitComboBox(ResourceManager resource_manager, int[] units) {
        UnitComboBoxModel combo_model
                = new UnitComboBoxModel(this, resource_manager);

        // A null array gives an empty box. Items are added in array order, so {UNIT_MM,
        // UNIT_PIXEL} lists mm first, and because DefaultComboBoxModel selects the first element
        // added while nothing is selected, mm also starts selected. Filling happens before
        // setModel, so the model fires these events before the box listens to it.
        if (units != null) {
            for (int i = 0; i < units.length; i++) {
                combo_model.addUnit(units[i]);
            }
        }

        setModel(combo_model);
    }

    /**
     * 選択可能な単位アイテムを追加します。
     * 
     * @param unit_code 表示する単位の種類を指定します。
     */
    public void addUnit(final int unit_code) {
        // The cast relies on the model set by the constructors; after setModel with another model
        // type it throws ClassCastException.
        UnitComboBoxModel model = (UnitComboBoxModel) getModel();
        model.addUnit(unit_code);
    }

    /**
     * 現在選択されている単位アイテムの値を取得します。
     *
     * @return 選択されている単位コード
     */
    public int getSelectedUnit() {
        // Fails with a NullPointerException when nothing is selected, as with an empty box,
        // because getSelectedItem then returns null.
        UnitComboItem selected_unit = (UnitComboItem) getSelectedItem();
        return selected_unit.toUnitCode();
    }

    /**
     * 任意のインデックスに単位を挿入します。
     * 
     * @param unit_code 表示する単位の種類を指定します。
     * @param index 挿入するインデックスを指定します。
     */
    public void insertUnitAt(final int unit_code, int index) {
        UnitComboBoxModel model = (UnitComboBoxModel) getModel();
        model.insertUnitAt(unit_code, index);
    }

    /**
     * 単位アイテムを削除します。
     *
     * @param unit_code 削除する単位の種類を指定します。
     */
    public void removeUnit(final int unit_code) {
        UnitComboBoxModel model = (UnitComboBoxModel) getModel();
        model.removeUnit(unit_code);
    }

    /**
     * 任意の単位コードをコンボボックスで選択させます。
     * 
     * @param unit_code コンボボックスで選択させる単位コード
     */
    public void setSelectedUnit(final int unit_code) {
        // Selects the first item whose code matches; when none matches, the current selection is
        // left as it is.
        int count = getItemCount();

        for(int index = 0; index < count; ++index) {
            UnitComboItem item = (UnitComboItem) getItemAt(index);
            if (item.toUnitCode() == unit_code) {
                setSelectedIndex(index);
                break;
            }
        }
    }

    /**
     * Inner rather than static, so each item needs an enclosing UnitComboBox; toString supplies
     * the label the combo box renders.
     */
    protected class UnitComboItem {
        private String face;
        private int unit_code;

        /**
         * @param face 表示する文字列
         * @param unit_code 表示する単位の種類を指定します。
         *                   UNIT_PIXEL, UNIT_POINT, UNIT_MM, UNIT_CM, UNIT_INCH,
         *                   UNIT_PC, UNIT_EM, UNIT_EX, UNIT_COLUMN, UNIT_PERCENTAGE
         *                   のいずれか
         */
        public UnitComboItem(String face, int unit_code) {
            this.face = face;

            // Clamps out-of-range codes to the nearest bound, e.g. -3 becomes 0 and 12 becomes 9.
            if (unit_code < UNIT_MIN) {
                unit_code = UNIT_MIN;
            } else if (unit_code > UNIT_MAX) {
                unit_code = UNIT_MAX;
            }

            this.unit_code = unit_code;
        }

        /**
         * このオブジェクトが引数と同じであるかを判定します。
         */
        public boolean equals(Object target) {
            // Compares only the unit code, so two items with different labels but the same code
            // are equal; DefaultComboBoxModel's removeElement and indexOf match items through
            // this.
            if (target instanceof UnitComboItem) {
                return this.unit_code == ((UnitComboItem)target).unit_code;
            }
            return false;
        }

        public String toString() {
            return this.face;
        }

        /**
         * このクラスが持つ単位コードを取得します。
         *
         * @return 単位コード取得
         */
        public int toUnitCode() {
            return this.unit_code;
        }
    }

    /**
     * Static nested model that accepts only UnitComboItem entries; it keeps the owning box because
     * creating an inner UnitComboItem needs an enclosing instance.
     */
    protected static class UnitComboBoxModel extends DefaultComboBoxModel {
        private final UnitComboBox unitComboBox;
        ResourceManager resource_manager;

        public UnitComboBoxModel(UnitComboBox ucb, ResourceManager rm) {
            super();
            unitComboBox = ucb;
            this.resource_manager = rm;
        }

        /**
         * DefaultCombBoxModelのaddElementオーバライド
         * 
         * @param obj 追加する要素（UnitComboItem以外は無視されます）
         */
        public void addElement(Object obj) {
            // Anything else, such as a String passed to JComboBox.addItem, is silently dropped.
            if (obj instanceof UnitComboItem) {
                super.addElement(obj);
            }
        }

        /**
         * 単位コードに対応するアイテムを追加します。
         * 
         * @param unit_code 追加する単位コード
         */
        public void addUnit(final int unit_code) {
            // Calls super.addElement directly since the created item always passes the type check.
            super.addElement(createItem(unit_code));
        }

        /**
         * アイテムを生成します。
         * @param unit_code 単位
         * @return アイテム
         */
        private UnitComboItem createItem(final int unit_code) {
            // The label comes from the resource manager under the key at index unit_code; the item
            // then stores the code itself.
            String face = resource_manager.getString(RESOURCE_KEY[unit_code]);
            return unitComboBox.new UnitComboItem(face, unit_code);
        }

        /**
         * Applies the same type filter as addElement to positional inserts.
         */
        public void insertElementAt(Object obj, int index) {
            if (obj instanceof UnitComboItem) {
                super.insertElementAt(obj, index);
            }
        }

        /**
         * 単位アイテムをインデックスを指定して挿入します。
         * 
         * @param unit_code 挿入する単位コード
         * @param index 挿入時の位置を指定
         */
        public void insertUnitAt(
                    final int unit_code, int index) {
            super.insertElementAt(createItem(unit_code), index);
        }

        /**
         * このクラスが持つ要素を削除
         * 
         * @param unit_code 削除する要素の単位コード
         */
        public void removeUnit(final int unit_code) {
            // Removes only the first item with this code; the loop stops right after removal
            // because the list has shrunk and count is stale. An absent code leaves the list
            // unchanged.
            int count = getSize();
            for (int index = 0; index < count; ++index) {
                UnitComboItem item = (UnitComboItem) getElementAt(index);
                if (item.toUnitCode() == unit_code) {
                    // removeElement locates the item through equals on the code, which finds this
                    // same item.
                    removeElement(item);
                    break;
                }
            }
        }
    }
}
