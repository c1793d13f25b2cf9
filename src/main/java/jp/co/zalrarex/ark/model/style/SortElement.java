package jp.co.zalrarex.ark.model.style;

/**
* This is a class which define the element of the sort target list is contained.
* 
*/
class SortElement {
    private CSSRule    rule;
    /**
     * Tie breaker used when neither selector is more specific.
     */
    private int        index;

    /**
    * Constructor
    * 
    * @param rule rule member value.
    * @param index index member value.
    */
    public SortElement(CSSRule rule, int index) {
        this.rule = rule;
        this.index = index;
    }

    /**
    * Compares this element with the given element. This element is bigger
    * when its selector is more specific, or, when neither selector is more
    * specific, when its index is larger.
    * 
    * @param rule	an element to compare this element
    * @return true when this element is bigger than the given element
    */
    public boolean biggerThan(SortElement rule) {
        CSSSelector sel1 = this.rule.getSelector();
        CSSSelector sel2 = rule.rule.getSelector();

        // Specificity decides first, and the larger index wins only on a tie. Equal specificity
        // and equal index give false in both directions.
        if (sel1.moreSpecificThan(sel2)) {
            return true;
        } else if (sel2.moreSpecificThan(sel1)) {
            return false;
        }
        return this.index > rule.index;
    }

    /**
    * 
    * @return rule as the private property of this class. 
    */
    public CSSRule getRule() {
        return rule;
    }
}
