/*
 * Paints a solid rectangle over the component it is drawn on and reports the size that the latest
 * paint call worked out as its icon size, so the size reads 10 by 10 until the first paint.
 */
package jp.co.zalrarex.uiparts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * a simple solid icon.
 */
public class RectAngleIcon implements Icon
{
    ////////////////////////////////////////////////////////////
    // private member variables
    ////////////////////////////////////////////////////////////
    int m_width  = 10;
    int m_height = 10;

    ////////////////////////////////////////////////////////////
    // constructor
    ////////////////////////////////////////////////////////////
    public RectAngleIcon()
    {
    }
    ////////////////////////////////////////////////////////////
    // methods
    ////////////////////////////////////////////////////////////
    /**
     * icon heightを返す。
     * これは実際にpaintIconした結果として決定される。
     */
    public int getIconHeight(){return m_height;}
    /**
     * icon widthを返す。
     * これは実際にpaintIconした結果として決定される。
     */
    public int getIconWidth() {return m_width;}


    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Dimension d = c.getSize();
        Color color = c.getForeground();

        // Above 10 px on both sides the fill is inset by 4 px and the reported size shrinks by 10:
        // a 50x30 component gets a 42x22 fill at (4,4) and reports 40x20.
        if(d.width > 10 && d.height > 10){
            m_width  = d.width - 10;
            m_height = d.height - 10;

            g.setColor(color);
            g.fillRect(4, 4, d.width-8, d.height-8); // hard coded !
        }
        else{
            m_width  = d.width;
            m_height = d.height;

            // Small components are filled edge to edge in whatever colour the Graphics already
            // holds, because the foreground is set only on the other path.
            g.fillRect(0,0, d.width, d.height);
        }
    }
}
