/*
 * A file-chooser accessory that draws a thumbnail of the file currently selected in a
 * JFileChooser. It registers itself as a property listener on the chooser. On a selection change
 * it stores the file and drops the old thumbnail. loadImage then builds a new thumbnail scaled to
 * fit the component, and paint centres it. The static factories wrap the preview in a titled panel
 * placed inside a GridBagLayout panel with a left inset.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.util.ResourceManager;

public class ImagePreview extends JComponent implements PropertyChangeListener, ArkActionConstants {
      ImageIcon thumbnail = null;
      File file = null;

      public ImagePreview(JFileChooser fc) {

        // 200 x 50 is only the preferred size; loadImage fits the thumbnail to the actual size at
        // load time.
        setPreferredSize(new Dimension(200, 50));
        fc.addPropertyChangeListener(this);

      }

      static public JPanel createImagePreviewPanel(JFileChooser fc, BasicDialog3 dlg)
      {
        // A null dialog gives null; otherwise the resource and spacing units are taken from the
        // dialog.
        if (dlg == null)
          return null;
        else
          return createImagePreviewPanel(fc, dlg.getResource(), dlg.getAHeight(), dlg.getAWidth());
      }


      static public JPanel createImagePreviewPanel(JFileChooser fc,
                                                   ResourceManager resource,
                                                   int aH,
                                                   int aW)
      {
        // Returns null when the chooser or resource is missing, so callers must check before
        // adding the panel.
        if (fc == null || resource == null)
          return null;

        ImagePreview preview = new ImagePreview(fc);

        JPanel p = new JPanel(new GridLayout(1,1));
        p.add(preview);
        p.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(), resource.getString("str_imageprop_dlgmsg19")));

        JPanel ap = new JPanel();

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        ap.setLayout(gbl);

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.BOTH;
        // Only the left inset is set, taken from aW.
        gbc.insets = new Insets(0,aW,0,0);
        gbl.setConstraints(p, gbc);
        ap.add(p);
        return ap;
      }


      public void loadImage() {
        if (file != null) {
          // The icon is built from the path on each call, so the file is read again for every
          // load.
          ImageIcon tmpIcon = new ImageIcon(file.getPath());
          int maxW, maxH;
          int w = tmpIcon.getIconWidth();
          int h = tmpIcon.getIconHeight();
          // Keeps a 5-pixel margin, but falls back to the full size when the component is 5 pixels
          // or less across.
          maxW = getWidth()-5;
          if (maxW <= 0) maxW = getWidth();
          maxH = getHeight()-5;
          if (maxH <= 0) maxH = getHeight();

          if(w <= maxW && h <= maxH) {
            thumbnail = tmpIcon;
          } else {
            // Dividing by the larger ratio makes both sides fit and keeps the aspect ratio. For
            // example, 800x400 in a 195x45 area gives ratios 4.10 and 8.89 and scales to 90x45;
            // the clamps keep thin images at least 1 pixel wide.
            float scaleW = (float)w / (float)maxW;
            float scaleH = (float)h / (float)maxH;
            float scaleMax = Math.max(scaleW, scaleH);
            int sW = (int)(( float )w / scaleMax);
            if( sW < 1 ) sW = 1;
            int sH = (int)(( float )h / scaleMax);
            if( sH < 1 ) sH = 1;

            thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(sW,
                                                    sH, Image.SCALE_DEFAULT));
          }
        }
      }

      public void paint(Graphics g) {
        // Builds the thumbnail on demand when the file was set while the component was hidden.
        if(thumbnail == null) {
          loadImage();
        }
        if(thumbnail != null) {
          int x = getWidth()/2 - thumbnail.getIconWidth()/2;
          int y = getHeight()/2 - thumbnail.getIconHeight()/2;

          // Centres the thumbnail, but never starts it above the top edge or closer than 5 pixels
          // to the left edge.
          if(y < 0) {
            y = 0;
          }

          if(x < 5) {
            x = 5;
          }
          thumbnail.paintIcon(this, g, x, y);
        }
      }

      public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();

        // The new value may be null; loadImage then does nothing and paint draws no thumbnail.
        if( "SelectedFileChangedProperty" == prop )
        {
          // The thumbnail is rebuilt only while the component is showing. Otherwise the file is
          // stored and the old thumbnail dropped, and paint loads it only if no thumbnail exists.
          file = (File) e.getNewValue();
          thumbnail = null;
          if(isShowing()) {
            loadImage();
            repaint();
          }
        }
      }
}
