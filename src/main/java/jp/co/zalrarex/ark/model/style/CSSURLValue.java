/*
 * Wraps a URL string as a CSS value. Two such values are equal, and hash alike, exactly when their
 * URL strings are equal.
 */
package jp.co.zalrarex.ark.model.style;

public
class
	CSSURLValue
    implements
    	CSSValue{
    CSSURLValue(String url){
    	this.url = url;
    }
    
    public
    boolean
    	equals(Object obj){
    	if(obj instanceof CSSURLValue){
    		return url.equals(((CSSURLValue)obj).url);
    	}
    	return false;
    }
    
    public
    int
    	hashCode(){
    	return url.hashCode();
    }
    
    public
    String
    	getURL(){
    	return url;
    }
    public
    int
    	getValueType(){
        return CSSValue.TYPE_URL;
    }
    /**
     * Prints the URL inside url("...") without escaping it, so any quote in the URL appears as is.
     */
    public String toString(){
    	StringBuffer	sb;
    	
    	sb = new StringBuffer();
    	sb.append("url(\"");
    	sb.append(url);
    	sb.append("\")");
    	
    	return sb.toString();
    }
    private String url;
}
