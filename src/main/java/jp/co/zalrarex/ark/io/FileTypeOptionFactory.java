/*
 * Builds the option widgets that file format handlers show in load and save dialogs, and the
 * "id:value" strings that handlers store in a FileContext as defaults. The create methods return a
 * FileTypeOptionChooser holding a fixed list of labelled items, or a FileTypeOptionEditor for free
 * text. Labels come from the ResourceManager and fall back to a built-in name or the raw value.
 * Two of the create methods read earlier choices back out of context.m_fileTypeOption by splitting
 * each entry at its first ':', so the getDefault methods and those readers must keep the same
 * "id:value" format.
 */
package jp.co.zalrarex.ark.io;

import java.util.Hashtable;
import java.util.Vector;

import jp.co.zalrarex.ark.ArkResourceConstants;
import jp.co.zalrarex.ark.i18n.ArkCharSet;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.util.ResourceManager;

public class FileTypeOptionFactory implements ArkResourceConstants {

    /**
     * Each ID is the key written before ':' in a stored option string, and each NAME constant is a
     * dialog title; load and save share the same charset title.
     */
    public static final String ID_CHARSET_FOR_LOAD = "charset_for_load";
    public static final String NAME_CHARSET_FOR_LOAD = "Char Set";

    public static final String ID_CHARSET_FOR_SAVE = "charset_for_save";
    public static final String NAME_CHARSET_FOR_SAVE = "Char Set";

    public static final String ID_LINE_SEPARATOR = "line_separator";
    public static final String NAME_LINE_SEPARATOR = "Line Separator";

    public static final String ID_INTERNAL_FILENAME = "internal_filename";
    public static final String NAME_INTERNAL_FILENAME = "Internal Filename";
    
    public static final String ID_ZIP_METHOD = "zip_method";
    public static final String NAME_ZIP_METHOD = "Compression Method";

    public static final String ID_ZIP_LEVEL = "zip_level";
    public static final String NAME_ZIP_LEVEL = "Compression Level";

    public static final String ID_IMAGE_DATA = "image_data";
    public static final String NAME_IMAGE_DATA = "Image Data";

    /**
     * Lists each charset that some available locale offers and that can read, once each, in order
     * of first appearance across the locales. No item is preselected.
     */
    public static FileTypeOption createCharSetOptionForLoad(ResourceManager res, ArkLocale localeForLoad, ArkLocale[] availableLocales) {
        Vector vec = new Vector();
        Hashtable map = new Hashtable();
        for (int i=0; i<availableLocales.length; i++) {
            ArkCharSet[] canLoadLocaleCharSetArray = availableLocales[i].getAvailableCharSets();
            for (int j=0; j<canLoadLocaleCharSetArray.length; j++) {
                // map serves only as a seen-set keyed by the charset object, so a charset offered
                // by two locales yields one item.
                if ((map.get(canLoadLocaleCharSetArray[j]) == null)
                    && canLoadLocaleCharSetArray[j].canUseToRead()) {
                    map.put(canLoadLocaleCharSetArray[j], "");
                    vec.addElement(canLoadLocaleCharSetArray[j]);
                }
            }
        }

        FileTypeOptionChooser.Item[] item = new FileTypeOptionChooser.Item[vec.size()];
        for (int i=0; i<item.length; ++i) {
            ArkCharSet charSet = (ArkCharSet) vec.elementAt(i);
            // A "str_charset_<ID>" resource that is missing or empty falls back to the charset's
            // own name in the given locale. The item value is the converter name, which is what
            // handlers later receive as the option value.
            String name = res.getString("str_charset_" + charSet.getID(), null);
            if (name == null || name.length() == 0) {
                name = charSet.getName(localeForLoad);
            }
            String value = charSet.getConverterName();
            item[i] = new FileTypeOptionChooser.Item(name, value);
        }


        return new FileTypeOptionChooser(ID_CHARSET_FOR_LOAD, NAME_CHARSET_FOR_LOAD, item);
    }

