/*
 * Shows text as a vertical stack of JLabels, one per line, using a top-to-bottom BoxLayout; the
 * lines come either from one string split at newline characters or from an array, and a null
 * argument leaves the component empty.
 */
package jp.co.zalrarex.uiparts;

import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class MultiLineLabel extends JComponent
{
    ////////////////////////////////////////////////////////////
    // constructor
    ////////////////////////////////////////////////////////////
    public MultiLineLabel()
    {
    }

    public MultiLineLabel(String str)
    {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        if(str != null){
            // StringTokenizer skips empty tokens, so "a\n\nb" yields two labels and blank lines
            // leave no gap.
            StringTokenizer st = new StringTokenizer(str, "\n");
            while(st.hasMoreTokens()){
                this.add(new JLabel(st.nextToken()));
            }
        }
    }

    public MultiLineLabel(String[] strs)
    {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        if(strs != null){
            for(int i=0;i<strs.length;i++){
                this.add(new JLabel(strs[i]));
            }
        }
    }
}
