/*
 * Panel laid out by ScrollbarLayout that, after normal painting, draws a two-tone one-pixel frame
 * along its edges.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class MainPanel extends JPanel {
    Color BLACK          = new Color(0x00, 0x00, 0x00);
    Color WHITE          = new Color(0xff, 0xff, 0xff);
    Color PRIMARY1       = new Color(0x66, 0x66, 0x99);
    Color PRIMARY2       = new Color(0x99, 0x99, 0xcc);
    Color PRIMARY3       = new Color(0xcc, 0xcc, 0xff);
    Color SECONDARY1     = new Color(0x66, 0x66, 0x66);
    Color SECONDARY2     = new Color(0x99, 0x99, 0x99);
    Color SECONDARY3     = new Color(0xcc, 0xcc, 0xcc);

    public MainPanel() {
        super(new ScrollbarLayout());
    }

    public void paint(Graphics g) {
        super.paint(g);
        Dimension s = getSize();

        /*
         枠線を引く
         */
        g.setColor(SECONDARY1);
        // The grey rectangle covers x 0 to width-2 and y 0 to height-2. The white lines then fill
        // row 1 inside it and the last column and row outside it, e.g. x 99 for a width of 100.
        g.drawRect(0, 0, s.width - 2, s.height - 2);

        g.setColor(WHITE);
        g.drawLine(1, 1, s.width - 3, 1);
        g.drawLine(s.width - 1, 0, s.width - 1, s.height - 1);
        g.drawLine(0, s.height - 1, s.width - 1, s.height - 1);
    }
}
