/*
 * Keeps the program's locale state: a fixed list of installed locales, the subset made available
 * from saved properties, per-locale font settings with a font cache, and named roles (OS, UI,
 * caret) bound to locales. load reads the available locale IDs and per-locale font names from a
 * PropertyManager, rebuilds the ID lookup through setAvailableLocales, then resolves the OS and UI
 * locales through getArkLocale; save writes the same keys back. ID lookups use a lower-cased table
 * that also holds each ID's shorter prefixes and a "-" fallback, so getArkLocale returns null
 * until setAvailableLocales has run. Font names and cached Font objects share one Hashtable per
 * locale, keyed by locale ID.
 */
package jp.co.zalrarex.ark.i18n;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.zalrarex.ark.ArkPropertyConstants;
import jp.co.zalrarex.ark.ArkResourceConstants;
import jp.co.zalrarex.ark.plugin.ArkPluginManager;
import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;

public class ArkI18NManager implements ArkPropertyConstants, ArkResourceConstants {
    /**
     * Maps role keys such as OS_LOCALE, UI_LOCALE and CARET_LOCALE to an ArkLocale; setLocaleFor
     * with a null locale removes the role instead of storing null.
     */
    Hashtable  m_localeFor          = new Hashtable();
    public static final String OS_LOCALE      = "OS_LOCALE";
    public static final String UI_LOCALE      = "UI_LOCALE";
    public static final String CARET_LOCALE   = "CARET_LOCALE";

    /**
     * Maps a locale ID to that locale's own Hashtable, keyed by the FONTNAME_* and FONT_CACHE
     * constants below; setLocaleInfo creates the inner table on first use.
     */
    Hashtable  m_localeInfo         = new Hashtable();
    public static final String FONTNAME_DEFAULT = "FONTNAME_DEFAULT";
    public static final String FONTNAME_UI      = "FONTNAME_UI";
    public static final String FONTNAME_SERIF   = "FONTNAME_SERIF";
    public static final String FONTNAME_SANSSERIF = "FONTNAME_SANSSERIF";
    public static final String FONTNAME_MONOSPACE = "FONTNAME_MONOSPACE";
    public static final String FONTNAME_FANTASY = "FONTNAME_FANTASY";
    public static final String FONTNAME_CURSIVE = "FONTNAME_CURSIVE";
    public static final String FONT_UI          = "FONT_UI";
    public static final String FONTNAME_TABLE   = "FONTNAME_TABLE";
    public static final String FONT_CACHE       = "FONT_CACHE";

    /**
     * Fields initialize in textual order, so this array is set before the charset table below
     * reads it.
     */
    ArkLocale[] m_installedLocales  = createDefaultLocales();
    /**
     * Stays empty until setAvailableLocales runs, normally from load.
     */
    ArkLocale[] m_availableLocales  = new ArkLocale[] {};
    /**
     * Keys are lower-cased IDs, their shorter prefixes, and "-" for the fallback locale.
     */
    Hashtable   m_idToLocaleTable   = new Hashtable();
    /**
     * Built once from the installed locales, so it does not change when the available locales
     * change.
     */
    Hashtable   m_idToCharSetTable  = createCharSetTable(m_installedLocales);

    public ArkI18NManager() {
        // Queries the font families once up front; the result itself is not kept.
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }

