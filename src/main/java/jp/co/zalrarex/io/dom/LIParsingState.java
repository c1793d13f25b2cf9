/*
 * When an LI end tag is revised, asks the parser for an open LI ancestor through findLI and ends
 * that element if one is found; other tags get no handling here.
 */
package jp.co.zalrarex.io.dom;

class LIParsingState extends DefaultParsingState {

    //**********************************************************
    // Constructors
    //**********************************************************

    LIParsingState(HTMLParser parser) {
        super(parser);
    }


    //**********************************************************
    // Public Methods
    //**********************************************************

    public void reviseEndTag(String tag) {

        if (tag.equals("LI")) {
            String ancestor = this.parser.findLI();
            if (ancestor != null)
                this.parser.endElement(ancestor);
        }
    }
}
