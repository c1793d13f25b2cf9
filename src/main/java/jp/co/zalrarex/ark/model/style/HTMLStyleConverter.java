package jp.co.zalrarex.ark.model.style;

import java.util.ArrayList;
import java.util.List;

import jp.co.zalrarex.ark.model.HTMLConstants;
import jp.co.zalrarex.ark.model.HTMLTagID;
import jp.co.zalrarex.util.TableArrangeSupport;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * HTML style attributes to CSS declaration converter.
 */
public class HTMLStyleConverter implements HTMLConstants, CSSConstants {

    private CSSDeclarationList dlist;
    private TableArrangeSupport support = null;
 
    private List owners = new ArrayList();

    /**
     * The constructor.
     */
    HTMLStyleConverter() {
    }

    /**
     * Converts HTML style attributes to CSS declaration.
     *
     * @param elem the target element
     */
    private void _convert(Element elem) {
        // cases are HTML tag IDs
        switch (_getTID(elem)) {
        // Several converters may run for one tag, and their declarations are appended in call
        // order.
        case 6:
            _convertBold();
            break;
        case 10:
            _convertBigger();
            break;
        case 12:
            _convertBackground(elem);
            _convertText(elem);
            break;
        case 15:
            _convertCaptionSide(elem);
            break;
        case 16:
            _convertCenter();
            break;
        case 19:
        case 20:
            _convertWidth(elem);
            _convertBackground(elem);
            break;
        case 25:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 63:
            _convertTextAlign(elem, true);
            break;
        case 30:
            _convertFont(elem);
            break;
        case 41:
            _convertWidth(elem);
            _convertSize(elem);
            break;
        case 43:
            _convertItalic();
            break;
        case 45:
            _convertWidth(elem);
            _convertHeight(elem);
            _convertImageAlign(elem);
            break;
        case 65:
            _convertWidth(elem);
            break;
        case 67:
        case 73:
            _convertLineThrough();
            break;
        case 71:
            _convertSmaller();
            break;
        case 78:
            _convertWidth(elem);
            _convertBorderWidth(elem, false);
            _convertBorderColor(elem);
            _convertBorderSpacing(elem);
            _convertBackground(elem);
            _convertTableAlign(elem);
            break;
        case 79:
        case 82:
        case 84:
            _convertTextAlign(elem, true);
            _convertBackground(elem);
            break;
        case 80:
        case 83:
            _convertCellProperties(elem, false);
            break;
        case 86:
            _convertTextAlign(elem, true);
            _convertBorderColor(elem);
            _convertBackground(elem);
            break;
        case 87:
            _convertMonospace();
            break;
        case 88:
            _convertUnderline();
            break;
        }
    }
    
    /**
     * Converts HTML background attribute for CSS.
     *
     * @param elem the target element
     */
    private void _convertBackground(Element elem) {
        // bgcolor Attribute
        String value = elem.getAttribute("bgcolor");
        // bgcolor is removed even when it is not a valid color, so an unparsable value is dropped
        // without a declaration.
        if (value.length() > 0 ) {
            CSSColor color = CSSColor.createColor(value);
            if (color != null) {
                CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                    "background-color",
                    CSSStyleSheet.createColorValue(color));
                dlist.add(decl);
            }
            elem.removeAttribute("bgcolor");
        }

