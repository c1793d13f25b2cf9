package jp.co.zalrarex.util.olefile;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * An OLE2 compound file, such as an Ichitaro document.<br>
 * The file is read whole into memory by Apache POI's POIFS, which also closes the stream it
 * reads from.
 */
public class CompoundFile {

	POIFSFileSystem m_fileSystem;

	public CompoundFile(InputStream in) throws IOException {
		m_fileSystem = new POIFSFileSystem(in);
	}

	public CompoundFile(String filename) throws IOException {
		this(new FileInputStream(filename));
	}

	public CompoundFile(URL url) throws IOException {
		this(url.openStream());
	}

	public CompoundFile(byte[] data) throws IOException {
		this(new ByteArrayInputStream(data));
	}

	/**
	 * Releases the file. The storages and streams taken from it can no longer be read.
	 */
	public void dispose() {
		if (m_fileSystem == null) return;
		try {
			m_fileSystem.close();
		} catch (IOException e) {
		}
		m_fileSystem = null;
	}

	/**
	 * Returns the root storage, which holds the top-level streams.
	 */
	public Strage getRootStrage() {
		return new Strage(m_fileSystem.getRoot());
	}

}
