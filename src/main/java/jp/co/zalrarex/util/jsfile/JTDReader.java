/*
 * Reads the "DocumentText" stream of a compound file and replays its contents as a sequence of
 * callbacks on a JTDConverter. Construction opens the CompoundFile and finds the stream. convert
 * splits the stream into sub-streams and reads the header of sub-stream 0 to choose a DataSupply.
 * convertImpl then walks the attribute area, whose records say how many 2-byte text codes follow
 * each one. The two DataSupply classes turn plain byte positions into reads from one sub-stream or
 * a chain of them, and dispose or finalization releases the file at most once.
 */
package jp.co.zalrarex.util.jsfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import jp.co.zalrarex.util.olefile.CompoundFile;
import jp.co.zalrarex.util.olefile.Strage;
import jp.co.zalrarex.util.olefile.Stream;

public class JTDReader {
    /**
     * Set to true only when initInstance succeeds; finalRelease checks it so the compound file is
     * disposed only once.
     */
    boolean m_available;
    CompoundFile m_JTDFile;
    Strage m_rootStrage;
    Stream m_documentText;

    /**
     * Constructor
     */
    public JTDReader(InputStream in) throws IOException {
	m_JTDFile = new CompoundFile(in);
	initInstance();
    }

    /**
     * Constructor
     */
    public JTDReader(String filename) throws IOException {
	m_JTDFile = new CompoundFile(filename);
	initInstance();
    }

    /**
     * Constructor
     */
    public JTDReader(URL url) throws IOException {
	m_JTDFile = new CompoundFile(url);
	initInstance();
    }

    /**
     * Constructor
     */
    public JTDReader(byte[] data) throws IOException {
	m_JTDFile = new CompoundFile(data);
	initInstance();
    }

    /**
     * Convert JTD file using JTDConverter.
     */
    public void convert(JTDConverter converter) throws IOException {
	// When m_documentText is null the converter gets no callbacks, not even startConversion.
	if (m_documentText == null) return;

	SubStreamManager ssm = null;
	try {
	    ssm = new SubStreamManager(m_documentText.getContent());
	} catch (Throwable t) {
	    IOException ioe = new IOException("Format Error:SubStream");
	    ioe.initCause(t);
	    throw ioe;
	}

	DataSupply ds = null;
	SubStream ss0 = ssm.getSubStream(0);
	// Two header words at offsets 0 and 4 choose the layout: the first pair means one sub-stream
	// holding header, text and attributes, and the second pair means a table of sub-streams.
	if (ss0.ULONG(0) == 0x54657874 && ss0.ULONG(4) == 0x562E3031) {
	    ds = new NormalDataSupply(ss0);
	} else if (ss0.ULONG(0) == 0x514C5354 && ss0.ULONG(4) == 0x562E3031) {
	    int numOfSubStreams = ss0.ULONG(8);
	    // A negative count is rejected; a count of zero gives an empty supply with text size 0, so
	    // convertImpl fires only start and end.
	    if (numOfSubStreams < 0)
		throw new IOException("Format Error:Header");
	    ArrayList subStreams = new ArrayList();
	    ArrayList textSizes = new ArrayList();
	    for (int i = 0; i < numOfSubStreams; i++) {
		// Entry i holds a text-code count at offset 12 + 8i, doubled here into bytes, and a
		// sub-stream index at 16 + 8i; for example, entry 1 is read from offsets 20 and 24.
		textSizes.add(new Integer(ss0.ULONG(i * 8 + 12) * 2));
		subStreams.add(ssm.getSubStream(ss0.ULONG(i * 8 + 16)));
	    }
	    SubStream[] ss = (SubStream[]) subStreams.toArray(new SubStream[subStreams.size()]);
	    int[] textSize = new int[textSizes.size()];
	    for (int i = 0; i < textSize.length; i++) {
		textSize[i] = ((Integer) textSizes.get(i)).intValue();
	    }
	    ds = new HSDataSupply(ss, textSize);
	} else
	    throw new IOException("Format Error:Header");
	convertImpl(converter, ds);

    }

