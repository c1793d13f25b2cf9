/*
 * Builds the button area of a dialog in one of two arrangements: a vertical stack for the east
 * side or a horizontal row for the south side. Each method takes two button groups, either of
 * which may be null, and a basic spacing unit that scales every gap.
 */
package jp.co.zalrarex.ark.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.co.zalrarex.uiparts.AlignFlowLayout;

/**
 * Metal の ActionArea レイアウター
 */
public class MetalActionAreaLayouter extends ActionAreaLayouter {
    /**
     * ActionArea East コンポーネントを作成します
     */
    protected Component createActionAreaEast(JComponent[] firstButtons, JComponent[] secondButtons, int basicWidth) {
        Container areaEast = new JPanel();
        // Both groups go to sizeEqualizer together here, while the south arrangement passes each
        // group on its own.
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
        // Each button gets its own row with a quarter of basicWidth below it; gridy keeps counting
        // across both groups, so the second group continues below the first.
        gc.insets = new Insets(0, 0, (int)(basicWidth * 0.25), 0);
        if (firstButtons != null) {
            for (int i = 0; i < firstButtons.length; i++) {
                g.setConstraints(firstButtons[i], gc);
                areaEast.add(firstButtons[i]);
                gc.gridy++;
            }
        }

        if (secondButtons != null) {
            // The first button of the second group gets an extra three quarters of basicWidth
            // above it. With basicWidth 8 the gap between the groups is 2 + 6 = 8, against 2
            // between buttons inside a group.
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

        // The FlowLayout wrapper keeps the stack at its preferred size at the top left instead of
        // stretching it.
        Container wrapper = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        wrapper.add(areaEast);
        return wrapper;
    }

    /**
     * ActionArea South コンポーネントを作成します
     */
    protected Component createActionAreaSouth(JComponent[] firstButtons, JComponent[] secondButtons, int basicWidth) {
        Container areaSouth = new JPanel();
        Container areaSouthFirst = new JPanel();
        Container areaSouthSecond = new JPanel();

        sizeEqualizer(firstButtons, null);
        sizeEqualizer(null, secondButtons);
        if (firstButtons != null) {
            areaSouthFirst.setLayout(new AlignFlowLayout(FlowLayout.RIGHT, basicWidth, 0));
            for (int i = 0; i < firstButtons.length; i++) {
                areaSouthFirst.add(firstButtons[i]);
            }
        }

        if (secondButtons != null) {
            areaSouthSecond.setLayout(new AlignFlowLayout(FlowLayout.LEFT, basicWidth, 0));
            for (int i = 0; i < secondButtons.length; i++) {
                areaSouthSecond.add(secondButtons[i]);
            }
        }

        GridBagLayout g = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        areaSouth.setLayout(g);
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        gc.anchor = GridBagConstraints.WEST;
        // The two cells share spare width equally, with the second group anchored west and the
        // first east, so the first group ends up at the right. The right inset keeps at least 4 *
        // basicWidth between them, 32 pixels for a basicWidth of 8. Both panels are added even
        // when their array is null.
        gc.insets = new Insets(0, 0, 0, 4 * basicWidth);
        g.setConstraints(areaSouthSecond, gc);
        areaSouth.add(areaSouthSecond);
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(0, 0, 0, 0);
        g.setConstraints(areaSouthFirst, gc);
        areaSouth.add(areaSouthFirst);

        return areaSouth;
    }
}
