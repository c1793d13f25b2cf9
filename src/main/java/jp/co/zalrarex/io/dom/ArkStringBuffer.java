package jp.co.zalrarex.io.dom;

/**
 * <code>ArkStringBuffer</code> is a helper
 * class to make a large string.
 */
class ArkStringBuffer {
    /**
     * Current size of the buffer.
     */
    private int capacity;

    /**
     * Length of this string.
     */
    private int length = 0;

    /**
     * A buffer for assembling all chars of this String instance.
     */
    private char[] str = null;

    /**
     * Constructor with initial capacity.
     */
    ArkStringBuffer(int capacity) {
        this.capacity = capacity;
        // Capacity must be at least 1; doubling from 0 never grows, so ensureCapacity would not
        // finish.
        str = new char[capacity];
    }
    /**
     * Appends a char.
     */
    void append(char ch) {
        ensureCapacity(length + 1);
        str[length++] = ch;
    }
    /**
     * Appends a String.
     */
    void append(String str) {
        // Adds chars at last
        int l = str.length();
        ensureCapacity(length + l);
        // Copies exactly l characters after the current end; a null argument throws.
        System.arraycopy(str.toCharArray(), 0, this.str, length, l);
        length += l;
    }
    /**
     * Ensure capacity to store this string.
     */
    private void ensureCapacity(int size) {
        if( capacity >= size ) {
        } else {
            while ( capacity < size ) {
                // Doubles until the request fits: capacity 16 and a needed size of 40 go 16, 32,
                // 64.
                capacity *= 2;
            }
            char[] temp = new char[capacity];
            // Only the first length characters are live, so only they are copied.
            System.arraycopy(str, 0, temp, 0, length);
                str = temp;
        }
    }
    /**
     * Length of this string.
     */
    int length() {
        return length;
    }
    /**
     * Explicitly resets length of this string.
     */
    void setLength(int length) {
        // Growing pads with NUL characters; shrinking only moves the end and leaves the old
        // characters in the array.
        if ( length > this.length ) {
            ensureCapacity(length);
            for (int i = this.length; i < length; i++) {
                str[i] = 0;
            }
        }
        this.length = length;
    }
    /** String expression of this String. */
    public String toString() {
        return new String(str, 0, length);
    }
}
