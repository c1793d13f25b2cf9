/*
 * Builds, from an AppContext, the style plugin manager, box factory and icon resolver the
 * application reaches directly, and exposes each through final getters and setters.
 */
package jp.co.zalrarex.ark.view;

import jp.co.zalrarex.ark.AppContext;
import jp.co.zalrarex.ark.view.box.BoxFactory;
import jp.co.zalrarex.ark.view.style.StylePluginManager;
import jp.co.zalrarex.ark.view.util.IconResolver;

/** アプリケーションから直接アクセスする先 */
public class ApplicationObjects {
    StylePluginManager stylePluginManager;
    BoxFactory boxFactory;
    IconResolver iconResolver;

    public ApplicationObjects(AppContext appContext) {
        // Both detection calls run, begin then end, before the manager is stored, so callers
        // receive it only after detection has gone through.
        StylePluginManager spm = new StylePluginManager();
        spm.beginPluginDetection();
        spm.endPluginDetection();
        setStylePluginManager(spm);

        setBoxFactory(new BoxFactory());

        IconResolver iconResolver = new IconResolver();
        // The resolver is initialised with the context's resource manager before being stored.
        iconResolver.init(appContext.getResourceManager());
        setIconResolver(iconResolver);
    }

    public final BoxFactory getBoxFactory() {
        return this.boxFactory;
    }

    public final IconResolver getIconResolver() {
        return this.iconResolver;
    }

    public final StylePluginManager getStylePluginManager() {
        return this.stylePluginManager;
    }

    public final void setBoxFactory(BoxFactory boxFactory) {
        this.boxFactory = boxFactory;
    }

    public final void setIconResolver(IconResolver iconResolver) {
        this.iconResolver = iconResolver;
    }

    public final void setStylePluginManager(StylePluginManager stylePluginManager) {
        this.stylePluginManager = stylePluginManager;
    }
}
