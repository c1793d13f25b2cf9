package jp.co.zalrarex.ark.ui;

import javax.swing.Icon;

/**
 * An item that carries an icon, a face string and an arbitrary data object.
 */
public interface WithIconData {

    /**
     * get icon data.
     */
    public Icon getIcon();

    /**
     * get face value.
     */
    public String getFace();
    /**
     * set face value.
     */
    public void setFace(String face);

    /**
     * get data object.
     */
    public Object getData();
    /**
     * set data object.
     */
    public void setData(Object data);

}
