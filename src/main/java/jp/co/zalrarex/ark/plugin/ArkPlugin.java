/*
 * Describes what a plugin contributes: file type and storage supports, its locales, and the
 * character sets offered for a given locale.
 */
package jp.co.zalrarex.ark.plugin;

import jp.co.zalrarex.ark.i18n.ArkCharSet;
import jp.co.zalrarex.ark.i18n.ArkLocale;
import jp.co.zalrarex.ark.io.FileTypeSupport;
import jp.co.zalrarex.ark.io.StorageSupport;

public interface ArkPlugin {

  public FileTypeSupport[] getFileTypeSupport();
  public StorageSupport[]  getStorageSupport();
  public ArkLocale[]       getArkLocale();
  public ArkCharSet[]      getArkCharSet(ArkLocale locale);

}
