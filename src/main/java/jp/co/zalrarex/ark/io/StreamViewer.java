package jp.co.zalrarex.ark.io;

/**
 * A user can use this interface to manage progress and stop state of a stream.
 */
public interface StreamViewer {

  public static final String STOP_MESSAGE = "stopped by user";

  /**
   * The count is a long, so it does not wrap at the int limit.
   */
  public long getCount();

  public boolean isStop();

  public void setCount(long count);

  public void setStop(boolean stop);
}
