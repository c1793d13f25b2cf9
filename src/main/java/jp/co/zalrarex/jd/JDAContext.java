/*
 * Declares the services an application host provides: creating and destroying frames, starting
 * applications, delivering events to them, building property and resource managers, clipboard
 * transfer and splash windows. Callers see only this interface, so each host decides how these
 * services are carried out.
 */
package jp.co.zalrarex.jd;

import java.awt.Component;
import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.util.Locale;
import java.util.Properties;

import jp.co.zalrarex.util.PropertyManager;
import jp.co.zalrarex.util.ResourceManager;

public interface JDAContext
{
	public JDAFrame createJDAFrame(String title, boolean isResizable, boolean isClosable, boolean isMaximizable, boolean isIconfiable);
	public void destroyJDAFrame(JDAFrame frame);


	public void startJDApplication(JDApplication appl);


	public boolean postJDAEvent(JDApplication target, JDAEvent evtMessage);


	public PropertyManager createJDPropertyManager(String propertyFileName);
	public PropertyManager createJDPropertyManager(String internalkey, Properties defaultProperties);


    public ResourceManager createJDResourceManager(Class resourceClass,String packageName,Locale locale);
    public ResourceManager createJDResourceManager(Class resourceClass,String packageName);


    /**
     * toClipboard and fromClipboard exchange data as a Transferable, the standard AWT
     * data-transfer type, so any data flavor can pass through.
     */
    public void toClipboard(Transferable trans);
    public Transferable fromClipboard();


	public void showSplashWindow(Component window, String imageRes, Image image);
	public void hideSplashWindow(Component window);
}
