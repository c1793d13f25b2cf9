/*
 * Base class for building a dialog's action area either below or to the right of its content,
 * using subclass hooks. It also has static helpers that give a group of components a common
 * preferred size. That size takes the largest width and the largest height found in the group.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;

public abstract class ActionAreaLayouter {

  /**
   * position must not be null, because equals is called on it. aHeight reaches only the south
   * builder and aWidth only the east builder.
   */
  protected Component createActionArea(JComponent[] v1, JComponent[] v2, String position, int aHeight, int aWidth) {

    Component comp = null;
    if (position.equals(BorderLayout.SOUTH)) {
      comp = createActionAreaSouth(v1,v2,aHeight);
    } else {
      // Place it to EAST if the incoming value is something other than "South".
      comp = createActionAreaEast( v1,v2,aWidth);
    }

    return comp;
  }

  protected abstract Component createActionAreaEast( JComponent[] v1, JComponent[] v2, int aWidth);
  protected abstract Component createActionAreaSouth(JComponent[] v1, JComponent[] v2, int aHeight);

  /**
   * 引数として与えられたJComponentオブジェクトの最大サイズを取得する。
   * @param args コンポネントの配列
   */
  public static Dimension culcMaxSize(JComponent[] args){
    int length = args.length;
      // Width and height are maximised separately, so preferred sizes 80x20 and 60x30 give 80x30.
      // An empty array gives 0x0, and a null array throws, which is why the caller checks for null
      // first.
      Dimension maxSize = new Dimension(0,0);
    for (int i = 0; i < length; ++i) {
      Dimension dim = args[i].getPreferredSize();
      if (dim.width > maxSize.width) {
        maxSize.width = dim.width;
      }
      if (dim.height > maxSize.height) {
        maxSize.height = dim.height;
      }
    }
    return maxSize;
  }

     /**
   * 引数として与えられたJComponentの配列の格好の大きさを配列中の最大の大きさにする。
   * @param args コンポネントの配列
   */
  public static void sizeEqualizer(JComponent[] args){

    if (args == null) {
      return;
    }

    Dimension dim = culcMaxSize(args);
      for (int i = 0; i < args.length; ++i) {
        args[i].setPreferredSize(dim);
      }
  }

     /**
   * 引数として与えられたJComponentの配列の組の格好の大きさを配列上の最大の大きさにする。
   * @param args1 コンポネントの配列
   * @param args2 コンポネントの配列
   */
  public void sizeEqualizer(JComponent[] args1, JComponent[] args2){

    // If one array is null the other is used unchanged. If both are present they are joined args1
    // first, so lengths 2 and 3 give a five-element array that is equalised as one group.
    if (args1 == null && args2 == null) {
      return;
    }

    JComponent[] newArgs = null;

    if (args2 == null) {
      newArgs = args1;
    } else {
      if (args1 == null) {
        newArgs = args2;
      } else {
        newArgs = new JComponent[args1.length + args2.length];
        for (int i = 0; i < args1.length; ++i) {
          newArgs[i] = args1[i];
        }
        int idx = 0;
        for (int i = args1.length; i < newArgs.length; ++i) {
          newArgs[i] = args2[idx];
          idx++;
        }
      }
    }
    sizeEqualizer(newArgs);
  }

}
