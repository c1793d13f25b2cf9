/*
 * Implements Searcher with a TextCharacterIterator built over the model. Both search directions
 * return null, the value other searchers give when nothing matches, and setKeyword stores nothing.
 */
package jp.co.zalrarex.ark.model.search;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.TextCharacterIterator;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;

public class HispeedSearcher implements Searcher
{
	private String keyword = null;

	private TextCharacterIterator iterator = null;

	public HispeedSearcher(DocumentModel model)
	{
		iterator = new TextCharacterIterator(model);
	}

	public Range searchDownward(Position current)
	{
		return null;
	}

	public Range searchUpward(Position current)
	{
		return null;
	}

	public void setKeyword(String keyword)
	{
	}
}
