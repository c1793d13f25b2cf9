/*
 * Holds a style sheet's rules and imports, and works out which rules apply to one element for one
 * medium. Each rule is stored twice: once in a vector in sheet order, and once in a list keyed by
 * the type selector of its selector's last simple selector. The add, insert and remove methods
 * keep these two stores in step. A cascader drives matching through collectRules, which first
 * recurses into imported sheets whose media match. It then checks the rules under "*" and under
 * the element's tag name against media and selector, and hands each match to the cascader's
 * addRule. Static factories build the model objects a parser needs.
 */
package jp.co.zalrarex.ark.model.style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jp.co.zalrarex.ark.model.document.ResourceResolver;

/**
 * An object of this class represents a collection of rules.
 */
public
class
	CSSStyleSheet
    implements
        CSSConstants{

    CSSStyleSheet(){}

    /**
     * Hands each rule in the list to the cascader only when its media match the target medium and
     * its selector matches the target element. List order is kept, and a rule failing either test
     * is skipped.
     */
    private
    void
    	_collectRules(CSSStyleCascader cascader,List list){
        for(int count=0;count<list.size();count++){
            CSSRule	r;
            r = (CSSRule)list.get(count);
            if(r.getMedia().match(cascader.getTargetMedium())){
                CSSSelector	s;

                s = r.getSelector();
                if(s.matches(cascader.getTargetElement())){
                    cascader.addRule(r);
                }
            }
        }
    }

    /**
     * Imports keep the order in which they were added. The list is created on the first import, so
     * a sheet with no imports keeps it null, and getImportArray and collectRules check for that.
     */
    public
    void
    	add(CSSImport cssi){
        if(importList==null){
            importList = new ArrayList();
        }
        importList.add(cssi);
    }

    /**
     * Appends the rule to the sheet and to the list for its last type selector, then records this
     * sheet as the rule's owner. The returned number is the rule's position in that per-type list,
     * not in the sheet: after adding rules ending in p, div and p, the third call returns 1.
     */
    public
    int
    	add(CSSRule rule){
        CSSSelector			selector;
        CSSSimpleSelector	lastSS;
        String				selectorType;

        /*	Register the CSS rule.  */
        ruleList.add(rule);

        /*	Register the CSS rule. We store the rule to the list
            that is mapped from the tag name of the last simple
            selector.  */
        selector = rule.getSelector();
        lastSS = selector.getLastSimpleSelector();
        selectorType = lastSS.getTypeSelector();
        {
            List list;

            // Rules whose last type selector is equal share one list, and the first such rule
            // creates it.
            list = (List)lastTypeMap.get(selectorType);
            if(list==null){
                list = new ArrayList();
                lastTypeMap.put(selectorType,list);
            }
            list.add(rule);
            rule.setStyleSheet(this);
            return list.size()-1;
        }
    }

    /**
     * The cascader receives rules in a fixed order: imported sheets first, in import order, then
     * this sheet's universal rules, then its tag-specific rules. An import whose sheet is null, or
     * whose media don't match, is passed over.
     */
    void
    	collectRules(CSSStyleCascader cascader){
        List	list;

        /*	Collect the rules imported.  */
        if(importList!=null){
            int	count;

            for(count=0;count<importList.size();count++){
                CSSImport	cssi;
                CSSStyleSheet	css;

                cssi = (CSSImport)importList.get(count);
                css = cssi.getStyleSheet();
                if(css!=null){
                    if(css.getMedia().match(cascader.getTargetMedium())){
                        css.collectRules(cascader);
                    }
                }
            }
        }

        /*	Collect rules matched to any element.  */
        list = (List)lastTypeMap.get("*");
        if(list!=null){
            _collectRules(cascader,list);
        }

        /*	Collect rules matched to the current element.  */
        list = (List)lastTypeMap.get(cascader.getTargetElement().getTagName());
        // A rule keyed by a tag name is collected only when the element's tag name equals that key
        // exactly, because HashMap lookups compare strings with equals.
        if(list!=null){
            _collectRules(cascader,list);
        }
    }

    /**
     * Each of these static factories forwards its arguments unchanged to the matching constructor
     * and returns the new object.
     */
    public static CSSAttributeSelector createAttributeSelector(String name, String value, boolean exact){
        return new CSSAttributeSelector(name,value,exact);
    }

    public static CSSClassSelector createClassSelector(String name){
        return new CSSClassSelector(name);
    }

    public static CSSColorValue createColorValue(CSSColor color) {
        return new CSSColorValue(color);
    }

    public static CSSCompositeValue createCompositeValue(List values,char separator){
        return new CSSCompositeValue(values,separator);
    }

    /**
     * Declarations made by this overload are always passed false for important.
     */
    public static CSSDeclaration createDeclaration(String property,CSSValue value){
        return new CSSDeclaration(property,value,false);
    }

    public static CSSDeclaration createDeclaration(String property,CSSValue value,boolean important){
        return new CSSDeclaration(property,value,important);
    }

    public static CSSDeclarationList createDeclarationList(){
        return new CSSDeclarationListImp();
    }

    public static CSSDimensionValue createDimensionValue(CSSValue value,CSSValue unit){
        return new CSSDimensionValue(value,unit);
    }

    public static CSSIDSelector createIDSelector(String name){
        return new CSSIDSelector(name);
    }

    public static CSSImport createImport(String uri,CSSMedia media,ResourceResolver resolver){
        return new CSSImport(uri,media,resolver);
    }

    public static CSSIntegerValue createIntegerValue(int value){
        return new CSSIntegerValue(value);
    }

    public static CSSKeywordValue createKeywordValue(int keyword){
        return new CSSKeywordValue(keyword);
    }

    public static CSSMedia createMedia(List media){
        return new CSSMedia(media);
    }

    public static CSSNumberValue createNumberValue(double value,int type){
        return new CSSNumberValue(value,type);
    }

    public static CSSRule createRule(CSSMedia media){
        return new CSSRule(media);
    }

    public static CSSSelector createSelector(List ssList){
        return new CSSSelector(ssList);
    }
    public static CSSSimpleSelector createSimpleSelector(String type,List selectors,boolean pseudo,char combinator){
        return new CSSSimpleSelector(type,selectors,pseudo,combinator);
    }

    public static CSSStringValue createStringValue(String value){
        return new CSSStringValue(value);
    }

    public static CSSURLValue
    	createURLValue(String url){
        return new CSSURLValue(url);
    }

    /**
     * The index counts across all rules in sheet order, the same order that toString prints and
     * indexOf reports.
     */
    public
    CSSRule
    	get(int index){
        return (CSSRule)ruleList.get(index);
    }

    public
    String
    	getCharset(){
        return charset;
    }

    /**
     * Returns null rather than an empty array when no import was ever added. Otherwise each call
     * builds a new array, so replacing its slots leaves the sheet's import list unchanged.
     */
    public
    CSSImport[]
    	getImportArray(){
        if(importList==null){
            return null;
        }else{
            CSSImport[]	cssis;
            cssis = new CSSImport[importList.size()];
            return (CSSImport[])importList.toArray(cssis);
        }
    }

    public
    CSSMedia
    	getMedia(){
        return media;
    }

    public
    int
    	getOrigin(){
        return origin;
    }

    public
    int
    	getRuleCount(){
        return ruleList.size();
    }

    public
    int
    	indexOf(CSSRule rule){
        return ruleList.indexOf(rule);
    }

    /**
     * Puts the rule at this sheet position and also into its per-type list, at the spot that keeps
     * that list in sheet order.
     */
    public
    void
    	insert(CSSRule rule,int index){
        CSSSelector			selector;
        CSSSimpleSelector	lastSS;
        String				selectorType;
        List				list;

        /*	Register the CSS rule.  */
        ruleList.add(index,rule);

        /*	Register the CSS rule. We store the rule to the list
            that is mapped from the tag name of the last simple
            selector.  */
        selector = rule.getSelector();
        lastSS = selector.getLastSimpleSelector();
        selectorType = lastSS.getTypeSelector();
        list = (List)lastTypeMap.get(selectorType);
        if(list!=null){
            int	count;

            // Vector.indexOf(obj, index) only searches from index onward, so the first per-type
            // rule found there is one that now sits after the new rule. The new rule goes just
            // before it, or at the end if there is none. For example, with sheet [A(p), B(div),
            // C(p)], inserting D(p) at 1 gives sheet [A, D, B, C]; the search skips A and stops at
            // C, so the p list becomes [A, D, C].
            for(count=0;count<list.size();count++){
                if(ruleList.indexOf(list.get(count),index)>=0){
                    break;
                }
            }

            list.add(count,rule);
        }else{
            list = new ArrayList();
            lastTypeMap.put(selectorType,list);
            list.add(rule);
        }
        rule.setStyleSheet(this);
    }

    /**
     * Removes the rule at this sheet position, and the same rule (found by equals) from its
     * per-type list. The per-type list must exist, which holds for any rule stored through add or
     * insert.
     */
    public
    CSSRule
    	remove(int index){
        CSSRule	rule;
        {
            CSSSelector			selector;
            CSSSimpleSelector	lastSS;
            String				selectorType;

            rule = (CSSRule)ruleList.remove(index);
            selector = rule.getSelector();
            lastSS = selector.getLastSimpleSelector();
            selectorType = lastSS.getTypeSelector();
            {
                List	list;

                list = (List)lastTypeMap.get(selectorType);
                list.remove(rule);
            }
        }
        return rule;
    }

	public
    void
    	setCharset(String charset){
        this.charset = charset;
    }
    
    public
    void
    	setMedia(CSSMedia media){
        this.media = media;
    }
    
    public
    void
    	setOrigin(int origin){
    	this.origin = origin;
    }
    
    /**
     * Output starts with a newline. Each import follows on its own line, with a blank line after
     * the imports when there are any. Then each rule follows on its own line, in sheet order.
     */
    public
    String
    	toString(){
        StringBuffer	sb;
        
        sb = new StringBuffer();
        sb.append('\n');

        if(importList!=null){
            int	count;
            
            for(count=0;count<importList.size();count++){
                sb.append(importList.get(count));
                sb.append('\n');
            }
            sb.append('\n');
        }
        {
            int	count;
            int	len;
            
            len = getRuleCount();
            for(count=0;count<len;count++){
                sb.append(get(count));
                sb.append('\n');
            }
        }
        
        return sb.toString();
    }
    
    /**
     * All rules in sheet order. The indexes used by get, insert, remove and indexOf refer to this
     * vector.
     */
    private
    Vector
    	ruleList	=	new Vector();

    /**
     * Maps the type selector of each rule's last simple selector to that rule's list, with each
     * list kept in the same relative order as ruleList.
     */
    private
    Map
    	lastTypeMap	=	new HashMap();
    
    /**
     * Stays null until setMedia is called. collectRules calls match on an imported sheet's media,
     * so imported sheets need their media set first.
     */
    private
    CSSMedia
    	media	=	null;
    
    private
    int
    	origin	=	2;
    
    private
    List
    	importList	=	null;
    
    private
    String
    	charset	=	null;
}
