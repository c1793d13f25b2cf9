/*
 * Represents a floated image box. Formatting resolves the box's src into an image through the
 * formatting context and hands it, together with any loading and broken icons, to an ImageSupport
 * helper. It waits for the image's dimensions before advancing the context. Size queries take the
 * content size from the box style and fall back to the image's own width or height when the style
 * leaves them open. Outer and offset values are resolved against the parent's content width, and
 * drawing paints the border before the helper paints the image.
 */
package jp.co.zalrarex.ark.view.box;

import java.awt.Graphics;
import java.awt.Image;

import jp.co.zalrarex.ark.view.style.BoxStyle;
import jp.co.zalrarex.ark.view.util.Icon;
import jp.co.zalrarex.ark.view.util.IconResolver;
import jp.co.zalrarex.ark.view.util.ImageSupport;

/**
 * float用DefaultImageBox
 */
public class FloatImageBox extends FloatBoxImpl implements ImageBox {

    /**
     * Holds the image, the alt text and the icons; drawing, getImage, getAlt and the image-size
     * fallbacks all read from this helper.
     */
    ImageSupport support = new ImageSupport(this);

    String src;
    String alt = "";

    public void draw(RenderingContext rContext) {
        Graphics g = rContext.getGraphics();
        drawBoxBorder(g);
        support.draw(g);
    }

    public void format(FormattingContext fContext) {
        super.format(fContext);
    }

    protected void formatContent(FormattingContext fContext) {
        // Without an icon resolver the helper keeps whatever loading and broken icons it already
        // had.
        final IconResolver ir = fContext.getIconResolver();
        if (ir != null) {
            support.setLoadingIcon(ir.getIcon("view_icon_img_loading"));
            support.setBrokenIcon(ir.getIcon("view_icon_img_broken"));
        }

        Image img = fContext.getResourceResolver().resolveImage(getSrc());
        support.setImage(img);
        // 必要なら画像のロードを待つ
        support.getImageWidth(true);
        support.getImageHeight(true);

        // Advances the context only after both size lookups have waited, so later calls that pass
        // false can read the image dimensions.
        fContext.next();
    }

    public int getContentHeight() {
        BoxStyle bs = getStyle().getBoxStyle();

        // A percent height is treated like auto and yields the image height, whereas a percent
        // width below is resolved against the parent.
        if (bs.hasAutoHeight() || bs.hasPercentHeight()) {
            // 高さは画像データの高さ
            return support.getImageHeight(false);
        }

        return bs.getHeight();
    }
    public int getContentLeft() {
        // Offsets are resolved against the parent's content width, as are getWidth and getHeight
        // below.
        return getContentLeft(getParent().getContentWidth());
    }
    public int getContentTop() {
        return getContentTop(getParent().getContentWidth());
    }

    public int getContentWidth() {
        BoxStyle bs = getStyle().getBoxStyle();
        int cbContentWidth = getParent().getContentWidth();
        if (bs.hasAutoWidth()) {
            return support.getImageWidth(false);
        } else if (bs.hasPercentWidth()) {
            // Integer percentage of the parent's content width, truncated: a width of 400 at 33
            // percent gives 13200 / 100 = 132.
            return cbContentWidth * bs.getWidth() / 100;
        }
        return bs.getWidth();
    }

    public int getHeight() {
        return getMarginRectHeight(getParent().getContentWidth());
    }

    public Image getImage() {
        return support.getImage();
    }

    public Icon getLoadingIcon() {
        return null;
    }

    public String getAlt() {
        return support.getAlt();
    }

    public String getSrc() {
        return src;
    }

    public Icon getBrokenIcon() {
        return null;
    }

    public int getWidth() {
        return getMarginRectWidth(getParent().getContentWidth());
    }

    /**
     * Both the block and inline tests report false, so this box is handled as neither kind.
     */
    public boolean isBlockBox() {
        return false;
    }

    public boolean isInlineBox() {
        return false;
    }

    public void setAlt(String alt) {
        support.setAlt(alt);
    }

    public void setBrokenIcon(Icon brokenIcon) {
    }

    public void setHeight(int h) {
    }

    public void setLoadingIcon(Icon loadingIcon) {
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setWidth(int w) {
    }

}
