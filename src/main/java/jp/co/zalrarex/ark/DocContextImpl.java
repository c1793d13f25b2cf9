/*
 * Holds the context of one document: the owning AppContext, an UndoManager and a ResourceResolver,
 * guarded by a usable flag. The constructor marks the context usable, and the setters fill in the
 * parts afterwards. destroy flushes the resolver, discards all undo edits and drops every
 * reference. Because init and destroy each check the flag, repeated calls do nothing, and finalize
 * calls destroy when the object is collected.
 */
package jp.co.zalrarex.ark;

import javax.swing.undo.UndoManager;

import jp.co.zalrarex.ark.model.document.ResourceResolver;

/**
 * DocContextの実装.<br>
 */

public class DocContextImpl implements DocContext {

    /** 使用可能か? */
    protected boolean m_canUse = false;

    /** AppContext */
    protected AppContext m_appContext = null;
    /** UndoManager */
    protected UndoManager m_undoManager = null;
    /** ResourceResolver */
    protected ResourceResolver m_resourceResolver = null;

    // /////////////////////////////////////////
    //
    // コンストラクタ
    //
    // /////////////////////////////////////////
    /**
     * コンストラクタ.
     */
    public DocContextImpl() {
        // The context is usable right after construction, so callers need not call init.
        init();
    }

    // /////////////////////////////////////////
    //
    // DocContext Method
    //
    // /////////////////////////////////////////

    /**
     * このコンテキストを削除します.
     */
    public void destroy() {
        if (!m_canUse) {
            return;
        }
        // The flag is cleared before teardown, so a destroy reached again from finalize after an
        // explicit call returns at once.
        m_canUse = false;

        // ResourceResolver
        if (m_resourceResolver != null) {
            m_resourceResolver.flush();
            m_resourceResolver = null;
        }
        // UndoManager
        if (m_undoManager != null) {
            // The undo history is emptied before the manager reference is released.
            m_undoManager.discardAllEdits();
            m_undoManager = null;
        }
        m_appContext = null;
    }

    /**
     * ファイナライザ.
     *
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        destroy();
        try {
            super.finalize();
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * AppContextを取得します.
     *
     * @return AppContext
     */
    public AppContext getAppContext() {
        return m_appContext;
    }

    /**
     * ResourceResolverを取得します.
     *
     * @return ResourceResolver
     */
    public ResourceResolver getResourceResolver() {
        return m_resourceResolver;
    }

    /**
     * UndoManagerを取得します.
     *
     * @return UndoManager
     */
    public UndoManager getUndoManager() {
        return m_undoManager;
    }

    /**
     * 初期化します.
     */
    public void init() {
        // Once usable, init does nothing. After destroy it makes the context usable again, but the
        // parts stay null until they are set anew.
        if (m_canUse) {
            return;
        }
        m_canUse = true;
    }

    /**
     * AppContextを設定します.
     *
     * @param appCxt AppContext
     */
    public void setAppContext(AppContext appCxt) {
        // The setters ignore the usable flag, so parts can be set before init or after destroy.
        m_appContext = appCxt;
    }

    /**
     * ResourceResolverを設定します.
     *
     * @param resolver ResourceResolver
     */
    public void setResourceResolver(ResourceResolver resolver) {
        m_resourceResolver = resolver;
    }

    /**
     * UndoManagerを設定します.
     *
     * @param undoManager UndoManager
     */
    public void setUndoManager(UndoManager undoManager) {
        m_undoManager = undoManager;
    }

}
