/*
 * Holds the drawing state shared by one paint pass: the Graphics target, the caret, display flags,
 * and the renderers for cursor, selection and editing marks. Each renderer is initialised with
 * this context, so it can read the same state. setGraphics is where the text antialiasing flag
 * takes effect on the Graphics.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import jp.co.zalrarex.ark.view.caret.DocumentCaret;
import jp.co.zalrarex.ark.view.util.CharacterTable;
import jp.co.zalrarex.ark.view.util.CursorRenderer;
import jp.co.zalrarex.ark.view.util.EditingMarkRenderer;
import jp.co.zalrarex.ark.view.util.SelectionRenderer;

public class RenderingContext {
  
  Graphics g = null;
  DocumentCaret caret = null;
  boolean isEditingMarkVisible = true;
  boolean isCursorVisible = true;
  /**
   * Read by MarkerBox.draw and passed on to TextRenderer.drawText.
   */
  boolean isPseudoBold = true;
  boolean isTextAntialias = false;
  boolean isBlockCursor = false;

  /**
   * Created once per context; resetCharacterTable reinitialises it in place instead of replacing
   * it.
   */
  CharacterTable cTable = new CharacterTable();
  SelectionRenderer selectionRenderer = new SelectionRenderer();
  CursorRenderer cursorRenderer = new CursorRenderer();
  EditingMarkRenderer editingMarkRenderer = new EditingMarkRenderer();
  
  /**
   * Field initializers run before this body, so each renderer already exists when it receives the
   * context.
   */
  public RenderingContext(){
    cursorRenderer.init(this);
    selectionRenderer.init(this);
    editingMarkRenderer.init(this);
  }

  public DocumentCaret getCaret() {
    return caret;
  }

  public final CharacterTable getCharacterTable() {
    return cTable;
  }

  public final CursorRenderer getCursorRenderer() {
    return cursorRenderer;
  }

  public final EditingMarkRenderer getEditingMarkRenderer() {
    return editingMarkRenderer;
  }

  public final Graphics getGraphics() {
    return g;
  }

  public final SelectionRenderer getSelectionRenderer() {
    return selectionRenderer;
  }

  public boolean isBlockCursor() {
    return isBlockCursor;
  }

  public boolean isCursorVisible() {
    return isCursorVisible;
  }

  public boolean isEditingMarkVisible() {
    return isEditingMarkVisible;
  }

  public boolean isPseudoBold() {
    return isPseudoBold;
  }

  public boolean isTextAntialias() {
    return isTextAntialias;
  }
  
  public final void resetCharacterTable() {
    cTable.init(null);
  }

  public void setBlockCursor(boolean isBlockCursor) {
    this.isBlockCursor = isBlockCursor;
  }

  public void setCaret(DocumentCaret caret) {
    this.caret = caret;
  }

  public void setCursorVisible(boolean isCursorVisible) {
    this.isCursorVisible = isCursorVisible;
  }

  public void setEditingMarkVisible(boolean isEditingMarkVisible) {
    this.isEditingMarkVisible = isEditingMarkVisible;
  }

  /**
   * The antialias hint is applied only here, and only on a Graphics2D. setTextAntialias must
   * therefore be called before setGraphics to affect the Graphics being set.
   */
  public final void setGraphics(Graphics g) {
    this.g = g;
    
    if (isTextAntialias && g instanceof Graphics2D) {
      ((Graphics2D) g).setRenderingHint(
        RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
  }

  public void setPseudoBold(boolean isPseudoBold) {
    this.isPseudoBold = isPseudoBold;
  }

  public void setTextAntialias(boolean isTextAntialias) {
    this.isTextAntialias = isTextAntialias;
  }
}
