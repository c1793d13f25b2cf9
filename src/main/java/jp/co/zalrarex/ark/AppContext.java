/*
 * Defines the application-wide context that holds shared services through getter and setter pairs,
 * with init and destroy marking the start and end of its use.
 */
package jp.co.zalrarex.ark;

import jp.co.zalrarex.ark.view.ApplicationObjects;
import jp.co.zalrarex.ark.view.style.FontResolver;
import jp.co.zalrarex.jd.JDAContext;
import jp.co.zalrarex.util.ResourceManager;



public interface AppContext {

    void destroy();

    ApplicationObjects getApplicationObjects();

    FontResolver getFontResolver();

    JDAContext getJDAContext();


    ResourceManager getResourceManager();

    void init();

    void setApplicationObjects(ApplicationObjects ao);

    void setFontResolver(FontResolver resolver);

    void setJDAContext(JDAContext jdaCtx);


    void setResourceManager(ResourceManager rM);
}
