/*
 * Turns a stream of CSS tokens into declarations added to a CSSDeclarationList, and checks each
 * value against the keywords, units and shapes its property accepts. _parseDeclarationList drives
 * the work. It pulls tokens through _toNextToken, which also tracks bracket nesting on braceStack.
 * _setExpressions collects one property name, its value terms and an !important flag into shared
 * fields, then _parseDeclaration routes the name to a _set method that checks the terms with
 * _get*Value helpers and adds nothing when they do not fit; shorthands such as margin, border,
 * background and font are expanded into per-side or per-part declarations. Statements that are not
 * declarations are skipped up to the next ';' or '}' at the block's nesting level, and because
 * token and declaration state live in fields, a subclass must set tokenizer before any token is
 * read and an instance parses one stream at a time.
 */
package jp.co.zalrarex.ark.model.style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 *  A base class of a CSS parser
 */
public abstract class CSSAbstractParser implements CSSConstants
{
    /**
     * Source of tokens. This class only reads from it, in _toNextToken, and never assigns it, so
     * it must be set before the first token is requested or that call fails with a
     * NullPointerException.
     */
    protected CSSTokenizer tokenizer;
    /**
     * Text of the current token, refilled by each tokenizer.nextToken call. Delimiter checks read
     * its first character and term building copies it, so its contents are valid only until the
     * next _toNextToken.
     */
    protected StringBuffer buffer;

    /**
     * Type of the current token, one of the CSSTokenizer.TYPE_* values. Every parse method shares
     * it as a one-token lookahead, and TYPE_END stops the token-reading loops.
     */
    protected int type;
    /**
     * Stack of Character objects for each '(', '[' and '{' delimiter seen but not yet closed. Its
     * size is the nesting level _nestLevel reports, and only a closing bracket that matches the
     * top entry pops it.
     */
    protected Stack braceStack;

    /**
     * Taken raw from the identifier token by _setExpressions and lowercased by _parseDeclaration.
     * Single-property setters reuse it as the declaration name, while shorthand setters name their
     * longhands explicitly.
     */
    private String property = null; // パースしているプロパティ
    /**
     * Value terms of the current declaration, one CSSExpression per term in source order. Each
     * term's operator records the ',' or '/' that came before it, or ' ' when neither did;
     * _clearExpressions empties the list and _setExpressions fills it.
     */
    private List exprList = new ArrayList();
    /**
     * Destination for the declaration being parsed. It is set on each _parseDeclaration call so
     * the _set methods can add to it without taking it as a parameter.
     */
    private CSSDeclarationList dlist;
    /**
     * True when the current declaration ended with '!important'. It is passed unchanged to every
     * declaration the setters create, including each longhand that a shorthand expands to.
     */
    private boolean important = false;

    /**
     * Selectors for _getBoxValue and _setBoxShorthand: they choose which single-term validator
     * applies and which four longhand names receive the expanded values.
     */
    private static final int
                    BOX_TYPE_MARGIN = 0,
                    BOX_TYPE_PADDING = 1,
                    BOX_TYPE_BORDER_STYLE = 2,
                    BOX_TYPE_BORDER_COLOR = 3,
                    BOX_TYPE_BORDER_WIDTH = 4;

    /**
     * Selectors for _setBorder. ALL writes the same width, color and style to all four sides, each
     * other value names one side's three longhands, and any other number adds nothing.
     */
    private static final int
                    BORDER_SIDE_ALL = 0,
                    BORDER_SIDE_TOP = 1,
                    BORDER_SIDE_RIGHT = 2,
                    BORDER_SIDE_BOTTOM = 3,
                    BORDER_SIDE_LEFT = 4;

    /**
     * Maps keyword text to a shared CSSKeywordValue and is built once per instance by
     * _initKeywords. Lookups always return these same objects, so keywords can be compared by
     * reference, as _getListStylePositionValue does.
     */
    private Map keywords;


    /*
     *  Constructor
     */
    CSSAbstractParser()
    {
        super();
        // Only the buffer and the stack are created here; tokenizer stays null until a subclass
        // provides it.
        buffer = new StringBuffer();
        braceStack = new Stack();
        // The keyword map must exist before any declaration is parsed, since nearly every
        // validator looks terms up in it.
        _initKeywords();
    }

    /**
     * Resets all per-declaration state so that terms or an !important flag from the previous
     * declaration cannot carry into the next one. _setExpressions calls it before it stores each
     * new property name.
     */
    private void _clearExpressions()
    {
        property = null;
        exprList.clear();
        important = false;
    }

    /*
     *  Get a CSS value for the 'background-attachment' property.
     */
    private CSSValue _getBackgroundAttachmentValue(CSSExpression expr)
    {
        // Only an identifier can name one of the two accepted keywords, so numbers, strings and
        // functions are rejected before any lookup. Anything other than 'fixed' or 'scroll' gives
        // null, which lets _setBackground try its next component test.
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return null;
        }

