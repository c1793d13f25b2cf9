/*
 * Interface for the mouse and keymap handling of an Ark component. ControllerManager implements it
 * and forwards each mouse event to whichever controller is current.
 */
package jp.co.zalrarex.ark.controller;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.text.Keymap;

/**
 * Arkの操作を定義する
 */
public interface Controller extends MouseListener, MouseMotionListener{
    /**
     * ControllerManager.setCurrent installs the keymap returned here right after calling init.
     */
    public Keymap getKeymap();
    public void init();

    public void mouseClicked(MouseEvent e);
    public void mouseDragged(MouseEvent e);
    public void mouseEntered(MouseEvent e);
    public void mouseExited(MouseEvent e);
    public void mouseMoved(MouseEvent e);
    public void mousePressed(MouseEvent e);
    public void mouseReleased(MouseEvent e);

    public void setKeymap(Keymap keymap);
}
