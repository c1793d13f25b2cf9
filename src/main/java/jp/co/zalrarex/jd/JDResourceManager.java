/*
 * Looks up localized strings in a ResourceBundle found relative to a base class's package. Images
 * and streams are resolved by using a string resource's value as a file name on the base class's
 * class loader. A lookup that fails here goes to an optional parent manager set by setParent, then
 * to a default. The bundle and folder prefix are computed once in the constructor; a null bundle
 * sends every string lookup to the fallbacks.
 */
package jp.co.zalrarex.jd;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import jp.co.zalrarex.util.ResourceManager;

/**
 * ResourceManager の JDA 実装です。
 */

public class JDResourceManager implements ResourceManager {

	
	protected Class                m_baseClass;
	protected String               m_resourceGroupName;
	/**
	 * Path prefix for image and stream lookups through the base class's loader. loadResource fills
	 * it only in the package case.
	 */
	protected String			   m_folder;
	protected Locale               m_targetLocale;
	protected ResourceBundle       m_resource;
	protected ResourceManager      m_parent;


    /**
     * @param baseClass  リソース・グループが置かれているパッケージを含むクラス
     * @param resourceGroupName  リソース・グループの名前
     * @param targetLocale  呼び出し先プログラムが情報を表示するロケール。
     *		このロケールに対応するリソース・ファイル名によって，使用するリソース・ファイルを決定します。
     *		例えば "tra" という名前のリソース・グループでロケール "ja" を使うと tra_ja.properties が使われます。
     */

    public JDResourceManager(Class baseClass, String resourceGroupName,
							 Locale targetLocale)
    {
		m_baseClass = baseClass;
		m_resourceGroupName = resourceGroupName;
		m_targetLocale = targetLocale;
		// Must be "" before loadResource runs, because loadResource sets it only when the base
		// class has a package.
		m_folder = "";
		m_parent = null;
		m_resource = loadResource();
    }


    /**
     *	イメージを返します。
     *
     *  @param  resourceId   イメージ・ファイル名を値にもつ文字列リソースの ID。
     *  @return イメージ,　指定したIDに対応するイメージが見つからない時はnullです。
     */

    public Image getImage(String resourceId)
    {
		Image image = null;
		URL url = null;
		// The id is mapped to a file name through the string resources. An unmapped id is used as
		// the file name itself. For example, "icon.open" mapped to "open.png" with base class
		// com.x.Foo loads "com/x/open.png".
		final String fileName = getString(resourceId);
		if (m_baseClass == null) {
			// With no base class, the system class loader is used with the bare file name and no
			// folder prefix.
			url = ClassLoader.getSystemResource(fileName);
		} else {
			url = m_baseClass.getClassLoader().getResource(m_folder + fileName);
		}
		if (url != null) {
	   		try {
  				image = Toolkit.getDefaultToolkit().createImage(url);
	   		} catch(Exception ex) { }
       }
       if (image == null && m_parent != null) {
		  // The parent receives the original id, not the file name, so it maps the id through its
		  // own bundle.
		  image = m_parent.getImage(resourceId);
       }
	   return image;
    }


    /**
     *  入力ストリームを返します。
     *
     *  @param  resourceId   ストリーム・リソースの ID。
     *  @return ストリーム・リソースの入力ストリーム。
     */

    public InputStream getStream(String resourceId)
    {
		InputStream stream = null;
		// The file name is resolved the same way as in getImage.
		final String fileName = getString(resourceId);
		if (m_baseClass == null) {
			stream = ClassLoader.getSystemResourceAsStream(fileName);
		} else {
			stream = m_baseClass.getClassLoader().getResourceAsStream(m_folder + fileName);
		}
       if (stream == null && m_parent != null) {
		  stream = m_parent.getStream(resourceId);
       }
	   return stream;
    }


	/**
	 * 文字列リソースを返します。
	 *
	 * @return id に対応するリーソースです。
	 *  このとき，リソースは呼び出し元のクラスと関連するロケール（地域情報）から特定される。
	 *  対応するリソースを含むリソース・ファイルが見つからなければ，id を返します。
	 */

    public String getString(String resourceId)
    {
		return getString(resourceId, resourceId);
    }


	/**
	 *   文字列リソースを返します。
	 *
	 * @return id に対応するリソースです。
	 *  このとき，リソースは呼び出し元のクラスと関連するロケール（地域情報）から特定される。
	 *  対応するリーソースを含むリソース・ファイルが見つからなければ defaultValue を返します。
     */

	public String getString(String resourceId, String defaultValue)
	{
		String resource = null;
		try {
			// A null bundle or a missing key throws, and the exception is caught. Either case
			// leaves resource null and falls back to the parent or the default.
			resource = m_resource.getString(resourceId);
		} catch (Exception e) {
		}
		if (resource == null) {
			if (m_parent != null) {
				resource = m_parent.getString(resourceId, defaultValue);
			} else {
				resource = defaultValue;
			}
		}
		return resource;
	}


    /**
     *   リソース・バンドルをロードします。
     *   リソース・グループ名の先頭が "/" の場合はその文字を取り除いた名前を，
     *   そうでない場合は基準クラスのパッケージ名を付けた名前を使います。
     *
     * @return リソース・バンドル。見つからない場合は null です。
     */

    protected ResourceBundle loadResource()
    {
		String resourceName;
		// A non-empty group name is required, because charAt(0) is read before any check. A
		// leading slash means the name is used as given: "/abc/msg" becomes "abc/msg" with an
		// empty folder.
		if (m_resourceGroupName.charAt(0) == '/') {
			resourceName = m_resourceGroupName.substring(1);
		} else if (m_baseClass == null) {
			resourceName = m_resourceGroupName;
		} else {
			final String name = m_baseClass.getName();
			final int pos = name.lastIndexOf('.');
			// The package case. For example, base class com.x.Foo and group "res/msg" give the
			// bundle name "com.x.res/msg" and the folder "com/x/res/". A class with no package
			// keeps the bare group name and an empty folder.
			if (pos > 0) {
				final String pack = name.substring(0, pos);
				resourceName = pack + '.' + m_resourceGroupName;
				m_folder = pack.replace('.', '/') + '/';
				int pos2 = m_resourceGroupName.lastIndexOf('/');
				if (pos2 > 0) {
					m_folder += m_resourceGroupName.substring(0, pos2 + 1);
				}
			} else {
				resourceName = m_resourceGroupName;
			}
		}
		ResourceBundle resource = null;
		try {
		    // A null locale loads the bundle for the JVM's default locale.
		    if (m_targetLocale != null) {
		  		resource = ResourceBundle.getBundle(resourceName, m_targetLocale);
			} else {
		  		resource = ResourceBundle.getBundle(resourceName);
			}
        } catch (Exception ex) {
        }
		return resource;
    }


    public void setParent(ResourceManager resourceManager)
    {
		// Parents can be chained; every failed lookup in this manager continues in the parent.
		m_parent = resourceManager;
    }
}
