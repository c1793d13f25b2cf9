/*
 * Wraps an OutputStream so that write progress can be watched and stopped. Each write adds its
 * byte count to a volatile total after the parent accepts the data, and once the stop flag is set
 * each write throws CancelException before reaching the parent. close and flush ignore the flag,
 * so a stopped stream can still be released.
 */
package jp.co.zalrarex.ark.io;

import java.io.OutputStream;

/**
 * OutputStreamの途中経過を表示するためのラッパー
 *
 *
 */
public class OutputStreamViewer extends OutputStream
                                implements StreamViewer {
	private static final String STOP_MESSAGE="stopped by user";

	OutputStream m_parent;
	/**
	 * write(bytes) adds the whole array length and write(bytes, off, len) adds len.
	 */
	volatile long m_count=0;
	volatile boolean m_stop;

	/**
	 * コンストラクター
	 * @param parent オリジナルのアウトプットストリーム
	 */
	public OutputStreamViewer( OutputStream parent) {
		m_parent=parent;
		m_stop=false;
	}
	/**
	 * @see	java.io.OutputStream
	 */
	public void close() throws java.io.IOException {
		m_parent.close();
	}
	/**
	 * @see	java.io.OutputStream
	 */
	public void flush() throws java.io.IOException {
		m_parent.flush();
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
	 * @see	java.io.OutputStream
	 */
	public void write( int b) throws java.io.IOException {
		if( m_stop==true){
			throw new CancelException( STOP_MESSAGE);
		}
		m_parent.write( b);
		// The count grows only after the parent write returns, so a write that throws is not
		// counted.
		++m_count;
	}
	/**
	 * @see	java.io.OutputStream
	 */
	public void write( byte [] bytes) throws java.io.IOException {
		if( m_stop==true){
			throw new CancelException( STOP_MESSAGE);
		}
		m_parent.write( bytes);
		m_count+=bytes.length;
	}
	/**
	 * @see	java.io.OutputStream
	 */
	public void write( byte [] bytes, int off,
	                                 int len) throws java.io.IOException {
		if( m_stop==true){
			throw new CancelException( STOP_MESSAGE);
		}
		m_parent.write( bytes, off, len);
		m_count+=len;
	}
}
