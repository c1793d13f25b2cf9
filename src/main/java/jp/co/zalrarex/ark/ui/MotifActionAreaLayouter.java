/*
 * Builds the east and south button areas of a dialog. The east stack is laid out the same way as
 * in MetalActionAreaLayouter, while the south row spreads the buttons along a horizontal Box.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * MOTIF の ActionArea レイアウター
 */
public class MotifActionAreaLayouter extends ActionAreaLayouter {
    /**
     * ActionArea East コンポーネントを作成します
     */
    protected Component createActionAreaEast(JComponent[] firstButtons, JComponent[] secondButtons, int basicWidth) {
        Container areaEast = new JPanel();
        sizeEqualizer(firstButtons, secondButtons);
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        areaEast.setLayout(g);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.NORTH;
        // Buttons are stacked one per row with a quarter of basicWidth below each, plus an extra
        // three quarters above the first button of the second group.
        gc.insets = new Insets(0, 0, (int)(basicWidth * 0.25), 0);
        if (firstButtons != null) {
            for (int i = 0; i < firstButtons.length; i++) {
                g.setConstraints(firstButtons[i], gc);
                areaEast.add(firstButtons[i]);
                gc.gridy++;
            }
        }

        if (secondButtons != null) {
            gc.insets = new Insets((int)(basicWidth * 0.75), 0, (int)(basicWidth * 0.25), 0);
            for (int i = 0; i < secondButtons.length; i++) {
                if (i != 0) {
                    gc.insets = new Insets(0, 0, (int)(basicWidth * 0.25), 0);
                }
                g.setConstraints(secondButtons[i], gc);
                areaEast.add(secondButtons[i]);
                gc.gridy++;
            }
        }

        Container wrapper = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        wrapper.add(areaEast);
        return wrapper;
    }

    /**
     * ActionArea South コンポーネントを作成します
     */
    protected Component createActionAreaSouth(JComponent[] firstButtons, JComponent[] secondButtons, int basicWidth) {
        // The row runs first[0], then each second button, then the remaining first buttons, with
        // glue before every button after the first. For example, first {A, B} and second {C} give
        // A, glue, C, glue, B, and the glue pieces split the spare width evenly.
        Box areaSouth = new Box(BoxLayout.X_AXIS);

        sizeEqualizer(firstButtons, null);
        sizeEqualizer(null, secondButtons);
        if (firstButtons != null) {
            // A non-null firstButtons must hold at least one element, because element 0 is read
            // without a length check.
            areaSouth.add(firstButtons[0]);
        }

        if (secondButtons != null) {
            for (int i = 0; i < secondButtons.length; i++) {
                areaSouth.add(Box.createHorizontalGlue());
                areaSouth.add(secondButtons[i]);
            }
        }

        if (firstButtons != null) {
            for (int i = 1; i < firstButtons.length; i++) {
                areaSouth.add(Box.createHorizontalGlue());
                areaSouth.add(firstButtons[i]);
            }
        }
        return areaSouth;
    }
}
