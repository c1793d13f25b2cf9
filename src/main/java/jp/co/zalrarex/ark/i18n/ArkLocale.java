package jp.co.zalrarex.ark.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * ArkI18NManager looks IDs up case-insensitively and also indexes each shorter prefix of an ID.
 * This means "en" resolves to the earliest available "en-..." locale.
 */
public interface ArkLocale {
    /**
     *
     * @return the ArkCharSet objects of this locale, in the order they should be tried
     */
    ArkCharSet[] getAvailableCharSets();

    /**
     *
     * @return Locale Identification string, format is BASIC_CODE["-"CONTRY_CODE]
     * (for example "en", "en-US", "ja", "ja-JP"etc.)
     */
    String getID();

    /**
     *
     * @return java.util.Locale Object
     */
    Locale getLocale();

    /**
     *
     * @return this locale name string for locale_from_param  on each ui localized
     * String object
     */
    String getName(ArkLocale uiLocale);

    /**
     *
     * @return the preview string of this locale
     */
    String getPreviewString();

    /**
     *
     * @return ResourceBundle object as resource of this locale
     */
    ResourceBundle getResourceBundle();

    /**
     *
     * @return true if this ArkLocale can use for UI State selection
     */
    boolean canUseForUI();

    /**
     *
     * @return true if this ArkLocale can use for Document select
     */
    boolean canUseForDocument();
}
