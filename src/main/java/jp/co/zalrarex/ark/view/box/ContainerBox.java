package jp.co.zalrarex.ark.view.box;

import org.w3c.dom.Node;

/**
 * A ContainerBox manages sequensed Lines which has crates.
 */
public interface ContainerBox extends Box {

/**
 * Add line at tail of this container box.
 * @param line the line
 */
void addLine(Line line);


void drawBackground(RenderingContext rc);


/**
 * Get first line of this container box.
 * @return line at 0 index of the line array
 */
Line firstLine();


Line getBottomDescendantLineOn(int tx);


/**
 * Returns the deepest box under (tx, ty) in this box's coordinates. With checkHit false, points
 * outside every child still resolve to a box.
 */
Box getDescendantBoxOn(int tx, int ty, boolean checkHit);


/**
 * Get boundary node for insertion into this box.
 * Node has been inserted will be child of the same parent of this box.
 * @return node
 */
Node getLimitNode();


/**
 * Get number of line that this box has.
 * @return count
 */
int getLineCount();


Line getLineOn(int posX, int posY);


/**
 * tIndex is the starting line in this container. Finds the next line at x tx, descending into
 * nested containers and climbing to the parent when lines run out. Returns null past the root.
 */
Line getNextDescendantLineOn(int tIndex, int tx);


Line getNextLineOn(int posX, int posY);


/**
 * Mirror of getNextDescendantLineOn, moving to the previous line.
 */
Line getPreviousDescendantLineOn(int tIndex, int tx);


Line getPreviousLineOn(int posX, int posY);


Line getTopDescendantLineOn(int tx);


/**
 * Insert new line at 'lineIndex'th.
 * @param line the line
 */
void insertLineAt(Line line, int lineIndex);


/**
 * Get last line of this container box.
 * @return line at ('lineCount - 1')th position of the line array
 */
Line lastLine();


/**
 * Get line which is index'th in this container box.
 * @return the line
 */
Line lineAt(int index);


/**
 * Get index of specified line.
 * @param line the line
 * @return index, -1 if line is not in lines
 */
int lineIndexOf(Line line);


/**
 * Remove index'th line of this container box.
 * @param index index
 */
void removeLineAt(int index);


}
