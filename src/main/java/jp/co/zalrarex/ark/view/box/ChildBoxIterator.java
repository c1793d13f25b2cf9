package jp.co.zalrarex.ark.view.box;

/**
 * Walks a container's child boxes line by line, box by box. The end is reached when the current
 * line is null.
 */
public class ChildBoxIterator {

ContainerBox  container;
Line          line;
Box           box;
int           lineIndex;
int           boxIndex;
int           lineCount;
int           boxCount;


/**
 * Constructor.
 * Set container box whose child crates be searched by this iterator.
 * Initial position is at the first box of the first line of the container.
 * @param container container box
 */
public ChildBoxIterator(ContainerBox container) {
    toContainer(container);
}


/**
 * Get crate at current position.
 * @return crate, or null if at end of the container
 */
public final Box currentBox() {
    return box;
}


/**
 * Get index of crate at current position.
 * @return index
 */
public final int currentBoxIndex() {
    return boxIndex;
}


/**
 * Get container box whose child boxes are searched by this iterator.
 * @return container box
 */
public final ContainerBox currentContainer() {
    return container;
}


/**
 * Get line at current position.
 * @return line, or null if at end of the container
 */
public final Line currentLine() {
    return line;
}


/**
 * Get index of line at the current position.
 * @return index, or current line count of the container if at end of container
 */
public final int currentLineIndex() {
    return lineIndex;
}


/**
 * Whether current position is at the end of container.
 * @return true or false
 */
public final boolean isEndOfContainer() {
    return line == null;
}


/**
 * Advance position to next box.
 * At the end of the current line, advance to the first box of the next line.
 * @return box at the result current position
 */
public Box nextBox() {
    if (line != null) {
        // Past the last box this moves to the next line. An empty line leaves box null while line
        // is non-null, so test isEndOfContainer rather than a null box.
        if (++boxIndex < boxCount) {
            box = line.boxAt(boxIndex);
        } else {
            nextLine();
        }
    }
    return box;
}


/**
 * Advance position to next line.
 * @return line at the result current position
 *
 * @see #nextBox
 */
public Line nextLine() {
    // lineIndex stops at lineCount, so further calls at the end do nothing.
    if (lineIndex < lineCount) {
        ++lineIndex;
        resetLine();
    }
    return line;
}


private final void resetContainer() {
    lineIndex = 0;
    // The line count is cached. Lines added or removed later are not seen until toFirst,
    // toContainer or toLine is called.
    lineCount = container == null ? 0 : container.getLineCount();
}


private final void resetLine() {
    // lineCount is 0 for a null container too, so no line is ever fetched from it.
    if (lineIndex == lineCount || lineCount == 0) {
        line = null;
    } else {
        line = container.lineAt(lineIndex);
    }
    boxIndex = 0;
    boxCount = line == null ? 0 : line.getBoxCount();
    box      = boxCount == 0 ? null : line.firstBox();
}


/**
 * Jump position to the first box of the given container.
 * @param container container box
 */
public void toContainer(ContainerBox container) {
    this.container = container;
    resetContainer();
    resetLine();
}


/**
 * Jump position to initial position.
 */
public void toFirst() {
    resetContainer();
    resetLine();
}


/**
 * Jump position to the given line, or to the end of container if null.
 */
public void toLine(Line line) {
    resetContainer();
    if (line == null) {
        lineIndex = lineCount;
    } else {
        // The line's index must lie within this container.
        lineIndex = line.getIndex();
    }
    resetLine();
}


}
