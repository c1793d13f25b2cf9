/*
 * Redirects System.out and System.err into a read-only text area in a window, while keeping the
 * original streams so output can pass straight through when capture is switched off and can be put
 * back on dispose. getInstance hands out one shared console, and actionPerformed and create
 * install the replacement streams after the superclass create step. buildUI lays out the text
 * area, two capture checkboxes and a Clear button. The stream wrappers and the checkboxes share
 * the two capture flags, and dispose restores the original streams and clears the shared instance.
 */
package jp.co.zalrarex.jd.tool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.co.zalrarex.jd.SimpleApplication;

/* ==================================================================== */
public class JavaConsole extends SimpleApplication implements ActionListener {
  /**
   * Shared console returned by getInstance; dispose clears it only while it still points at the
   * disposed object, so the next getInstance builds a fresh console.
   */
  protected static JavaConsole m_instance = null;
  
  protected JTextArea m_textArea;

  /**
   * When true, bytes written to System.out are buffered for the text area; when false they go
   * straight to m_orgOut. m_isErrLog and m_orgErr play the same roles for System.err.
   */
  protected boolean      m_isOutLog = true;
  /**
   * Captured in the constructor, before create replaces System.out, so it holds whatever stream
   * was in place when the console was built.
   */
  protected PrintStream  m_orgOut;
  protected boolean      m_isErrLog = true;
  protected PrintStream  m_orgErr;

  /* ------------------------------------------------------------------ */
  private JavaConsole() {
    super("Java Console");
    m_orgOut = System.out;
    m_orgErr = System.err;
  }
  
  /* ------------------------------------------------------------------ */
  public void actionPerformed(ActionEvent evt) {
    create();
  }
  
  /* ------------------------------------------------------------------ */
  public void buildUI() {
    Container      contentPane;
    JButton        button;
    JScrollPane    scrollPane;
    JPanel         panel;
    JCheckBox      checkBox;

    m_frame.getContentPane().setLayout(new BorderLayout(5, 5));
    contentPane = m_frame.getContentPane();

    scrollPane = new JScrollPane();
    contentPane.add(scrollPane, BorderLayout.CENTER);

    m_textArea = new JTextArea(20, 20);
    scrollPane.setViewportView(m_textArea);
    m_textArea.setFont(new Font("DialogInput", Font.PLAIN, 12));
    m_textArea.setEditable(false);
    
    panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

    checkBox = new JCheckBox("std.out");
    panel.add(checkBox);
    checkBox.setSelected(m_isOutLog);
    checkBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent itemEvent) {
        // Flips the flag on each state change rather than reading the checkbox, so box and flag
        // agree only because both start from m_isOutLog.
        m_isOutLog = (m_isOutLog) ? false : true;
      }
    });
    
    checkBox = new JCheckBox("std.err");
    panel.add(checkBox);
    checkBox.setSelected(m_isErrLog);
    checkBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent itemEvent) {
        m_isErrLog = (m_isErrLog) ? false : true;
      }
    });
    
    button = new JButton("Clear");
    panel.add(button);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        m_textArea.setText("");
      }
    });

    contentPane.add(panel, BorderLayout.SOUTH);
    
    m_frame.setSize(320, 480);
    m_frame.setVisible(true);
  }

  /* ------------------------------------------------------------------ */
  public void create() {
    super.create();

    // Writes collect in a byte buffer that reaches the text area only on flush. The PrintStream
    // has autoflush on, so println flushes each line: println("ok") puts 'o', 'k' and the line
    // separator into buf, then flush appends "ok" plus the separator and starts an empty buffer.
    System.setOut(new PrintStream(new OutputStream() {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      public void flush() {
        if (m_isOutLog) {
          // ByteArrayOutputStream.toString decodes with the platform default charset.
          m_textArea.append(buf.toString());
          buf = new ByteArrayOutputStream();
        } else {
          // With capture off, bytes already went to the original stream, so only the flush is
          // forwarded; bytes left in buf from before the switch stay there until capture is on
          // again and a flush occurs.
          m_orgOut.flush();
        }
      }
      public void write(int b) {
        if (m_isOutLog) {
          buf.write(b);
        } else {
          m_orgOut.write(b);
        }
      }
    }, true));

    // Same wrapper for System.err, driven by m_isErrLog and m_orgErr.
    System.setErr(new PrintStream(new OutputStream() {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      public void flush() {
        if (m_isErrLog) {
          m_textArea.append(buf.toString());
          buf = new ByteArrayOutputStream();
        } else {
          m_orgErr.flush();
        }
      }
      public void write(int b) {
        if (m_isErrLog) {
          buf.write(b);
        } else {
          m_orgErr.write(b);
        }
      }
    }, true));
  }

  /* ------------------------------------------------------------------ */
  public void dispose() {
    // A non-null text area shows the UI was built. The flags are cleared first, so a write
    // reaching an old wrapper goes to the original stream instead of the discarded text area.
    if (m_textArea != null) {
      m_isOutLog = false;
      m_isErrLog = false;
      System.setOut(m_orgOut);
      System.setErr(m_orgErr);
      m_textArea.setText("");
      m_textArea = null;
    }
    super.dispose();
    if (m_instance == this) {
      m_instance = null;
    }
  }

  /* ------------------------------------------------------------------ */
  public static JavaConsole getInstance() {
    // Creates the console on the first call and returns that same object until dispose clears it.
    if (m_instance == null){
      m_instance = new JavaConsole();
    }
    return m_instance;
  }

  /* ------------------------------------------------------------------ */
}
