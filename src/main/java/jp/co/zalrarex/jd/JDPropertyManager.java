/*
 * Holds named settings in a Properties object. Its defaults come from a caller-supplied Properties
 * or from <group>_default.properties in the JVM's lib directory. User values are loaded from and
 * saved to <group>.properties in the user's home directory. Typed getters parse the stored strings
 * and fall back to a default for missing or unparsable values, and setters store string forms.
 * File errors in reading and writing are ignored without any report.
 */
package jp.co.zalrarex.jd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import jp.co.zalrarex.util.PropertyManager;

/**
 *  PropertyManager インターフェイスの JDA 実装です。
 *  ユーザーごとのプロパティはユーザーのホーム・ディレクトリにある
 *  プロパティ・ファイルからロードされます。
 */

public class JDPropertyManager implements PropertyManager {

	/**
	 *  プロパティを保持するオブジェクトです。
	 *  デフォルト値は java.home の lib ディレクトリにある
	 *  &lt;グループ名&gt;_default.properties ファイルから読み込まれます。
	 */

	protected Properties   m_Prop;

	/**
	 * Base name of both files, the defaults file and the user file.
	 */
	protected String       m_PropertyGroupName;


    /**
     * For example, with java.home=/opt/jre and group "app", the defaults file is
     * /opt/jre/lib/app_default.properties. With user.home=/home/u, the user file is
     * /home/u/app.properties. A separator is added only when the directory does not already end
     * with one.
     */
    protected String createFilename(boolean bSystemDefault)
    {
	  String fname = "";
	  try {
        if (bSystemDefault) {
		    fname = System.getProperty("java.home");
		    if (!fname.endsWith(File.separator)) {
			  fname += File.separator;
		    }
		    fname += "lib" + File.separator + m_PropertyGroupName + "_default";
	    } else {
		    fname = System.getProperty("user.home");
		    if (!fname.endsWith(File.separator)) {
			  fname += File.separator;
		    }
		    fname += m_PropertyGroupName;
	    }
	    fname += ".properties";
	  } catch (Exception e) {}
	  return fname;
    }


