package jp.co.zalrarex.util.debug;

/**
 * Class for debugging.
 */
public class Debug {
    /**
     * DEBUG flag.
     */
    public static final boolean DEBUG = false;
}