    /**
     * Builds the same list as for load but filters it by canUseToWrite. The item whose converter
     * name equals the last stored charset_for_save value is preselected.
     */
    public static FileTypeOption createCharSetOptionForSave(ResourceManager res, FileContext context, ArkLocale localeForSave, ArkLocale[] availableLocales) {
        // context.m_fileTypeOptionから前回の option value を取り出す。
        Hashtable map = new Hashtable(10);
        if (context != null && context.m_fileTypeOption != null) {
            for (int i=0; i<context.m_fileTypeOption.length; ++i) {
                // Entries with no ':' or with ':' at index 0 are skipped, and a later entry with
                // the same key replaces an earlier one. For example, "charset_for_save:UTF8" gives
                // key charset_for_save and value UTF8.
                int index = context.m_fileTypeOption[i].indexOf(':');
                if (index > 0) {
                    map.put(context.m_fileTypeOption[i].substring(0, index), context.m_fileTypeOption[i].substring(index+1));
                }
            }
        }
        String valueCharSet = (String) map.get(ID_CHARSET_FOR_SAVE);
        
        Vector vec = new Vector();
        Hashtable map2 = new Hashtable();
        for (int i=0; i<availableLocales.length; i++) {
            ArkCharSet[] canLoadLocaleCharSetArray = availableLocales[i].getAvailableCharSets();
            for (int j=0; j<canLoadLocaleCharSetArray.length; j++) {
                if ((map2.get(canLoadLocaleCharSetArray[j]) == null)
                    && canLoadLocaleCharSetArray[j].canUseToWrite()) {
                    map2.put(canLoadLocaleCharSetArray[j], "");
                    vec.addElement(canLoadLocaleCharSetArray[j]);
                }
            }
        }

        FileTypeOptionChooser.Item[] item = new FileTypeOptionChooser.Item[vec.size()];
        FileTypeOptionChooser.Item selected = null;
        for (int i=0; i<item.length; ++i) {
            ArkCharSet charSet = (ArkCharSet) vec.elementAt(i);
            String name = res.getString("str_charset_" + charSet.getID(), null);
            if (name == null || name.length() == 0) {
                name = charSet.getName(localeForSave);
            }
            String value = charSet.getConverterName();
            item[i] = new FileTypeOptionChooser.Item(name, value);
            // If several items share the converter name, the last one is selected. With no match,
            // or no stored value, setValue is not called.
            if (value.equals(valueCharSet)) selected = item[i];
        }


        FileTypeOptionChooser fileTypeOption = new FileTypeOptionChooser(ID_CHARSET_FOR_SAVE, NAME_CHARSET_FOR_SAVE, item);
        if (selected != null) fileTypeOption.setValue(selected);

        return fileTypeOption;
    }
    
    public static FileTypeOption createImageData(ResourceManager res) {
        // embed_save is assigned second but placed at index 0, ahead of no_op; getDefaultImageData
        // stores the same embed_save value.
        FileTypeOptionChooser.Item[] item = new FileTypeOptionChooser.Item[2];
        String value = "no_op";
        String name = res.getString("str_ftopt_image_data_" + value, value);
        item[1] = new FileTypeOptionChooser.Item(name, value);
        value = "embed_save";
        name = res.getString("str_ftopt_image_data_" + value, value);
        item[0] = new FileTypeOptionChooser.Item(name, value);

        return new FileTypeOptionChooser(ID_IMAGE_DATA, NAME_IMAGE_DATA, item);
    }

    /**
     * Reuses the internal_filename stored in the context when there is one, else uses
     * defaultFilename; a null context is accepted.
     */
    public static FileTypeOption createInternalFilename(FileContext context, String defaultFilename) {
        // context.m_fileTypeOptionから前回の option value を取り出す。
        Hashtable map = new Hashtable(10);
        if (context != null && context.m_fileTypeOption != null) {
            for (int i=0; i<context.m_fileTypeOption.length; ++i) {
                int index = context.m_fileTypeOption[i].indexOf(':');
                if (index > 0) {
                    map.put(context.m_fileTypeOption[i].substring(0, index), context.m_fileTypeOption[i].substring(index+1));
                }
            }
        }
        String value = (String) map.get(ID_INTERNAL_FILENAME);
        if (value == null) {
            value = defaultFilename;
        }
        return new FileTypeOptionEditor(ID_INTERNAL_FILENAME, NAME_INTERNAL_FILENAME, value);
    }

