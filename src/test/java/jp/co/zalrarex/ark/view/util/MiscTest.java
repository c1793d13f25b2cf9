/*
 * Checks the marker strings Misc gives for list numbers. Roman numerals use subtractive pairs.
 * Letters and kana count with no zero digit, so each alphabet carries to a longer string once its
 * last symbol is passed. Values below one stay decimal.
 */
package jp.co.zalrarex.ark.view.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The list marker texts MarkerBox takes from Misc for each list-style-type.
 */
public class MiscTest {

	@Test
	public void romanMarkersUseSubtractivePairs() {
		assertEquals("i", Misc.getLowerRomanFor(1));
		assertEquals("iv", Misc.getLowerRomanFor(4));
		assertEquals("ix", Misc.getLowerRomanFor(9));
		assertEquals("xiv", Misc.getLowerRomanFor(14));
		assertEquals("xl", Misc.getLowerRomanFor(40));
		assertEquals("xc", Misc.getLowerRomanFor(90));
		assertEquals("cd", Misc.getLowerRomanFor(400));
		// 1999 splits as 1000 m, 900 cm, 90 xc and 9 ix.
		assertEquals("mcmxcix", Misc.getLowerRomanFor(1999));
		assertEquals("MMMDCCCLXXXVIII", Misc.getUpperRomanFor(3888));
	}

	@Test
	public void alphaMarkersCarryPastZAndStayDecimalBelowOne() {
		assertEquals("a", Misc.getLowerAlphaFor(1));
		assertEquals("z", Misc.getLowerAlphaFor(26));
		// 27 = 1×26 + 1 gives aa, 53 = 2×26 + 1 gives ba, and 702 = 26×26 + 26 gives zz, so 703 is
		// the first three-letter value.
		assertEquals("aa", Misc.getLowerAlphaFor(27));
		assertEquals("az", Misc.getLowerAlphaFor(52));
		assertEquals("ba", Misc.getLowerAlphaFor(53));
		assertEquals("zz", Misc.getLowerAlphaFor(702));
		assertEquals("aaa", Misc.getLowerAlphaFor(703));
		assertEquals("AB", Misc.getUpperAlphaFor(28));
		// <LI value="0"> and below: no letter stands for them
		assertEquals("0", Misc.getLowerAlphaFor(0));
		// Roman markers fall back to decimal below one as well, with the minus sign kept.
		assertEquals("-3", Misc.getUpperRomanFor(-3));
	}

	@Test
	public void kanaMarkersFollowTheGojuonAndTheIrohaOrders() {
		assertEquals("あ", Misc.getHiraganaFor(1));
		assertEquals("か", Misc.getHiraganaFor(6));
		assertEquals("ん", Misc.getHiraganaFor(48));
		// After the 48th gojuon kana the count carries to two kana, as 27 does for letters.
		assertEquals("ああ", Misc.getHiraganaFor(49));
		assertEquals("ア", Misc.getKatakanaFor(1));
		assertEquals("ン", Misc.getKatakanaFor(48));
		assertEquals("い", Misc.getHiraganaIrohaFor(1));
		assertEquals("は", Misc.getHiraganaIrohaFor(3));
		assertEquals("す", Misc.getHiraganaIrohaFor(47));
		// The iroha order has 47 kana here, so 48 is the first two-kana value.
		assertEquals("いい", Misc.getHiraganaIrohaFor(48));
		assertEquals("ロ", Misc.getKatakanaIrohaFor(2));
		assertEquals("ス", Misc.getKatakanaIrohaFor(47));
	}
}
