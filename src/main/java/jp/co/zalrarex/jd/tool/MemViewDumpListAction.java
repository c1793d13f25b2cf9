/*
 * Action listener that forwards every action event to the dumpList method of the MemView passed to
 * its constructor.
 */
package jp.co.zalrarex.jd.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* ==================================================================== */
final class MemViewDumpListAction implements ActionListener {
  private final MemView view;
  
  /* ------------------------------------------------------------------- */
  MemViewDumpListAction(MemView view) {
    super();
    this.view = view;
  } 

  /* ------------------------------------------------------------------- */
  public void actionPerformed(ActionEvent event) {
    view.dumpList();
  }

  /* ------------------------------------------------------------------- */
}
