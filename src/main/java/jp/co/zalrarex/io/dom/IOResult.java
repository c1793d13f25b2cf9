/*
 * Carries the outcome of reading a document: a success flag, a message, an encoding and the
 * elapsed time, all public and set in the constructor.
 */
package jp.co.zalrarex.io.dom;

public class IOResult {
    public boolean succeeded = false;
    public String message = null;
    public String encoding = null;
    public int elapsedTime = 0;

    public IOResult(boolean succeeded, String message, String encoding,
                    int elapsedTime) {
        this.succeeded = succeeded;
        this.message = message;
        this.encoding = encoding;
        this.elapsedTime = elapsedTime;
    }
}
