/*
 * Converts lengths between pixel, point, pica, millimetre, centimetre, inch, em and ex units.
 * Pixels count one to one with points, and medium gives the em size in points. Strings such as
 * "12pt" split into a number and a two-letter suffix that convertUnit converts. getNextIndent and
 * getPreviousIndent use this to step an indent to a neighbouring multiple of an offset and write
 * the result back in the original unit.
 */
package jp.co.zalrarex.util;

public class UnitSupport
{
    public static final int PX       = 0;
    public static final int PT       = 1;
    public static final int MM       = 2;
    public static final int CM       = 3;
    public static final int IN       = 4;
    public static final int PC       = 5;
    public static final int EM       = 6;
    /**
     * An ex or column value is half an em: converting into these units multiplies by 2 / medium,
     * and converting out of them multiplies by medium / 2.
     */
    public static final int EX       = 7;   // result ( ex / 2 )
    public static final int COLUMN   = 8;
    public static final int PERCENTAGE= 9;

    private final static String[] units = {"px", "pt", "mm", "cm", "in", "pc", "em", "ex", "em"};

    /**
     * Points per unit: 72 per inch and 12 per pica, while the millimetre and centimetre values are
     * 72 / 25.4 and ten times that, so 10 mm gives about 28.35 pt.
     */
    static private final double PTPPX = 1.0f;               // ppt
    static private final double PTPMM = 2.834645669291339;  // ppmm
    static private final double PTPCM = 28.346456692913385; // ppcm
    static private final double PTPPC = 12.0f;              // ppc
    static private final double PTPIN = 72.0f;              // ppin

    static private final double PXPMM = 2.834645669291339;  // ppmm
    static private final double PXPCM = 28.346456692913385; // ppcm
    static private final double PXPPT = 1.0f;               // ppx
    static private final double PXPPC = 12.0f;              // ppc
    static private final double PXPIN = 72.0f;              // ppin

    /**
     * Target units per millimetre, centimetre or inch, used when converting out of the larger
     * unit: 10 mm times INPMM is about 0.394 in.
     */
    static private final double CMPMM = 0.1;
    static private final double INPMM = 0.03937007874015748;
    static private final double PCPMM = 0.2362204724409449;

    static private final double INPCM = 0.39370078740157477;
    static private final double PCPCM = 2.3622047244094486;
    static private final double PCPIN = 6.0f;               // ppin;

    public static double convertToPoint(String src , double medium) {
        return  convertToSomeUnit( src , medium , PT );
    }
    // 当面、相互変換を定義
    public static double convertToSomeUnit(String src , double medium , int dest) {
        // The last two characters are the unit and the rest is the number, so "12.5mm" is 12.5 in
        // MM. An unknown suffix counts as PX and an unparsable number as 0.
        int ni = 0;
        int length = src.length();
        ni = length - 2;
        String src_unit = src.substring(ni);
        int unit = parseUnit(src_unit);

        double d = 0.0f;
        try{
            String ze_value = src.substring(0, ni);
            d = Double.parseDouble(ze_value);
        }catch(Exception ex){  d = 0.0f; }

        return convertUnit( d , unit , dest , medium);
    }
    /**
     * Converts src from unit to dest with one formula per pair rather than through a base unit.
     * Pairs not listed, such as any involving PERCENTAGE, fall out of the switch and throw "can't
     * convert".
     */
    public static double convertUnit( double src , int unit , int dest , double medium ){
        // srcをunitからdestunitに変換する。
        switch( unit )
        {
        case PX:
            switch(dest){
            case PX:return src * PXPPT / PTPPX;
            case PT:return src;
            case PC:return src / PTPPC;
            case MM:return src / PTPMM;
            case CM:return src / PTPCM;
            case IN:return src / PTPIN;
            // Em divides by medium, so 24 pt with medium 12 is 2 em, and ex doubles that to 4.
            case EM:return src / medium;
            case COLUMN:
            case EX:return src * 2.0D / medium;
            }
            break;
        case PT:
            switch(dest){
            case PT:return src;
            case PX:return src;
            case MM:return src / PTPMM;
            case CM:return src / PTPCM;
            case IN:return src / PTPIN;
            case PC:return src / PTPPC;
            case EM:return src / medium;
            case COLUMN:
            case EX:return src * 2.0D / medium;
            }
            break;
        case PC:
            switch( dest )
            {
            case PX:return src * PXPPT * PTPPC;
            case PT:return src * PTPPC;
            case MM:return src / PCPMM;
            case CM:return src / PCPCM;
            case IN:return src / PCPIN;
            case PC:return src;
            // From units other than points, medium is first expressed in the source unit: 2 pc
            // with medium 12 pt is 2 / (12 / 12) = 2 em.
            case EM:return src / (medium / PTPPC);
            case COLUMN:
            case EX:return src * 2.0D / (medium / PTPPC);
            }
            break;
        case MM:
            switch( dest )
            {
            case PX:return src * PXPMM;
            case PT:return src * PTPMM;
            case MM:return src;
            case CM:return src * CMPMM   ;
            case IN:return src * INPMM   ;
            case PC:return src * PCPMM   ;
            case EM:return src / (medium / PTPMM);
            case COLUMN:
            case EX:return src * 2.0D / (medium / PTPMM);
            }
            break;
        case CM:
            switch( dest )
            {
            case PX:return src * PXPCM;
            case PT:return src * PTPCM;
            case MM:return src / CMPMM   ;
            case CM:return src;
            case IN:return src * INPCM   ;
            case PC:return src * PCPCM   ;
            case EM:return src / (medium / PTPCM);
            case COLUMN:
            case EX:return src *2.0D / (medium / PTPCM);
            }
            break;
        case IN:
            switch( dest )
            {
            case PX:return src * PXPIN;
            case PT:return src * PTPIN;
            case MM:return src / INPMM   ;
            case CM:return src / INPCM   ;
            case IN:return src;
            case PC:return src * PCPIN   ;
            case EM:return src / (medium / PTPIN);
            case COLUMN:
            case EX:return src *2.0D / (medium / PTPIN);
            }
            break;
        // Multiplying by medium gives points, and the point ratios then give the other units: 3 em
        // with medium 10 is 30 pt.
        case EM:// some em == some px
            switch( dest )
            {
            case PX:return src * medium;
            case PT:return src * medium;
            case MM:return src / PTPMM * medium;
            case CM:return src / PTPCM * medium;
            case IN:return src / PTPIN * medium;
            case PC:return src / PTPPC * medium;
            case EM:return src;
            case COLUMN:
            case EX:return src * 2.0D;
            }
            break;
        // ex and column share this branch at half an em each, so 4 ex with medium 10 is 20 pt.
        case EX:
        case COLUMN:
            switch( dest )
            {
            case PX:return src * medium / 2.0D;
            case PT:return src * medium / 2.0D;
            case MM:return src / PTPMM * medium / 2.0D;
            case CM:return src / PTPCM * medium / 2.0D;
            case IN:return src / PTPIN * medium / 2.0D;
            case PC:return src / PTPPC * medium / 2.0D;
            case EM:return src / 2.0D;
            case COLUMN:
            case EX:return src;
            }
        }
        throw new RuntimeException("can't convert");
    }

