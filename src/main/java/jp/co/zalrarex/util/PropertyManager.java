/*
 * Declares a settings store with load, save and init steps. It has typed getters for int, double,
 * String and boolean values, each with a variant that takes a default, plus matching put methods
 * and a setDefault that takes a section name.
 */
package jp.co.zalrarex.util;

public interface PropertyManager
{
    public void load();
    public void save();
    public void init();
    public int getInt(String key);
    public int getInt(String key, int defaultValue);
    public double getDouble(String key);
    public double getDouble(String key, double defaultValue);
    public String getString(String key);
    public String getString(String key, String defaultString);
    public boolean getBoolean(String key);
    public boolean getBoolean(String key, boolean defaultValue);
    public void setDefault(String section);
    public void putBoolean(String key, boolean value);
    public void putInt(String key, int value);
    public void putDouble(String key, double value);
    public void putString(String key, String string);
}
