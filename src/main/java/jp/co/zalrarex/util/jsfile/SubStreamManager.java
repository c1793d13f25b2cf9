/*
 * Parses a block-structured container held in one byte array and serves big-endian reads from its
 * sub-streams. The constructor runs initInstance, which checks a five-word header, skips the block
 * data area and loads, for each stream, a handle, a 64-bit size and a table of block numbers. The
 * public UCHAR, USHORT and ULONG overloads turn a stream-relative offset into an absolute one
 * through getOffset and then read m_content. dispose or finalization drops the content and marks
 * the manager unavailable, after which UCHAR with a stream number throws.
 */
package jp.co.zalrarex.util.jsfile;

import java.io.IOException;

/**
 *
 * jsfile のサブ・ストリーム管理クラスです。
 * <p>このクラスは、jsfile のサブ・ストリームを管理します。<br>
 * バイナリ・データを与えることにより、データに格納されたサブ・ストリームの
 * 数、サブ・ストリーム番号が判ります。<br>
 * また、サブ・ストリームの UCHAR、USHORT、ULONG などのアクセスを実行できます。
 * </p>
 */
public class SubStreamManager {

	private static final String ERRMSG_STREAM_CLOSED  = "Stream Closed";
	private static final String ERRMSG_ACCESS_ERROR   = "Stream Access Error";



//////////////////////////////////////////////
// member functions
//////////////////////////////////////////////


	byte[] m_content;

	/**
	 * Indexed by stream position; each row lists, in stream order, the block number that holds
	 * each successive block of that stream.
	 */
	int[][] m_blockTable;
	/**
	 * Handle of each stream, parallel by index to m_blockTable and m_streamSize; getSubStream
	 * searches it.
	 */
	int[] m_streamHandleTable;
	long[] m_streamSize;

	int m_streamCount;
	int m_blockSize;
	int m_blockCount;

	/**
	 * Set only when initInstance finishes parsing, and cleared by finalRelease.
	 */
	boolean m_available;

	/**
	 * sub stream manager を構築します。
	 * <p></p>
	 * @param	content	jsfile のバイナリ・データ
	 * @throws	IOException	ファイルが正しくないとき
	 */
	public SubStreamManager(byte[] content) throws IOException {

		m_content = content;
		initInstance();

	}

	int UCHAR(int offset) throws IOException{
		// Checked against the raw array, so a badly mapped offset surfaces as an IOException
		// rather than an array index error.
		if(offset < 0 || offset >= m_content.length) {
			throw new IOException(ERRMSG_ACCESS_ERROR);
		}
		// Masks off sign extension: the byte 0xF0 reads as -16 and becomes 240.
		return 0x000000ff & (int)m_content[offset];
	}

	/**
	 * unsigned char の値を返します。
	 * <p></p>
	 * @param	sub_stream_number	サブ・ストリーム番号
	 * @param	offset	オフセット
	 * @return	unsigned char
	 * @throws	IOException	ファイル入出力が正しくないとき
	 */
	public int UCHAR(int sub_stream_number, int offset) throws IOException{
		if(!m_available) {
			throw new IOException(ERRMSG_STREAM_CLOSED);
		}

		return UCHAR(getOffset(sub_stream_number, offset));
	}

	int ULONG(int offset) throws IOException{
		return USHORT(offset) << 16 | USHORT(offset + 2);
	}

	/**
	 * unsigned long の値を返します。
	 * <p></p>
	 * @param	sub_stream_number	サブ・ストリーム番号
	 * @param	offset	オフセット
	 * @return	unsigned long
	 * @throws	IOException	ファイル入出力が正しくないとき
	 */
	public int ULONG(int sub_stream_number, int offset) throws IOException{
		// An unaligned read is split into two shorts so that each half is mapped through getOffset
		// on its own; offset 6 reads stream shorts 6 and 8, while offset 8 maps once and reads
		// four contiguous bytes.
		return ((offset & 0x00000003) > 0)?
			USHORT(sub_stream_number, offset) << 16 | USHORT(sub_stream_number, offset + 2):
			ULONG(getOffset(sub_stream_number, offset));
	}

	int USHORT(int offset) throws IOException{
		return UCHAR(offset) << 8 | UCHAR(offset + 1);
	}