    /**
     * textIX and attrIX are byte positions in the text and attribute areas, and textCode is how
     * many text codes the latest attribute records still allow before the next record must be
     * read.
     */
    void convertImpl(JTDConverter converter, DataSupply ds) throws IOException {
	int textIX = 0;
	int attrIX = 0;
	int textCode = 0;
	int textDatasize = ds.getTextDataSize();
	int remainder = 0;
	fireStartConversion(converter);
	while (textIX < textDatasize) {
	    // one text code per pass, so the end of the text area is checked after each
	    if (textCode > 0) {
		int code = ds.textUSHORT(textIX);
		textIX += 2;
		textCode -= 1;
		// Codes below 24 fire a control code and codes of 32 and above fire a character; codes 24
		// to 27 match no case below and fire nothing.
		if (code < 32) {
		    if (code < 24)
			fireConvertControlCode(converter, code);
		    else
			switch (code) {
			case 28: // '\034'
			    // Code 28 is followed by three more codes: multi, then a 32-bit length stored low
			    // word first; hence textCode drops by 3 on top of the 1 already taken.
			    int multi = ds.textUSHORT(textIX);
			    int subLength = ds.textUSHORT(textIX + 2) + (ds.textUSHORT(textIX + 4) << 16);
			    textIX += 6;
			    textCode -= 3;
			    // Unless multi is 1, the length must be at least 8, and its subLength - 8 argument
			    // codes must fit in the remaining text bytes.
			    if (multi != 1 && (subLength < 8 || subLength - 8 > (textDatasize - textIX) / 2))
				throw new IOException(new StringBuffer("Format Error:Special Code ").append(code).toString());
			    // When multi is 1 there are always 3 arguments; otherwise there are subLength - 8,
			    // so subLength 12 gives 4.
			    int[] argv = new int[multi == 1 ? 3 : subLength - 8];
			    for (int k = 0; k < argv.length; k++)
				argv[k] = ds.textUSHORT(textIX + k * 2);

			    fireConvertSpecialData(converter, code, multi, argv);
			    // With the 4 codes already taken, this skip makes code 28 use subLength codes in
			    // all; for example, subLength 10 moves textIX forward 12 more bytes, 20 bytes in
			    // total.
			    textIX += (subLength - 4) * 2;
			    textCode -= subLength - 4;
			    break;

			case 29: // '\035'
			case 31: // '\037'
			    throw new IOException(new StringBuffer("Format Error:Special Code ").append(code).toString());

			case 30: // '\036'
			    fireConvertSpecialData(converter, code, 1, null);
			    // Code 30 is followed by four codes that are not passed on, so it uses five codes,
			    // or 10 bytes.
			    textIX += 8;
			    textCode -= 4;
			    break;
			}
		} else {
		    fireConvertText(converter, code);
		}
		continue;
	    }
	    // An attribute record is read only when the current run of text codes is used up.
	    int type = ds.attrUCHAR(attrIX++);
	    switch (type) {
	    case 0: // '\0'
		// Type 0 allows a run of text codes whose count is in the next 4 bytes.
		textCode += ds.attrULONG(attrIX);
		attrIX += 4;
		break;

	    case 254:
		int AttrType;
		// Type 254 is a list of entries, each a type byte, a length byte and that many data bytes,
		// ended by the byte 255; each entry fires one attribute event.
		while ((AttrType = ds.attrUCHAR(attrIX++)) != 255) {
		    int length = ds.attrUCHAR(attrIX++);
		    byte[] data = new byte[length];
		    for (int k = 0; k < length; k++)
			data[k] = (byte) ds.attrUCHAR(attrIX++);
		    fireConvertAttributeChanged(converter, AttrType, data);
		}
		// Skips one more byte after the terminator and allows exactly one text code; the
		// HSDataSupply constructor sizes the areas the same way.
		attrIX++;
		textCode++;
		break;

	    default:
		// Callbacks already fired stay delivered, and endConversion is not called.
		throw new IOException("Format Error:Attribute");
	    }
	}
	fireEndConversion(converter);
    }

    /**
     * Dispose JTDReader.
     */
    public void dispose() {
	finalRelease();
    }

    void finalRelease() {
	if (!m_available)
	    return;
	m_JTDFile.dispose();
	m_JTDFile = null;
	m_available = false;
    }

    protected void finalize() throws Throwable {
	// Finalization takes the same once-only release path as dispose.
	finalRelease();
	try {
	    super.finalize();
	    return;
	} catch (Throwable t) {
	    throw t;
	}
    }

    void fireConvertAttributeChanged(JTDConverter converter, int type, byte[] data) {
	converter.convertAttributeChanged(type, data);
    }

    void fireConvertControlCode(JTDConverter converter, int control) {
	converter.convertControlCode(control);
    }

    void fireConvertKeisenText(JTDConverter converter, int codes) {
	converter.convertKeisenText(codes);
    }

    void fireConvertSpecialData(JTDConverter converter, int specialCode, int type, int[] data) {
	converter.convertSpecialData(specialCode, type, data);
    }

    void fireConvertText(JTDConverter converter, int text) {
	// The cast keeps the low 16 bits of the code as the char.
	converter.convertText((char) text);
    }

    void fireEndConversion(JTDConverter converter) {
	converter.endConversion();
    }

    void fireStartConversion(JTDConverter converter) {
	converter.startConversion();
    }

    void initInstance() throws IOException {
	// If finding the root or the stream throws, m_available stays false and the finally block
	// disposes the compound file before the exception propagates.
	try {
	    m_rootStrage = m_JTDFile.getRootStrage();
	    m_documentText = m_rootStrage.getStream("DocumentText");
	    m_available = true;
	} finally {
	    if (!m_available)
		m_JTDFile.dispose();
	}
    }

    public interface DataSupply {

	public abstract int attrUCHAR(int i) throws IOException;

	public abstract int attrULONG(int i) throws IOException;

	public abstract int attrUSHORT(int i) throws IOException;

	public abstract int getTextDataSize() throws IOException;

	public abstract int textUCHAR(int i) throws IOException;

	public abstract int textULONG(int i) throws IOException;

	public abstract int textUSHORT(int i) throws IOException;
    }

