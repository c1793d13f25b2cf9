package jp.co.zalrarex.ark.view.util;

import java.awt.Graphics;
import java.awt.Image;

/**
 * ImageIcon class for ark style rendering engine
 */
public class ImageIcon implements Icon {
  Image image;
  boolean isBroken;

  public ImageIcon(Image image) {
    init(image);
  }

  /**
   * Draw this Icon to the graphics at (x, y)
   */
  public void draw(Graphics g, int x, int y) {
    // A broken image is drawn as a sunken 3D rectangle of the icon's own size, ignoring any
    // requested width and height.
    if (image == null || isBroken) {
      g.fill3DRect(x, y, getWidth(), getHeight(), false);
      return;
    }
    g.drawImage(image, x, y, null);
  }

  /** Draw this Icon to the graphics at (x, y) in width wide and height tall */
  public void draw(Graphics g, int x, int y, int width, int height) {
    if (image == null || isBroken) {
      g.fill3DRect(x, y, getWidth(), getHeight(), false);
      return;
    }
    g.drawImage(image, x, y, width, height, null);
  }

  /** Get the height of this icon. */
  public int getHeight() {
    // A broken image always reports a fixed 8 by 8 size.
    return isBroken ? 8 : image.getHeight(null);
  }

  /** Get the width of this icon. */
  public int getWidth() {
    return isBroken ? 8 : image.getWidth(null);
  }

  public void init(Image anImage) {
    image = anImage;
    TinyTracker tt = new TinyTracker();
    // asking for the size lets the tracker observe the loading
    image.getWidth(tt);
    image.getHeight(tt);
    // Blocks until the tracker sees loading finish; isBroken then records whether loading failed.
    tt.waitForLoading();
    isBroken = tt.isError();
  }
}
