/*
 * A lightweight AWT component that animates a short text over a field of coloured streaks, drawing
 * each frame into an offscreen image that is then copied to the screen. start launches a thread
 * that, every 80 or 120 ms, moves the text with setx and requests a repaint. stop clears the
 * thread field, which ends that loop, and switches to static centred text. start sets state 0 and
 * stop sets 4; paint also draws states 1 and 2 with other motions, while state 3 returns before
 * copying anything. Each setBounds call runs init, which rebuilds the buffer and scatters the
 * streaks again.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The indicator bar.
 * This is a cosmological indicator.
 */
public class Indicator extends Component implements Runnable {

  /** image */
  private Image image = null;
  private Graphics graphics;
  private int textwidth;
  private Dimension d;
  private boolean pushed = false, entered = false;
  /**
   * y is 16 and serves as the font size and as the unit for margins and wave sizes; x is the
   * text's current left edge.
   */
  private int state, x, y = 16;
  private Color c = Color.yellow;
  private Font font = new Font("Serif", Font.BOLD, y);
  private String message;
  
  /**
   * Volatile so the animation thread sees stop() set it to null; run loops only while this field
   * is that thread.
   */
  private volatile Thread messenger = null;
  /** star */
  private final int starMax = 15;
  /**
   * Per-streak position and length; the length of 1 to 8 is also how far a streak moves per frame.
   */
  private int starX[] = new int[starMax];
  private int starY[] = new int[starMax];
  private int starS[] = new int[starMax];


  /** Constructor.
   */
  public Indicator() {
    init();
  }


  public Dimension getPreferredSize() {
    return new Dimension(80, 16);
  }


  public void init() {
    message = "Examplesoft";

    // The constructor calls init before any size exists, so the buffer is clamped to at least 1x1
    // and rebuilt later when setBounds calls init again.
    d = getSize();

    // Releases the previous buffer and its Graphics before creating new ones.
    if (image != null) {
      image.flush();
      image  = null;
      graphics.dispose();
      graphics = null;
    }
    
    image = createImage(d.width < 1 ? 1 : d.width,
			d.height < 1 ? 1 : d.height);
    if (image == null) {
      return;
    }

    graphics = image.getGraphics();
    graphics.setFont(font);
    
    // textwidth includes a trailing space; it sets where setx wraps the scrolling text and shifts
    // the colour hues.
    textwidth = graphics.getFontMetrics().stringWidth(message  + " ");
    
    // Starts the text one unit past the right edge.
    x = d.width + y;
    // Without a running thread the text is shown static and centred.
    if (messenger == null) {
      state = 4;
    }
    
    for (int i = 0; i < starMax; i++) {
      starX[i] = (int)(Math.random() * d.width);
      starY[i] = (int)(Math.random() * d.height);
      starS[i] = (int)(Math.random() * 8 + 1);
    }

    repaint();
  }

  


