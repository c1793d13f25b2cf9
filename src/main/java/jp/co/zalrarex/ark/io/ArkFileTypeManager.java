/*
 * Keeps a fixed registry of file-type handlers that answers lookups by ID, by filename, and by
 * load or save capability. The constructor runs init, which fills an ordered list with eight
 * handlers and then indexes each one by its getID() in a table. Filename lookup walks that list in
 * order, and the capability filters keep the same order. Each getInstance call builds a separate
 * registry, so nothing is shared between callers.
 */
package jp.co.zalrarex.ark.io;

import java.util.Hashtable;
import java.util.Vector;

import jp.co.zalrarex.ark.plugin.ArkPluginManager;

public class ArkFileTypeManager {

	/**
	 * Ordered handler list; the order set in init decides which handler wins when extensions of
	 * several handlers match one filename.
	 */
	Vector m_fileTypeSupport;
	/**
	 * Maps getID() to handler; if two handlers report the same ID, the later one in the list
	 * replaces the earlier.
	 */
	Hashtable m_idTable;

	private ArkFileTypeManager() {
		m_fileTypeSupport = new Vector();
		m_idTable = new Hashtable();
		// Runs last because init clears and fills both collections created just above.
		init();
	}

	public FileTypeSupport[] getAllFileTypeSupports() {
		FileTypeSupport[] result = new FileTypeSupport[m_fileTypeSupport.size()];
		// Returns a new array, so callers can reorder or null its slots without touching the
		// registry.
		result = (FileTypeSupport[])m_fileTypeSupport.toArray(result);
		return result;
	}

	public FileTypeSupport getFileTypeSupport(String id) {
		// Returns null for an unregistered ID; a null ID throws NullPointerException from
		// Hashtable.
		return (FileTypeSupport)m_idTable.get(id);
	}

	public FileTypeSupport getFileTypeSupportFromFilename(String filename) {
		// Only the filename is lowercased, so an extension string containing uppercase letters can
		// never match; a null filename throws here.
		String name = filename.toLowerCase();

		for (int i = 0; i < m_fileTypeSupport.size(); ++ i) {
			Object obj = m_fileTypeSupport.elementAt(i);
			if (obj == null) continue;
			if (!(obj instanceof FileTypeSupport)) continue;
			FileTypeSupport fileTypeSupport = (FileTypeSupport)obj;

			String[] ext = fileTypeSupport.getExtList();
			for (int j = 0; j < ext.length; ++ j) {
				// Plain suffix test, so "report.html" matches any extension string that ends the
				// name, such as "html" or "ml".
				if (name.endsWith(ext[j])) {
					return fileTypeSupport;
				}
			}
		}

		// 拡張子が一致しなければHTMLとして扱う
		return getFileTypeSupport("html40_support");
	}

	public FileTypeSupport[] getFileTypeSupportsForLoad() {
		Vector v = new Vector();
		for (int i = 0; i < m_fileTypeSupport.size(); ++ i) {
			Object obj = m_fileTypeSupport.elementAt(i);
			if (obj == null) continue;
			if (!(obj instanceof FileTypeSupport)) continue;
			if (!((FileTypeSupport)obj).canLoad()) continue;
			v.addElement(obj);
		}

		FileTypeSupport[] result = new FileTypeSupport[v.size()];
		result = (FileTypeSupport[])v.toArray(result);

		return result;
	}

	public FileTypeSupport[] getFileTypeSupportsForSave() {
		Vector v = new Vector();
		for (int i = 0; i < m_fileTypeSupport.size(); ++ i) {
			Object obj = m_fileTypeSupport.elementAt(i);
			if (obj == null) continue;
			if (!(obj instanceof FileTypeSupport)) continue;
			if (!((FileTypeSupport)obj).canSave()) continue;
			v.addElement(obj);
		}

		FileTypeSupport[] result = new FileTypeSupport[v.size()];
		result = (FileTypeSupport[])v.toArray(result);

		return result;
	}

	/**
	 * Builds and initialises a new manager on every call.
	 */
	public static ArkFileTypeManager getInstance() {
		return new ArkFileTypeManager();
	}

	protected void init() {
		// Clearing first lets init be run again without duplicating entries.
		m_fileTypeSupport.clear();
		m_fileTypeSupport.addElement(new HTML40Support());
		m_fileTypeSupport.addElement(new PlainTextSupport());
		m_fileTypeSupport.addElement(new JTDTextSupport());
		m_fileTypeSupport.addElement(new ZipHTML40Support());
		m_fileTypeSupport.addElement(new ZipPlainTextSupport());
		m_fileTypeSupport.addElement(new ZipJTDTextSupport());
		m_fileTypeSupport.addElement(new GZIPPlainTextSupport());
		m_fileTypeSupport.addElement(new GZIPJTDTextSupport());
		m_idTable.clear();
		for (int i = 0; i < m_fileTypeSupport.size(); ++ i) {
			Object obj = m_fileTypeSupport.elementAt(i);
			if (obj == null) continue;
			if (!(obj instanceof FileTypeSupport)) continue;
			FileTypeSupport fileTypeSupport = (FileTypeSupport)obj;
			m_idTable.put(fileTypeSupport.getID(), obj);
		}
	}

	/**
	 * Currently does nothing, so plugin handlers are never added.
	 */
	public void updateForPlugin(ArkPluginManager pluginManager) {
	}

}
