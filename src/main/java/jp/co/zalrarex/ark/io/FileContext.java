/*
 * Holds the state of one open document: its target, filename, locale, storage and file-type IDs,
 * type options, DOM document, resolvers, and a save flag. Encode writes the filename, locale,
 * storage ID, type ID and options as "name:value" strings, and init(String[]) or decode parses
 * them back. The document, resolvers and canSave are never encoded, so a decoded context has them
 * reset to null or false. IsValid reports whether filename, storage ID and file-type ID are all
 * present.
 */
package jp.co.zalrarex.ark.io;

import java.util.Vector;

import jp.co.zalrarex.ark.Ark;
import jp.co.zalrarex.ark.model.document.ResourceResolver;

import org.w3c.dom.Document;

public class FileContext {

	/**
	 * Init splits only at the first colon, so "filename:C:\a.txt" yields name "filename" and value
	 * "C:\a.txt".
	 */
	private final static String DELIMITOR = ":";
	private final static String PFX_FILENAME = "filename";
	private final static String PFX_LOCALE_ID = "locale_id";
	private final static String PFX_STORAGE_ID = "storage_id";
	private final static String PFX_FILETYPE_ID = "filetype_id";
	private final static String PFX_FILETYPE_OPTION = "filetype_option";

	public Ark m_target;

	public String m_filename;
	public String m_localeID;
	public String m_storageID;
	public String m_fileTypeID;
	public String[] m_fileTypeOption;
	public Document m_document;
	public ResourceResolver m_resourceResolver;
	public PathResolver m_pathResolver;
	public boolean m_canSave;

	/**
	 * Init resets every field except m_target.
	 */
	public FileContext(Ark target) {
		m_target = target;
		init();
	}

	public FileContext(Ark target, String[] item) {
		m_target = target;
		init(item);
	}

	/**
	 * Copies into an array one slot longer on each call; a null item is stored but later skipped
	 * by encode.
	 */
	public void addOption(String item) {
		if (m_fileTypeOption == null) {
			m_fileTypeOption = new String[0];
		}
		String[] newOptions = new String[m_fileTypeOption.length + 1];
		for (int i = 0; i < m_fileTypeOption.length; ++ i) {
			newOptions[i] = m_fileTypeOption[i];
		}
		newOptions[m_fileTypeOption.length] = item;
		m_fileTypeOption = newOptions;
	}

	/**
	 * Returns null instead of propagating any exception raised while building the context.
	 */
	public static FileContext decode(Ark target, String[] item) {
		FileContext document = null;
		try {
			document = new FileContext(target, item);
		} catch (Exception e) {
		}
		return document;
	}

	/**
	 * Output order is filename, locale, storage ID, type ID, then options; null fields produce no
	 * entry.
	 */
	public String[] encode() {
		Vector item = new Vector(5);
		if (m_filename != null) {
			item.addElement(new StringBuffer().append(PFX_FILENAME).append(DELIMITOR).append(m_filename).toString());
		}
		if (m_localeID != null) {
			item.addElement(new StringBuffer().append(PFX_LOCALE_ID).append(DELIMITOR).append(m_localeID).toString());
		}
		if (m_storageID != null) {
			item.addElement(new StringBuffer().append(PFX_STORAGE_ID).append(DELIMITOR).append(m_storageID).toString());
		}
		if (m_fileTypeID != null) {
			item.addElement(new StringBuffer().append(PFX_FILETYPE_ID).append(DELIMITOR).append(m_fileTypeID).toString());
		}
		if (m_fileTypeOption != null) {
			for (int i = 0; i < m_fileTypeOption.length; ++ i) {
				if (m_fileTypeOption[i] != null) {
					item.addElement(new StringBuffer().append(PFX_FILETYPE_OPTION).append(DELIMITOR).append(m_fileTypeOption[i]).toString());
				}
			}
		}
		String[] result = new String[item.size()];
		result = (String[])item.toArray(result);
		return result;
	}

	/**
	 * Returns null when encoding throws, including when document is null.
	 */
	public static String[] encode(FileContext document) {
		String[] item = null;
		try {
			item = document.encode();
		} catch (Exception e) {
		}
		return item;
	}

	/**
	 * 相対パスから絶対パスを取り出す
	 * @param path 相対パス
	 * @return 絶対パス
	 */
	public String getFullPath(String path) {
		// Without a resolver the path is returned unchanged.
		if (m_pathResolver == null) {
			return path;
		}
		return m_pathResolver.getFullPath(path);
	}

	/**
	 * 情報の初期化
	 */
	public void init() {
		m_filename = null;
		m_localeID = null;
		m_storageID = null;
		m_fileTypeID = null;
		m_fileTypeOption = null;
		m_document = null;
		m_resourceResolver = null;
		m_pathResolver = null;
		m_canSave = false;
	}

	/**
	 * 書類情報の初期化
	 * @param item 書類情報を抽出するためのデータ
	 */
	public void init(String[] item) {
		init();
		// A null item leaves m_fileTypeOption null, while any non-null array leaves it non-null,
		// possibly empty.
		if (item == null) return;
		Vector option = new Vector();
		for (int i = 0; i < item.length; ++ i) {
			if (item[i] == null) continue;
			int pos = item[i].indexOf(DELIMITOR);
			// Entries without a colon, and unknown names, are ignored; a repeated single-value
			// name keeps its last value.
			if (pos < 0) continue;
			String name = item[i].substring(0, pos);
			String value = item[i].substring(pos + 1);
			if (name.equals(PFX_FILENAME)) {
				m_filename = value;
			} else if (name.equals(PFX_LOCALE_ID)) {
				m_localeID = value;
			} else if (name.equals(PFX_STORAGE_ID)) {
				m_storageID = value;
			} else if (name.equals(PFX_FILETYPE_ID)) {
				m_fileTypeID = value;
			} else if (name.equals(PFX_FILETYPE_OPTION)) {
				// Options keep their input order.
				option.addElement(value);
			}
		}
		m_fileTypeOption = new String[option.size()];
		m_fileTypeOption = (String[])option.toArray(m_fileTypeOption);
	}

	/**
	 * 可否の判定
	 * @return 正しければtrue
	 */
	public boolean isValid() {
		// An empty filename still passes; the locale is not required.
		if (m_filename == null) return false;
		if ((m_storageID == null) || (m_storageID.length() == 0)) return false;
		if ((m_fileTypeID == null) || (m_fileTypeID.length() == 0)) return false;
		return true;
	}

	/**
	 * Omits the locale ID and the document.
	 */
	public String toString() {
		String result = new StringBuffer().append("FileContext\n")
			.append("\tfilename = ").append(m_filename).append("\n")
			.append("\tstorageID = ").append(m_storageID).append("\n")
			.append("\tfileTypeID = ").append(m_fileTypeID).toString();
		if (m_fileTypeOption != null) {
			for (int i = 0; i < m_fileTypeOption.length; ++ i) {
				result = new StringBuffer().append(result).append("\n")
					.append("\toption#").append(i).append(" = ").append(m_fileTypeOption[i]).toString();
			}
		}
		result = new StringBuffer().append(result).append("\n")
			.append("\tresourceResolver = ").append(m_resourceResolver).append("\n")
			.append("\tpathResolver = ").append(m_pathResolver).append("\n")
			.append("\tcanSave = ").append(m_canSave).toString();
		return result;
	}

}
