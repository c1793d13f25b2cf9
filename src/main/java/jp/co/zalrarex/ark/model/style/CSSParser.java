/*
 * Reads a CSS style sheet from a character stream into a CSSStyleSheet, keeping only the parts
 * this grammar accepts. The parsing methods share the current token through the inherited type and
 * buffer fields and move it forward with _toNextToken. getCharset creates the sheet and reads an
 * optional @charset, and it only acts while type is still 0, so it can be called alone first and a
 * later parse reuses the same sheet. parse then reads the leading @import rules, sets the sheet's
 * media and passes the rest to _parseStatements. That method builds CSSRule objects and recurses
 * through _parseMediaRule for @media blocks, while malformed statements go to _skipStatement.
 */
package jp.co.zalrarex.ark.model.style;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import jp.co.zalrarex.ark.model.document.ResourceResolver;


public class CSSParser extends CSSAbstractParser
{
    /**
     * Created by getCharset; imports and rules are added to it and the charset is set on it.
     */
    private CSSStyleSheet stylesheet;

    private CSSMedia media;

    private ResourceResolver resolver;
    
    public CSSParser (Reader reader, ResourceResolver resolver)
    {
        tokenizer = new CSSTokenizer (reader);
        // 0 marks a parser that has read nothing yet, and getCharset only acts in this state.
        type = 0;
        this.resolver = resolver;		
    }
    /**
     * Called with the current token on '['. Reads a type 1 name, then either ']' or an operator
     * followed by a type 1 or 3 value and ']'. word is set when the operator token is type 9
     * rather than '='. A null result makes the caller drop the whole simple selector.
     */
    private CSSAttributeSelector _parseAttributeSelector () throws IOException
    {
        String name;
        _toNextToken (true);
        if (type != 1)
        {
            return null;
        }
        name = buffer.toString ();
        String value = null;
        boolean word = false;
        _toNextToken (true);
        if (type == 14)
        {
            switch (buffer.charAt (0))
            {
            case ']':
                // Consumes ']' so the caller resumes on the token after the attribute selector.
                _toNextToken (false);
                return CSSStyleSheet.createAttributeSelector (name, value, word);
            case '=':
                break;
            default:
                return null;
            }
        }
        else if (type == 9)
        {
            word = true;
        }
        else
        {
            return null;
        }
        _toNextToken (true);
        if (type != 1 && type != 3)
        {
            return null;
        }
        value = buffer.toString ();
        _toNextToken (true);
        if (type == 14 && buffer.charAt (0) == ']')
        {
            _toNextToken (false);
            return CSSStyleSheet.createAttributeSelector (name, value, word);
        }
        return null;
    }
    private void _parseCharset () throws IOException
    {
        if (type == 2)
        {
            if (buffer.toString ().equalsIgnoreCase ("@charset"))
            {
                int nest = _nestLevel ();
                _toNextToken (true);
                if (type == 3)
                {
                    String charset = buffer.toString ();
                    _toNextToken (true);
                    if (type == 14 && buffer.charAt (0) == ';')
                    {
                        _toNextToken (true);
                        stylesheet.setCharset (charset);
                        return;
                    }
                }
                _skipStatement (nest);
            }
        }
    }
    private void _parseImport () throws IOException
    {
        while (type != -1)
        {
            if (type == 12 || type == 13)
            {
                _toNextToken (true);
                continue;
            }
            else if (type == 2 && buffer.toString ().equalsIgnoreCase ("@import"))
            {
                int nest = _nestLevel ();
                _toNextToken (true);
                String href = _url ();
                if (href != null)
                {
                    List mlist = new ArrayList ();
                    if (type == 1)
                    {
                        mlist.add (buffer.toString ());
                        _toNextToken (true);
                        while (type == 14 && buffer.charAt (0) == ',')
                        {
                            _toNextToken (true);
                            if (type != 1)
                            {
                                break;
                            }
                            mlist.add (buffer.toString ());
                            _toNextToken (true);
                        }
                    }
                    // Without the closing ';' the import is dropped and the rest of its statement
                    // is skipped.
                    if (type == 14 && buffer.charAt (0) == ';')
                    {
                        CSSMedia media = CSSStyleSheet.createMedia (mlist);
                        CSSImport css_import = CSSStyleSheet.createImport (href, media, resolver);
                        stylesheet.add (css_import);
                        _toNextToken (true);
                        continue;
                    }
                }
                _skipStatement (nest);
            }
            else
            {
                break;
            }
        }
    }
    private boolean _parseMediaRule () throws IOException
    {
        int nest = _nestLevel ();
        List mlist = new ArrayList ();
        char c;
        do
        {
            _toNextToken (true);
            if (type != 1)
            {
                return false;
            }
            mlist.add (buffer.toString ());
            _toNextToken (true);
            if (type != 14)
            {
                return false;
            }
            switch (c = buffer.charAt (0))
            {
            case '{':
                CSSMedia media = this.media;
                this.media = CSSStyleSheet.createMedia (mlist);
                _toNextToken (true);
                _parseStatements (true, _nestLevel ());
                // Restores the outer media whether or not the block parsed cleanly.
                this.media = media;
                // Success needs the nest level to be back where @media began; one more token is
                // then consumed.
                if (_nestLevel () == nest)
                {
                    _toNextToken (true);
                    return true;
                }
                return false;
            case ',':
                break;
            default:
                return false;
            }
        }
        while (true);

    }
    /**
     * Reads comma-separated selectors up to '{' and leaves that token current for
     * _parseDeclarationList. For example, `h1 em, p` yields two CSSSelectors, of two simple
     * selectors and one. Returns null at end of input or when a simple selector fails.
     */
    private List _parseSelectors () throws IOException
    {
        List slist = new ArrayList ();
        List sslist = new ArrayList ();
        while (true)
        {
            CSSSimpleSelector sisel = _parseSimpleSelector ();
            if (sisel == null)
            {
                return null;
            }
            sslist.add (sisel);
            if (type == 14)
            {
                switch (buffer.charAt (0))
                {
                case ',':
                    CSSSelector sel = CSSStyleSheet.createSelector (sslist);
                    slist.add (sel);
                    // The same list is cleared and refilled for the next selector in the group.
                    sslist.clear ();
                    _toNextToken (true);
                    break;
                case '{':
                    sel = CSSStyleSheet.createSelector (sslist);
                    slist.add (sel);
                    return slist;
                }
                // Any other delimiter simply starts the next simple selector.
                continue;
            }
            if (type == -1)
            {
                return null;
            }
        }
    }
    /**
     * Reads one compound: an optional tag or '*', then IDs, classes, :first-child and attribute
     * selectors. It stops at a type 0 token, '+', '>', '{' or ','. A following '+' or '>' becomes
     * this selector's combinator toward the next one; otherwise the combinator stays ' '. Any
     * other pseudo-class or token returns null.
     */
    private CSSSimpleSelector _parseSimpleSelector () throws IOException
    {
        String tagname = null;
        List alist = new ArrayList ();
        boolean fchild = false;
        char combinator = ' ';

        if (type == 1)
        {
            // Tag names are stored upper-cased, and CSSSimpleSelector compares them to element tag
            // names case-sensitively.
            tagname = buffer.toString ().toUpperCase ();
            _toNextToken (false);
        }
        else if (type == 14 && buffer.charAt (0) == '*')
        {
            tagname = "*";
            _toNextToken (false);
        }
        LABEL:
        while (true)
        {
            switch (type)
            {
            // A type 0 token ends the compound, and the next token is then read with true before
            // the combinator check below.
            case 0:
                _toNextToken (true);
                break LABEL;
            case 4:
                // Drops the first character of the token text to form the ID.
                alist.add (CSSStyleSheet.createIDSelector (buffer.toString ().substring (1)));
                _toNextToken (false);
                break;
            case 14:
                switch (buffer.charAt (0))
                {
                case '+':
                case '>':
                    break LABEL;
                case '.':
                    _toNextToken (false);
                    if (type != 1)
                    {
                        return null;
                    }
                    alist.add (CSSStyleSheet.createClassSelector (buffer.toString ()));
                    _toNextToken (false);
                    break;
                case ':':
                    _toNextToken (false);
                    if (!buffer.toString ().equalsIgnoreCase ("first-child"))
                    {
                        return null;
                    }
                    fchild = true;
                    _toNextToken (false);
                    break;
                case '[':
                    CSSAttributeSelector atsel = _parseAttributeSelector ();
                    if (atsel == null)
                    {
                        return null;
                    }
                    alist.add (atsel);
                    break;
                // The selector ends here without consuming '{' or ',', so _parseSelectors sees the
                // token.
                case '{':
                case ',':
                    if (tagname == null)
                    {
                        tagname = "*";
                    }
                    return CSSStyleSheet.createSimpleSelector (tagname, alist, fchild, combinator);
                default:
                    return null;
                }
                break;
            default:
                return null;
            }
        }
        if (type == 14)
        {
            char c = buffer.charAt (0);
            switch (c)
            {
            case '+':
            case '>':
                combinator = c;
                _toNextToken (true);
                break;
            }
        }
        if (tagname == null)
        {
            tagname = "*";
        }
        return CSSStyleSheet.createSimpleSelector (tagname, alist, fchild, combinator);
    }
    private void _parseStatements (boolean media, int nest) throws IOException
    {
        do
        {
            if (type == 12 || type == 13)
            {
                _toNextToken (true);
                continue;
            }
            if (type == 2 && !media)
            {
                if (buffer.toString ().equalsIgnoreCase ("@media"))
                {
                    if (!_parseMediaRule ())
                    {
                        _skipStatement (nest);
                    }
                }
                else
                {
                    _skipStatement (nest);
                }
                continue;
            }
            List slist = _parseSelectors ();
            if (slist != null)
            {
                CSSRule rule = CSSStyleSheet.createRule (this.media);
                _parseDeclarationList (rule);
                // Declarations are parsed once, and each extra selector gets a clone added before
                // the original. For `h1, h2, h3 { … }` the sheet receives the h2 rule, then h3,
                // then h1.
                for (int i = 1; i < slist.size (); i++)
                {
                    rule.setSelector ((CSSSelector) slist.get (i));
                    stylesheet.add ((CSSRule) rule.clone ());
                }
                rule.setSelector ((CSSSelector) slist.get (0));
                stylesheet.add (rule);
            }
            else
            {
                _skipStatement (nest);
            }
        }
        while (type != -1 && _nestLevel () >= nest);
    }
    /**
     * Accepts `url("…")` or a bare string and returns its text, with the following token current.
     * Returns null for anything else, or when the ')' is missing.
     */
    private String _url () throws IOException
    {
        String value = null;
        if (type == 8)
        {
            if (buffer.toString ().equalsIgnoreCase ("url("))
            {
                _toNextToken (true);
                if (type == 3)
                {
                    value = buffer.toString ();
                    _toNextToken (true);
                    if (type == 14 && buffer.charAt (0) == ')')
                    {
                        _toNextToken (true);
                    }
                    else
                    {
                        value = null;
                    }
                }
            }
        }
        else if (type == 3)
        {
            value = buffer.toString ();
            _toNextToken (true);
        }
        return value;
    }
    /**
     * Works only on a fresh parser; any later call returns null without reading anything.
     */
    public String getCharset () throws IOException
    {
        if (type == 0)
        {
            stylesheet = new CSSStyleSheet ();
            _toNextToken (true);
            _parseCharset ();
            return stylesheet.getCharset ();
        }
        return null;
    }
    public CSSStyleSheet parse () throws IOException
    {
        List mlist = new ArrayList ();
        mlist.add ("all");
        return parse (mlist);
    }
    public CSSStyleSheet parse (List mlist) throws IOException
    {
        // When the input is already exhausted, the existing sheet is returned without parsing.
        if (type == -1)
        {
            return stylesheet;
        }
        getCharset ();
        _parseImport ();
        media = CSSStyleSheet.createMedia (mlist);
        stylesheet.setMedia (media);
        _parseStatements (false, 0);
        return stylesheet;
    }
}
