/*
 * Both plugin queries return empty arrays, and load and save leave the PropertyManager untouched.
 * getInstance builds a new manager on every call, so no state is shared.
 */
package jp.co.zalrarex.ark.plugin;

import jp.co.zalrarex.util.PropertyManager;

public class ArkPluginManager {

  public ArkPluginManager() {
  }

  public ArkPlugin[] getInstalledPlugins() {
    return new ArkPlugin[0];
  }

  public ArkPlugin[] getAvailablePlugin() {
    return new ArkPlugin[0];
  }

  public void load(PropertyManager pm) {
  }

  public void save(PropertyManager pm) {
  }

  public static ArkPluginManager getInstance() {
    return new ArkPluginManager();
  }

}