    public static FileTypeOption createLineSeparator(ResourceManager res) {
        // The env entry starts as CRLF and is relabelled below, while the other three entries are
        // fixed. Each label falls back to its key.
        String[] key = { "env", "crlf", "cr", "lf" };
        String[] value = { "\r\n", "\r\n", "\r", "\n" };
        String[] name = new String[4];


        for (int i=0; i<name.length; ++i) {
            name[i] = res.getString("str_ftopt_line_separator_" + key[i], key[i]);
        }

        
        // 環境の改行コードに合わせて env の表示名と値を設定
        try {
            String tmp = System.getProperty("line.separator", null);
            // The loop starts at 1 so that it compares against the fixed entries only. On a system
            // whose separator is "\n", i=3 matches, so env becomes "<env label>(<lf label>)" with
            // value "\n". A null or unmatched property leaves env as CRLF with its bare label, and
            // a thrown exception is ignored the same way.
            for (int i=1; i<name.length; ++i) {
                if (value[i].equals(tmp)) {
                    name[0] = name[0] + "(" + name[i] + ")";
                    value[0] = tmp;
                    break;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        FileTypeOptionChooser.Item[] item = new FileTypeOptionChooser.Item[] {
            new FileTypeOptionChooser.Item(name[0], value[0]),
             new FileTypeOptionChooser.Item(name[1], value[1]),
             new FileTypeOptionChooser.Item(name[2], value[2]),
             new FileTypeOptionChooser.Item(name[3], value[3])
        };
        return new FileTypeOptionChooser(ID_LINE_SEPARATOR, NAME_LINE_SEPARATOR, item);
    }

    public static FileTypeOption createZipLevel(ResourceManager res) {
        FileTypeOptionChooser.Item[] item = new FileTypeOptionChooser.Item[9];

        // Levels 1 to 9 are stored at index i-1, so item[8] is level 9, the level that
        // getDefaultZipLevel stores.
        for (int i=1; i<=9; ++i) {
            String number = String.valueOf(i);
            String name = res.getString("str_ftopt_zip_level_" + number, number);
            item[i-1] = new FileTypeOptionChooser.Item(name, String.valueOf(i));
        }
        return new FileTypeOptionChooser(ID_ZIP_LEVEL, NAME_ZIP_LEVEL, item);
    }

    public static FileTypeOption createZipMethod(ResourceManager res) {
        FileTypeOptionChooser.Item[] item = new FileTypeOptionChooser.Item[1];

        String method = "deflated";
        String name = res.getString("str_ftopt_zip_method_" + method, method);
        // Only one method is offered. Its value is the string "8", the same as
        // getDefaultZipMethod, and equal to java.util.zip.ZipEntry.DEFLATED.
        int number = 8;
        item[0] = new FileTypeOptionChooser.Item(name, String.valueOf(number));

        return new FileTypeOptionChooser(ID_ZIP_METHOD, NAME_ZIP_METHOD, item);
    }

    /**
     * The getDefault methods build the "id:value" strings that handlers pass to
     * FileContext.addOption. For example, getDefaultCharSetForLoad("UTF8") gives
     * "charset_for_load:UTF8".
     */
    public static String getDefaultCharSetForLoad(String value) {
        return ID_CHARSET_FOR_LOAD + ":" + value;
    }

    public static String getDefaultCharSetForSave(String value) {
        return ID_CHARSET_FOR_SAVE + ":" + value;
    }

    public static String getDefaultImageData() {
        String value = "embed_save";
        return ID_IMAGE_DATA + ":" + value;
    }

    /**
     * Falls back to CRLF when the property is missing or reading it throws, which matches the
     * initial env value in createLineSeparator.
     */
    public static String getDefaultLineSeparator() {
        String value = "\r\n";
        try {
            value = System.getProperty("line.separator", "\r\n");
        } catch (Exception e) {
            // ignore
        }
        return ID_LINE_SEPARATOR + ":" + value;
    }

    public static String getDefaultZipLevel() {
        String value = "9";
        return ID_ZIP_LEVEL + ":" + value;
    }

    public static String getDefaultZipMethod() {
        int number = 8;
        String value = String.valueOf(number);
        return ID_ZIP_METHOD + ":" + value;
    }

}
