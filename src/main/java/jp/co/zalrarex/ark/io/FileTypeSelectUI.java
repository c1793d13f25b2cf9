/*
 * Contract for a Swing panel that offers file types for loading or saving. init receives a
 * Hashtable keyed by the constants below. The caller then reads the offered type ids, descriptions
 * and extensions, sets or reads the chosen type, collects the option strings, and calls dispose
 * when done.
 */
package jp.co.zalrarex.ark.io;

import java.util.Hashtable;

import javax.swing.JComponent;

public interface FileTypeSelectUI {
    public static final Object FILE_TYPE_MANAGER = "FileTypeManager";
    public static final Object FILE_CONTEXT = "FileContext";
    public static final Object PROPERTY_MANAGER = "PropertyManager";
    public static final Object RESOURCE_MANAGER = "ResourceManager";
    public static final Object I18N_MANAGER = "I18NManager";
    public static final Object UI_LOCALE = "UILocale";
    public static final Object UI_FONT = "UIFont";
    public static final Object MODE = "Mode";
    public static final Object LOAD_MODE = "LoadMode";
    public static final Object SAVE_MODE = "SaveMode";


    JComponent getRealComponent();

    /**
     * 準備を行う
     * ex.
     *  今回適用可能な FileSupport の列挙 など
     *
     */
    void init(Hashtable properties);

    void dispose();


    String[] getTypeID();
    String[] getTypeDescription();
    String[][] getTypeExtensions();

    void setFileTypeID(String typeID);
    String getFileTypeID();

    String[] getFileTypeOption();
}