    /**
     * Emptying the cache makes the next getFont for this locale build fresh Font objects; does
     * nothing if no cache exists yet.
     */
    public void clearFontCache(ArkLocale locale) {
        Hashtable cache = (Hashtable)getLocaleInfo(locale, FONT_CACHE);
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * When two locales offer a charset with the same ID, the later locale's object replaces the
     * earlier one, because put overwrites.
     */
    protected static Hashtable createCharSetTable(ArkLocale[] locales) {
        Hashtable table = new Hashtable();

        for (int i = 0; i < locales.length; i++) {
            ArkCharSet[] charSets = locales[i].getAvailableCharSets();
            for (int j = 0; j < charSets.length; j++) {
                table.put(charSets[j].getID(), charSets[j]);
            }
        }

        return table;
    }

    /**
     * Returns a new array on each call; its order decides which charset wins a shared ID in
     * createCharSetTable and which locale load matches first.
     */
    protected static ArkLocale[] createDefaultLocales() {
        return new ArkLocale[]{
            ArkBasicLocale.ja_JP,
            ArkBasicLocale.en_US,
            ArkBasicLocale.ko_KR,
            ArkBasicLocale.zh_CH,
            ArkBasicLocale.zh_TW,

            ArkBasicLocale.de_DE,
            ArkBasicLocale.el_GR,
            ArkBasicLocale.es_ES,
            ArkBasicLocale.fr_FR,
            ArkBasicLocale.it_IT,
            ArkBasicLocale.nl_NL,
            ArkBasicLocale.pt_PT,
            ArkBasicLocale.ru_RU,
            ArkBasicLocale.tr_TR, // Turkey
            ArkBasicLocale.vi_VN,
            ArkBasicLocale.ms_MY,
            ArkBasicLocale.id_ID,
    	    
            ArkBasicLocale.af_ZA, // Afrikaans
            ArkBasicLocale.be_BY, // Belarussian
            ArkBasicLocale.bg_BG, // Bulgarian
            ArkBasicLocale.ca_ES, // Catalan
            ArkBasicLocale.cs_CZ, // Czech
            ArkBasicLocale.da_DK, // Danish
            ArkBasicLocale.de_AT, // German
            ArkBasicLocale.de_BE,
            ArkBasicLocale.de_CH,
            ArkBasicLocale.de_LU,
            ArkBasicLocale.en_AU, // English
            ArkBasicLocale.en_BN,
            ArkBasicLocale.en_CA,
            ArkBasicLocale.en_DE,
            ArkBasicLocale.en_GB,
            ArkBasicLocale.en_HK,
            ArkBasicLocale.en_IE,
            ArkBasicLocale.en_NZ,
            ArkBasicLocale.en_PH,
            ArkBasicLocale.en_SG,
            ArkBasicLocale.en_ZA,
            ArkBasicLocale.eo_PL, // Esperanto
            ArkBasicLocale.es_AR, // Spanish
            ArkBasicLocale.es_BO,
            ArkBasicLocale.es_CL,
            ArkBasicLocale.es_CO,
            ArkBasicLocale.es_CR,
            ArkBasicLocale.es_CU,
            ArkBasicLocale.es_DO,
            ArkBasicLocale.es_EC,
            ArkBasicLocale.es_GQ,
            ArkBasicLocale.es_GT,
            ArkBasicLocale.es_HN,
            ArkBasicLocale.es_MX,
            ArkBasicLocale.es_NI,
            ArkBasicLocale.es_PA,
            ArkBasicLocale.es_PE,
            ArkBasicLocale.es_PR,
            ArkBasicLocale.es_PY,
            ArkBasicLocale.es_SV,
            ArkBasicLocale.es_US,
            ArkBasicLocale.es_UY,
            ArkBasicLocale.es_VE,
            ArkBasicLocale.et_EE, // Estonian
            ArkBasicLocale.fi_FI, // Finnish
            ArkBasicLocale.fo_FO, // Faroese
            ArkBasicLocale.fr_BE, // French
            ArkBasicLocale.fr_CA,
            ArkBasicLocale.fr_CH,
            ArkBasicLocale.fr_LU,
            ArkBasicLocale.ga_IE, // Irish
            ArkBasicLocale.hr_HR, // Croatian
            ArkBasicLocale.hu_HU, // Hungarian
            ArkBasicLocale.id_BN, // Indonesian
            ArkBasicLocale.is_IS, // Icelandic
            ArkBasicLocale.it_CH, // Italian
            ArkBasicLocale.it_VA,
            ArkBasicLocale.kl_GL, // Greenlandic
            ArkBasicLocale.la_VA, // Latin
            ArkBasicLocale.lt_LT, // Lithuanian
            ArkBasicLocale.lv_LV, // Latvian
            ArkBasicLocale.mk_MK, // Macedonian
            ArkBasicLocale.ms_BN, // Malay
            ArkBasicLocale.ms_PH,
            ArkBasicLocale.ms_SG,
            ArkBasicLocale.ms_TH,
            ArkBasicLocale.mt_MT, // Maltese
            ArkBasicLocale.nl_BE, // Dutch
            ArkBasicLocale.no_NO, // Norwegian
            ArkBasicLocale.pl_PL, // Polish
            ArkBasicLocale.pt_AO, // Portuguese
            ArkBasicLocale.pt_BR,
            ArkBasicLocale.pt_CV,
            ArkBasicLocale.pt_GW,
            ArkBasicLocale.pt_MO,
            ArkBasicLocale.pt_MZ,
            ArkBasicLocale.pt_ST,
            ArkBasicLocale.ro_RO, // Romanian
            ArkBasicLocale.sk_SK, // Slovak
            ArkBasicLocale.sl_SL, // Slovenian
            ArkBasicLocale.sq_AL, // Albanian
            ArkBasicLocale.sr_YU, // Serbian
            ArkBasicLocale.st_LT, // Sotho, Southern
            ArkBasicLocale.st_ZA,
            ArkBasicLocale.sv_FI, // Swedish
            ArkBasicLocale.sv_SE,
            ArkBasicLocale.sw_KE, // Swahili
            ArkBasicLocale.sw_TZ,
            ArkBasicLocale.sw_UG,
            ArkBasicLocale.sw_ZR,
            ArkBasicLocale.tl_PH, // Philippine
            ArkBasicLocale.uk_UA, // Ukrainian
            ArkBasicLocale.xh_ZA, // Xhosa
            ArkBasicLocale.zh_HK, // Chinese
            ArkBasicLocale.zh_SG,
            ArkBasicLocale.zu_ZA, // Zulu
        };
    }

    /**
     * Returns null for an ID that no installed locale offers.
     */
    public ArkCharSet getArkCharSet(String id) {
        return (ArkCharSet)m_idToCharSetTable.get(id);
    }

    /**
     * Returns the ArkLocale object specified by the ID string.
     */
    public ArkLocale getArkLocale(String localeId) {
        // A null or empty ID is looked up as "-", which yields the first available locale.
        if (localeId == null || localeId.length() == 0) {
            localeId = "-";
        }
        // Matching ignores case but does not strip the country: with available [ja-JP, en-US],
        // "EN-us" and "en" both give en-US, while "en-NZ" misses and falls back to ja-JP via "-".
        ArkLocale loc = (ArkLocale)m_idToLocaleTable.get(localeId.toLowerCase());
        if (loc == null) {
            loc = (ArkLocale)m_idToLocaleTable.get("-");
        }
        return loc;
    }

    /**
     * Builds six labels, each a localized name from the ResourceManager followed by the locale's
     * configured font in parentheses; a font never set is concatenated as "null".
     */
    public String[] getAvailableCSSFontNames(ResourceManager rm, ArkLocale locale) {
        String[] fontNames = new String[6];
        fontNames[0] = rm.getString("str_fontname_default") + "(" + getLocaleInfo(locale, FONTNAME_DEFAULT) + ")";
        fontNames[1] = rm.getString("str_fontname_serif")      + "(" + getLocaleInfo(locale, FONTNAME_SERIF) + ")";
        fontNames[2] = rm.getString("str_fontname_sansserif")  + "(" + getLocaleInfo(locale, FONTNAME_SANSSERIF) + ")";
        fontNames[3] = rm.getString("str_fontname_monospace")  + "(" + getLocaleInfo(locale, FONTNAME_MONOSPACE) + ")";
        fontNames[4] = rm.getString("str_fontname_cursive")    + "(" + getLocaleInfo(locale, FONTNAME_CURSIVE) + ")";
        fontNames[5] = rm.getString("str_fontname_fantasy")    + "(" + getLocaleInfo(locale, FONTNAME_FANTASY) + ")";
        return fontNames;
    }

    /**
     * Uses en_US when no locale is given; AWT localizes the family names for that Locale.
     */
    public String[] getAvailableFontNames(ArkLocale locale) {
        if (locale == null) {
            locale = ArkBasicLocale.en_US;
        }

        return GraphicsEnvironment.getLocalGraphicsEnvironment().
            getAvailableFontFamilyNames(locale.getLocale());
    }

    /**
     * Returns the same five logical Java font names whatever the arguments are.
     */
    public String[] getAvailableJavaFontNames(ResourceManager rm, ArkLocale locale) {
        return new String[] {
            "Dialog",
            "DialogInput",
            "Monospaced",
            "Serif",
            "SansSerif",
        };
    }

    public ArkLocale[] getAvailableLocales() {
        return m_availableLocales;
    }

    /**
     * Cache entries are keyed "name:style:size", for example "Dialog:1:12"; the cache is created
     * on first use and stored under FONT_CACHE, and entries stay until clearFontCache.
     */
    public Font getFont(ArkLocale locale, String fontName, int fontStyle, int size) {
        Hashtable sizeToFont = (Hashtable)getLocaleInfo(locale, FONT_CACHE);
        if (sizeToFont != null) {
            Font font = (Font)sizeToFont.get(fontName + ":" + fontStyle + ":" + size);
            if (font != null) {
                return font;
            }
        } else {
            sizeToFont = new Hashtable();
            setLocaleInfo(locale, FONT_CACHE, sizeToFont);
        }
        Font font = new Font(fontName, fontStyle, size);
        sizeToFont.put(fontName + ":" + fontStyle + ":" + size, font);

        return font;
    }

    /**
     * Returns all installed locales.
     */
    public ArkLocale[] getInstalledLocales() {
        return m_installedLocales;
    }

    /**
     * Returns null when no locale has been bound to the key.
     */
    public ArkLocale getLocaleFor(Object key) {
        return (ArkLocale)m_localeFor.get(key);
    }

    /**
     * Returns null when the locale has no info table or lacks the key; the locale itself must not
     * be null.
     */
    public Object getLocaleInfo(ArkLocale locale, Object key) {
        Hashtable localeInfo = (Hashtable)m_localeInfo.get(locale.getID());
        if (localeInfo == null) {
            return null;
        } else {
            return localeInfo.get(key);
        }
    }

    /**
     * Builds a new table on each call mapping every installed locale ID to its preview string.
     */
    public Hashtable getPreviewStringTable() {
        Hashtable table = new Hashtable();
        for (int i = 0; i < m_installedLocales.length; i++) {
            table.put(m_installedLocales[i].getID(),
                m_installedLocales[i].getPreviewString());
        }
        return table;
    }

    private static final String JAVA_FONT_NAME_LIST[] = {
        "serif.", "sansserif.", "dialog.", "dialoginput.", "monospaced.",
    };

    /**
     * Prefix matching is case-sensitive, so "serif.bold" matches while "Serif.bold" does not.
     */
    private boolean isJavaFontName(String fontName) {
        for (int i = 0; i < JAVA_FONT_NAME_LIST.length; i++) {
            if (fontName.startsWith(JAVA_FONT_NAME_LIST[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads i18n_locale_0, i18n_locale_1 and so on; each ID found among the installed locales
     * becomes available, and its seven font names default to "Dialog" when unset.
     */
    public void load(PropertyManager properties) {
        Vector localeV = new Vector();
        // Reading stops at the first missing index, so a gap hides every later entry; an ID that
        // matches no installed locale is skipped but still uses up its index.
        for (int i = 0; true; i++) {
            String id = properties.getString("i18n_locale_" + i, null);
            if (id == null) {
                break;
            }
            for (int j = 0; j < m_installedLocales.length; j++) {
                // Exact, case-sensitive comparison, unlike the lower-cased lookup in getArkLocale.
                if (m_installedLocales[j].getID().equals(id)) {
                    localeV.addElement(m_installedLocales[j]);
                    setLocaleInfo(m_installedLocales[j], FONTNAME_DEFAULT, properties.getString("i18n_font_" + id + "_default",   "Dialog"));
                    setLocaleInfo(m_installedLocales[j], FONTNAME_UI,      properties.getString("i18n_font_" + id + "_ui",        "Dialog"));
                    setLocaleInfo(m_installedLocales[j], FONTNAME_SERIF,   properties.getString("i18n_font_" + id + "_serif",     "Dialog"));
                    setLocaleInfo(m_installedLocales[j], FONTNAME_SANSSERIF,   properties.getString("i18n_font_" + id + "_sansserif",   "Dialog"));
                    setLocaleInfo(m_installedLocales[j], FONTNAME_MONOSPACE,   properties.getString("i18n_font_" + id + "_monospace",   "Dialog"));
                    setLocaleInfo(m_installedLocales[j], FONTNAME_CURSIVE,      properties.getString("i18n_font_" + id + "_cursive",      "Dialog"));
                    setLocaleInfo(m_installedLocales[j], FONTNAME_FANTASY,  properties.getString("i18n_font_" + id + "_fantasy", "Dialog"));
                    break;
                }
            }
        }
        // Must run before the getArkLocale calls below, which depend on the lookup table this
        // rebuilds.
        setAvailableLocales((ArkLocale[])localeV.toArray(new ArkLocale[localeV.size()]));

        String osLocaleId = null;
        try {
            // For example language "ja" and country "JP" give "ja-JP"; if reading the properties
            // throws, the ID stays null and getArkLocale falls back to the first available locale.
            osLocaleId = System.getProperty("user.language", "en") + "-" +
                         System.getProperty("user.country", System.getProperty("user.region", "US"));
        } catch (Exception e) {
        }

        setLocaleFor(OS_LOCALE, getArkLocale(osLocaleId));
        // The saved UI locale wins over the OS one, and the caret locale starts out equal to the
        // UI locale.
        ArkLocale uiLocale = getArkLocale(properties.getString("i18n_locale_ui", osLocaleId));
        setLocaleFor(UI_LOCALE, uiLocale);
        setLocaleFor(CARET_LOCALE, uiLocale);
    }

    /**
     * Writes the same keys load reads, numbering the available locales from zero in their current
     * order.
     */
    public void save(PropertyManager properties) {
        for (int i = 0; i < m_availableLocales.length; i++) {
            String id = m_availableLocales[i].getID();
            properties.putString("i18n_locale_" + i, id);
            properties.putString("i18n_font_" + id + "_default",   (String)getLocaleInfo(m_availableLocales[i], FONTNAME_DEFAULT));
            properties.putString("i18n_font_" + id + "_serif",     (String)getLocaleInfo(m_availableLocales[i], FONTNAME_SERIF));
            properties.putString("i18n_font_" + id + "_sansserif",   (String)getLocaleInfo(m_availableLocales[i], FONTNAME_SANSSERIF));
            properties.putString("i18n_font_" + id + "_monospace",   (String)getLocaleInfo(m_availableLocales[i], FONTNAME_MONOSPACE));
            properties.putString("i18n_font_" + id + "_fantasy", (String)getLocaleInfo(m_availableLocales[i], FONTNAME_FANTASY));
            properties.putString("i18n_font_" + id + "_cursive",      (String)getLocaleInfo(m_availableLocales[i], FONTNAME_CURSIVE));
            properties.putString("i18n_font_" + id + "_ui",        (String)getLocaleInfo(m_availableLocales[i], FONTNAME_UI));
        }
        // Targets the index just after the last locale written, the index at which load's loop is
        // meant to stop.
        properties.setDefault("i18n_locale_" + m_availableLocales.length);
        // UI_LOCALE must already be bound, as load does, or getLocaleFor returns null here.
        properties.putString("i18n_locale_ui", getLocaleFor(UI_LOCALE).getID());
    }

    /**
     * Expects at least one locale, since index 0 becomes the "-" fallback. Iterating from last to
     * first lets earlier locales overwrite shared prefixes: with [en-US, en-GB], "en" ends up
     * mapped to en-US.
     */
    public void setAvailableLocales(ArkLocale[] availableLocales) {
        m_availableLocales = availableLocales;

        m_idToLocaleTable.clear();
        for (int i = availableLocales.length - 1; i >= 0; i--) {
            String id = availableLocales[i].getID();
            m_idToLocaleTable.put(id.toLowerCase(), availableLocales[i]);
            // Strips the ID at its last hyphen until none remain, so "en-US" registers "en-us" and
            // then "en".
            for (int pos = id.lastIndexOf("-"); pos >= 0; pos = id.lastIndexOf("-")) {
                id = id.substring(0, pos);
                m_idToLocaleTable.put(id.toLowerCase(), availableLocales[i]);
            }
        }
        m_idToLocaleTable.put("-", availableLocales[0]);
    }

    /**
     * A null locale clears the role, so getLocaleFor then returns null.
     */
    public void setLocaleFor(Object key, ArkLocale locale) {
        if (locale == null) {
            m_localeFor.remove(key);
        } else {
            m_localeFor.put(key, locale);
        }
    }

    /**
     * Creates the locale's table on first use; a null info removes only that key and leaves the
     * table in place.
     */
    public void setLocaleInfo(ArkLocale locale, Object key, Object info) {
        Hashtable localeInfo = (Hashtable)m_localeInfo.get(locale.getID());
        if (localeInfo == null) {
            localeInfo = new Hashtable();
            m_localeInfo.put(locale.getID(), localeInfo);
        }

        if (info == null) {
            localeInfo.remove(key);
        } else {
            localeInfo.put(key, info);
        }
    }

    /**
     * For plugin
     */
    public void updateForPlugin(ArkPluginManager pluginManager) {
    }
}
