package jp.co.zalrarex.io.dom;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Parsers that produce a DOM tree conform to this interface.
 */
public interface DOMParser {
	/**
	 * Parses the input read from the reader and initializes the
	 * document specified by doc.
	 *
	 * @param reader The <code>Reader</code> from which to read the document.
	 * @param doc The document to be initialized.
	 * @param properties Properties for parsing.
	 */
	public IOResult parse(Reader reader, Document doc, Hashtable properties) throws IOException;
}
