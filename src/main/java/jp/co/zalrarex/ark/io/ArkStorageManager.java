/*
 * Keeps a registry of storage handlers, built in the constructor by init. Init puts one
 * FileSupport into the list and indexes it by getID(). Every getInstance call returns a new
 * registry.
 */
package jp.co.zalrarex.ark.io;

import java.util.Hashtable;
import java.util.Vector;

import jp.co.zalrarex.ark.plugin.ArkPluginManager;

public class ArkStorageManager {

	Vector m_storageSupport;
	Hashtable m_idTable;

	private ArkStorageManager() {
		m_storageSupport = new Vector();
		m_idTable = new Hashtable();
		init();
	}

	public StorageSupport[] getAllStorageSupports() {
		StorageSupport[] result = new StorageSupport[m_storageSupport.size()];
		result = (StorageSupport[])m_storageSupport.toArray(result);
		return result;
	}

	public static ArkStorageManager getInstance() {
		return new ArkStorageManager();
	}

	public StorageSupport getStorageSupport(String id) {
		return (StorageSupport)m_idTable.get(id);
	}

	/**
	 * Returns null if FileSupport's getID() does not equal "file_support".
	 */
	public StorageSupport getStorageSupportFromFilename(String filename) {
		// ファイル名に関係なく常にFileSupportを使う
		return getStorageSupport("file_support");
	}

	protected void init() {
		m_storageSupport.clear();
		// Only one storage handler is ever registered.
		m_storageSupport.addElement(new FileSupport());
		m_idTable.clear();
		for (int i = 0; i < m_storageSupport.size(); ++ i) {
			Object obj = m_storageSupport.elementAt(i);
			if (obj == null) continue;
			if (!(obj instanceof StorageSupport)) continue;
			StorageSupport storage = (StorageSupport)obj;
			m_idTable.put(storage.getID(), obj);
		}
	}

	/**
	 * No-op, so plugins add no storage handlers.
	 */
	public void updateForPlugin(ArkPluginManager pluginManager) {
	}

}
