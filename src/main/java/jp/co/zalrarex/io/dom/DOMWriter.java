package jp.co.zalrarex.io.dom;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Writers that serialize a DOM tree conform to this interface.
 */
public interface DOMWriter {

    /**
     * Key into the properties table. Hashtable compares keys with equals, so any Integer equal to
     * 0 matches and no String key can.
     */
    public static Integer LINE_SEPARATOR = new Integer(0);

    /**
	 * Write the document specified by <code>doc</code> out to
     * the <code>Writer</code> specified by <code>writer</code>.
	 *
	 * @param writer The <code>Writer</code> to write the document to.
	 * @param doc The document to be written.
	 * @param props Properties instance for specifying how to write XML.
	 */
    public void write(Writer writer, Document doc, Hashtable props) throws IOException;
}