    /**
     * Text and attributes are spread over several sub-streams, and in each one the attribute bytes
     * come straight after its text bytes. Positions count through the text areas, or through the
     * attribute areas, joined end to end in table order.
     */
    public class HSDataSupply implements DataSupply {

	SubStream m_source[];
	int m_textDataSize[];
	int m_attrDataSize[];

	public int attrUCHAR(int pos) throws IOException {
	    // For example, with attribute sizes {5, 7}, position 6 maps to sub-stream 1 at rest 1,
	    // which is read at that sub-stream's text size plus 1.
	    int ssIndex = 0;
	    int rest = pos;
	    for (int i = 0; i < m_attrDataSize.length; i++)
		if (rest < m_attrDataSize[i]) {
		    ssIndex = i;
		    break;
		} else {
		    rest -= m_attrDataSize[i];
		}

	    return m_source[ssIndex].UCHAR(rest + m_textDataSize[ssIndex]);
	}

	public int attrULONG(int pos) throws IOException {
	    // Values are built high byte first from single-byte reads, so one value can span two
	    // sub-streams.
	    return (attrUSHORT(pos) << 16) | attrUSHORT(pos + 2);
	}

	public int attrUSHORT(int pos) throws IOException {
	    return (attrUCHAR(pos) << 8) | attrUCHAR(pos + 1);
	}

	public int getTextDataSize() throws IOException {
	    int sizeSum = 0;
	    for (int i = 0; i < m_textDataSize.length; i++)
		sizeSum += m_textDataSize[i];

	    return sizeSum;
	}

	public int textUCHAR(int pos) throws IOException {
	    // For example, with text sizes {100, 40}, position 104 passes sub-stream 0 with rest 4 and
	    // is read from sub-stream 1 at offset 4.
	    SubStream ss = m_source[0];
	    int sizeSum = 0;
	    int rest = pos;
	    for (int i = 0; i < m_textDataSize.length; i++) {
		sizeSum += m_textDataSize[i];
		if ((pos) < sizeSum) {
		    ss = m_source[i];
		    break;
		}
		rest -= m_textDataSize[i];
	    }

	    return ss.UCHAR(rest);
	}

	public int textULONG(int pos) throws IOException {
	    return (textUSHORT(pos) << 16) | textUSHORT(pos + 2);
	}

	public int textUSHORT(int pos) throws IOException {
	    return (textUCHAR(pos) << 8) | textUCHAR(pos + 1);
	}

	public HSDataSupply(SubStream ss[], int textDataSize[]) throws IOException {
	    m_source = ss;
	    m_textDataSize = textDataSize;
	    m_attrDataSize = new int[m_textDataSize.length];
	    // Finds each attribute area's size by walking its records until the text they allow covers
	    // that sub-stream's text bytes; for example, a type 0 record allowing 50 codes covers 100
	    // bytes and takes 5 attribute bytes.
	    for (int i = 0; i < m_textDataSize.length; i++) {
		int AttrIX = 0;
		for (int SubIX = 0; SubIX < m_textDataSize[i];) {
		    int type = m_source[i].UCHAR(m_textDataSize[i] + AttrIX++);
		    switch (type) {
		    case 0: // '\0'
			int textCode = m_source[i].ULONG(m_textDataSize[i] + AttrIX);
			SubIX += textCode * 2;
			AttrIX += 4;
			break;

		    case 254:
			while (m_source[i].UCHAR(m_textDataSize[i] + AttrIX++) != 255) {
			    int length = m_source[i].UCHAR(m_textDataSize[i] + AttrIX++);
			    AttrIX += length;
			}
			SubIX += 2;
			AttrIX++;
			break;

		    default:
			throw new IOException("Format Error:Attribute");
		    }
		}
		m_attrDataSize[i] = AttrIX;
	    }

	}
    }


    /**
     * One sub-stream with a 12-byte header: text starts at offset 12 and attributes follow
     * straight after the text.
     */
    public class NormalDataSupply implements DataSupply {

	SubStream m_source;
	int m_textDataSize;

	public int attrUCHAR(int pos) throws IOException {
	    return m_source.UCHAR(pos + m_textDataSize + 12);
	}

	public int attrULONG(int pos) throws IOException {
	    return m_source.ULONG(pos + m_textDataSize + 12);
	}

	public int attrUSHORT(int pos) throws IOException {
	    return m_source.USHORT(pos + m_textDataSize + 12);
	}

	public int getTextDataSize() throws IOException {
	    return m_textDataSize;
	}

	public int textUCHAR(int pos) throws IOException {
	    return m_source.UCHAR(pos + 12);
	}

	public int textULONG(int pos) throws IOException {
	    return m_source.ULONG(pos + 12);
	}

	public int textUSHORT(int pos) throws IOException {
	    return m_source.USHORT(pos + 12);
	}

	public NormalDataSupply(SubStream ss) throws IOException {
	    m_source = ss;
	    // The header word at offset 8 counts 2-byte codes; for example, 40 codes give 80 text
	    // bytes, so attributes start at offset 92.
	    m_textDataSize = 2 * ss.ULONG(8);
	}
    }

}