	protected Properties getDefault()
	{
		// Returns an empty set when the defaults file is missing or unreadable; the stream is
		// closed in the finally block even when load throws.
		Properties prop = new Properties();
		try {
			String fname = createFilename(true);
			FileInputStream in = new FileInputStream(fname);
			try {
				prop.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {}
		return prop;
	}


	public JDPropertyManager(String groupName)
	{
		m_PropertyGroupName = groupName;
		init();
	}


	public JDPropertyManager(String groupName, Properties defaultValues)
	{
		m_PropertyGroupName = groupName;
		// A null argument falls back to the defaults read from the file.
		if (defaultValues != null) {
		  init(defaultValues);
		} else {
		  init();
		}
	}


	/**
	 *  ブール・プロパティの値を返します。
	 *
	 *  @return	identifier で指定されたプロパティの値
	 *	プロパティの値が存在しないか，"true" でない場合 <i>false</i>
	 */

	public boolean getBoolean(String identifier)
	{
	  return getBoolean(identifier, false);
	}


	/**
	 *  ブール・プロパティの値を返します。
	 *
	 *  @return	identifier で指定されたプロパティが true の場合 <i>true</i> , false の場合 <i>false</i>
	 */

	public boolean getBoolean(String identifier, boolean defaultValue)
	{
	  boolean value = defaultValue;
	  try {
		  // The value is trimmed and compared ignoring case: " TRUE " gives true, and "yes" gives
		  // false. A missing key makes getProperty return null, and the exception that follows
		  // leaves the default in place.
		  if (m_Prop.getProperty(identifier).trim().equalsIgnoreCase("true")) {
			  value = true;
		  } else {
			  value = false;
		  }
	  } catch (Exception e) {
	  }
	  return value;
	}


	/**
	 *  double プロパティの値を返します。存在しない場合は，-1 を返します。
	 *
	 *  @return	identifier で指定されたプロパティの値 (Java の数字形式で指定する)
	 */

	public double getDouble(String identifier)
	{
		// A stored -1 cannot be told apart from a missing value.
		return getDouble(identifier, -1);
	}


	/**
	 *  double プロパティの値を返します。存在しない場合は，デフォルト値を返します。
	 *
	 *  @return	identifier で指定されたプロパティの値 (Java の数字形式で指定する)
	 */

	public double getDouble(String identifier, double defaultValue)
	{
		double value = defaultValue;
		try {
			// Missing keys and unparsable text both keep the default.
			value = Double.parseDouble(m_Prop.getProperty(identifier).trim());
		} catch (Exception e) {}
		return value;
	}


	/**
	 *  整数プロパティの値を返します。存在しない場合は -1 を返します。
	 *
	 *  @return	identifier で指定されたプロパティの値 (Java の数字形式で指定する)
	 */

	public int getInt(String identifier)
	{
	  return getInt(identifier, -1);
	}


	/**
	 *  整数プロパティの値を返します。
	 *
	 *  @return	identifier で指定されたプロパティの値 (Java の数字形式で指定する)
	 *	    プロパティが存在しないか，プロパティ値が整数に変換できない場合，defaultValue を返します。
	 */

	public int getInt(String identifier, int defaultValue)
	{
	  int value = defaultValue;
	  try {
		  // "42 " gives 42 after trimming; "4.2" does not parse, so the default is returned.
		  value = Integer.parseInt(m_Prop.getProperty(identifier).trim());
	  } catch (Exception e) {}
	  return value;
	}


	/**
	 *  String プロパティの値を返します。
	 *  プロパティが見つからない場合は，空文字列を返します。
	 *
	 *  @return	identifier で指定されたプロパティの値
	 */

	public String getString(String identifier)
	{
	  return getString(identifier, "");
	}


	/**
	 *  String プロパティの値を返します。
	 *
	 *  @return	identifier で指定されたプロパティの値, 存在しない場合はデフォルト値
	 */

    public String getString(String identifier, String defaultValue)
    {
      // The defaults chain is searched first; defaultValue is used only when neither this object
      // nor its defaults have the key.
      return m_Prop.getProperty(identifier, defaultValue);
    }


	/**
	 *  このオブジェクトを初期化します。
	 */

    public void init()
	{
	  // Replaces the whole property set, so values put or loaded earlier are discarded. The
	  // defaults file is read again on every call.
	  m_Prop = new Properties(getDefault());
	}


	/**
	 *  このオブジェクトを初期化します。
	 *
	 *  @param defaultValues 設定されていないプロパティに対して有効なデフォルト設定値を含むオブジェクト
	 */

	public void init(Properties defaultValues)
	{
	  m_Prop = new Properties(defaultValues);
	}


	/**
	 *  ユーザーごとのプロパティをロードします。
	 *  このメソッドは必ずしも init をコールする必要はありませんが，
	 *  設定値はファイルからセットするときにデフォルト値として使用されます。
	 */

    public void load()
    {
      try {
	    String fname = createFilename(false);
        // Values from the file overwrite matching keys already in m_Prop; keys absent from the
        // file keep their current values.
        FileInputStream in = new FileInputStream(fname);
        try {
          m_Prop.load(in);
        } finally {
          in.close();
        }
	  } catch (Exception e) {}
    }


	/**
	 *  true/false（真/偽）値の boolean プロパティをセットします。
	 */

    public void putBoolean(String identifier, boolean value)
    {
      if (value) {
        // Writes exactly the strings that getBoolean reads back as true and false.
        m_Prop.put(identifier, "true");
      } else {
        m_Prop.put(identifier, "false");
      }
    }


	/**
	 *  double プロパティをセットします。
	 */

    public void putDouble(String identifier, double value)
    {
      m_Prop.put(identifier, Double.toString(value));
    }


	/**
	 *  整数値のプロパティをセットします。
	 */

    public void putInt(String identifier, int value)
    {
      m_Prop.put(identifier, Integer.toString(value));
    }


	/**
	 *  String プロパティをセットします。
	 */

	public void putString(String identifier, String value)
	{
		m_Prop.put(identifier, value);
	}


	/**
	 *  ユーザーごとのプロパティをファイルに保存します。
	 */

    public void save()
    {
	  try {
	    String fname = createFilename(false);
        FileOutputStream out = new FileOutputStream(fname);
        try {
          // Properties.store writes only this object's own entries, not its defaults; the file
          // name is written as the header comment.
          m_Prop.store(out, fname);
        } finally {
          out.close();
        }
	  } catch (Exception e) {}
    }


	/**
	 *  プロパティに設定された値を削除します。削除されたプロパティはデフォルト値に戻ります。
	 *
	 *  @param identifier 目的とするプロパティの名前
	 */

	public void setDefault(String identifier)
	{
		// Removes only the own entry, so getters then see the value from the defaults chain, if
		// there is one.
		m_Prop.remove(identifier);
	}
}
