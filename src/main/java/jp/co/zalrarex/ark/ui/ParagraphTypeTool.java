/*
 * Static helpers for flagged paragraph style names, whose first two characters are a type flag and
 * the rest is the name. getName maps built-in HTML block names to localized labels, isSame
 * compares two names without their flags, and isUserDefined tests the first flag character.
 */
package jp.co.zalrarex.ark.ui;

import jp.co.zalrarex.util.ResourceManager;

/**
 * 段落スタイル名を扱うユーティリティ
 */
public class ParagraphTypeTool{

    /*
     * フラグ付きの段落スタイル名から表示名を得る。
     * 段落スタイルが無い場合は継承を示す名前を返す。
     */
    public static String getName( String paragType, ResourceManager resource ){
        // Null, or a string that is only a flag, means there is no style, and the localized
        // "inherit" label is returned instead.
        if(paragType == null || paragType.length() <= 2){
            return resource.getString("str_paragtype_inherit");
        }

        // Strips the flag, so " *H1" becomes "H1" and is shown as the str_paragtype_h1 label; a
        // user name such as "  Note" is returned as "Note".
        String paragName = paragType.substring( 2 );

        if(paragName.equals("ADDRESS")) {
            paragName = resource.getString("str_paragtype_address");
        } else if(paragName.equals("BLOCKQUOTE")) {
            paragName = resource.getString("str_paragtype_blockquote");
        } else if(paragName.equals("P")) {
            paragName = resource.getString("str_paragtype_p");
        } else if(paragName.equals("H1")) {
            paragName = resource.getString("str_paragtype_h1");
        } else if(paragName.equals("H2")) {
            paragName = resource.getString("str_paragtype_h2");
        } else if(paragName.equals("H3")) {
            paragName = resource.getString("str_paragtype_h3");
        } else if(paragName.equals("H4")) {
            paragName = resource.getString("str_paragtype_h4");
        } else if(paragName.equals("H5")) {
            paragName = resource.getString("str_paragtype_h5");
        } else if(paragName.equals("H6")) {
            paragName = resource.getString("str_paragtype_h6");
        } else if(paragName.equals("PRE")) {
            paragName = resource.getString("str_paragtype_pre");
        }
        return paragName;
    }

    /**
     * <p>パラグラフType同士を比較する</p>
     * <p>
     * @param   others <code>String<code>パラグラフStyleNameです。<br>
     *          現在選択しているパラグラフStyletNameとの違いだけを
     *          チェクする。<br>
     *         　パラグラフのフラッグの違いが無視する。
     * @return  同じパラグラフStyle名にするかどうかの Boolean 値は返す。
     * </p>
     */
    public static boolean isSame( String paragType, String others ){
        // Two nulls count as the same; one null and one name do not.
        if( paragType == null ){
            return( others == null );
        }
        else if( others == null ){
            return false;
        }
        else{
            // Compares only what follows the two-character flag, so "* P" and " *P" are the same
            // style.
            return( paragType.substring( 2 ).equals( others.substring( 2 ) ) );
        }
    }

    /**
     * ユーザーテンプレートが作ったパラグラフStyleか?
     * @return  Boolean値を返す
     */
    public static boolean isUserDefined( String paragTypeStyleName ){
        if( paragTypeStyleName != null ){
            // True when the first flag character is a space, which holds for both "  " and " *"
            // prefixes; "* Note" gives false.
            return paragTypeStyleName.charAt( 0 ) == ' ';
        }
        return false;
    }
}
