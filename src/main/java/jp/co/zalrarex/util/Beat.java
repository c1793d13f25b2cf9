/*
 * Prints the current time of day as thousandths of a day, shifted one hour ahead of UTC, in the
 * form "@" plus three digits.
 */
package jp.co.zalrarex.util;

import java.util.Date;

public class Beat
{
    public Beat()
    {
    }

    public static void main(String[] args)
    {
        long now = new Date().getTime();
        long sec = (now/1000);

        sec += 3600;    // time adjust.

        long sec_in_day = sec % 86400;

        // Each unit is 86.4 seconds. 43200 s into the shifted day gives 500, printed "@500"; 432 s
        // gives 5, padded to "@005".
        long beat = (sec_in_day * 10 / 864);

        String beatStr = String.valueOf(beat);

        StringBuffer sb = new StringBuffer("@000");
        sb.replace(4-beatStr.length(), 4, beatStr);
        System.out.println(sb.toString());
    }
}
