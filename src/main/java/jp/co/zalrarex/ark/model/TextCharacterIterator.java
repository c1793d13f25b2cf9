/*
 * Steps through the characters of the text under the document body in both directions, turning the
 * nodes TextNodeIterator yields into a stream of character codes. Between text nodes it reports
 * BREAK once for a run of block or character-like elements, and DONE at either end, after which it
 * stays DONE. setCurrentPosition must be called first, because the node iterator starts with no
 * current node. next and previous then share the current text, offset and last result.
 */
package jp.co.zalrarex.ark.model;

import jp.co.zalrarex.ark.model.target.Position;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class TextCharacterIterator {
    /**
     * The result codes are negative so they never clash with character values, which are 0 or
     * more.
     */
    public static final int DONE = -1;
    public static final int BREAK = -2;
    public static final int INVALID = -3;

    private Text currentText = null;
    private int currentTextLength = 0;
    private int currentOffset = 0;
    private String currentString = null;
    /**
     * Last result; INVALID means a position was set but nothing has been read since.
     */
    private int currentChar = INVALID;

    private DocumentModel model = null;
    private TextNodeIterator iterator = null;

    public TextCharacterIterator(DocumentModel model) {
        this.model =model;
        iterator = new TextNodeIterator(this.model.getBodyElement());
    }

    public int current() {
        return currentChar;
    }

    /**
     * The offset is the boundary just crossed: after next it follows the returned character, after
     * previous it precedes it. Null while the last result is a code.
     */
    public Position getCurrentPosition() {
        return (currentChar >= 0)
            ? new Position(currentText, currentOffset)
            : null;
    }

    public static void main(String[] argv) {
    }

    public int next() {
        // Stays inside the current text while characters remain; in the INVALID case after
        // setCurrentPosition, reading starts at the given offset.
        if ((currentChar >= 0 && currentOffset < currentTextLength) ||
                (currentChar == INVALID && currentText != null &&
                    currentOffset < currentTextLength)) {
            currentChar = (int)currentString.charAt(currentOffset++);
            return currentChar;
        } else if (currentChar == DONE) {
            return DONE;
        }

        Node node = iterator.next();

        if (node == null) {
            currentChar = DONE;
            return currentChar;
        } else if (node.getNodeType() == Node.TEXT_NODE) {
            currentText = (Text)node;
            currentString = currentText.getData();
            currentTextLength = currentString.length();
            currentOffset = 0;
            // TextNodeIterator returns only non-empty text, so index 0 is in range.
            currentChar = (int)currentString.charAt(currentOffset++);
            return currentChar;
        } else if (currentChar == BREAK) {
            do {
                if ((node = iterator.next()) == null) {
                    currentChar = DONE;
                    return currentChar;
                }
            } while (node.getNodeType() != Node.TEXT_NODE);
            currentText = (Text)node;
            currentString = currentText.getData();
            currentTextLength = currentString.length();
            currentOffset = 0;
            currentChar = (int)currentString.charAt(currentOffset++);
            return currentChar;
        } else {
            // An element reached straight after text is reported as a single BREAK.
            currentChar = BREAK;
            return currentChar;
        }
    }

    /**
     * Mirror of next: reads the character before the offset, and a newly reached text node is
     * entered from its end.
     */
    public int previous() {
        if ((currentChar >= 0 && currentOffset > 0) ||
                (currentChar == INVALID && currentText != null &&
                    currentOffset > 0)) {
            currentChar = (int)currentString.charAt(--currentOffset);
            return currentChar;
        } else if (currentChar == DONE) {
            return DONE;
        }
        Node node = iterator.previous();
        if (node == null) {
            currentChar = DONE;
            return currentChar;
        } else if (node.getNodeType() == Node.TEXT_NODE) {
            currentText = (Text)node;
            currentString = currentText.getData();
            currentTextLength = currentString.length();
            currentOffset = currentTextLength;
            currentChar = (int)currentString.charAt(--currentOffset);
            return currentChar;
        } else if (currentChar == BREAK) {
            do {
                if ((node = iterator.previous()) == null) {
                    currentChar = DONE;
                    return currentChar;
                }
            } while (node.getNodeType() != Node.TEXT_NODE);
            currentText = (Text)node;
            currentString = currentText.getData();
            currentTextLength = currentString.length();
            currentOffset = currentTextLength;
            currentChar = (int)currentString.charAt(--currentOffset);
            return currentChar;
        } else {
            currentChar = BREAK;
            return currentChar;
        }
    }

    /**
     * Resets to INVALID so the next call reads from here. A text position places the node iterator
     * at that text's start, so leaving the text moves on to its siblings; for another node, offset
     * 0 starts before its content and any other offset starts after it.
     */
    public void setCurrentPosition(Position pos) {
        currentChar = INVALID;
        Node node = pos.getNode();
        int offset = pos.getOffset();
        if (node.getNodeType() == Node.TEXT_NODE) {
            currentText = (Text)node;
            currentOffset = offset;
            currentString = currentText.getData();
            currentTextLength = currentString.length();
            iterator.setCurrentNode(currentText, true);
        } else {
            iterator.setCurrentNode(node, offset == 0);
            currentText = null;
        }
    }

}
