/*
 * Describes a character set by its names and ID, its converter name, and whether it may read or
 * write.
 */
package jp.co.zalrarex.ark.i18n;

public interface ArkCharSet {

        boolean canUseToRead();

        boolean canUseToWrite();

        String getConverterName();

        String getIANAName();

        String getID();

        String getName(ArkLocale locale);
}
