/*
 * Runs a command line typed into a text field as an external process and shows its standard output
 * and error in a text area. Pressing Enter in the field starts a worker thread that polls the
 * process output until the process exits or Stop is pressed. m_state coordinates the Swing event
 * thread and that worker; Clear only empties the output area.
 */
package jp.co.zalrarex.jd.tool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jp.co.zalrarex.jd.SimpleApplication;

/* ==================================================================== */
public class JavaShell extends SimpleApplication implements ActionListener {
  protected JTextField m_textField;
  protected JTextArea m_textArea;
  /**
   * 0 means idle, 1 a command is running, 2 stop requested or process finished; volatile because
   * both the event thread and the worker thread read and write it.
   */
  protected volatile int m_state;

  /* ------------------------------------------------------------------ */
  public JavaShell() {
    super("Java Shell");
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
    
    // Reset so a freshly built window starts idle.
    m_state = 0;

    m_frame.getContentPane().setLayout(new BorderLayout(5, 5));
    contentPane = m_frame.getContentPane();

    m_textField = new JTextField();
    contentPane.add(m_textField, BorderLayout.NORTH);
    m_textField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Allows one command at a time; Enter is ignored while a previous command is still running
        // or stopping.
        if (m_state == 0) {
          m_state = 1;
          new Thread() {
            public void run() {
              Process process = null;
              try {
                // Runtime.exec(String) splits the text on whitespace and starts the program
                // directly without a shell, so pipes or redirections arrive as plain arguments.
                process = Runtime.getRuntime().exec(m_textField.getText());
                BufferedReader rd    = new BufferedReader(new InputStreamReader(process.getInputStream()));
                BufferedReader rdErr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                
                // Each pass drains whatever is ready on both streams, sleeps 100 ms, then checks
                // whether the process has exited.
                while (m_state != 2) {
                  // ready() only says some characters can be read; readLine can still wait for the
                  // rest of a line that has no terminator yet.
                  while (rd.ready()) {
                    m_textArea.append(rd.readLine()); m_textArea.append("\n");
                  }
                  while (rdErr.ready()) {
                    m_textArea.append(rdErr.readLine()); m_textArea.append("\n");
                  }
                  Thread.currentThread().sleep(100);

                  try {
                    // exitValue throws IllegalThreadStateException while the process runs, and the
                    // empty catch below keeps the loop going; once it returns, leftover output is
                    // drained and state 2 ends the loop.
                    process.exitValue();
                    while (rd.ready()) {
                      m_textArea.append(rd.readLine()); m_textArea.append("\n");
                    }
                    while (rdErr.ready()) {
                      m_textArea.append(rdErr.readLine()); m_textArea.append("\n");
                    }
                    m_state = 2;
                  } catch (Exception e) {
                  }
                }
                // Reached after a normal exit or after Stop set state 2; destroy ends a
                // still-running process and waitFor blocks until it has terminated.
                process.destroy();
                process.waitFor();
              } catch (Exception e) {
                // Errors such as a command that cannot be started are shown in the output area,
                // with no newline after them.
                m_textArea.append(e.toString());
                if (process != null) {
                  process.destroy();
                }
              }
              // Back to idle, so the next Enter can start another command.
              m_state = 0;
            }
          }.start();
        }
      }
    });

    scrollPane = new JScrollPane();
    contentPane.add(scrollPane, BorderLayout.CENTER);
    
    m_textArea = new JTextArea(20, 20);
    scrollPane.setViewportView(m_textArea);
    m_textArea.setFont(new Font("DialogInput", Font.PLAIN, 12));
    m_textArea.setEditable(false);

    panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

    button = new JButton("Stop");
    panel.add(button);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Has effect only while a command runs; the worker notices on its next pass, after up to
        // about 100 ms plus any read it is blocked in.
        if (m_state == 1) {
          m_state = 2;
        }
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
}
