/*
 * Holds a combo-box entry with display text, an optional value and an icon, and decodes paragraph
 * type strings that begin with a two-character flag prefix. whatsTypeParagType turns the prefix
 * into one of the int constants, removeFlagString drops it, and getFaceParagType drops it and
 * turns known HTML element names into localized labels.
 */
package jp.co.zalrarex.ark.ui;

import javax.swing.Icon;

import jp.co.zalrarex.ark.ArkActionConstants;
import jp.co.zalrarex.uiparts.ComboData;
import jp.co.zalrarex.util.ResourceManager;

/**
 * 段落の種類リストのボタンイメージ用のコラム
 *
 */
public
class ParagTypeData extends ComboData implements WithIconData
                                        , ArkActionConstants
{
    /**
     * Returned by getIcon; it is null when the entry comes from the no-argument constructor.
     */
    Icon m_icon;

    /**
     * The four codes match the flag prefixes: two spaces is user, space then star is default, star
     * then space is using user, two stars is using default.
     */
    public final static int DEFAULT_PARAG_TYPE = 2;

    public final static int USING_DEFAULT_PARAG_TYPE = 3;

    public final static int USER_PARAG_TYPE = 0;

    public final static int USING_USER_PARAG_TYPE = 1;

    /**
     * Its value, -1, is the same value that whatsTypeParagType returns for null or too-short
     * flags.
     */
    public final static int INHERIT_PARAG_TYPE = -1;

    public ParagTypeData()
    {
        super();
        m_icon = null;
    }

    public ParagTypeData(String disp, Object value, Icon icon)
    {
        super(disp, value);
        m_icon = icon;
    }

    public ParagTypeData(String disp, Icon icon)
    {
        super(disp);
        m_icon = icon;
    }

    /**
     * 返される文字列は段落が組込みか組込みでないかの識別子文字列は取り除かれている
     */
    public static String getFaceParagType(String type, ResourceManager resource) {
        // Needs the two flag characters plus at least one name character. For example, " *H1"
        // becomes "H1" and then the str_paragtype_h1 text, while an unknown name such as "DIV"
        // comes back stripped but untranslated.
        if ( type == null || type.length() < 3 ) {
            return null;
        }

        String face = ParagTypeData.removeFlagString(type);
        if ( face.equals("ADDRESS") ) {
            face = resource.getString("str_paragtype_address");
        } else if ( face.equals("BLOCKQUOTE") ) {
            face = resource.getString("str_paragtype_blockquote");
        } else if ( face.equals("P") ) {
            face = resource.getString("str_paragtype_p");
        } else if ( face.equals("H1") ) {
            face = resource.getString("str_paragtype_h1");
        } else if ( face.equals("H2") ) {
            face = resource.getString("str_paragtype_h2");
        } else if ( face.equals("H3") ) {
            face = resource.getString("str_paragtype_h3");
        } else if ( face.equals("H4") ) {
            face = resource.getString("str_paragtype_h4");
        } else if ( face.equals("H5") ) {
            face = resource.getString("str_paragtype_h5");
        } else if ( face.equals("H6") ) {
            face = resource.getString("str_paragtype_h6");
        } else if ( face.equals("PRE") ) {
            face = resource.getString("str_paragtype_pre");
        }

        return face;
    }

    public Icon getIcon()
    {
        return m_icon;
    }

    public static
    String removeFlagString(String t)
    {
        // Strings of two characters or fewer come back unchanged, so " *" stays " *".
        if ( t != null && t.length() > 2 ) {
            return t.substring(2);
        } else {
            return t;
        }
    }

    static
    public
    int whatsTypeParagType(String flags)
    {
        if ( flags == null || flags.length() < 2 ) {
            return -1;
        }
        char    ch1,
                ch2;
        ch1 = flags.charAt(0);
        ch2 = flags.charAt(1);

        if ( ch1 == ' ' && ch2 == ' ' ) {
            return USER_PARAG_TYPE;
        } else if ( ch1 == ' ' && ch2 == '*' ) {
            return DEFAULT_PARAG_TYPE;
        } else if ( ch1 == '*' && ch2 == ' ' ) {
            return USING_USER_PARAG_TYPE;
        } else if ( ch1 == '*' && ch2 == '*' ) {
            return USING_DEFAULT_PARAG_TYPE;
        }

        // Any other pair of leading characters falls back to USER_PARAG_TYPE, just like two
        // spaces.
        return USER_PARAG_TYPE;
    }
}
