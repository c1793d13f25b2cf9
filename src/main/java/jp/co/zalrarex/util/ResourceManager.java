/*
 * Declares lookups for strings, input streams and images by name, plus setParent to link another
 * ResourceManager.
 */
package jp.co.zalrarex.util;

import java.awt.Image;
import java.io.InputStream;

public interface ResourceManager
{
    public void setParent(ResourceManager rm);
    public String getString(String name);
    public String getString(String name, String asset);
    public InputStream getStream(String fileName);
    public Image getImage(String fileName);
}
