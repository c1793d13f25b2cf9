package jp.co.zalrarex.ark.io;

import jp.co.zalrarex.ark.i18n.ArkLocale;

/**
 * StorageSupport is interface of file support.<br>
 */
public interface StorageSupport {
  /**
   * Each support declares separately whether it can load and whether it can save, so one may offer
   * only one direction.
   */
  boolean canLoad();

  boolean canSave();

  /**
   * Create UI for loading
   * @param ui file type selection UI.
   * @return created UI for loading.
   */
  StorageSupportUI createUIforLoad(FileTypeSelectUI ui);

  /**
   * Create UI for saving
   * @param ui file type selection UI.
   * @return created UI for saving.
   */
  StorageSupportUI createUIforSave(FileTypeSelectUI ui);

  boolean exists(String filename);

  String getID();

  /**
   * get name of implemented file format
   * @param loc Language information
   * @return name string of implemented file type.
   */
  String getName(ArkLocale loc);


  /**
   * Restore file from file stream.
   * @param context data object contained to file.
   * @param in File stream
   * @return Result of restoring from file stream.
   */
  ArkIOResult load(FileContext context, InputStreamViewerAccept in);

  /**
   * Save file to file stream
   * @param context data object to contain this file format.
   * @param out File stream
   * @return Result of saving to file stream.
   */
  ArkIOResult save(FileContext context, OutputStreamViewerAccept out);
}
