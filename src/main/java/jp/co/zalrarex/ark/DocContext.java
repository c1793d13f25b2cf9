package jp.co.zalrarex.ark;

import javax.swing.undo.UndoManager;

import jp.co.zalrarex.ark.model.document.ResourceResolver;

/**
 * DocContextインターフェース.
 */

public interface DocContext {

    /**
     * このコンテキストを削除します.
     */
    public void destroy();

    /**
     * AppContextを取得します.
     * @return AppContext
     */
    public AppContext getAppContext();

    /**
     * ResourceResolverを取得します.
     * @return ResourceResolver
     */
    public ResourceResolver getResourceResolver();

    /**
     * UndoManagerを取得します.
     * @return UndoManager
     */
    public UndoManager getUndoManager();

    /**
     * 初期化します.
     */
    public void init();

    /**
     * AppContextを設定します.
     * @param appCxt AppContext
     */
    public void setAppContext(AppContext appCxt);

    /**
     * ResourceResolverを設定します.
     * @param resolver ResourceResolver
     */
    public void setResourceResolver(ResourceResolver resolver);

    /**
     * UndoManagerを設定します.
     * @param undoManager UndoManager
     */
    public void setUndoManager(UndoManager undoManager);

}