  public void paint(Graphics g) {
    if (image == null) {
      init();
    }
    
    int X = x, l = 0;
    int length = message.length();
    char[] buf = new char[1];

    // Each frame first clears the whole buffer to black.
    graphics.setColor(Color.black);
    graphics.fillRect(0, 0, d.width, d.height);
    if (state == 3) {
      return;
    }

    if (state == 0) {
      for (int i = 0; i < starMax; i++) {
	// The hue comes from the streak's position, so colours shift as streaks move; the value mod 50
	// over 50 stays in [0,1).
	c = Color.getHSBColor( ((starX[i] + starY[i] + textwidth + y) % 50)/50.0F, 0.6F, 0.6F );
	graphics.setColor(c);
	graphics.fillRect(starX[i], starY[i], starS[i], 1);
	starX[i] += starS[i];
	if (starX[i] > d.width) {
	  starX[i] -= d.width;
	}
      }
    } else if (state == 1) {
      for (int i = 0; i < starMax; i++) {
	c = Color.getHSBColor( ((starX[i] + starY[i] + textwidth + y) % 50)/50.0F, 0.6F, 0.6F );
	graphics.setColor(c);
	graphics.fillRect(starX[i], starY[i], starS[i], 1);
	starX[i] -= starS[i] * 2 / 5;
	if (starX[i] < 0) {
	  starX[i] += d.width;
	}
      }
    } else if (state != 4) {
      for (int i = 0; i < starMax; i++) {
	c = Color.getHSBColor( ((starX[i] + starY[i] + textwidth + y) % 50)/50.0F, 0.6F, 0.6F );
	graphics.setColor(c);
	graphics.fillRect((starX[i] + (int)((Math.random() - 0.5) * starS[i])), starY[i], starS[i], 1);
	starY[i] -= starS[i];
	if (starY[i] < 0) {
	  starY[i] += d.height;
	}
      }
    }

    if (state == 2) {
      for (int i = 0; i < length; i++) {
	// State 2 puts each letter on a slow sine wave, adds a small per-letter wobble and adds up to
	// 3 pixels of random jitter each frame.
	int Y = (int)(Math.sin(X / 48.0F) * y / 6.0);
	int X2 = (int)(Math.sin((float)(X) / (3 + (i % 4))) * y / 8.0);
	int Y2 = (int)(Math.cos((float)(X) / (4 + (i % 4))) * y / 8.0);
	buf[0] = message.charAt(i);
	c = Color.getHSBColor( ((X + textwidth + y) % 100)/500.0F, 1.0F, 1.0F );
	graphics.setColor(c);
	graphics.drawChars(buf, 0, 1, (X + Y2) + (int)((Math.random() - 0.5) * 6),
			   Y + X2 + y + (int)((Math.random() - 0.5) * 6));
	X += graphics.getFontMetrics().charWidth(buf[0]);
      }
    } else if (state == 4) {

      //center
      X = (d.width - graphics.getFontMetrics().stringWidth(message)) / 2;
      int Y = (d.height + graphics.getFontMetrics().getMaxAscent()) / 2 -2;
      int X2 = 0, Y2 = 0;
      // Stores the centred start in x, so a later scroll begins from that position.
      x = X;
      for (int i = 0; i < message.length(); i++) {
	buf[0] = message.charAt(i);
	c = Color.getHSBColor( ((X + textwidth + y) % 100)/100.0F, 1.0F, 1.0F );
	graphics.setColor(c);
	graphics.drawChars( buf, 0, 1, ( X + X2 ), Y + Y2 );
	X += graphics.getFontMetrics().charWidth( buf[0] );
      }
    } else {
      for (int i = 0; i < length; i++) {
	int Y = (d.height + graphics.getFontMetrics().getMaxAscent()) / 2 -2;
	int Y2 = (int)(Math.cos(X / 10.0F) * y / 6.0);
	int X2 = (int)(Math.sin((float)(X) / (3 + (i % 4))) * y / 10.0);
	int Y3 = (int)(Math.cos((float)(X) / (4 + (i % 4))) * y / 10.0);
	buf[0] = message.charAt(i);
	c = Color.getHSBColor( ((X + textwidth + y) % 100)/100.0F, 1.0F, 1.0F );
	graphics.setColor(c);
	graphics.drawChars( buf, 0, 1, (X + Y3), X2 + Y2 + Y);
	X += graphics.getFontMetrics().charWidth( buf[0] );;
      }
    }
    // Copies the finished frame to the screen in a single draw.
    g.drawImage(image, 0, 0, this);
  }



  /**
   * Runs while messenger is this thread, until stop() nulls it or the thread is interrupted. Each frame waits 120 ms in
   * state 2 and 80 ms otherwise.
   */
  public void run() {
    while  (messenger == Thread.currentThread()) {
      try {
	if  (state == 2) {
	  Thread.currentThread(); Thread.sleep( 120 );
	} else {
	  Thread.currentThread(); Thread.sleep( 80 );
	}
      } catch ( InterruptedException e ) {
	break;
      }
      // repaint only schedules painting; paint then draws the next frame from the updated x.
      setx();
      repaint();
    }
  }


  /* リサイズ */
  public void setBounds(int x , int y , int width , int height ) {
    // Every move or resize rebuilds the buffer and re-scatters the streaks through init.
    super.setBounds(x, y, width, height);
    init();
  }


  //スクロールテキスト
  public void setx(){
    if (state == 0) {
      x -= 2;
      // The text wraps to the right once it has fully left the left edge plus half a unit. For
      // example, at width 80, x drops by 2 per frame until it is below -(textwidth+8), then jumps
      // to 88.
      if (x < -(textwidth+y/2)) {
	x = d.width + y/2;
      }
    } else if( state == 1 ) {
      x += 2;
      if (x > d.width+y) {
	x = -(textwidth+(y));
      }
    }else if (state == 2) {
      // Moves left by 2 or right by 5 with equal chance, so on average the text drifts right.
      if (((int)(Math.random() * 2)) == 0) {
	x -= 2; if (x < -(textwidth + y)) {
	  x = d.width + y;
	}
      } else {
	x += 5; if (x > d.width + y) {
	  x = -(textwidth + y);
	}
      }
    }
  }


  public void start() {
    // A second start while the thread runs keeps the single existing thread.
    if (messenger == null) {
     state = 0;
     messenger = new Thread(this, "Ark-Indicator");
     messenger.setPriority(Thread.NORM_PRIORITY - 1);
     messenger.start();
    }
  }

  public void stop() {
    if (messenger != null) {
      // Nulling the field is what ends run's loop; the thread may still finish one more sleep and
      // repaint before it sees the change.
      state = 4;
      messenger = null;
      repaint();
    }
  }


  /**
   * Goes straight to paint, since each frame already covers the whole area.
   */
  public void update( Graphics g ) {
    paint(g);
  }

}
