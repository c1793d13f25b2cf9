/*
 * Wraps an InputStream so that read progress can be watched and stopped. Each read or skip adds
 * the bytes the parent reports to a running count, and once the stop flag is set, each delegated
 * call except close throws CancelException. The count and the flag are volatile, so another thread
 * can poll progress or request a stop.
 */
package jp.co.zalrarex.ark.io;

import java.io.InputStream;

/**
 * InputStreamの途中経過を表示するためのラッパー
 *
 *
 */
public class InputStreamViewer extends InputStream
                               implements StreamViewer {
	private static final String STOP_MESSAGE="stopped by user";

	InputStream m_parent;
	/**
	 * Bytes passed through since construction or the last setCount; end of stream adds nothing.
	 */
	volatile long m_count=0;
	volatile boolean m_stop;

	/**
	 * コンストラクター
	 * @param parent オリジナルのインプットストリーム
	 */
	public InputStreamViewer( InputStream parent) {
		m_parent=parent;
		m_stop=false;
	}
	/**
	 * @see	java.io.InputStream
	 */
	public int available() throws java.io.IOException {
		if( m_stop==true){
			throw new CancelException( STOP_MESSAGE);
		}
		return m_parent.available();
	}
	/**
	 * @see	java.io.InputStream
	 */
	public void close() throws java.io.IOException {
		m_parent.close();
	}
	/**
	 * @see	jp.co.zalrarex.ark.io.StreamViewer
	 */
	public long getCount() {
		return m_count;
	}
	/**
	 * @see	jp.co.zalrarex.ark.io.StreamViewer
	 */
	public boolean isStop() {
		return m_stop;
	}
	/**
	 * @see	java.io.InputStream
	 */
	public void mark( int readlimit) {
		if( m_stop==true){
			// mark declares no IOException, so CancelException must be unchecked for this throw to
			// compile.
			throw new CancelException( STOP_MESSAGE);
		}
		m_parent.mark( readlimit);
	}
	/**
	 * @see	java.io.InputStream
	 */
	public boolean markSupported() {
		if( m_stop==true){
			throw new CancelException( STOP_MESSAGE);
		}
		return m_parent.markSupported();
	}
	/**
	 * @see	java.io.InputStream
	 */
	public int read() throws java.io.IOException {
		// The flag is checked before delegating, so a read already blocked in the parent
		// completes, and the stop takes effect on the next call.
		if( m_stop==true){
			throw new CancelException( STOP_MESSAGE);
		}
		int ret=m_parent.read();
		if( ret!=-1){
			++m_count;
			return ret;
		}else{
			return -1;
		}
	}
	/**
	 * @see	java.io.InputStream
	 */
	public int read( byte [] bytes) throws java.io.IOException {
		if( m_stop==true){
			throw new CancelException( STOP_MESSAGE);
		}
		int ret=m_parent.read( bytes);
		if( ret!=-1){
			// A read of zero bytes leaves the count unchanged.
			m_count+=ret;
			return ret;
		}else{
			return -1;
		}
	}
	/**
	 * @see	java.io.InputStream
	 */
	public int read( byte [] bytes, int off,
	                                int len) throws java.io.IOException {
		if( m_stop==true){
			throw new CancelException( STOP_MESSAGE);
		}
		int ret=m_parent.read( bytes, off, len);
		if( ret!=-1){
			m_count+=ret;
			return ret;
		}else{
			return -1;
		}
	}
	/**
	 * @see	java.io.InputStream
	 */
	public void reset() throws java.io.IOException {
		if( m_stop==true){
			throw new CancelException( STOP_MESSAGE);
		}
		m_parent.reset();
	}
	/**
	 * @see	jp.co.zalrarex.ark.io.StreamViewer
	 */
	public void setCount(long count) {
		m_count=count;
	}
	/**
	 * @see	jp.co.zalrarex.ark.io.StreamViewer
	 */
	public void setStop(boolean stop) {
		m_stop=stop;
	}
	/**
	 * @see	java.io.InputStream
	 */
	public long skip( long n) throws java.io.IOException {
		if( m_stop==true){
			throw (new CancelException( STOP_MESSAGE));
		}
		long ret=m_parent.skip( n);
		// Only the number of bytes the parent reports as skipped is counted, not the number
		// requested.
		if( ret>=0){
			m_count+=ret;
			return ret;
		}else{
			return ret;
		}
	}
}