        CSSValue ret = null;
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_FIXED:
            case CSSKeywordValue.KID_SCROLL:
                ret = keyword;
                break;
            }
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'background-position' property.
     */
    private CSSValue _getBackgroundPositionValue(CSSExpression expr)
    {
        // Checks one background-position term without pairing it. An identifier must be left,
        // right, top, bottom or center; a bare number may be any value, not only zero; percentages
        // and lengths go to their parsers. Unknown keywords and other token types give null.
        CSSValue ret = null;

        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_LEFT:
                    case CSSKeywordValue.KID_RIGHT:
                    case CSSKeywordValue.KID_TOP:
                    case CSSKeywordValue.KID_BOTTOM:
                    case CSSKeywordValue.KID_CENTER:
                        ret = keyword;
                        break;
                    }
                }
            }
            break;
        case CSSTokenizer.TYPE_NUMBER:
            ret = _getNumberValue(expr, false);
            break;
        case CSSTokenizer.TYPE_PERCENTAGE:
            ret = _getPercentageValue(expr);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            ret = _getLengthValue(expr);
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'background-position' property.
     */
    private CSSValue _getBackgroundPositionValue(CSSValue expr1,
                                                 CSSValue expr2)
    {
        // Combines one or two position values into an x/y pair. Keywords and non-keywords may not
        // be mixed, so 'left 10px' gives null. Two keywords on the same axis, such as 'left right'
        // or 'top bottom', are also rejected; otherwise the keywords are reordered so the
        // horizontal one is x.
        CSSValue vx = null;
        CSSValue vy = null;

        // A missing second value defaults to 'center' after a keyword and to 50% after a number,
        // percentage or length. For example, '10px' alone becomes (10px, 50%) and 'left' alone
        // becomes (left, center).
        if (expr2 == null) {
            switch (expr1.getValueType()) {
            case CSSValue.TYPE_KEYWORD:
                expr2 = _getKeywordValue("center");
                break;
            default:
                expr2 = CSSStyleSheet.createNumberValue(50.0, CSSNumberValue.UNIT_PERCENTAGE);
                break;
            }
        }

        int type2 = expr2.getValueType();
        switch (expr1.getValueType()) {
        case CSSValue.TYPE_KEYWORD:
            if (type2 != CSSValue.TYPE_KEYWORD) {
                return null;
            }

            // The casts hold because both values were just checked to be keyword values.
            int v1 = ((CSSKeywordValue)expr1).getKeywordID();
            int v2 = ((CSSKeywordValue)expr2).getKeywordID();
            switch (v1) {
            case CSSKeywordValue.KID_LEFT:
            case CSSKeywordValue.KID_RIGHT:
                if (v2 == CSSKeywordValue.KID_LEFT || v2 == CSSKeywordValue.KID_RIGHT) {
                    return null;
                }
                vx = expr1;
                vy = expr2;
                break;
            // A vertical keyword given first is swapped into the y slot: 'top left' yields x=left,
            // y=top, and 'top center' yields x=center, y=top.
            case CSSKeywordValue.KID_TOP:
            case CSSKeywordValue.KID_BOTTOM:
                if (v2 == CSSKeywordValue.KID_TOP || v2 == CSSKeywordValue.KID_BOTTOM) {
                    return null;
                }
                vx = expr2;
                vy = expr1;
                break;
            // When center comes first, the other keyword decides the order: 'center left' becomes
            // x=left, y=center, while 'center top' or 'center center' keeps center as x.
            case CSSKeywordValue.KID_CENTER:
                if (v2 == CSSKeywordValue.KID_LEFT || v2 == CSSKeywordValue.KID_RIGHT) {
                    vx = expr2;
                    vy = expr1;
                }
                else {
                    vx = expr1;
                    vy = expr2;
                }
                break;
            default:
                vx = expr1;
                vy = expr2;
                break;
            }
            break;
        // Two non-keyword values are taken as x then y in source order, so '10px 20%' gives (10px,
        // 20%).
        default:
            if (type2 == CSSValue.TYPE_KEYWORD) {
                return null;
            }
            vx = expr1;
            vy = expr2;
            break;
        }
        // Both slots are filled by this point; the pair is wrapped as one dimension value with x
        // first.
        return CSSStyleSheet.createDimensionValue(vx, vy);
    }

    /*
     *  Get a CSS value for the 'background-repeat' property.
     */
    private CSSValue _getBackgroundRepeatValue(CSSExpression expr)
    {
        // Accepts only identifiers whose keyword is repeat, repeat-x, repeat-y or no-repeat.
        // Unknown identifiers and other tokens give null, so _setBackground moves on to its next
        // test.
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return null;
        }

        CSSValue ret = null;
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_REPEAT:
            case CSSKeywordValue.KID_REPEAT_X:
            case CSSKeywordValue.KID_REPEAT_Y:
            case CSSKeywordValue.KID_NO_REPEAT:
                ret = keyword;
                break;
            }
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'border-style' property.
     */
    private CSSValue _getBorderStyleValue(CSSExpression expr)
    {
        // Accepts the ten border-style keywords and nothing else. A null result makes _setBorder
        // and _setBoxShorthand reject the term.
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return null;
        }
        CSSValue ret = null;
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_NONE:
            case CSSKeywordValue.KID_HIDDEN:
            case CSSKeywordValue.KID_DOTTED:
            case CSSKeywordValue.KID_DASHED:
            case CSSKeywordValue.KID_SOLID:
            case CSSKeywordValue.KID_DOUBLE:
            case CSSKeywordValue.KID_GROOVE:
            case CSSKeywordValue.KID_RIDGE:
            case CSSKeywordValue.KID_INSET:
            case CSSKeywordValue.KID_OUTSET:
                ret = keyword;
                break;
            }
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'border-width' property.
     */
    private CSSValue _getBorderWidthValue(CSSExpression expr)
    {
        // Accepts thin, medium or thick, a unitless number only when it is zero, or a length with
        // one of the eight known two-letter units. Percentages fall through to null.
        CSSValue ret = null;
        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_THIN:
                    case CSSKeywordValue.KID_MEDIUM:
                    case CSSKeywordValue.KID_THICK:
                        ret = keyword;
                        break;
                    }
                }
            }
            break;
        case CSSTokenizer.TYPE_NUMBER: // Zero is treated as LENGTH.
            ret = _getNumberValue(expr, true);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            ret = _getLengthValue(expr);
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'margin', 'padding', 'border-style',
     *  'border-width', or 'border-color' property.
     */
    private CSSValue _getBoxValue(CSSExpression expr, int type)
    {
        // A term reached through ',' or '/' is never a box value. Only whitespace-separated terms
        // go to the validator that type selects, and an unknown type gives null.
        if (expr.getOperator() != ' ') {
            return null;
        }

        CSSValue ret = null;
        switch (type) {
        case BOX_TYPE_MARGIN:
            ret = _getMarginValue(expr);
            break;
        case BOX_TYPE_PADDING:
            ret = _getPaddingValue(expr);
            break;
        case BOX_TYPE_BORDER_STYLE:
            ret = _getBorderStyleValue(expr);
            break;
        case BOX_TYPE_BORDER_COLOR:
            ret = _getColorValue(expr);
            break;
        case BOX_TYPE_BORDER_WIDTH:
            ret = _getBorderWidthValue(expr);
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'background-color', 'border-color',
     *  or 'color' property.
     */

    private CSSValue _getColorValue(CSSExpression expr)
    {
        // Builds a color from a name or hash token, or from an rgb() function with exactly three
        // numeric or percentage arguments. Every other shape yields null.
        CSSColorValue ret = null;

        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
        case CSSTokenizer.TYPE_HASH:
            {
                // CSSColor.createColor decides which names and hash forms are colors; when it
                // returns null, the result stays null.
                CSSColor c = CSSColor.createColor(expr.getTerm());
                if (c != null) {
                    ret = CSSStyleSheet.createColorValue(c);
                }
            }
            break;
        case CSSTokenizer.TYPE_FUNCTION:
            {
                String function = expr.getTerm();
                // The function term keeps its opening parenthesis because it is the lowercased
                // function token text, so only 'rgb(' matches here and any other function gives
                // null.
                if (!function.equals("rgb(")) {
                    return ret;
                }

                // This local list holds the function's own arguments and hides the exprList field
                // inside this block.
                List exprList = expr.getExpressionList();
                if (exprList.size() != 3) {
                    return ret;
                }
                // Each channel is read in order and clamped into 0..255. For rgb(100%, 50%, 300):
                // 100*255/100 = 255; 50*255/100 = 127.5, truncated to 127; and 300 is clamped to
                // 255.
                int[] rgb = new int[3];
                for (int i = 0; i < 3; i++) {
                    expr = (CSSExpression)exprList.get(i);
                    // The second and third arguments must follow a comma, so 'rgb(1 2 3)' or '/'
                    // separators give null.
                    if (i > 0 && expr.getOperator() != ',') {
                        return ret;
                    }
                    switch (expr.getTokenType()) {
                    case CSSTokenizer.TYPE_NUMBER:
                        // A plain number is used directly and the int cast truncates any fraction;
                        // a recorded '-' makes it negative, and the clamp below then turns it into
                        // 0.
                        rgb[i] = (int)_getNumberValue(expr, false).getDouble();
                        break;
                    case CSSTokenizer.TYPE_PERCENTAGE:
                        rgb[i] = (int)(_getPercentageValue(expr).getDouble()
                                                                    * 255 / 100);
                        break;
                    default:
                        return ret;
                    }
                    // Clamping comes after the conversion, so out-of-range inputs such as -20 or
                    // 120% (306 after scaling) still produce a color, at 0 and 255.
                    if (rgb[i] < 0) {
                        rgb[i] = 0;
                    }
                    else if (rgb[i] > 255) {
                        rgb[i] = 255;
                    }
                }

                // The channels go to CSSColor in red, green, blue order.
                ret = CSSStyleSheet.createColorValue(new CSSColor(
                                        rgb[0], rgb[1], rgb[2]));
            }
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS expression, with an optional unary '+' or '-'.
     *  A function term collects its arguments up to the closing ')'.
     */
    private CSSExpression _getExpression(char operator) throws IOException
    {
        // Reads one value term starting at the current token and leaves the token after it
        // current. A '+' or '-' delimiter is remembered as the unary sign and consumed; the
        // operator argument is the separator that came before this term, and it is stored with the
        // term.
        char unaryOperator = ' ';
        if (type == CSSTokenizer.TYPE_DELIM) {
            char c = buffer.charAt(0);
            if (c == '+' || c == '-') {
                unaryOperator = c;
                // Passes false here, unlike the other reads in this class, so the token after the
                // sign is requested with ignoreS off.
                _toNextToken(false);
            }
        }

        CSSExpression ret = null;

        switch (type) {
        case CSSTokenizer.TYPE_IDENT:
        case CSSTokenizer.TYPE_HASH:
        case CSSTokenizer.TYPE_UNICODERANGE:
            // A sign may only come before numeric tokens. '-foo' or '+#fff' leaves ret null, and
            // callers treat that as a failed declaration.
            if (unaryOperator != ' ') {
                break;
            }
            // fall through
        case CSSTokenizer.TYPE_NUMBER:
        case CSSTokenizer.TYPE_PERCENTAGE:
        case CSSTokenizer.TYPE_DIMENSION:
            {
                // Every non-string term is lowercased, so later keyword lookups and the unit and
                // function-name comparisons can use exact lowercase strings; '12PX' becomes '12px'
                // and 'RGB(' becomes 'rgb('.
                String term = buffer.toString().toLowerCase();
                ret = new CSSExpression(operator, unaryOperator, type, term);
                _toNextToken(true);
            }
            break;
        // Strings keep their original case and cannot take a sign.
        case CSSTokenizer.TYPE_STRING:
            if (unaryOperator != ' ') {
                break;
            }

            ret = new CSSExpression(operator, unaryOperator, type,
                                                            buffer.toString());
            _toNextToken(true);
            break;
        // A function token collects its arguments recursively up to its ')'. Any argument that
        // fails to parse, including reaching end of input, makes the whole function null.
        case CSSTokenizer.TYPE_FUNCTION:
            {
                String function = buffer.toString().toLowerCase();
                List exprList = new ArrayList();
                // op is the separator recorded on the next argument: ' ' for the first argument
                // and after plain juxtaposition, ',' or '/' after those delimiters.
                char op = ' ';
                _toNextToken(true);

                for (;;) {
                    CSSExpression expr = _getExpression(op);
                    if (expr == null) {
                        return null;
                    }
                    exprList.add(expr);
                    // After each argument the current token decides what follows: ')' closes the
                    // function and is consumed, ',' or '/' sets the next argument's separator, and
                    // any other delimiter is left for the next recursive call.
                    if (type == CSSTokenizer.TYPE_DELIM) {
                        char c = buffer.charAt(0);
                        if (c == ')') {
                            ret = new CSSExpression(operator, unaryOperator,
                                                                function, exprList);
                            _toNextToken(true);
                            break;
                        }
                        else if (c == ',' || c == '/') {
                            op = c;
                            _toNextToken(true);
                            continue;
                        }
                        else {
                            // The other delimiter stays current. The next _getExpression accepts
                            // it only as a leading '+' or '-'; otherwise it returns null and the
                            // function ends with null.
                            continue;
                        }
                    }
                    else {
                        // Two arguments with no delimiter between them, as in 'f(a b)', are joined
                        // with a ' ' separator.
                        op = ' ';
                    }
                }
            }
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'font-family' property.
     */
    private CSSValue _getFontFamilyValue(int start)
    {
        // Builds the family list from exprList starting at index start; 'font-family' passes 0 and
        // the 'font' shorthand passes the index after the size or line height. The first term must
        // not follow ',' or '/', and every later term must follow ','; any other separator or
        // token type gives null.
        CSSValue ret = null;
        List valueList = new ArrayList();
        int size = exprList.size();

        for (int i = start; i < size; i++) {
            ret = null;
            CSSExpression expr = (CSSExpression)exprList.get(i);
            if (i == start && expr.getOperator() != ' ') {
                return null;
            }
            if (i > start && expr.getOperator() != ',') {
                return null;
            }

            String family = expr.getTerm();
            switch (expr.getTokenType()) {
            // An identifier that matches a generic family keyword becomes that keyword. Any other
            // identifier becomes a string value, so 'Arial, serif' yields a string 'arial' and the
            // keyword serif.
            case CSSTokenizer.TYPE_IDENT:
                {
                    CSSKeywordValue keyword = _getKeywordValue(family);
                    if (keyword != null) {
                        switch (keyword.getKeywordID()) {
                        case CSSKeywordValue.KID_SERIF:
                        case CSSKeywordValue.KID_SANS_SERIF:
                        case CSSKeywordValue.KID_CURSIVE:
                        case CSSKeywordValue.KID_FANTASY:
                        case CSSKeywordValue.KID_MONOSPACE:
                            ret = keyword;
                            break;
                        }
                    }
                }
                if (ret == null) {
                    ret = CSSStyleSheet.createStringValue(family);
                }
                break;
            case CSSTokenizer.TYPE_STRING:
                ret = CSSStyleSheet.createStringValue(family);
                break;
            }
            if (ret == null) {
                return null;
            }
            valueList.add(ret);
        }
        // The values are kept in source order and joined with ','.
        return CSSStyleSheet.createCompositeValue(valueList, ',');
    }

    /*
     *  Get a CSS value for the 'font-size' property.
     */
    private CSSValue _getFontSizeValue(CSSExpression expr)
    {
        // Accepts the nine absolute and relative size keywords, zero as a bare number, a
        // percentage or a length. _setFont relies on the first term accepted here to end its
        // style/variant/weight prefix.
        CSSValue ret = null;
        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_MEDIUM:
                    case CSSKeywordValue.KID_XX_SMALL:
                    case CSSKeywordValue.KID_X_SMALL:
                    case CSSKeywordValue.KID_SMALL:
                    case CSSKeywordValue.KID_LARGE:
                    case CSSKeywordValue.KID_X_LARGE:
                    case CSSKeywordValue.KID_XX_LARGE:
                    case CSSKeywordValue.KID_LARGER:
                    case CSSKeywordValue.KID_SMALLER:
                        ret = keyword;
                        break;
                    }
                }
            }
            break;
        case CSSTokenizer.TYPE_NUMBER: // Zero is treated as LENGTH.
            ret = _getNumberValue(expr, true);
            break;
        case CSSTokenizer.TYPE_PERCENTAGE:
            ret = _getPercentageValue(expr);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            ret = _getLengthValue(expr);
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'font-style' property.
     */
    private CSSValue _getFontStyleValue(CSSExpression expr)
    {
        // Accepts only normal, italic or oblique as identifiers. _setFont tries this before
        // variant and weight, so a leading 'normal' there is stored as the style.
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return null;
        }
        CSSValue ret = null;
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_NORMAL:
            case CSSKeywordValue.KID_ITALIC:
            case CSSKeywordValue.KID_OBLIQUE:
                ret = keyword;
                break;
            }
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'font-variant' property.
     */
    private CSSValue _getFontVariantValue(CSSExpression expr)
    {
        // Accepts only normal or small-caps as identifiers.
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return null;
        }
        CSSValue ret = null;
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_NORMAL:
            case CSSKeywordValue.KID_SMALL_CAPS:
                ret = keyword;
                break;
            }
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'font-weight' property.
     */
    private CSSValue _getFontWeightValue(CSSExpression expr)
    {
        // Accepts normal, bold, bolder or lighter, or an unsigned number of the form N00 with N
        // from 1 to 9. The number is checked as text, so '700' passes but '700.0', '+700' or '750'
        // give null.
        CSSValue ret = null;

        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_NORMAL:
                    case CSSKeywordValue.KID_BOLD:
                    case CSSKeywordValue.KID_BOLDER:
                    case CSSKeywordValue.KID_LIGHTER:
                        ret = keyword;
                        break;
                    }
                }
            }
            break;
        case CSSTokenizer.TYPE_NUMBER:
            {
                if (expr.getUnaryOperator() != ' ') {
                    return null;
                }

                // check N00
                String term = expr.getTerm();
                // The term must have length 3 with '0' in the last two places; '000' passes this
                // test and is rejected by the digit check below.
                if (term.length() != 3 || term.charAt(1) != '0'
                                                || term.charAt(2) != '0') {
                    return null;
                }

                // generate CSSValue
                char c = term.charAt(0);
                if (c < '1' || c > '9') {
                    return null;
                }
                // c - '1' + 1 is the digit's value, so '7' gives 7 * 100 = 700, stored as an
                // integer value.
                ret = CSSStyleSheet.createIntegerValue((c - '1' + 1) * 100);
            }
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'background-image' or
     *  'list-style-image' property.
     */
    private CSSValue _getImageValue(CSSExpression expr)
    {
        // Accepts the keyword none, or url() with exactly one identifier or string argument. The
        // URL value gets the argument term as _getExpression stored it: lowercased for
        // identifiers, as written for strings.
        CSSValue ret = null;

        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null
                        && keyword.getKeywordID() == CSSKeywordValue.KID_NONE) {
                    ret = keyword;
                }
            }
            break;
        case CSSTokenizer.TYPE_FUNCTION:
            {
                // The comparison includes the parenthesis, matching how _getExpression stores
                // function names.
                if (!expr.getTerm().equals("url(")) {
                    return ret;
                }

                List exprList = expr.getExpressionList();
                if (exprList.size() != 1) {
                    return ret;
                }
                expr = (CSSExpression)exprList.get(0);
                switch (expr.getTokenType()) {
                case CSSTokenizer.TYPE_IDENT:
                case CSSTokenizer.TYPE_STRING:
                    ret = CSSStyleSheet.createURLValue(expr.getTerm());
                    break;
                }
            }
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS keyword value.
     */
    private CSSKeywordValue _getKeywordValue(String keyword)
    {
        // Looks the text up exactly as given. It returns the single shared CSSKeywordValue
        // registered for that text, or null when none is registered.
        return (CSSKeywordValue)keywords.get(keyword);
    }

    /*
     *  Get a CSS length value.
     */
    private CSSNumberValue _getLengthValue(CSSExpression expr)
    {
        // Splits the term into a number and a unit made of its last two characters: '12px' gives
        // 12.0 px and '2.5em' gives 2.5 em. An unknown unit or a number that will not parse gives
        // null.
        String term = expr.getTerm();
        int len = term.length();

        try {
            double value = Double.parseDouble(term.substring(0, len - 2));
            // A '-' recorded as the unary sign is applied after parsing, so a term stored as '3mm'
            // with sign '-' gives -3.0 mm.
            if (expr.getUnaryOperator() == '-') {
                value = -value;
            }

            String unit = term.substring(len - 2);

            // -1 remains only when none of the eight unit strings matches, and then the method
            // returns null.
            int unitType = -1;
            if (unit.equals("px")) {
                unitType = CSSNumberValue.UNIT_PX;
            }
            else if (unit.equals("ex")) {
                unitType = CSSNumberValue.UNIT_EX;
            }
            else if (unit.equals("em")) {
                unitType = CSSNumberValue.UNIT_EM;
            }
            else if (unit.equals("in")) {
                unitType = CSSNumberValue.UNIT_IN;
            }
            else if (unit.equals("cm")) {
                unitType = CSSNumberValue.UNIT_CM;
            }
            else if (unit.equals("mm")) {
                unitType = CSSNumberValue.UNIT_MM;
            }
            else if (unit.equals("pt")) {
                unitType = CSSNumberValue.UNIT_PT;
            }
            else if (unit.equals("pc")) {
                unitType = CSSNumberValue.UNIT_PC;
            }

            if (unitType != -1) {
                return CSSStyleSheet.createNumberValue(value, unitType);
            }
        } catch (NumberFormatException e) {
        }
        return null;
    }

    /*
     *  Get a CSS value for the 'line-height' property.
     */
    private CSSValue _getLineHeightValue(CSSExpression expr)
    {
        // Accepts normal, any bare number (not only zero, unlike margins), a percentage or a
        // length. It is used for 'line-height' and for the value after '/' in the font shorthand.
        CSSValue ret = null;

        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null
                        && keyword.getKeywordID() == CSSKeywordValue.KID_NORMAL) {
                    ret = keyword;
                }
            }
            break;
        case CSSTokenizer.TYPE_NUMBER:
            ret = _getNumberValue(expr, false);
            break;
        case CSSTokenizer.TYPE_PERCENTAGE:
            ret = _getPercentageValue(expr);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            ret = _getLengthValue(expr);
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'list-style-position' property.
     */
    private CSSValue _getListStylePositionValue(CSSExpression expr)
    {
        // Compares by reference against the objects registered for 'inside' and 'outside'. This
        // works because every lookup returns the same instance from the keyword map.
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return null;
        }
        CSSValue ret = null;
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null
                && (keyword == _getKeywordValue("inside")
                        || keyword == _getKeywordValue("outside"))) {
            ret = keyword;
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'list-style-type' property.
     */
    private CSSValue _getListStyleTypeValue(CSSExpression expr)
    {
        // Accepts only identifiers, and only 'none' or one of the listed counter-style keywords;
        // anything else gives null.
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return null;
        }
        CSSValue ret = null;
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_NONE:
            case CSSKeywordValue.KID_DISC:
            case CSSKeywordValue.KID_CIRCLE:
            case CSSKeywordValue.KID_SQUARE:
            case CSSKeywordValue.KID_DECIMAL:
            case CSSKeywordValue.KID_DECIMAL_LEADING_ZERO:
            case CSSKeywordValue.KID_LOWER_ROMAN:
            case CSSKeywordValue.KID_UPPER_ROMAN:
            case CSSKeywordValue.KID_LOWER_GREEK:
            case CSSKeywordValue.KID_LOWER_ALPHA:
            case CSSKeywordValue.KID_LOWER_LATIN:
            case CSSKeywordValue.KID_UPPER_ALPHA:
            case CSSKeywordValue.KID_UPPER_LATIN:
            case CSSKeywordValue.KID_HEBREW:
            case CSSKeywordValue.KID_ARMENIAN:
            case CSSKeywordValue.KID_GEORGIAN:
            case CSSKeywordValue.KID_CJK_IDEOGRAPHIC:
            case CSSKeywordValue.KID_HIRAGANA:
            case CSSKeywordValue.KID_KATAKANA:
            case CSSKeywordValue.KID_HIRAGANA_IROHA:
            case CSSKeywordValue.KID_KATAKANA_IROHA:
                ret = keyword;
                break;
            }
        }
        return ret;
    }

    /*
     *  Get a CSS value for the 'margin' property.
     */
    private CSSValue _getMarginValue(CSSExpression expr)
    {
        // Accepts auto, zero as a bare number, a percentage or a length. width and height also
        // reach it through _setSideMargin.
        CSSValue ret = null;
        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null
                        && keyword.getKeywordID() == CSSKeywordValue.KID_AUTO) {
                    ret = keyword;
                }
            }
            break;
        case CSSTokenizer.TYPE_NUMBER: // Zero is treated as LENGTH.
            ret = _getNumberValue(expr, true);
            break;
        case CSSTokenizer.TYPE_PERCENTAGE:
            ret = _getPercentageValue(expr);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            ret = _getLengthValue(expr);
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS number value.
     */
    private CSSNumberValue _getNumberValue(CSSExpression expr,
                                           boolean zeroOnly)
    {
        // Parses the whole term as a double. With zeroOnly set, any nonzero value gives null, so a
        // margin of '0' is accepted as a length while '5' is not; text that will not parse also
        // gives null.
        try {
            double value = Double.parseDouble(expr.getTerm());
            // The zero test runs before the sign is applied, so '-0' also passes.
            if (zeroOnly && value != 0.0) {
                return null;
            }
            if (expr.getUnaryOperator() == '-') {
                value = -value;
            }
            return CSSStyleSheet.createNumberValue(value, CSSNumberValue.UNIT_NONE);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /*
     *  Get a CSS value for the 'padding' property.
     */
    private CSSValue _getPaddingValue(CSSExpression expr)
    {
        // Like the margin values but without auto: zero as a bare number, a percentage or a
        // length.
        CSSValue ret = null;
        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_NUMBER: // Zero is treated as LENGTH.
            ret = _getNumberValue(expr, true);
            break;
        case CSSTokenizer.TYPE_PERCENTAGE:
            ret = _getPercentageValue(expr);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            ret = _getLengthValue(expr);
            break;
        }
        return ret;
    }

    /*
     *  Get a CSS percentage value.
     */
    private CSSNumberValue _getPercentageValue(CSSExpression expr)
    {
        // Drops the last character, the '%', and parses the rest: '50%' gives 50.0 with the
        // percentage unit, and a recorded '-' negates it.
        try {
            String term = expr.getTerm();
            double value = Double.parseDouble(term.substring(0, term.length() - 1));
            if (expr.getUnaryOperator() == '-') {
                value = -value;
            }
            return CSSStyleSheet.createNumberValue(value, CSSNumberValue.UNIT_PERCENTAGE);
        } catch (NumberFormatException e) {
        }
        return null;
    }

    /*
     *  Register reserved keywords.
     */
    private void _initKeywords()
    {
        // Registers the keyword values for ids 0 through 190 under the text
        // CSSKeywordValue.getKeyword returns for each. An initial capacity of twice that count
        // keeps the map from resizing while it fills.
        keywords = new HashMap(382);
        for (int i = 0; i < 191; i++) {
            keywords.put(CSSKeywordValue.getKeyword(i),
                                            CSSStyleSheet.createKeywordValue(i));
        }
    }

    /*
     *  Get the current brace level.
     */
    protected int _nestLevel()
    {
        // Counts the brackets opened and not yet matched, as _toNextToken tracks them; 0 means top
        // level.
        return braceStack.size();
    }

    /*
     *  Parse a CSS property and add.
     */
    private void _parseDeclaration(CSSDeclarationList dlist)
    {
        // Routes the collected declaration to its setter by first letter, then by exact length and
        // region comparisons; names that match no branch add nothing. property is never empty
        // here, because _setExpressions fills it only from an identifier token.
        this.dlist = dlist;
        // Lowercasing makes name matching case-insensitive, and declarations that reuse property
        // carry the lowercase name, so 'COLOR' is stored as 'color'.
        property = property.toLowerCase();
        int len = property.length();

        switch (property.charAt(0)) {
        case 'c':
            if (property.equals("color")) {
                _setColor();
            }
            else if (property.equals("clear")) {
                _setClear();
            }
            else if (property.equals("caption-side")) {
                _setCaptionSide();
            }
            break;
        case 'f':
            // For names starting with 'font', the length picks the candidate and regionMatches
            // checks only the part after 'font-'. 'font-size' has length 9 and compares 'size' at
            // offset 5, while 'font' alone is the shorthand.
            if (property.startsWith("font")) {
                if (len == 4) {
                    _setFont();
                }
                else if (property.charAt(4) == '-' && len > 5) {
                    if (len == 11
                            && property.regionMatches(5, "font-family",
                                                                5, 6)) {
                        _setFontFamily();
                    }
                    else if (len == 10
                            && property.regionMatches(5, "font-style",
                                                                5, 5)) {
                        _setFontStyle();
                    }
                    else if (len == 12
                            && property.regionMatches(5, "font-variant",
                                                                5, 7)) {
                        _setFontVariant();
                    }
                    else if (len == 11
                            && property.regionMatches(5, "font-weight",
                                                                5, 6)) {
                        _setFontWeight();
                    }
                    else if (len == 9
                            && property.regionMatches(5, "font-size",
                                                                5, 4)) {
                        _setFontSize();
                    }
                }
            }
            else if (property.equals("float")) {
                _setFloat();
            }
            break;
        case 'b':
            if (property.startsWith("background")) {
                if (len == 10) {
                    _setBackground();
                }
                else if (property.charAt(10) == '-' && len > 11) {
                    // background-color compares 'color' from offset 0 of its literal, while the
                    // other longhands compare the tail of the full name from offset 11.
                    // 'background-color' and 'background-image' both have length 16, so the tail
                    // decides between them.
                    if (len == 16
                            && property.regionMatches(11, "color",
                                                        0, 5)) {
                        _setBackgroundColor();
                    }
                    else if (len == 16
                            && property.regionMatches(11, "background-image",
                                                        11, 5)) {
                        _setBackgroundImage();
                    }
                    else if (len == 17
                            && property.regionMatches(11, "background-repeat",
                                                        11, 6)) {
                        _setBackgroundRepeat();
                    }
                    else if (len == 21
                            && property.regionMatches(11, "background-attachment",
                                                        11, 10)) {
                        _setBackgroundAttachment();
                    }
                    else if (len == 19
                            && property.regionMatches(11, "background-position",
                                                        11, 8)) {
                        _setBackgroundPosition();
                    }
                }
            }
            else if (property.startsWith("border")) {
                if (len == 6) {
                    _setBorder();
                }
                else if (property.charAt(6) == '-' && len > 7) {
                    // Each side is matched by its name after 'border-'. A length equal to the
                    // side's own name selects the side shorthand, and that length plus 6 selects
                    // the '-width', '-color' or '-style' longhand, e.g. 10 and 16 for top, 13 and
                    // 19 for bottom.
                    if (property.regionMatches(7, "border-top", 7, 3)) {
                        if (len == 10) {
                            _setBorderTop();
                        }
                        else if (len == 16) {
                            // The six characters from offset 10 are '-width', '-color' or
                            // '-style'. The shared side setters reuse property, so the side name
                            // reaches the declaration unchanged.
                            if (property.regionMatches(10, "border-top-width",
                                                    10, 6)) {
                                _setSideBorderWidth();
                            }
                            else if (property.regionMatches(10, "border-top-color",
                                                    10, 6)) {
                                _setSideBorderColor();
                            }
                            else if (property.regionMatches(10, "border-top-style",
                                                    10, 6)) {
                                _setSideBorderStyle();
                            }
                        }
                    }
                    else if (property.regionMatches(7, "border-right", 7, 5)) {
                        if (len == 12) {
                            _setBorderRight();
                        }
                        else if (len == 18) {
                            if (property.regionMatches(12, "border-right-width",
                                                    12, 6)) {
                                _setSideBorderWidth();
                            }
                            else if (property.regionMatches(
                                                    12, "border-right-color",
                                                    12, 6)) {
                                _setSideBorderColor();
                            }
                            else if (property.regionMatches(
                                                    12, "border-right-style",
                                                    12, 6)) {
                                _setSideBorderStyle();
                            }
                        }
                    }
                    else if (property.regionMatches(
                                            7, "border-bottom", 7, 6)) {
                        if (len == 13) {
                            _setBorderBottom();
                        }
                        else if (len == 19) {
                            if (property.regionMatches(
                                                13, "border-bottom-width", 
                                                13, 6)) {
                                _setSideBorderWidth();
                            }
                            else if (property.regionMatches(
                                                13, "border-bottom-color",
                                                13, 6)) {
                                _setSideBorderColor();
                            }
                            else if (property.regionMatches(
                                                13, "border-bottom-style",
                                                13, 6)) {
                                _setSideBorderStyle();
                            }
                        }
                    }
                    else if (property.regionMatches(
                                            7, "border-left", 7, 4)) {
                        if (len == 11) {
                            _setBorderLeft();
                        }
                        else if (len == 17) {
                            if (property.regionMatches(
                                                11, "border-left-width", 
                                                11, 6)) {
                                _setSideBorderWidth();
                            }
                            else if (property.regionMatches(
                                                11, "border-left-color",
                                                11, 6)) {
                                _setSideBorderColor();
                            }
                            else if (property.regionMatches(
                                                11, "border-left-style",
                                                11, 6)) {
                                _setSideBorderStyle();
                            }
                        }
                    }
                    else if (len == 12) {
                        if (property.regionMatches(7, "border-width", 7, 5)) {
                            _setBorderWidth();
                        }
                        else if (property.regionMatches(7, "border-color", 7, 5)) {
                            _setBorderColor();
                        }
                        else if (property.regionMatches(7, "border-style", 7, 5)) {
                            _setBorderStyle();
                        }
                    }
                    else if (len == 15
                            && property.regionMatches(7, "border-collapse", 7, 8)) {
                        _setBorderCollapse();
                    }
                    else if (len == 14
                            && property.regionMatches(7, "border-spacing", 7, 7)) {
                        _setBorderSpacing();
                    }
                }
            }
            break;
        case 'h':
            if (property.equals("height")) {
                _setHeight();
            }
            break;
        case 'w':
            if (property.equals("word-spacing")) {
                _setWordSpacing();
            }
            else if (property.equals("width")) {
                _setWidth();
            }
            else if (property.equals("white-space")) {
                _setWhiteSpace();
            }
            break;
        case 'l':
            // list-style names are handled here and break out at once, so the line-height and
            // letter-spacing tests run only for names that do not start with 'list-style'.
            if (len > 9 && property.startsWith("list-style")) {
                if (len == 10) {
                    _setListStyle();
                }
                else if (len == 15
                        && property.regionMatches(10, "list-style-type", 10, 5)) {
                    _setListStyleType();
                }
                else if (len == 16
                        && property.regionMatches(10, "list-style-image", 10, 6)) {
                    _setListStyleImage();
                }
                else if (len == 19
                        && property.regionMatches(
                                10, "list-style-position", 10, 9)) {
                    _setListStylePosition();
                }
                break;
            }
            else if (property.equals("line-height")) {
                _setLineHeight();
            }
            else if (property.equals("letter-spacing")) {
                _setLetterSpacing();
            }
            break;
        case 'm':
            if (property.startsWith("margin")) {
                if (len == 6) {
                    _setMargin();
                }
                else if (property.charAt(6) == '-' && len > 7) {
                    // All four margin sides share _setSideMargin, which names the declaration from
                    // property, so one setter serves every side.
                    if (len == 10 && property.regionMatches(7, "margin-top",
                                                            7, 3)
                        || len == 12 && property.regionMatches(7, "margin-right",
                                                            7, 5)
                        || len == 13 && property.regionMatches(7, "margin-bottom",
                                                            7, 6)
                        || len == 11 && property.regionMatches(7, "margin-left",
                                                            7, 4)) {
                        _setSideMargin();
                    }
                }
            }
            break;
        case 'p':
            if (property.startsWith("padding")) {
                if (len == 7) {
                    _setPadding();
                }
                else if (property.charAt(7) == '-' && len > 8) {
                    // As with margins, the four padding sides share one setter that keeps the
                    // matched name.
                    if (len == 11 && property.regionMatches(8, "padding-top",
                                                            8, 3)
                        || len == 13 && property.regionMatches(8, "padding-right",
                                                            8, 5)
                        || len == 14 && property.regionMatches(8, "padding-bottom",
                                                            8, 6)
                        || len == 12 && property.regionMatches(8, "padding-left",
                                                            8, 4)) {
                        _setSidePadding();
                    }
                }
            }
            break;
        case 't':
            // The first five characters must be 'text-'. The length then selects one of four text
            // properties, and the tail after offset 5 confirms it.
            if (property.regionMatches(0, "text-indent", 0, 5)) {
                if (len == 11
                        && property.regionMatches(5, "text-indent", 5, 6)) {
                    _setTextIndent();
                }
                else if (len == 10
                        && property.regionMatches(5, "text-align", 5, 5)) {
                    _setTextAlign();
                }
                else if (len == 15
                        && property.regionMatches(5, "text-decoration", 5, 10)) {
                    _setTextDecoration();
                }
                else if (len == 14
                        && property.regionMatches(5, "text-transform", 5, 9)) {
                    _setTextTransform();
                }
            }
            break;
        case 'v':
            if ("vertical-align".equals(property)) {
                _setVerticalAlign();
            }
            break;
        case 'd':
            if ("display".equals(property)) {
                _setDisplay();
            }
            break;
        case 'e':
            if ("empty-cells".equals(property)) {
                _setEmptyCells();
            }
        }
    }

    /**
     *  Parse a CSS block data( bracketed by '{' and '}' ).
     */
    protected void _parseDeclarationList(CSSDeclarationList dlist) throws IOException
    {
        // The first token of the block is read before nest is taken, so nest is the level at which
        // the block's declarations sit.
        _toNextToken(true);
        int nest = _nestLevel();
        // Each pass handles one statement. The loop also stops at end of input, so an unclosed
        // block ends at TYPE_END.
        while (type != CSSTokenizer.TYPE_END) {
            if (type == CSSTokenizer.TYPE_DELIM) {
                char c = buffer.charAt(0);
                // _toNextToken has already popped this '}' from braceStack; reading past it leaves
                // the following token current for the caller.
                if (c == '}') {
                    _toNextToken(true);
                    break;
                }
                else if (c == ';') {
                    _toNextToken(true);
                    continue;
                }
            }
            // On success _setExpressions leaves ';' or '}' current, so the next pass of the loop
            // consumes that terminator.
            if (_setExpressions()) {
                _parseDeclaration(dlist);
            }
            else if (_nestLevel() < nest) {
                _toNextToken(true);
                break;
            }
            else {
                // Otherwise the bad statement is thrown away up to and including its ';' or '}' at
                // this level, together with any nested brackets inside it.
                _skipStatement(nest);
            }
        }
    }

    /*
     *  Add properties for the 'background' property.
     */
    private void _setBackground()
    {
        // Expands the 'background' shorthand from one to five whitespace-separated terms, each
        // tested as color, image, repeat, attachment or position, in that order. A component seen
        // twice, a term no test accepts, or a ',' or '/' separator drops the whole declaration; on
        // success all five longhands are added, with defaults for missing parts.
        int size = exprList.size();
        if (size < 1 || size > 5) {
            return;
        }

        CSSValue color = null;
        CSSValue image = null;
        CSSValue repeat = null;
        CSSValue attachment = null;
        CSSValue positionX = null;

        int i;
        for (i = 0; i < size; i++) {
            CSSExpression expr = (CSSExpression)exprList.get(i);
            if (expr.getOperator() != ' ') {
                return;
            }

            CSSValue value;
            // 'inherit' is honored only as the sole term, and then it fills all five components.
            if (size == 1) {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                    positionX = keyword;
                    attachment = keyword;
                    repeat = keyword;
                    image = keyword;
                    color = keyword;
                    break;
                }
            }

            // Color is tested first, so a term that several tests would accept becomes the color.
            // Once a component is set, a second term of the same kind returns without adding
            // anything.
            if ((value = _getColorValue(expr)) != null) {
                if (color != null) {
                    return;
                }
                color = value;
            }
            else if ((value = _getImageValue(expr)) != null) {
                if (image != null) {
                    return;
                }
                image = value;
            }
            else if ((value = _getBackgroundRepeatValue(expr)) != null) {
                if (repeat != null) {
                    return;
                }
                repeat = value;
            }
            else if ((value = _getBackgroundAttachmentValue(expr)) != null) {
                if (attachment != null) {
                    return;
                }
                attachment = value;
            }
            else if ((value = _getBackgroundPositionValue(expr)) != null) {
                if (positionX != null) {
                    return;
                }

                CSSValue expr2 = null;
                if (i + 1 < size) {
                    expr2 = _getBackgroundPositionValue(
                        (CSSExpression)exprList.get(i + 1));
                    if (expr2 != null) {
                        i++;
                    }
                }
                // The pairing can still fail, as for 'left right' or 'left 10px', and that rejects
                // the whole shorthand.
                positionX = _getBackgroundPositionValue(value, expr2);
                if (positionX == null) {
                    return;
                }
            }
            else {
                return;
            }
        }

        // Defaults for missing components are transparent color, no image, repeat, scroll and a
        // position of 0% 0%, each looked up from the keyword map by name.
        if (color == null) {
            color = _getKeywordValue("transparent");
        }
        dlist.add(CSSStyleSheet.createDeclaration(
                "background-color", color, important));
        if (image == null) {
            image = _getKeywordValue("none");
        }
        dlist.add(CSSStyleSheet.createDeclaration(
                "background-image", image, important));
        if (repeat == null) {
            repeat = _getKeywordValue("repeat");
        }
        dlist.add(CSSStyleSheet.createDeclaration(
                "background-repeat", repeat, important));
        if (attachment == null) {
            attachment = _getKeywordValue("scroll");
        }
        dlist.add(CSSStyleSheet.createDeclaration(
                "background-attachment", attachment, important));
        // The default position uses one 0% value for both x and y.
        if (positionX == null) {
            CSSValue value = CSSStyleSheet.createNumberValue(0.0, CSSNumberValue.UNIT_PERCENTAGE);
            positionX = CSSStyleSheet.createDimensionValue(value, value);
        }
        dlist.add(CSSStyleSheet.createDeclaration(
                "background-position", positionX, important));
    }

    /*
     *  Add a property for the 'background-attachment' property.
     */
    private void _setBackgroundAttachment()
    {
        // Exactly one term is allowed. 'inherit' is added as it is; otherwise the term must be
        // fixed or scroll.
        if (exprList.size() != 1) {
            return;
        }

        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                        property, keyword, important));
                return;
            }
        }

        CSSValue value = _getBackgroundAttachmentValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'background-color' property.
     */
    private void _setBackgroundColor()
    {
        // background-color accepts 'transparent' and 'inherit' as keywords before it falls back to
        // the color parser; a term that neither accepts adds nothing.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        CSSValue value = null;
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null) {
                switch (keyword.getKeywordID()) {
                case CSSKeywordValue.KID_INHERIT:
                case CSSKeywordValue.KID_TRANSPARENT:
                    value = keyword;
                    break;
                }
            }
        }
        if (value == null) {
            value = _getColorValue(expr);
        }
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'background-image' property.
     */
    private void _setBackgroundImage()
    {
        // background-image accepts the same single none, inherit or url() value as
        // list-style-image. That setter names the declaration from property, so the background
        // name is kept.
        _setListStyleImage();
    }

    /*
     *  Add a property for the 'background-position' property.
     */
    private void _setBackgroundPosition()
    {
        // Takes one or two terms, with 'inherit' allowed only alone. A single term is completed by
        // the pairing rules, so 'top' becomes x=center, y=top.
        int size = exprList.size();
        if (size < 1 || size > 2) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (size == 1) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue expr1 = _getBackgroundPositionValue(expr);
        if (expr1 == null) {
            return;
        }

        CSSValue value;
        if (size == 1) {
            value = _getBackgroundPositionValue(expr1, null);
        }
        else {
            expr = (CSSExpression)exprList.get(1);
            // The second term must be whitespace-separated; 'left, top' adds nothing.
            if (expr.getOperator() != ' ') {
                return;
            }
            CSSValue expr2 = _getBackgroundPositionValue(expr);
            if (expr2 == null) {
                return;
            }
            value = _getBackgroundPositionValue(expr1, expr2);
        }
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'background-repeat' property.
     */
    private void _setBackgroundRepeat()
    {
        // Takes a single term: inherit, or one of the four repeat keywords.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                        property, keyword, important));
                return;
            }
        }
        CSSValue value = _getBackgroundRepeatValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'border' property.
     */
    private void _setBorder()
    {
        _setBorder(BORDER_SIDE_ALL);
    }

    /*
     *  Add a property for the 'border-*' property.
     */
    private void _setBorder(int side)
    {
        // Takes one to three whitespace-separated terms in any order, each a width, color or style
        // used at most once, and 'inherit' alone sets all three. Unlike background, missing parts
        // get no defaults: only the parts given are added.
        int size = exprList.size();
        if (size < 1 || size > 3) {
            return;
        }

        CSSValue width = null;
        CSSValue color = null;
        CSSValue style = null;

        for (int i = 0; i < size; i++) {
            CSSExpression expr = (CSSExpression)exprList.get(i);
            if (expr.getOperator() != ' ') {
                return;
            }

            CSSValue value;
            if (size == 1 && expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                    width = keyword;
                    color = width;
                    style = width;
                    break;
                }
            }

            // Width is tested before color and style, so each term goes to the first validator
            // that accepts it. A repeat of a part already set, or a term that none accepts, drops
            // the declaration.
            if ((value = _getBorderWidthValue(expr)) != null) {
                if (width != null) {
                    return;
                }
                width = value;
            }
            else if ((value = _getColorValue(expr)) != null) {
                if (color != null) {
                    return;
                }
                color = value;
            }
            else if ((value = _getBorderStyleValue(expr)) != null) {
                if (style != null) {
                    return;
                }
                style = value;
            }
            else {
                return;
            }
        }

        String borderWidth;
        String borderColor;
        String borderStyle;
        // The side chooses the three longhand names. ALL instead writes each given part to all
        // four sides and returns, so 'border: 1px solid' adds four widths, four styles and no
        // colors.
        switch (side) {
        case BORDER_SIDE_TOP:
            borderWidth = "border-top-width";
            borderColor = "border-top-color";
            borderStyle = "border-top-style";
            break;
        case BORDER_SIDE_RIGHT:
            borderWidth = "border-right-width";
            borderColor = "border-right-color";
            borderStyle = "border-right-style";
            break;
        case BORDER_SIDE_BOTTOM:
            borderWidth = "border-bottom-width";
            borderColor = "border-bottom-color";
            borderStyle = "border-bottom-style";
            break;
        case BORDER_SIDE_LEFT:
            borderWidth = "border-left-width";
            borderColor = "border-left-color";
            borderStyle = "border-left-style";
            break;
        case BORDER_SIDE_ALL:
            if (width != null) {
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-top-width", width, important));
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-right-width", width, important));
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-bottom-width", width, important));
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-left-width", width, important));
            }
            if (color != null) {
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-top-color", color, important));
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-right-color", color, important));
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-bottom-color", color, important));
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-left-color", color, important));
            }
            if (style != null) {
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-top-style", style, important));
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-right-style", style, important));
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-bottom-style", style, important));
                dlist.add(CSSStyleSheet.createDeclaration(
                        "border-left-style", style, important));
            }
            return;
        default:
            return;
        }

        // For a single side, each part given becomes one declaration.
        if (width != null) {
            dlist.add(CSSStyleSheet.createDeclaration(
                                        borderWidth, width, important));
        }
        if (color != null) {
            dlist.add(CSSStyleSheet.createDeclaration(
                                        borderColor, color, important));
        }
        if (style != null) {
            dlist.add(CSSStyleSheet.createDeclaration(
                                        borderStyle, style, important));
        }
    }

    /*
     *  Add properties for the 'border-bottom' property.
     */
    private void _setBorderBottom() { _setBorder(BORDER_SIDE_BOTTOM); }

    /*
     *  Add properties for the 'border-collapse' property.
     */
    private void _setBorderCollapse()
    {
        // Takes a single identifier term: inherit, collapse or separate; anything else adds
        // nothing.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return;
        }
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_INHERIT:
            case CSSKeywordValue.KID_COLLAPSE:
            case CSSKeywordValue.KID_SEPARATE:
                dlist.add(CSSStyleSheet.createDeclaration(property, keyword, important));
                break;
            }
        }
    }

    /*
     *  Add a property for the 'border-color' property.
     */
    private void _setBorderColor() { _setBoxShorthand(BOX_TYPE_BORDER_COLOR); }

    /*
     *  Add properties for the 'border-left' property.
     */
    private void _setBorderLeft() { _setBorder(BORDER_SIDE_LEFT); }

    /*
     *  Add properties for the 'border-right' property.
     */
    private void _setBorderRight() { _setBorder(BORDER_SIDE_RIGHT); }

    /*
     *  Add a property for the 'border-spacing' property.
     */
    private void _setBorderSpacing()
    {
        // Takes one or two lengths. A bare number counts only when it is zero, and a single value
        // is used for both slots, so '2px' gives the pair (2px, 2px) and '2px 4px' gives (2px,
        // 4px).
        int size = exprList.size();
        if (size < 1 || size > 2) {
            return;
        }
        CSSNumberValue v1 = null;
        CSSNumberValue v2 = null;
        CSSExpression expr = (CSSExpression)exprList.get(0);
        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_NUMBER:
            v1 = _getNumberValue(expr, true);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            v1 = _getLengthValue(expr);
            break;
        // An identifier is accepted only as a lone 'inherit'; every identifier path returns here,
        // whether or not it added a declaration.
        case CSSTokenizer.TYPE_IDENT:
            if (size == 1) {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null
                        && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                    dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                }
            }
            return;
        }
        if (v1 == null) {
            return;
        }

        // When the second term is neither zero nor a length, value stays null and nothing is
        // added.
        CSSDimensionValue value = null;
        if (size == 2) {
            expr = (CSSExpression)exprList.get(1);
            if (expr.getOperator() != ' ') {
                return;
            }
            switch (expr.getTokenType()) {
            case CSSTokenizer.TYPE_NUMBER:
                v2 = _getNumberValue(expr, true);
                break;
            case CSSTokenizer.TYPE_DIMENSION:
                v2 = _getLengthValue(expr);
                break;
            }
            if (v2 != null) {
                value = CSSStyleSheet.createDimensionValue(v1, v2);
            }
        }
        else {
            value = CSSStyleSheet.createDimensionValue(v1, v1);
        }
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(
                                        property, value, important));
        }
    }

    /*
     *  Add a property for the 'border-style' property.
     */
    private void _setBorderStyle() { _setBoxShorthand(BOX_TYPE_BORDER_STYLE); }

    /*
     *  Add properties for the 'border-top' property.
     */
    private void _setBorderTop() { _setBorder(BORDER_SIDE_TOP); }

    /*
     *  Add a property for the 'border-width' property.
     */
    private void _setBorderWidth() { _setBoxShorthand(BOX_TYPE_BORDER_WIDTH); }

    /*
     *  Add a property for the 'margin'  or 'padding'
     *  or 'border-style' or 'border-width' or 'border-color' property.
     */
    private void _setBoxShorthand(int type)
    {
        // Handles the one-to-four-value box form shared by margin, padding, border-style,
        // border-width and border-color, with each term checked by _getBoxValue for type. Any
        // invalid term or any separator other than whitespace drops the declaration.
        int size = exprList.size();
        if (size < 1 || size > 4) {
            return;
        }

        CSSValue[] values = new CSSValue[4];
        for (int i = 0; i < size; i++) {
            CSSExpression expr = (CSSExpression)exprList.get(i);
            // 'inherit' is accepted only as the sole term, and it is added once under the
            // shorthand's own name rather than expanded to four sides.
            if (size == 1 && expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                    dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                    return;
                }
            }

            if (expr.getOperator() != ' ') {
                return;
            }
            // _getBoxValue picks the validator for type; for padding, 'auto' gives null and the
            // method ends without adding anything.
            values[i] = _getBoxValue(expr, type);
            if (values[i] == null) {
                return;
            }
        }

        // Missing sides are copied in the order top, right, bottom, left. One value fills all
        // four; two give bottom=top and left=right; three give left=right, so '1px 2px 3px' yields
        // 1px, 2px, 3px, 2px.
        switch (size) {
        case 1:
            values[1] = values[0];
            values[2] = values[0]; // fall through
        case 2:
            values[2] = values[0];
        case 3:
            values[3] = values[1];
        }

        // Four declarations are added in top, right, bottom, left order under the longhand names
        // for type.
        switch (type) {
        case BOX_TYPE_MARGIN:
            dlist.add(CSSStyleSheet.createDeclaration(
                            "margin-top", values[0], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "margin-right", values[1], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "margin-bottom", values[2], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "margin-left", values[3], important));
            break;
        case BOX_TYPE_PADDING:
            dlist.add(CSSStyleSheet.createDeclaration(
                            "padding-top", values[0], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "padding-right", values[1], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "padding-bottom", values[2], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "padding-left", values[3], important));
            break;
        case BOX_TYPE_BORDER_STYLE:
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-top-style", values[0], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-right-style", values[1], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-bottom-style", values[2], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-left-style", values[3], important));
            break;
        case BOX_TYPE_BORDER_WIDTH:
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-top-width", values[0], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-right-width", values[1], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-bottom-width", values[2], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-left-width", values[3], important));
            break;
        case BOX_TYPE_BORDER_COLOR:
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-top-color", values[0], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-right-color", values[1], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-bottom-color", values[2], important));
            dlist.add(CSSStyleSheet.createDeclaration(
                            "border-left-color", values[3], important));
            break;
        }
    }

    /*
     *  Add a property for the 'caption-side' property.
     */
    private void _setCaptionSide()
    {
        // Takes a single identifier: inherit, left, right, top or bottom.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return;
        }
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_INHERIT:
            case CSSKeywordValue.KID_LEFT:
            case CSSKeywordValue.KID_RIGHT:
            case CSSKeywordValue.KID_TOP:
            case CSSKeywordValue.KID_BOTTOM:
                dlist.add(CSSStyleSheet.createDeclaration(property, keyword, important));
                break;
            }
        }
    }

    /*
     *  Add a property for the 'clear' property.
     */
    private void _setClear()
    {
        // Takes a single identifier: inherit, none, left, right or both.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return;
        }
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_INHERIT:
            case CSSKeywordValue.KID_NONE:
            case CSSKeywordValue.KID_LEFT:
            case CSSKeywordValue.KID_RIGHT:
            case CSSKeywordValue.KID_BOTH:
                dlist.add(CSSStyleSheet.createDeclaration(property, keyword, important));
                break;
            }
        }
    }

    /*
     *  Add a property for the 'color' property.
     */
    private void _setColor()
    {
        // Takes a single term: 'inherit', or anything _getColorValue accepts.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                        property, keyword, important));
                return;
            }
        }
        CSSValue value = _getColorValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'display' property.
     */
    private void _setDisplay()
    {
        // Takes a single identifier: inherit or one of the listed display keywords.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return;
        }
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_INHERIT:
            case CSSKeywordValue.KID_NONE:
            case CSSKeywordValue.KID_INLINE:
            case CSSKeywordValue.KID_BLOCK:
            case CSSKeywordValue.KID_LIST_ITEM:
            case CSSKeywordValue.KID_RUN_IN:
            case CSSKeywordValue.KID_COMPACT:
            case CSSKeywordValue.KID_MARKER:
            case CSSKeywordValue.KID_TABLE:
            case CSSKeywordValue.KID_INLINE_TABLE:
            case CSSKeywordValue.KID_TABLE_ROW_GROUP:
            case CSSKeywordValue.KID_TABLE_HEADER_GROUP:
            case CSSKeywordValue.KID_TABLE_FOOTER_GROUP:
            case CSSKeywordValue.KID_TABLE_ROW:
            case CSSKeywordValue.KID_TABLE_COLUMN_GROUP:
            case CSSKeywordValue.KID_TABLE_COLUMN:
            case CSSKeywordValue.KID_TABLE_CELL:
            case CSSKeywordValue.KID_TABLE_CAPTION:
                dlist.add(CSSStyleSheet.createDeclaration(property, keyword, important));
                break;
            }
        }
    }

    /*
     *  Add a property for the 'empty-cells' property.
     */
    private void _setEmptyCells()
    {
        // Takes a single identifier: inherit, show or hide.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return;
        }
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_INHERIT:
            case CSSKeywordValue.KID_SHOW:
            case CSSKeywordValue.KID_HIDE:
                dlist.add(CSSStyleSheet.createDeclaration(property, keyword, important));
                break;
            }
        }
    }

    /*
     *  Set CSSExpressions.
     */
    private boolean _setExpressions() throws IOException
    {
        // Reads 'name : term term ... [!important]' up to a terminating ';', '}' or end of input,
        // filling property, exprList and important. It returns false, with the offending token
        // current, when the statement is not a declaration; it returns true with the terminator
        // still current so the caller consumes it.
        if (type != CSSTokenizer.TYPE_IDENT) {
            return false;
        }
        // The previous declaration's state is dropped before anything from this one is stored.
        _clearExpressions();
        property = buffer.toString();

        _toNextToken(true);
        // A name not followed by ':' is not a declaration; the token after the name stays current
        // for _skipStatement.
        if (type != CSSTokenizer.TYPE_DELIM || buffer.charAt(0) != ':') {
            return false;
        }

        _toNextToken(true);
        char operator = ' ';
        while (type != CSSTokenizer.TYPE_END) {
            // An empty value such as 'color: ;' fails here, because _getExpression returns null at
            // the ';'.
            CSSExpression expr = _getExpression(operator);
            if (expr == null) {
                return false;
            }
            exprList.add(expr);

            // A non-delimiter after a term starts the next whitespace-separated term, while ',' or
            // '/' becomes the separator recorded on the term that follows.
            if (type != CSSTokenizer.TYPE_DELIM) {
                operator = ' ';
                continue;
            }
            char c = buffer.charAt(0);
            if (c == ',' || c == '/') {
                operator = c;
                _toNextToken(true);
                continue;
            }
            else if (c == '!') {
                _toNextToken(true);
                if (type == CSSTokenizer.TYPE_IDENT
                        && buffer.toString().equalsIgnoreCase("important")) {
                    important = true;
                    _toNextToken(true);
                    if (type == CSSTokenizer.TYPE_END) {
                        break;
                    }
                    if (type != CSSTokenizer.TYPE_DELIM) {
                        return false;
                    }
                    c = buffer.charAt(0);
                }
                else {
                    return false;
                }
            }
            // Only ';' or '}' may end the value; any other delimiter, such as a second ':', makes
            // the statement invalid.
            if (c == '}' || c == ';') {
                break;
            }
            else {
                return false;
            }
        }
        return true;
    }

    /*
     *  Add a property for the 'float' property.
     */
    private void _setFloat()
    {
        // Takes a single identifier: inherit, none, left or right.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return;
        }
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_INHERIT:
            case CSSKeywordValue.KID_NONE:
            case CSSKeywordValue.KID_LEFT:
            case CSSKeywordValue.KID_RIGHT:
                dlist.add(CSSStyleSheet.createDeclaration(property, keyword, important));
                break;
            }
        }
    }

    /*
     *  Add properties for the 'font' property.
     */
    private void _setFont()
    {
        // Expands the 'font' shorthand into six longhands. A single system-font keyword or
        // 'inherit' is instead added as it is under the 'font' name.
        int size = exprList.size();
        if (size == 1) {
            CSSExpression expr = (CSSExpression)exprList.get(0);
            if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_INHERIT:
                    case CSSKeywordValue.KID_CAPTION:
                    case CSSKeywordValue.KID_ICON:
                    case CSSKeywordValue.KID_MENU:
                    case CSSKeywordValue.KID_MESSAGE_BOX:
                    case CSSKeywordValue.KID_SMALL_CAPTION:
                    case CSSKeywordValue.KID_STATUS_BAR:
                        dlist.add(CSSStyleSheet.createDeclaration(
                                                property, keyword, important));
                        return;
                    }
                }
            }
        }

        CSSValue styleValue = null;
        CSSValue variantValue = null;
        CSSValue weightValue = null;
        CSSValue sizeValue = null;
        CSSValue leadingValue = null;
        CSSValue family;
        int i;
        // Terms before the size may be style, variant and weight in any order, each at most once.
        // The first term _getFontSizeValue accepts is the size; it ends this loop with i at its
        // index, and because size is tested first, 'medium' or '0' here is always read as the
        // size.
        for (i = 0; i < size; i++) {
            CSSExpression expr = (CSSExpression)exprList.get(i);
            if (expr.getOperator() != ' ') {
                return;
            }

            CSSValue value;
            if ((value = _getFontSizeValue(expr)) != null) {
                sizeValue = value;
                break;
            }
            else if ((value = _getFontStyleValue(expr)) != null) {
                if (styleValue != null) {
                    return;
                }
                styleValue = value;
            }
            else if ((value = _getFontVariantValue(expr)) != null) {
                if (variantValue != null) {
                    return;
                }
                variantValue = value;
            }
            else if ((value = _getFontWeightValue(expr)) != null) {
                if (weightValue != null) {
                    return;
                }
                weightValue = value;
            }
            else {
                return;
            }
        }
        // A size is required, so 'font: bold' adds nothing.
        if (sizeValue == null) {
            return;
        }
        // the font family must follow the size
        if (i + 1 >= size) {
            return;
        }

        // The term after the size either starts the family or, when it follows '/', is the line
        // height. 'font: italic 700 12px/1.5 serif' reads style italic, weight 700, size 12px,
        // line height 1.5 and family serif.
        CSSExpression expr = (CSSExpression)exprList.get(++i);
        if (expr.getOperator() == '/') {
            if (++i >= size) {
                return;
            }
            // i now points past the line height, and the check above ensured a family term follows
            // it.
            if ((leadingValue = _getLineHeightValue(expr)) == null) {
                return;
            }
        }

        // The family list runs from i to the last term, so anything after the size or line height
        // must be comma-separated families.
        if ((family = _getFontFamilyValue(i)) == null) {
            return;
        }

        // Parts that the shorthand omits are reset to 'normal' rather than left out, so a
        // successful shorthand always adds all six longhands together.
        CSSKeywordValue normal = _getKeywordValue("normal");
        if (styleValue == null) {
            styleValue = normal;
        }
        if (variantValue == null) {
            variantValue = normal;
        }
        if (weightValue == null) {
            weightValue = normal;
        }
        if (leadingValue == null) {
            leadingValue = normal;
        }

        dlist.add(CSSStyleSheet.createDeclaration(
                                "font-style", styleValue, important));
        dlist.add(CSSStyleSheet.createDeclaration(
                                "font-variant", variantValue, important));
        dlist.add(CSSStyleSheet.createDeclaration(
                                "font-weight", weightValue, important));
        dlist.add(CSSStyleSheet.createDeclaration(
                                "font-size", sizeValue, important));
        dlist.add(CSSStyleSheet.createDeclaration(
                                "line-height", leadingValue, important));
        dlist.add(CSSStyleSheet.createDeclaration(
                                "font-family", family, important));
    }

    /*
     *  Add a property for the 'font-family' property.
     */
    private void _setFontFamily()
    {
        // 'inherit' counts only as the sole term; otherwise every term goes through the family
        // list builder from index 0.
        if (exprList.size() == 1) {
            CSSExpression expr = (CSSExpression)exprList.get(0);
            if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null
                        && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                    dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                    return;
                }
            }
        }
        CSSValue value = _getFontFamilyValue(0);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'font-size' property.
     */
    private void _setFontSize()
    {
        // Takes a single term: inherit, or a value _getFontSizeValue accepts.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue value = _getFontSizeValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'font-style' property.
     */
    private void _setFontStyle()
    {
        // Takes a single term: inherit, normal, italic or oblique.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue value = _getFontStyleValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'font-variant' property.
     */
    private void _setFontVariant()
    {
        // Takes a single term: inherit, normal or small-caps.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue value = _getFontVariantValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'font-weight' property.
     */
    private void _setFontWeight()
    {
        // Takes a single term: inherit, a weight keyword, or an N00 number such as 400.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue value = _getFontWeightValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'height' property.
     */
    private void _setHeight() { _setSideMargin(); }

    /*
     *  Add a property for the 'letter-spacing' property.
     */
    private void _setLetterSpacing()
    {
        // Takes a single term: inherit, normal, zero as a bare number, a percentage or a length.
        // word-spacing uses this same setter and keeps its own name through property.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        CSSValue value = null;
        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_INHERIT:
                    case CSSKeywordValue.KID_NORMAL:
                        value = keyword;
                        break;
                    }
                }
            }
            break;
        case CSSTokenizer.TYPE_NUMBER: // Zero is treated as LENGTH.
            value = _getNumberValue(expr, true);
            break;
        case CSSTokenizer.TYPE_PERCENTAGE:
            value = _getPercentageValue(expr);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            value = _getLengthValue(expr);
            break;
        }
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'line-height' property.
     */
    private void _setLineHeight()
    {
        // Takes a single term: 'inherit' or any value _getLineHeightValue accepts, including
        // nonzero bare numbers such as '1.5'.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue value = _getLineHeightValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add properties for the 'list-style' property.
     */
    private void _setListStyle()
    {
        // Takes up to three whitespace-separated terms, each a type, image or position used at
        // most once. Only the parts given are added; there are no defaults.
        int size = exprList.size();
        if (size < 1 || size > 3) {
            return;
        }

        CSSValue type = null;
        CSSValue position = null;
        CSSValue image = null;

        exprLoop:
        for (int i = 0; i < size; i++) {
            CSSExpression expr = (CSSExpression)exprList.get(i);
            if (expr.getOperator() != ' ') {
                return;
            }

            CSSValue value;
            // A lone 'inherit' fills all three parts, and a lone 'none' sets type and image to
            // none and leaves position out. With more terms, 'none' is taken by the type test
            // first.
            if (size == 1 && expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_INHERIT:
                        image = keyword;
                        type = keyword;
                        position = keyword;
                        break exprLoop;
                    case CSSKeywordValue.KID_NONE:
                        image = keyword;
                        type = keyword;
                        break exprLoop;
                    }
                }
            }

            // Type is tested before image and position, so a term that both would accept goes to
            // type. A second term of a kind already set drops the declaration.
            if ((value = _getListStyleTypeValue(expr)) != null) {
                if (type != null) {
                    return;
                }
                type = value;
            }
            else if ((value = _getImageValue(expr)) != null) {
                if (image != null) {
                    return;
                }
                image = value;
            }
            else if ((value = _getListStylePositionValue(expr)) != null) {
                if (position != null) {
                    return;
                }
                position = value;
            }
            else {
                return;
            }
        }

        if (type != null) {
            dlist.add(CSSStyleSheet.createDeclaration(
                                        "list-style-type", type, important));
        }
        if (image != null) {
            dlist.add(CSSStyleSheet.createDeclaration(
                                        "list-style-image", image, important));
        }
        if (position != null) {
            dlist.add(CSSStyleSheet.createDeclaration(
                                        "list-style-position", position, important));
        }
    }

    /*
     *  Add a property for the 'list-style-image' property.
     */
    private void _setListStyleImage()
    {
        // Takes a single term: inherit, none or url(...). background-image uses this setter too.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }

        CSSValue value = _getImageValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'list-style-position' property.
     */
    private void _setListStylePosition()
    {
        // Takes a single term: inherit, inside or outside.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }

        CSSValue value = _getListStylePositionValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'list-style-type' property.
     */
    private void _setListStyleType()
    {
        // Takes a single term: inherit or one of the list counter-style keywords.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }

        CSSValue value = _getListStyleTypeValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'margin' property.
     */
    private void _setMargin()
    {
        // All four sides come from _setBoxShorthand with the margin validator, which allows auto.
        _setBoxShorthand(BOX_TYPE_MARGIN);
    }

    /*
     *  Add a property for the 'padding' property.
     */
    private void _setPadding()
    {
        // All four sides come from _setBoxShorthand with the padding validator, which rejects auto
        // and other keywords.
        _setBoxShorthand(BOX_TYPE_PADDING);
    }

    /*
     *  Add a property for the 'border-*-color' property.
     */
    private void _setSideBorderColor()
    {
        // Handles a single term for any one side's color; the side name reaches the declaration
        // through property, as _parseDeclaration matched it.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue value = _getColorValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'border-*-style' property.
     */
    private void _setSideBorderStyle()
    {
        // Handles a single term for any one side's style, checked against the ten border-style
        // keywords.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue value = _getBorderStyleValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'border-*-width' property.
     */
    private void _setSideBorderWidth()
    {
        // Handles a single term for any one side's width: thin, medium, thick, zero or a length.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue value = _getBorderWidthValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'margin-*' property.
     */
    private void _setSideMargin()
    {
        // Serves margin-top, -right, -bottom and -left, and also width and height. It takes a
        // single inherit, auto, zero, percentage or length and adds it under the matched name.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                            property, keyword, important));
                return;
            }
        }
        CSSValue value = _getMarginValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'padding-*' property.
     */
    private void _setSidePadding()
    {
        // Takes a single term for one padding side: inherit, zero, a percentage or a length.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() == CSSTokenizer.TYPE_IDENT) {
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword != null
                    && keyword.getKeywordID() == CSSKeywordValue.KID_INHERIT) {
                dlist.add(CSSStyleSheet.createDeclaration(
                                        property, keyword, important));
                return;
            }
        }
        CSSValue value = _getPaddingValue(expr);
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'text-align' property.
     */
    private void _setTextAlign()
    {
        // Takes a single term: inherit, left, right, center or justify, or a string, which is kept
        // as a string value.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        CSSValue value = null;
        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_INHERIT:
                    case CSSKeywordValue.KID_LEFT:
                    case CSSKeywordValue.KID_RIGHT:
                    case CSSKeywordValue.KID_CENTER:
                    case CSSKeywordValue.KID_JUSTIFY:
                        value = keyword;
                        break;
                    }
                }
            }
            break;
        case CSSTokenizer.TYPE_STRING: // horizontal alignment char
            value = CSSStyleSheet.createStringValue(expr.getTerm());
            break;
        }
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'text-decoration' property.
     */
    private void _setTextDecoration()
    {
        // Takes one to four distinct decoration keywords and keeps them in source order as a
        // space-separated composite. 'inherit' or 'none' is valid only alone; any repeat, unknown
        // word or non-identifier adds nothing.
        int size = exprList.size();
        if (size < 1 || size > 4) {
            return;
        }

        boolean underline = false;
        boolean overline = false;
        boolean lineThrough = false;
        boolean blink = false;
        List valueList = new ArrayList();

        for (int i = 0; i < size; i++) {
            CSSExpression expr = (CSSExpression)exprList.get(i);
            if (expr.getOperator() != ' ') {
                return;
            }
            if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
                return;
            }
            CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
            if (keyword == null) {
                return;
            }

            // bool receives the flag's old value before the flag is set, so a true bool means the
            // keyword already appeared: 'underline overline' is kept, but 'underline underline' is
            // dropped.
            boolean bool;
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_INHERIT:
            case CSSKeywordValue.KID_NONE:
                // When other terms are present, inherit or none ends the method without adding
                // anything, as in 'none underline'.
                if (size == 1) {
                    dlist.add(CSSStyleSheet.createDeclaration(
                                        property, keyword, important));
                }
                return;
            case CSSKeywordValue.KID_UNDERLINE:
                bool = underline;
                underline = true;
                break;
            case CSSKeywordValue.KID_OVERLINE:
                bool = overline;
                overline = true;
                break;
            case CSSKeywordValue.KID_LINE_THROUGH:
                bool = lineThrough;
                lineThrough = true;
                break;
            case CSSKeywordValue.KID_BLINK:
                bool = blink;
                blink = true;
                break;
            default:
                return;
            }
            if (bool) { // duplication condition
                return;
            }
            valueList.add(keyword);
        }
        // The keywords are joined with ' ' in the order they appeared.
        CSSCompositeValue value
            = CSSStyleSheet.createCompositeValue(valueList, ' ');
        dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
    }

    /*
     *  Add a property for the 'text-indent' property.
     */
    private void _setTextIndent()
    {
        // Takes a single term: inherit, auto, zero as a bare number, a percentage or a length.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        CSSValue value = null;
        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_INHERIT:
                    case CSSKeywordValue.KID_AUTO:
                        value = keyword;
                        break;
                    }
                }
            }
            break;
        case CSSTokenizer.TYPE_NUMBER: // Zero is treated as LENGTH.
            value = _getNumberValue(expr, true);
            break;
        case CSSTokenizer.TYPE_PERCENTAGE:
            value = _getPercentageValue(expr);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            value = _getLengthValue(expr);
            break;
        }
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'text-transform' property.
     */
    private void _setTextTransform()
    {
        // Takes a single identifier: inherit, none, capitalize, uppercase or lowercase.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return;
        }
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_INHERIT:
            case CSSKeywordValue.KID_NONE:
            case CSSKeywordValue.KID_CAPITALIZE:
            case CSSKeywordValue.KID_UPPERCASE:
            case CSSKeywordValue.KID_LOWERCASE:
                dlist.add(CSSStyleSheet.createDeclaration(property, keyword, important));
                break;
            }
        }
    }

    /*
     *  Add a property for the 'vertical-align' property.
     */
    private void _setVerticalAlign()
    {
        // Takes a single term: inherit or one of the listed position keywords, any bare number, a
        // percentage or a length.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        CSSValue value = null;
        switch (expr.getTokenType()) {
        case CSSTokenizer.TYPE_IDENT:
            {
                CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
                if (keyword != null) {
                    switch (keyword.getKeywordID()) {
                    case CSSKeywordValue.KID_INHERIT:
                    case CSSKeywordValue.KID_BASELINE:
                    case CSSKeywordValue.KID_SUB:
                    case CSSKeywordValue.KID_SUPER:
                    case CSSKeywordValue.KID_TOP:
                    case CSSKeywordValue.KID_TEXT_TOP:
                    case CSSKeywordValue.KID_MIDDLE:
                    case CSSKeywordValue.KID_BOTTOM:
                    case CSSKeywordValue.KID_TEXT_BOTTOM:
                        value = keyword;
                        break;
                    }
                }
            }
            break;
        case CSSTokenizer.TYPE_NUMBER:
            value = _getNumberValue(expr, false);
            break;
        case CSSTokenizer.TYPE_PERCENTAGE:
            value = _getPercentageValue(expr);
            break;
        case CSSTokenizer.TYPE_DIMENSION:
            value = _getLengthValue(expr);
            break;
        }
        if (value != null) {
            dlist.add(CSSStyleSheet.createDeclaration(property, value, important));
        }
    }

    /*
     *  Add a property for the 'white-space' property.
     */
    private void _setWhiteSpace()
    {
        // Takes a single identifier: inherit, normal, pre or nowrap.
        if (exprList.size() != 1) {
            return;
        }
        CSSExpression expr = (CSSExpression)exprList.get(0);
        if (expr.getTokenType() != CSSTokenizer.TYPE_IDENT) {
            return;
        }
        CSSKeywordValue keyword = _getKeywordValue(expr.getTerm());
        if (keyword != null) {
            switch (keyword.getKeywordID()) {
            case CSSKeywordValue.KID_INHERIT:
            case CSSKeywordValue.KID_NORMAL:
            case CSSKeywordValue.KID_PRE:
            case CSSKeywordValue.KID_NOWRAP:
                dlist.add(CSSStyleSheet.createDeclaration(property, keyword, important));
                break;
            }
        }
    }

    /*
     *  Add a property for the 'width' property.
     */
    private void _setWidth() { _setSideMargin(); }

    /*
     *  Add a property for the 'word-spacing' property.
     */
    private void _setWordSpacing() { _setLetterSpacing(); }

    /*
     *  Skip a statement or a CSS block bracketed by {}.
     */
    protected void _skipStatement(int level) throws IOException
    {
        // Advances until a ';' or '}' at exactly the given level, until the level drops below it,
        // or until input ends, then reads one more token so the terminator is consumed. A '}' that
        // closes a bracket has already lowered the level by the time it is current, so that exit
        // comes from the loop condition.
        while (_nestLevel() >= level) {
            // Delimiters inside nested brackets are ignored, so a ';' inside '( ... )' does not
            // end the statement.
            if (_nestLevel() == level && type == CSSTokenizer.TYPE_DELIM) {
                char c = buffer.charAt(0);
                if (c == ';' || c == '}') {
                    break;
                }
            }
            _toNextToken(true);
            if (type == CSSTokenizer.TYPE_END) {
                break;
            }
        }
        // This extra read moves past the ';', the '}' or the closing bracket that ended the skip;
        // at end of input it requests one more token.
        _toNextToken(true);
    }

    /*
     *  Get the next token.
     */
    protected void _toNextToken(boolean ignoreS) throws IOException
    {
        // Reads the next token into buffer and type, then keeps braceStack in step: each '(', '['
        // or '{' delimiter is pushed, and a closing delimiter pops only when it matches the top
        // entry.
        type = tokenizer.nextToken(buffer, ignoreS);
        if (type == CSSTokenizer.TYPE_DELIM) {
            char c = buffer.charAt(0);
            if (c == '(' || c == '[' || c == '{') {
                braceStack.push(new Character(c));
            }
            else if (!braceStack.empty()) {
                if (c == ')') {
                    if (((Character)braceStack.peek()).charValue() == '(') {
                        braceStack.pop();
                    }
                }
                else if (c == ']') {
                    if (((Character)braceStack.peek()).charValue() == '[') {
                        braceStack.pop();
                    }
                }
                else if (c == '}') {
                    if (((Character)braceStack.peek()).charValue() == '{') {
                        braceStack.pop();
                    }
                }
            }
        }
    }
}
