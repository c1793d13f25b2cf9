/*
 * Holds the application-wide services as plain fields that setters replace and getters return
 * without checks. A usable flag is raised by init, which the constructor calls, and lowered by
 * destroy, which also drops the JDA context. Both calls return early when the flag already has
 * their target value, and finalize runs destroy when the object is collected.
 */
package jp.co.zalrarex.ark;

import jp.co.zalrarex.ark.view.ApplicationObjects;
import jp.co.zalrarex.ark.view.style.FontResolver;
import jp.co.zalrarex.jd.JDAContext;
import jp.co.zalrarex.util.ResourceManager;

public class AppContextImpl implements AppContext {

    public AppContextImpl() {
        init();
    }

    /**
     * Returns at once if already destroyed, so repeated calls are harmless.
     */
    public void destroy() {
        if (!m_canUse)
            return;
        m_canUse = false;
        m_JDAContext = null;
    }

    /**
     * Runs destroy before the superclass finalizer and rethrows whatever that finalizer throws.
     */
    protected void finalize() throws Throwable {
        destroy();
        try {
            super.finalize();
        } catch (Throwable t) {
            throw t;
        }
    }

    public ApplicationObjects getApplicationObjects() {
        return m_appObjects;
    }

    public FontResolver getFontResolver() {
        return m_fontResolver;
    }

    public JDAContext getJDAContext() {
        return m_JDAContext;
    }


    public ResourceManager getResourceManager() {
        return m_resourceManager;
    }

    /**
     * Calling init after destroy raises the flag again but does not restore the cleared JDA
     * context; supply it again with setJDAContext.
     */
    public void init() {
        if (m_canUse)
            return;
        m_canUse = true;
    }

    public void setApplicationObjects(ApplicationObjects ao) {
        m_appObjects = ao;
    }

    public void setFontResolver(FontResolver resolver) {
        m_fontResolver = resolver;
    }

    public void setJDAContext(JDAContext jdaCtx) {
        m_JDAContext = jdaCtx;
    }


    public void setResourceManager(ResourceManager rM) {
        m_resourceManager = rM;
    }

    protected boolean m_canUse = false;
    protected JDAContext m_JDAContext = null;
    protected FontResolver m_fontResolver = null;
    protected ApplicationObjects m_appObjects = null;
    protected ResourceManager m_resourceManager = null;

}
