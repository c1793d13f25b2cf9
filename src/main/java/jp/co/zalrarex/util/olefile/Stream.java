package jp.co.zalrarex.util.olefile;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;

/**
 * A stream of a compound file.
 */
public class Stream {

	DocumentEntry m_document;

	Stream(DocumentEntry document) {
		m_document = document;
	}

	/**
	 * Returns all bytes of the stream.
	 */
	public byte[] getContent() throws IOException {
		byte[] content = new byte[m_document.getSize()];
		DocumentInputStream in = new DocumentInputStream(m_document);
		try {
			in.readFully(content);
		} finally {
			in.close();
		}
		return content;
	}

}
