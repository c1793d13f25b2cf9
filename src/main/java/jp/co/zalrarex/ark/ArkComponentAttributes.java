/*
 * Holds property-name strings and three Object-typed string values that implementing classes
 * inherit as constants.
 */
package jp.co.zalrarex.ark;

public interface ArkComponentAttributes {
    public static final String CURRENT_KEYMAP = "CurrentKeymap";

    public static final String CARET_MODE = "CaretMode";

    public static final Object READ_ONLY = "ReadOnly";
    public static final Object INSERT = "Insert";
    public static final Object OVERWRITE = "OverWrite";
}
