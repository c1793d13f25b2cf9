package jp.co.zalrarex.io.dom;

/**
 * This interface is used to implemented State Pattern.
 * Parsing States are implemented in classes which implement ParsingState.
 */
public interface ParsingState {

	/**
	 * Each parse method takes one token kind. An implementation may render it differently, as
	 * PREParsingState does.
	 */
	public void parseComment(Token token);

	public void parseDoctype(Token token);

	public void parseEndTag(Token token);

	public void parseStartTag(Token token);

	public void parseText(Token token);

	public void reviseEndTag(String tagName);

	public void reviseStartTag(String tagName);	

} // interface ParsingState
