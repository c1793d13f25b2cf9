/*
 * Builds a DOM document from an input stream: JTDReader reads the stream and drives a
 * JTDToDOMConverter bound to the target document and options, and the tree is then normalised. An
 * IOException is reported as a failed IOResult rather than thrown.
 */
package jp.co.zalrarex.io.dom;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import jp.co.zalrarex.util.jsfile.JTDReader;

import org.w3c.dom.Document;

public class JTDParser {

    public synchronized IOResult parse(InputStream is, Document doc,
                                       Hashtable opt) {
        try {
            JTDReader jtdReader = new JTDReader(is);
            JTDToDOMConverter converter = new JTDToDOMConverter(doc, opt);
            jtdReader.convert(converter);
            DOMTreeNormalizer.normalize(doc);
        } catch (IOException ioe) {
            return new IOResult(false, "read error!", "", 0);
        }
        return new IOResult(true, "", "", 0);
    }

}
