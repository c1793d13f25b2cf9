/*
 * Holds the image, alt text and loading/broken state for an image box, and draws either the image
 * or a placeholder made of a status icon plus alt text. Size queries feed layout: getImageWidth
 * and getImageHeight return the image's pixel size once known, otherwise the placeholder size, and
 * update the loading and broken flags as a side effect. getIcon prefers the broken icon over the
 * loading icon; with neither state or no icon set, the placeholder measures a flat 16.
 */
package jp.co.zalrarex.ark.view.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import jp.co.zalrarex.ark.view.box.Box;

/**
 * A delegate to draw a box which has an image
 */
public class ImageSupport {
  String alt;
  Image image;
  Box box;
  boolean isBroken;
  boolean isLoading;
  Icon brokenIcon;
  Icon loadingIcon;

  /**
   * Padding in pixels on each side of the placeholder; SelectionRenderer uses the same value to
   * inset its image highlight.
   */
  static final int INSET = 2;
  
  public ImageSupport(Box box) {
    alt = "";
    image = null;
    this.box = null;
    isBroken = false;
    isLoading = true;
    this.box = box;
  }
  
  final int _getIconAndAltHeight() {
    return _getIconAndAltWidthOrHeight(false);
  }
  
  final int _getIconAndAltWidth() {
    return _getIconAndAltWidthOrHeight(true);
  }

  /**
   * Places icon and alt text side by side for width and takes the taller of the two for height,
   * then adds INSET on both sides. For example, a 16-pixel icon with 40-pixel alt text gives 16 +
   * 40 + 4 = 60 wide.
   */
  int _getIconAndAltWidthOrHeight(boolean useWidth) {
    Icon icon = getIcon();
    if (icon == null) {
      return 16;
    }
    int ret = 0;
    if (useWidth) {
      ret = icon.getWidth() + getAltWidth();
    }
    else {
      ret = Math.max(icon.getHeight(), getAltHeight());
    }
   
    ret += 2 * INSET;
    return ret;
  }

  /**
   * Image reports -1 while its size is unknown. With doCheckLoaded the call blocks on a
   * TinyTracker until loading ends and records a failure as broken; otherwise it only polls and
   * leaves loading set while the size is unknown. A size still negative falls back to the
   * placeholder size.
   */
  int _getWidthOrHeight(boolean doCheckLoaded, boolean useWidth) {
    int ret = -1;
    if (image != null) {
      if (doCheckLoaded) {
        // check if image is loaded
        TinyTracker tracker = new TinyTracker();
        ret = (useWidth) ? image.getWidth(tracker) : image.getHeight(tracker);
        if (ret < 0) {
          // wait for loading
          tracker.waitForLoading();
          ret = (useWidth) ? image.getWidth(null) : image.getHeight(null);
          setBroken(tracker.isError());
        }
        setLoading(false);
      }
      else {
        // just check the size of the image
        ret = (useWidth) ? image.getWidth(null) : image.getHeight(null);
        setLoading(ret < 0);
      }
    }
    else {
      setLoading(true);
    }
    if (ret < 0) {
      ret = _getIconAndAltWidthOrHeight(useWidth);
    }
    return ret;
  }

  public void draw(Graphics g) {
    Icon icon = getIcon();
    int x = box.getContentLeft();
    int y = box.getContentTop();
    int width = box.getContentWidth();
    int height = box.getContentHeight();
    Color fg = box.getStyle().getColor();
    Color bg = box.getStyle().getBgColor();
    if (icon != null) {
      g.setColor(bg.darker());
      g.draw3DRect(x + 1, y + 1, width - 2, height - 2, false);

      String altStr = getAlt();
      int width2 = _getIconAndAltWidth();
      int height2 = _getIconAndAltHeight();
      // Alt text is dropped when icon plus text does not fit the content area, and the icon too
      // when it alone does not fit; the frame is drawn either way.
      if (width2 > width || height2 > height) {
        altStr = null;
      }
      if (icon.getWidth() > width || icon.getHeight() > height) {
        icon = null;
      }
      if (icon != null) {
        icon.draw(g, x + INSET, y + INSET);
        if (altStr != null) {
          g.setColor(fg);
          g.drawString(altStr, x + INSET + icon.getWidth(), 
          y + 2 + box.getStyle().getAscent());
        }
      }
    }
    // Drawn after the placeholder and scaled to the content area over the style's background
    // color.
    if (image != null && !isBroken()) {
      g.drawImage(image, x, y, width, height, box.getStyle().getBgColor(), null);
    }
  }
  
  public final String getAlt() {
    return alt;
  }

  public int getAltHeight() {
    if (hasAlt()) {
      return box.getStyle().getFontMetrics().getHeight();
    }
    return 0;
  }
  
  public int getAltWidth() {
    if (hasAlt()) {
      return TextRenderer.getWidth(box.getStyle(), alt);
    }
    return 0;
  }
  
  public Icon getIcon() {
    if (isBroken()) {
      return brokenIcon;
    }
    if (isLoading()) {
      return loadingIcon;
    }
    return null;
  }
  
  public final Image getImage() {
    return image;
  }
  
  public int getImageHeight(boolean doCheckLoaded) {
    return _getWidthOrHeight(doCheckLoaded, false);
  }

  public int getImageWidth(boolean doCheckLoaded) {
    return _getWidthOrHeight(doCheckLoaded, true);
  }
  
  public final boolean hasAlt() {
    return ((alt != null) && (alt.length() != 0));
  }
  
  public final boolean isBroken() {
    return isBroken;
  }
  
  public final boolean isLoading() {
    return isLoading;
  }
  
  public final void setAlt(String alt) {
    this.alt = alt;
  }
  
  public final void setBroken(boolean isBroken) {
    this.isBroken = isBroken;
  }
    
  public void setBrokenIcon(Icon icon) {
    brokenIcon = icon;
  }

  /**
   * A new image starts as loading and not broken until a size query resolves its state.
   */
  public final void setImage(Image image) {
    this.image = image;
    setLoading(true);
    setBroken(false);
  }

  public final void setLoading(boolean isLoading) {
    this.isLoading = isLoading;
  }

  public void setLoadingIcon(Icon icon) {
    loadingIcon = icon;
  }
}
