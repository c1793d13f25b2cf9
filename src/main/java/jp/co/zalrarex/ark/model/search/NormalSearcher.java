/*
 * Finds the next or previous exact, case-sensitive occurrence of a keyword by walking a
 * TextCharacterIterator over the model. setKeyword caches the keyword's length and its first and
 * last characters, and must precede any search. A candidate starts wherever the end character is
 * found. The rest of the keyword is then compared character by character. After a mismatch,
 * scanning resumes one character past the candidate.
 */
package jp.co.zalrarex.ark.model.search;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.TextCharacterIterator;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;

public class NormalSearcher implements Searcher
{
	private String  keyword = null;
	private int length  = 0;
	private char top   = 0;
	private char last  = 0;

	private TextCharacterIterator iterator = null;

	public NormalSearcher(DocumentModel model)
	{
		iterator = new TextCharacterIterator(model);
	}

	public Range searchDownward(Position current)
	{
		iterator.setCurrentPosition(current);

		int ch = 0;
		Position first = null, matched = null;
		boolean isMatched = false;
		for (; (ch = iterator.next()) != -1; ) {
			// Comparing the int against a char means negative iterator values never equal top; for
			// keyword "abc" in "xabc", the match runs from before 'a' to after 'c'.
			if (ch == top) {
				iterator.previous();
				first = iterator.getCurrentPosition();
				iterator.next();

				isMatched = true;
				for (int i = 1; i < length; i++) {
					if ((ch = iterator.next()) != keyword.charAt(i)) {
						isMatched = false;
						break;
					}
				}
				if (isMatched) {
					matched = iterator.getCurrentPosition();
					break;
				} else {
					iterator.setCurrentPosition(first);
					iterator.next();
				}
			}
		}

		if (isMatched) {
			return new Range(first, matched);
		} else {
			return null;
		}
	}

	public Range searchUpward(Position current)
	{
		iterator.setCurrentPosition(current);

		int ch = 0;
		Position first = null, matched = null;
		boolean isMatched = false;
		for (; (ch = iterator.previous()) != -1; ) {
			// The Range built from this scan starts after the match and ends before it, the
			// opposite order to searchDownward.
			if (ch == last) {
				iterator.next();
				first = iterator.getCurrentPosition();
				iterator.previous();

				isMatched = true;
				for (int i = length - 2; i >= 0; i--) {
					if ((ch = iterator.previous()) != keyword.charAt(i)) {
						isMatched = false;
						break;
					}
				}
				if (isMatched) {
					matched = iterator.getCurrentPosition();
					break;
				} else {
					iterator.setCurrentPosition(first);
					iterator.previous();
				}
			}
		}

		if (isMatched) {
			return new Range(first, matched);
		} else {
			return null;
		}
	}

	public void setKeyword(String keyword)
	{
		// A null or empty keyword throws here.
		this.keyword = keyword;
		this.length  = this.keyword.length();
		top   = this.keyword.charAt(0);
		last  = this.keyword.charAt(length - 1);
	}
}
