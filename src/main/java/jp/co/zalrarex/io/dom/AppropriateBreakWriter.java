package jp.co.zalrarex.io.dom;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * <code>AppropriateBreakWriter</code> avoids writing
 * consecutive break codes.
 * To use this class, invoke<br/>
 * <code>
 *		(An instance of AppropriateBreakWriter).write(String str) or<br/>
 *		(An instance of AppropriateBreakWriter).write(char c);<br/>
 *		(An instance of AppropriateBreakWriter).writeBreakCode();<br/>
 * </code>
 * in sequence (maybe in loop).<br/>
 * <code>writeBreakCode()</code> writes the break code only if
 * something has been written since the last break code.
 */
public class AppropriateBreakWriter extends FilterWriter {

    /**
     * True if nothing has been written since the last break code.
     * Cleared by <code>write(char c)</code> and <code>write(String str)</code>.
     */
    private boolean breakWritten = true;

    /**
     * A string of line break code for this writer.
     */
    private String breakCode = null;
    
    /**
     * Creates a new <code>AppropriateBreakWriter</code>.
     */
    public AppropriateBreakWriter(Writer out, String delimiter) {
        super(out);
        // Written verbatim each time. If null, writeBreakCode throws once anything has been
        // written.
        this.breakCode = delimiter;
    }
    
    /**
     * Writes a char c to this writer's contained writer
     * and clears <code>breakWritten</code>.
     */
    public void write(char c) throws IOException {
        // Set flag off
        breakWritten = false;
        // Only write(char) and write(String) clear the flag; inherited write(int), write(char[])
        // and write(String, int, int) pass straight through and leave it set.
        super.write(c);
    }
    /**
     * Writes a string to this writer's contained writer
     * and clears <code>breakWritten</code>.
     */
    public void write(String str) throws IOException {
        // Set flag off
        breakWritten = false;
        // An empty string also clears the flag, so the next break is written even though no
        // characters were.
        super.write(str);
    }
    
    /**
     * Write the breakCode
     * if <code>breakWritten</code> is false.
     *
     * After the breakCode is written, makes
     * <code>breakWritten</code> true.
     */
    public void writeBreakCode() throws IOException {
        // Starts true, so a break before any text is dropped, and repeated calls write only one
        // break. super.write skips the overrides above, so the break itself does not clear the
        // flag.
        if( breakWritten == false ) {
            // Yes, writes separator
            super.write(breakCode);

            // Set flag on, and wait for next writing
            breakWritten = true;
        }
    }
}
