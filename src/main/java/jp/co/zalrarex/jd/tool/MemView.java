/*
 * Shows the heap in use, in kilobytes, in a window with buttons to run garbage collection and to
 * refresh the figure. getInstance hands out one shared view. buildUI lays out the label and
 * buttons and fills the label once before packing the frame. dumpList prints each entry of
 * MemoryCheck.values() to standard output.
 */
package jp.co.zalrarex.jd.tool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jp.co.zalrarex.jd.SimpleApplication;
import jp.co.zalrarex.util.debug.memory.MemoryCheck;

/* ==================================================================== */
public class MemView extends SimpleApplication implements ActionListener {
  /**
   * Shared view from getInstance; dispose here only calls the superclass, so this field keeps
   * pointing at the same object.
   */
  protected static MemView m_instance = null;
  
  protected JLabel       m_memView;

  /* ------------------------------------------------------------------ */
  private MemView() {
    super("Memory View");
  }
  
  /* ------------------------------------------------------------------ */
  public void actionPerformed(ActionEvent evt) {
    create();
  }

  /* ------------------------------------------------------------------ */
  public void buildUI() {
    Container      contentPane;
    JPanel         panel;
    JButton        button;
    
    m_frame.getContentPane().setLayout(new BorderLayout(5, 5));
    contentPane = m_frame.getContentPane();

    // Starts as a single space so the label has a text height before update fills it.
    m_memView = new JLabel(" ", SwingConstants.CENTER);
    contentPane.add(m_memView, BorderLayout.CENTER);
    m_memView.setFont(new Font("Dialog", Font.PLAIN, 24));
    
    panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

    button = new JButton("Run GC");
    panel.add(button);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        gc();
      }
    });
  
    button = new JButton("Update");
    panel.add(button);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        update();
      }
    });

    contentPane.add(panel, BorderLayout.SOUTH);

    // Filled before pack so the frame is sized to fit the real text.
    update();
    m_frame.pack ();
    m_frame.setVisible(true);
  }

  /* ------------------------------------------------------------------ */
  public void dispose() {
    super.dispose();
  }

  /* ------------------------------------------------------------------ */
  public void dumpList() {
    System.out.println("Memory Check");
    // A null result prints "empty"; null entries inside the array are skipped.
    Object[] obj = MemoryCheck.values();

    if (obj != null) {
      for (int i = 0; i < obj.length; i++) {
        if (obj[i] != null) {
          System.out.println(obj[i].toString());
        }
      }
    }
    else {
      System.out.println("empty");
    }
  }

  /* ------------------------------------------------------------------ */
  public void gc() {
    // Runs pending finalizers and then requests a collection; both are requests to the JVM, so the
    // used figure shown afterwards need not drop.
    System.runFinalization();
    System.gc();

    update();
  }
  
  /* ------------------------------------------------------------------ */
  public static MemView getInstance() {
    if (m_instance == null){
      m_instance = new MemView();
    }
    return m_instance;
  }
  
  /* ------------------------------------------------------------------ */
  public void update() {
    Runtime   runtime;
    long      total;
    long      free;
    
    runtime  = Runtime.getRuntime();
    // Total and free are each truncated to whole KB before subtracting: total 10,000,000 bytes
    // gives 9765, free 3,000,000 gives 2929, and the label reads "6836KB Used".
    total    = runtime.totalMemory() / 1024;
    free     = runtime.freeMemory() / 1024;
    m_memView.setText(Long.toString(total - free) + "KB Used");
  }

  /* ------------------------------------------------------------------ */
}
