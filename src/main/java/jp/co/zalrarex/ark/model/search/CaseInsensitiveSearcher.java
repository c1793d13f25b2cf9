/*
 * Finds the next or previous case-insensitive occurrence of a keyword in a document model, reading
 * one character at a time from a TextCharacterIterator. setKeyword lower-cases the keyword and
 * caches its length and its first and last characters. It must be called before either search.
 * Each document character is lower-cased and checked against the cached end character. On a hit,
 * the remaining characters are compared in turn. On a miss, the iterator resets to just past the
 * candidate so the scan goes on. Each search repositions the shared iterator first.
 */
package jp.co.zalrarex.ark.model.search;

import jp.co.zalrarex.ark.model.DocumentModel;
import jp.co.zalrarex.ark.model.TextCharacterIterator;
import jp.co.zalrarex.ark.model.target.Position;
import jp.co.zalrarex.ark.model.target.Range;

public class CaseInsensitiveSearcher implements Searcher
{
	private String  keyword = null;
	private int length  = 0;
	private char top   = 0;
	private char last  = 0;

	private TextCharacterIterator iterator = null;

	public CaseInsensitiveSearcher(DocumentModel model)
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
			// Only -1 ends the loop; other negative values are skipped and never match.
			if (ch >= 0 && Character.toLowerCase((char)ch) == top) {
				iterator.previous();
				first = iterator.getCurrentPosition();
				iterator.next();

				isMatched = true;
				for (int i = 1; i < length; i++) {
					// A negative value inside the candidate also fails the match.
					if ((ch = iterator.next()) < 0 || Character.toLowerCase((char)ch) != keyword.charAt(i)) {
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
			// Here first becomes the position after the match and matched the one before it, so
			// the Range runs from end to start, the reverse of searchDownward.
			if (ch >= 0 && Character.toLowerCase((char)ch) == last) {
				iterator.next();
				first = iterator.getCurrentPosition();
				iterator.previous();

				isMatched = true;
				for (int i = length - 2; i >= 0; i--) {
					if ((ch = iterator.previous()) < 0 || Character.toLowerCase((char)ch) != keyword.charAt(i)) {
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
		// A null or empty keyword throws here or at charAt(0); for example "AbC" is stored as
		// "abc", with top 'a' and last 'c'.
		int size = keyword.length();
		StringBuffer sb = new StringBuffer(size);
		for (int i = 0; i < size; i++) {
			sb.append(Character.toLowerCase(keyword.charAt(i)));
		}
		this.keyword = sb.toString();
		this.length  = this.keyword.length();
		top   = this.keyword.charAt(0);
		last  = this.keyword.charAt(length - 1);
	}
}