    /**
     * Rounds cur up to the next multiple of offset strictly above it, working in points. main's
     * call with "100px" and "100pt" gives 100 / 100 + 1 = 2 steps, so "200.0px". An offset at or
     * below zero returns cur unchanged.
     */
    public static String getNextIndent(String cur , String offset , double medium )
    {
        double dcur = convertToPoint( cur    , medium );
        double doffset = convertToPoint( offset , medium );
        if( doffset <= 0.0D )
            return cur;
        int ipos;
        ipos = ((int)(dcur / doffset)) + 1;
        double ddest = doffset * ipos;
        String current_unit = cur.substring(cur.length()-2);
        int unit = parseUnit(current_unit);
        double d = convertUnit(ddest , PT , unit , medium);
        return new StringBuffer().append(d).append(units[unit]).toString();
    }

    /**
     * Steps cur down to the previous multiple of offset strictly below it: "250pt" with offset
     * "100pt" gives "200.0pt", while "200pt" gives "100.0pt" because an exact multiple drops one
     * more step. A cur or offset at or below zero returns cur unchanged.
     */
    public static String getPreviousIndent(String cur , String offset , double medium )
    {
        double dcur = convertToPoint( cur , medium );
        if(dcur <= 0.0f)
            return cur;
        double doffset = convertToPoint( offset , medium );
        double ddest;
        if( doffset <= 0.0D )
            return cur;
        ddest = dcur / doffset;
        if( ddest == ((int)ddest) )
            --ddest;
        ddest = ((int)ddest) * doffset;
        double d = convertUnit( ddest , PT , parseUnit(cur.substring(cur.length()-2)) , medium );
        return new StringBuffer().append(d).append(units[parseUnit(cur.substring(cur.length()-2))]).toString();
    }

    /**
     * Matches by suffix rather than by the last two characters, and returns -1 when no unit suffix
     * is present.
     */
    static public int getUnit( String val )
    {
        for(int i = 0; i < units.length; i++)
            if(val.endsWith(units[i]))
                return parseUnit(units[i]);
        return -1;
    }

    public static void main(String[] args)
    {
        System.out.println(getNextIndent("100px", "100pt", (double) 10.0f));
    }

    /**
     * Returns the index of the first exactly equal suffix, and falls back to PX for anything
     * unknown.
     */
    public static int parseUnit(String src)
    {
        for(int i = 0; i < units.length; i++)
        {
            if( src.equals(units[i]) )
            {
                return i;
            }
        }
        return PX;// current value
    }

    /**
     * Rounds half away from zero at keta decimal places by working on the absolute value: 1.25
     * with keta 1 becomes (int)(12.5 + 0.5) = 13, so 1.3, and -1.25 gives -1.3.
     */
    public static double roundOff(double num,int keta) {
        boolean isplus = true;
        if(num<0){
            isplus = false;
        }
        double abs = Math.abs(num);
        double keta_d = Math.pow(10,keta);
        double mult = keta_d * abs;
        int tmp = (int)(mult + 0.5);
        double ans = tmp / keta_d;
        if(isplus){
            return ans;
        }else{
            return -1 * ans;
        }
    }
}
