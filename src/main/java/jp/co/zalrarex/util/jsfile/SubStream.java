/*
 * A small view of one sub-stream of a SubStreamManager: each read passes the offset, together with
 * this view's index, to the parent manager.
 */
package jp.co.zalrarex.util.jsfile;

import java.io.IOException;

public class SubStream {

	SubStreamManager m_parent;
	int m_handle;
	int m_index;

	public int UCHAR(int offset) throws IOException{
		return m_parent.UCHAR(m_index, offset);
	}

	public int ULONG(int offset) throws IOException{
		return m_parent.ULONG(m_index, offset);
	}

	public int USHORT(int offset) throws IOException{
		return m_parent.USHORT(m_index, offset);
	}

	public SubStream(SubStreamManager parent, int handle, int index){
		m_parent = parent;
		m_handle = handle;
		m_index = index;
	}
}
