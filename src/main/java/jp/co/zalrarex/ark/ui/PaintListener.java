package jp.co.zalrarex.ark.ui;

/**
 * Adds no members to jp.co.zalrarex.jd.PaintListener, which it extends.
 */
public interface PaintListener extends jp.co.zalrarex.jd.PaintListener {

}