        // background Attribute
        value = elem.getAttribute("background");
        if (value.length() > 0) {
            CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                "background-image", CSSStyleSheet.createURLValue(value));
            dlist.add(decl);
            elem.removeAttribute("background");
        }
    }

    /**
     * Converts BIG tag for CSS.
     */
    private void _convertBigger() {
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "font-size", CSSStyleSheet.createKeywordValue(114));
        dlist.add(decl);
    }

    /**
     * Converts B tag for CSS.
     */
    private void _convertBold() {
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "font-weight", CSSStyleSheet.createKeywordValue(95));
        dlist.add(decl);
    }

    /**
     * Converts HTML bordercolor attribute for CSS.
     *
     * @param elem the selected element
     */
    private void _convertBorderColor(Element elem) {
        // get bordercolor value
        String value = elem.getAttribute("bordercolor");
        if (value.length() == 0) return;
        CSSColor color = CSSColor.createColor(value);
        if (color == null) return;

        // make CSS color value
        CSSColorValue cval = CSSStyleSheet.createColorValue(color);

        // set CSS declarations
        dlist.add(CSSStyleSheet.createDeclaration(
            "border-top-color", cval));
        // All four sides share one CSSColorValue instance.
        dlist.add(CSSStyleSheet.createDeclaration(
            "border-right-color", cval));
        dlist.add(CSSStyleSheet.createDeclaration(
            "border-bottom-color", cval));
        dlist.add(CSSStyleSheet.createDeclaration(
            "border-left-color", cval));

        elem.removeAttribute("bordercolor");
    }

    /**
     * Converts HTML cellspacing attribute for CSS.
     *
     * @param elem the target TABLE element
     */
    private void _convertBorderSpacing(Element elem) {
        // get cellspacing value
        String space = elem.getAttribute("cellspacing");
        if (space.length() == 0) return;

        try {
            // make CSS length value
            CSSNumberValue nval = CSSStyleSheet.createNumberValue(
                Double.parseDouble(space), CSSNumberValue.UNIT_PX);
            // The same length is used for both directions, so "4" becomes 4 by 4 in unit code 2.
            CSSValue dval = CSSStyleSheet.createDimensionValue(nval, nval);

            // set CSS declaration
            CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                "border-spacing", dval);
            dlist.add(decl);

            // Removed only after a successful parse, so a non-numeric value stays on the element.
            elem.removeAttribute("cellspacing");
        } catch (Exception ex) {
        }
    }

    /**
     * Converts HTML border attribute for CSS.
     *
     * @param  elem the target TABLE element
     * @param  normalTD true when converting for the cells of the table,
     *         false when converting for the TABLE itself
     */
    private void _convertBorderWidth(Element elem, boolean normalTD) {
        // get border value
        String value = elem.getAttribute("border");
        // The border attribute is never removed here, so a cell converted later can still read it
        // from the table.
        if (value.length() == 0) return;

        // convert border value to number value
        double wval = 0;
        // A value equal to "border" counts as 1. Any other non-numeric value leaves 0, which a
        // TABLE still writes as its width.
        if (value.equalsIgnoreCase("border")) {
            wval = 1.0;
        } else {
            try {
                wval = Double.parseDouble(value);
            } catch (Exception ex) {
            }
        }
        // For cells only presence matters: a positive table border becomes 1 on every side, and
        // zero or unparsable adds nothing.
        if (normalTD) {
            if (wval <= 0.0) return;
            wval = 1.0;
        }

        // make CSS COORD value
        CSSNumberValue borderWidth = CSSStyleSheet.createNumberValue(
            wval, CSSNumberValue.UNIT_PX);

        // set CSS declarations
        dlist.add(CSSStyleSheet.createDeclaration(
            "border-top-width", borderWidth));
        dlist.add(CSSStyleSheet.createDeclaration(
            "border-right-width", borderWidth));
        dlist.add(CSSStyleSheet.createDeclaration(
            "border-bottom-width", borderWidth));
        dlist.add(CSSStyleSheet.createDeclaration(
            "border-left-width", borderWidth));
    }

    /**
     * Converts HTML align attribute of CAPTION element for CSS.
     *
     * @param elem the target element
     */
    private void _convertCaptionSide(Element elem) {
        // select caption side value
        int cval;
        String value = elem.getAttribute("align");
        if (value.equalsIgnoreCase("left")) {
            cval = 36;
        } else if (value.equalsIgnoreCase("right")) {
            cval = 37;
        } else if (value.equalsIgnoreCase("top")) {
            cval = 47;
        } else if (value.equalsIgnoreCase("bottom")) {
            cval = 50;
        } else {
            return;
        }

        // set CSS declaration
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "caption-side", CSSStyleSheet.createKeywordValue(cval));
        dlist.add(decl);

        elem.removeAttribute("align");
    }

    /**
     * Converts HTML cellpadding attribute for CSS.
     *
     * @param elem the target TABLE element
     */
    private void _convertCellPadding(Element elem) {
        // get cellpadding value
        String pad = elem.getAttribute("cellpadding");
        // cellpadding stays on the element after conversion, and a non-numeric value adds nothing.
        if (pad.length() == 0) return;

        try {
            // make CSS length value
            CSSNumberValue pval = CSSStyleSheet.createNumberValue(
                Double.parseDouble(pad), CSSNumberValue.UNIT_PX);

            // set CSS declarations
            dlist.add(CSSStyleSheet.createDeclaration("padding-top", pval));
            dlist.add(CSSStyleSheet.createDeclaration("padding-right", pval));
            dlist.add(CSSStyleSheet.createDeclaration("padding-bottom", pval));
            dlist.add(CSSStyleSheet.createDeclaration("padding-left", pval));
        } catch (Exception ex) {
        }
    }

    /**
     * Converts HTML alignment attributes of TABLE and TD/TH elements
     * for CSS.
     *
     * @param elem the target selected element
     * @param fromPanel true to convert the padding and border of the
     *        enclosing TABLE element only
     */
    private void _convertCellProperties(Element elem, boolean fromPanel) {
        // From the panel, nothing on the cell itself is converted. Only the padding and border of
        // the nearest ancestor with tag ID 78 are taken, converted as cell values, and the walk
        // stops at the first such ancestor.
        if (fromPanel) {
            Node parent = elem.getParentNode();
            while (parent instanceof Element) {
                if (_getTID((Element)parent) == 78) {
                    _convertCellPadding((Element)parent);
                    _convertBorderWidth((Element)parent, true);
                    break;
                }
                parent = parent.getParentNode();
            }
            return;
        }

        // Declarations are added outermost first: column settings found through the last owner,
        // then the valign of the intermediate owners, and the cell's own attributes last.
        _setOwners(elem);
        int oindex = owners.size() - 1;

        _convertColumnProperties((Element)owners.get(oindex),
            (Element)owners.get(0));
        // Only entries strictly between the outermost owner and the cell are visited, and their
        // valign is copied without being removed. With at least two owners, the loop leaves oindex
        // at 0, which is the cell itself.
        for (oindex--; oindex > 0; oindex--) {
            _convertVerticalAlign((Element)owners.get(oindex), false);
        }

        Element purEl = (Element)owners.get(oindex);
        _convertWidth(purEl);
        _convertHeight(purEl);
        _convertTextAlign(purEl, true);
        _convertVerticalAlign(purEl, true);
        _convertBorderColor(purEl);
        _convertBackground(purEl);
        _convertNoWrap(purEl);
    }

    /**
     * Converts CENTER tag for CSS.
     */
    private void _convertCenter() {
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "text-align", CSSStyleSheet.createKeywordValue(91));
        dlist.add(decl);
    }

    /**
     * Converts unsuitable HTML alignment attributes of COL and 
     * COLGROUP elements for CSS.
     *
     * @param row  the outermost owner element, normally the TABLE element
     * @param cell the target TD/TH element
     */
    private void _convertColumnProperties(Element row, Element cell) {
        Node node = null;
        // Only column elements at the very start of the outermost owner are examined, optionally
        // after one leading element with tag ID 15. Any other first child means there is nothing
        // to copy.
        Node dmyNode = row.getFirstChild();
        int tid = 0;

        if (!(dmyNode instanceof Element)) return;
        tid = _getTID((Element)dmyNode);
        if (tid == 15) {
            dmyNode = dmyNode.getNextSibling();
            if (!(dmyNode instanceof Element)) return;
            tid = _getTID((Element)dmyNode);
        }
        if (!(tid == 19 || tid == 20)) return;
        // cindex counts down by each column element's span, and the element that makes it negative
        // is the one covering the cell. For example, a cell at index 3 with spans 2, 1, 1 gives 1,
        // then 0, then -1 at the third element.
        int cindex = _getColumnIndex(cell);

        while (true) {
            if (tid == 19) {
                cindex -= _getColSpan((Element)dmyNode);
            } else if (tid == 20) {
                // A group with tag ID 20 is counted through its element children. Only when it has
                // none, so cindex is unchanged, does the group's own colspan count instead.
                int oldIndex = cindex;
                for (node = dmyNode.getFirstChild();
                    node != null; node = node.getNextSibling()) {
                    if (node instanceof Element) {
                        cindex -= _getColSpan((Element)node);
                        if (cindex < 0) {
                            // Attributes are copied but not removed, since the same column element
                            // is read again for every other cell in its column.
                            _convertTextAlign((Element)node, false);
                            _convertVerticalAlign((Element)node, false);
                            break;
                        }
                    }
                }
                if (cindex == oldIndex) {
                    cindex -= _getColSpan((Element)dmyNode);
                }
            } else {
                break;
            }

            // When a child inside a group covers the cell, the group's own align and valign are
            // added as well, after the child's.
            if (cindex < 0) {
                _convertTextAlign((Element)dmyNode, false);
                _convertVerticalAlign((Element)dmyNode, false);
                break;
            }

            dmyNode = dmyNode.getNextSibling();
            if (dmyNode instanceof Element) {
                tid = _getTID((Element)dmyNode);
            } else {
                break;
            }
        }
    }

    /**
     * Converts FONT tag for CSS.
     *
     * @param elem the target element
     */
    private void _convertFont(Element elem) {
        int cval = -1;

        // font-size
        String value = elem.getAttribute("size");
        if (value.length() > 0) {
            try {
                // check operator
                int oper = ' ';
                // A leading '+' or '-' makes the size a scaled number instead of a keyword, one
                // step being a factor of 1.2. The sign is stripped before parsing.
                switch (value.charAt(0)) {
                case '+':
                    oper = '+';
                    value = value.substring(1);
                    break;
                case '-':
                    oper = '-';
                    value = value.substring(1);
                    break;
                }
                // Truncated to an int, so "+1.5" counts as one step.
                int intVal = (int)Double.parseDouble(value);
                CSSDeclaration decl;
                if (oper == '+') {
                    // "+2" gives 100 * 1.2^2 = 144, and "-1" gives 100 / 1.2, about 83.33, both in
                    // unit code 1, the code '%' widths also use. Relative steps are not clamped.
                    decl = CSSStyleSheet.createDeclaration("font-size",
                        CSSStyleSheet.createNumberValue(
                        100.0 * Math.pow(1.2, (double)intVal), CSSNumberValue.UNIT_PERCENTAGE));
                } else if (oper == '-') {
                    decl = CSSStyleSheet.createDeclaration("font-size",
                        CSSStyleSheet.createNumberValue(100.0 *
                        Math.pow((1.0 / 1.2), (double)intVal), CSSNumberValue.UNIT_PERCENTAGE));
                } else {
                    // An absolute size is clamped to 1..7, so "9" becomes 7 and "0" becomes 1.
                    // Size 4 falls to the default keyword.
                    if (intVal < 1) intVal = 1;
                    if (intVal > 7) intVal = 7;
                    switch (intVal) {
                    case 1:
                        cval = 108;
                        break;
                    case 2:
                        cval = 109;
                        break;
                    case 3:
                        cval = 110;
                        break;
                    case 5:
                        cval = 111;
                        break;
                    case 6:
                        cval = 112;
                        break;
                    case 7:
                        cval = 113;
                        break;
                    default:
                        cval = 3;
                        break;
                    }
                    decl = CSSStyleSheet.createDeclaration("font-size",
                        CSSStyleSheet.createKeywordValue(cval));
                }
                dlist.add(decl);

                // Removed only when the value parsed; on failure the attribute stays and no
                // font-size is added.
                elem.removeAttribute("size");
            } catch (Exception ex) {
            }
        }

        // color
        value = elem.getAttribute("color");
        if (value.length() > 0) {
            // Unlike bgcolor, color is removed only when it yields a color.
            CSSColor color = CSSColor.createColor(value);
            if (color != null) {
                CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                    "color", CSSStyleSheet.createColorValue(color));
                dlist.add(decl);
                elem.removeAttribute("color");
            }
        }

        //  font-family
        value = elem.getAttribute("face");
        if (value.length() > 0) {
            List values = new ArrayList();
            // The whole face value becomes one string item, so a comma-separated list of names is
            // not split.
            values.add(CSSStyleSheet.createStringValue(value));
            CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                "font-family",
                CSSStyleSheet.createCompositeValue(values, ','));
            dlist.add(decl);
            elem.removeAttribute("face");
        }
    }

    /**
     * Converts HTML height value with '%' allowed for CSS.
     *
     * @param value the height value
     */
    private void _convertHeight(String value) {
        // Callers must pass a non-empty value. "50%" gives 50 in unit code 1, and "120" gives 120
        // in unit code 2. This overload never removes an attribute.
        int len = value.length();
        boolean percent = false;
        if (value.charAt(len - 1) == '%') {
            percent = true;
            value = value.substring(0, len - 1);
        }
        try {
            CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                "height", CSSStyleSheet.createNumberValue(
                    Double.parseDouble(value),
                    percent ? CSSNumberValue.UNIT_PERCENTAGE : CSSNumberValue.UNIT_PX));
            dlist.add(decl);
        } catch (Exception ex) {
        }
    }

    /**
     * Converts HTML height attribute for CSS.
     *
     * @param elem the target element
     */
    private void _convertHeight(Element elem) {
        // get height value
        String value = elem.getAttribute("height");
        if (value.length() == 0) return;

        // set CSS declaration
        _convertHeight(value);

        // Removed even when the value did not parse and no height was added.
        elem.removeAttribute("height");
    }

    /**
     * Converts HTML align attribute of IMG element for CSS.
     *
     * @param elem the target element
     */
    private void _convertImageAlign(Element elem) {
        // select image alignment
        String value = elem.getAttribute("align");
        if (value.length() == 0) return;
        int cval = -1;
        if (value.equalsIgnoreCase("left")) {
            cval = 36;
        } else if (value.equalsIgnoreCase("right")) {
            cval = 37;
        } else if (value.equalsIgnoreCase("top")) {
            cval = 48;
        } else if (value.equalsIgnoreCase("middle") ||
            value.equalsIgnoreCase("center")) {
            cval = 49;
        } else if (value.equalsIgnoreCase("bottom")) {
            cval = 51;
        } else {
            return;
        }

        // set CSS declaration
        CSSDeclaration decl = null;
        // Left and right float the image; every other accepted value goes to vertical-align.
        switch (cval) {
        case 36:
        case 37:
            decl = CSSStyleSheet.createDeclaration(
                "float", CSSStyleSheet.createKeywordValue(cval));
            break;
        default:
            decl = CSSStyleSheet.createDeclaration(
                "vertical-align", CSSStyleSheet.createKeywordValue(cval));
            break;
        }
        dlist.add(decl);

        elem.removeAttribute("align");
    }

    /**
     * Converts I tag for CSS.
     */
    private void _convertItalic() {
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "font-style", CSSStyleSheet.createKeywordValue(92));
        dlist.add(decl);
    }

    /**
     * Converts S and STRIKE tags for CSS.
     */
    private void _convertLineThrough() {
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "text-decoration", CSSStyleSheet.createKeywordValue(125));
        dlist.add(decl);
    }

    /**
     * Converts HTML list type attributes for CSS.
     *
     * @param elem the target UL or OL element
     * @param isOrderedList true when elem is OL, false when elem is UL
     */
    private void _convertListType(Element elem, boolean isOrderedList) {
        // get list type
        String value = elem.getAttribute("type");
        if (value.length() == 0) return;
        int cval = -1;
        // Ordered list types are case-sensitive because "A" and "a" differ, while unordered types
        // ignore case. An unknown type adds nothing and stays.
        if (isOrderedList) {
            if (value.equals("1")) {
                cval = 62;
            } else if (value.equals("A")) {
                cval = 69;
            } else if (value.equals("a")) {
                cval = 67;
            } else if (value.equals("I")) {
                cval = 65;
            } else if (value.equals("i")) {
                cval = 64;
            }
        } else {
            if (value.equalsIgnoreCase("disc")) {
                cval = 59;
            } else if (value.equalsIgnoreCase("circle")) {
                cval = 60;
            } else if (value.equalsIgnoreCase("square")) {
                cval = 61;
            }
        }
        if (cval != -1) {
            // set CSS declaration
            CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                "list-style-type", CSSStyleSheet.createKeywordValue(cval));
            dlist.add(decl);
            elem.removeAttribute("type");
        }
    }

    /**
     * Converts TT tag for CSS.
     */
    private void _convertMonospace() {
        List values = new ArrayList();
        values.add(CSSStyleSheet.createStringValue("monospace"));
        CSSDeclaration decl = CSSStyleSheet.createDeclaration("font-family",
            CSSStyleSheet.createCompositeValue(values, ','));
        dlist.add(decl);
    }

    /**
     * Converts HTML nowrap attribute for CSS.
     *
     * @param elem the target element
     */
    private void _convertNoWrap(Element elem) {
        String value = elem.getAttribute("nowrap");
        // Only an explicit value of "nowrap", in any case, is converted; an empty value does
        // nothing.
        if (value.equalsIgnoreCase("nowrap")) {
            CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                "white-space", CSSStyleSheet.createKeywordValue(131));
            dlist.add(decl);
            elem.removeAttribute("nowrap");
        }
    }

    /**
     * Converts HTML size attribute of HR element for CSS.
     *
     * @param elem the target HR element
     */
    private void _convertSize(Element elem) {
        // get size value
        String value = elem.getAttribute("size");
        if (value.length() == 0) return;

        // set CSS declaration
        _convertHeight(value);

        elem.removeAttribute("size");
    }

    /**
     * Converts SMALL tag for CSS.
     */
    private void _convertSmaller() {
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "font-size", CSSStyleSheet.createKeywordValue(115));
        dlist.add(decl);
    }

    /**
     * Converts HTML align attribute of TABLE element for CSS.
     *
     * @param elem the target element
     */
    private void _convertTableAlign(Element elem) {
        // select table alignment
        String value = elem.getAttribute("align");
        if (value.length() == 0) return;
        int cval = -1;
        if (value.equalsIgnoreCase("left")) {
            cval = 36;
        } else if (value.equalsIgnoreCase("right")) {
            cval = 37;
        } else {
            return;
        }

        // set CSS declaration
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "float", CSSStyleSheet.createKeywordValue(cval));
        dlist.add(decl);

        elem.removeAttribute("align");
    }

    /**
     * Converts HTML text attribute of BODY element for CSS.
     *
     * @param elem the target element
     */
    private void _convertText(Element elem) {
        // set text attribute
        String value = elem.getAttribute("text");
        // As with bgcolor, text is removed even when no color could be made from it.
        if (value.length() > 0) {
            CSSColor color = CSSColor.createColor(value);
            if (color != null) {
                CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                    "color", CSSStyleSheet.createColorValue(color));
                dlist.add(decl);
            }
            elem.removeAttribute("text");
        }
    }

    /**
     * Converts HTML align attribute for CSS.
     *
     * @param elem the target element
     * @param removeAttr true when the attribute should be removed
     */
    private void _convertTextAlign(Element elem, boolean removeAttr) {
        // select alignment value
        String value = elem.getAttribute("align");
        if (value.length() == 0) return;
        int cval = -1;
        if (value.equalsIgnoreCase("left")) {
            cval = 36;
        } else if (value.equalsIgnoreCase("center")) {
            cval = 91;
        } else if (value.equalsIgnoreCase("right")) {
            cval = 37;
        } else {
            return;
        }

        // set CSS declaration
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "text-align", CSSStyleSheet.createKeywordValue(cval));
        dlist.add(decl);

        if (removeAttr) {
            elem.removeAttribute("align");
        }
    }

    /**
     * Converts U tag for CSS.
     */
    private void _convertUnderline() {
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "text-decoration", CSSStyleSheet.createKeywordValue(123));
        dlist.add(decl);
    }

    /**
     * Converts HTML valign attribute for CSS.
     *
     * @param elem the target element
     * @param removeAttr true when the attribute should be removed
     */
    private void _convertVerticalAlign(Element elem, boolean removeAttr) {
        // convert valign attribute
        int cval = -1;
        String value = elem.getAttribute("valign");
        // No empty check is needed, because an empty value matches nothing and returns.
        if (value.equalsIgnoreCase("top")) {
            cval = 47;
        } else if (value.equalsIgnoreCase("bottom")) {
            cval = 50;
        } else if (value.equalsIgnoreCase("middle")) {
            cval = 49;
        } else {
            return;
        }
        CSSDeclaration decl = CSSStyleSheet.createDeclaration(
            "vertical-align", CSSStyleSheet.createKeywordValue(cval));
        dlist.add(decl);

        if (removeAttr) {
            elem.removeAttribute("valign");
        }
    }

    /**
     * Converts HTML width value with '%' allowed for CSS.
     *
     * @param elem the target element
     */
    private void _convertWidth(Element elem) {
        // get width value
        String value = elem.getAttribute("width");
        if (value.length() == 0) return;

        // check numeric type
        int len = value.length();
        boolean percent = false;
        // "50%" becomes 50 in unit code 1 and "120" becomes 120 in unit code 2. A bare "%" or
        // other non-numeric text throws, adding nothing and keeping width.
        if (value.charAt(len - 1) == '%') {
            percent = true;
            value = value.substring(0, len - 1);
        }

        // set CSS declaration
        try {
            CSSDeclaration decl = CSSStyleSheet.createDeclaration(
                "width", CSSStyleSheet.createNumberValue(
                    Double.parseDouble(value),
                    percent ? CSSNumberValue.UNIT_PERCENTAGE : CSSNumberValue.UNIT_PX));
            dlist.add(decl);

            elem.removeAttribute("width");
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the colspan value.
     *
     * @param elem the owner element
     * @return colspan value of the owner element
     */
    private int _getColSpan(Element elem) {
        // A missing, non-numeric or non-positive colspan counts as 1, and fractions are truncated:
        // "3" gives 3, "2.7" gives 2, and "0" or "-2" give 1.
        try {
            double wval = Double.parseDouble(elem.getAttribute("colspan"));
            return Math.max((int)wval, 1);
        } catch (Exception ex) {
        }
        return 1;
    }

    /**
     * Returns TD/TH column top offset of the table considering
     * rowspan settings.
     *
     * @param elem the target TD/TH element
     * @return column top offset of the element
     */
    private int _getColumnIndex(Element elem) {
        // Walks back over consecutive preceding siblings with tag ID 86 to the first such row, so
        // every row above is replayed before the cell's row.
        Node curTR = elem.getParentNode();
        while (true) {
            Node node = curTR.getPreviousSibling();
            if (!(node instanceof Element && _getTID((Element)node) == 86)) {
                break;
            }
            curTR = node;
        }

        // One TableArrangeSupport is kept and cleared on each call, so the layout from an earlier
        // cell never carries into the next count.
        if( support == null ) {
            support = new TableArrangeSupport();
        }
        else {
            support.clear();
        }

        int columIndex = -1;
        // Each row is added before its cells, and the result is the index addCell gives for elem
        // itself. Earlier rows are replayed with their rowspans so that the index can take them
        // into account.
        while (true) {
            support.addRow();
            for (Node child = curTR.getFirstChild();
                child != null; child = child.getNextSibling()) {
                if (!(child instanceof Element)) continue;
                Element cell = (Element)child;
                columIndex = support.addCell( _getColSpan(cell), _getRowSpan(cell), cell );
                if (cell == elem) {
                    return columIndex;
                }
            }

            curTR = curTR.getNextSibling();
        }
    }

    /**
     * Returns the rowspan value.
     *
     * @param elem the owner element
     * @return rowspan value of the owner element
     */
    private int _getRowSpan(Element elem) {
        // Same rule as _getColSpan: anything unparsable or below 1 counts as 1.
        try {
            double hval = Double.parseDouble(elem.getAttribute("rowspan"));
            return Math.max((int)hval, 1);
        } catch (Exception ex) {
        }
        return 1;
    }

    /**
     * Returns HTML tag ID of the given element
     *
     * @param elem the target element
     * @return HTML tag ID of the element
     */
    private int _getTID(Element elem) {
        return HTMLTagID.getTagID(elem.getTagName());
    }

    /**
     * Sets the owners list of the property.
     *
     * @param elem the owner element
     */
    private void _setOwners(Element elem) {
        Element curEl = elem;
        Element parent = null;

        owners.clear();
        owners.add(curEl);

        // State 0 means nothing has been taken above the cell yet, 1 that an 86 has been taken,
        // and 2 that a 79, 82 or 84 has been taken. An 86 is accepted only in state 0, so it never
        // sits above a 79, 82 or 84 in the list.
        int state = 0;
        while (true) {
            Node node = curEl.getParentNode();
            if (!(node instanceof Element)) {
                break;
            }
            parent = (Element)node;
            int tid = _getTID(parent);

            if (tid == 78) {
                owners.add(parent);
                break;
            } else if (tid == 79 ||
                tid == 82 ||
                tid == 84) {
                if (state > 1) {
                    break;
                }
                state = 2;
            } else if (tid == 86) {
                if (state > 0) {
                    break;
                }
                state = 1;
            } else {
                break;
            }

            owners.add(parent);
            curEl = parent;
        }
    }

    /**
     * Generates a CSS declaration list converted from HTML style attributes.
     *
     * @param elem the target element
     * @param isFromPanel true when the call is from table property panel
     * @return converted CSSDeclarationList
     */
    CSSDeclarationList convert(Element elem, boolean isFromPanel) {
        // A fresh list is made on each call, so a returned list is not touched by later calls.
        // dlist, owners and support are shared fields, so one instance handles only one conversion
        // at a time.
        dlist = CSSStyleSheet.createDeclarationList();

        if (isFromPanel) {
            // From the panel, only tag IDs 80 and 83 are handled; any other element yields an
            // empty list.
            switch (_getTID(elem)) {
            case 80:
            case 83:
                _convertCellProperties(elem, true);
                break;
            }
        } else {
            _convert(elem);
        }

        return dlist;
    }
}
