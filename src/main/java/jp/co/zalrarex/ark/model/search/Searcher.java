/*
 * Search contract: set a keyword first, then search forward or backward from a Position, receiving
 * the matched Range.
 */
package jp.co.zalrarex.ark.model.search;

import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;

public interface Searcher
{
	public abstract Range searchDownward(Position current);
	public abstract Range searchUpward(Position current);

	public abstract void setKeyword(String keyword);
}