	/**
	 * unsigned short の値を返します。
	 * <p></p>
	 * @param	sub_stream_number	サブ・ストリーム番号
	 * @param	offset	オフセット
	 * @return	unsigned short
	 * @throws	IOException	ファイル入出力が正しくないとき
	 */
	public int USHORT(int sub_stream_number, int offset) throws IOException{
		// Odd offsets map each byte separately; offset 5 reads stream bytes 5 and 6 through two
		// mappings.
		return ((offset & 0x00000001) > 0)?
			UCHAR(sub_stream_number, offset) << 8 | UCHAR(sub_stream_number, offset + 1):
			USHORT(getOffset(sub_stream_number, offset));
	}

	/**
	 * 使用したリソースを開放します。
	 * <p></p>
	 */
	public void dispose() {
		finalRelease();
	}

	void finalRelease() {
		// Later calls, such as finalize after dispose, return at once.
		if(!m_available) {
			return;
		}

		m_content = null;

		m_available = false;
	}

	protected void finalize() throws Throwable {

		finalRelease();

		try{
			super.finalize();
		}catch( Throwable e){
			throw e;
		}
	}

	int getOffset(int sub_stream_number, int offset) {
		// Block number times block size, plus the position inside the block, plus 20 bytes to skip
		// the five-word header; with block size 512 and row {3, 7}, offset 600 falls in block
		// index 1 and maps to 7*512 + 88 + 20 = 3692.
		return m_blockTable[sub_stream_number][offset / m_blockSize] * m_blockSize + offset % m_blockSize + 5 * 4;
	}

	/**
	 * サブ・ストリームを返します。
	 * <p></p>
	 * @param	sub_stream_handle	サブ・ストリームのハンドル
	 * @return	sub stream
	 */
	public SubStream getSubStream(int sub_stream_handle) {
		// Linear search: with duplicate handles the first position wins, and an unknown handle
		// yields null.
		for(int i=0; i<m_streamCount; i++) {
			if(m_streamHandleTable[i] == sub_stream_handle) {
				return new SubStream(this, sub_stream_handle, i);
			}
		}

		return null;
	}

	void initInstance() throws IOException {
		int offset = 0;

		// FIRST BLOCK
		if(ULONG(offset) != 0x53736D67){
			throw new IOException("SubStream Header Error");
		}
		offset += 4;

		if(ULONG(offset) != 0x562E3031){
			throw new IOException("SubStream Version Error");
		}
		offset += 4;

		m_streamCount = ULONG(offset);
		offset += 4;
		m_blockSize = ULONG(offset);
		offset += 4;
		m_blockCount = ULONG(offset);
		offset += 4;

		if(m_streamCount < 0 || m_blockSize < 0 || m_blockCount < 0) {
			throw new IOException(ERRMSG_ACCESS_ERROR);
		}
		// Computed in long so that a large block size times block count cannot overflow; each
		// stream record that follows needs at least 20 bytes for its handle, size words and table
		// length.
		long dataEnd = offset + (long)m_blockSize * m_blockCount;
		if(dataEnd > m_content.length || (long)m_streamCount * 20 > m_content.length - dataEnd) {
			throw new IOException(ERRMSG_ACCESS_ERROR);
		}

		m_streamHandleTable = new int[m_streamCount];
		m_blockTable = new int[m_streamCount][];
		m_streamSize = new long[m_streamCount];

		// SECOND BLOCK
		offset += m_blockSize * m_blockCount;

		for(int i=0; i<m_streamCount; i++){
			m_streamHandleTable[i] = ULONG(offset);
			offset += 4;

			m_streamSize[i] = ULONG(offset);
			offset += 4;
			// The two 32-bit words form the 64-bit size, high word first.
			m_streamSize[i] = (m_streamSize[i] << 32) + ULONG(offset);
			offset += 8;

			int tableSize = ULONG(offset);
			offset += 4;

			// Dividing the remaining bytes by 4 caps the table length without computing tableSize
			// * 4, which could overflow.
			if(tableSize < 0 || tableSize > (m_content.length - offset) / 4) {
				throw new IOException(ERRMSG_ACCESS_ERROR);
			}

			m_blockTable[i] = new int[tableSize];
			for(int j=0; j<tableSize; j++){
				m_blockTable[i][j] = ULONG(offset);
				offset += 4;
			}
		}

		m_available = true;
	}

}
