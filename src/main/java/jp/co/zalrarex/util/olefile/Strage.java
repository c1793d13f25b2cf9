package jp.co.zalrarex.util.olefile;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.Entry;

/**
 * A storage of a compound file: a directory of streams and other storages.
 */
public class Strage {

	DirectoryEntry m_directory;

	Strage(DirectoryEntry directory) {
		m_directory = directory;
	}

	/**
	 * Returns the stream of this name directly under this storage, or null if there is none.
	 */
	public Stream getStream(String name) throws IOException {
		if (!m_directory.hasEntry(name)) return null;
		Entry entry = m_directory.getEntry(name);
		if (!(entry instanceof DocumentEntry)) return null;
		return new Stream((DocumentEntry)entry);
	}

}
