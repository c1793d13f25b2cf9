/*
 * Checks that CSSColor.createColor gives equal colours for a name and its hex code, and returns
 * null for a bad hex digit, an unknown name or an empty string.
 */
package jp.co.zalrarex.ark.model.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CSSColorTest {

	@Test
	public void namesAndHexCodesParseToTheSameColour() {
		CSSColor named = CSSColor.createColor("Red");
		assertEquals(CSSColor.createColor("#ff0000"), named);
		// The named colour prints as the name was given, capital included.
		assertEquals("Red", named.toString());
		// The static toString turns the colour value into lower-case hex.
		assertEquals("#0000ff", CSSColor.toString(CSSColor.createColor("blue").getColor()));
		assertNull(CSSColor.createColor("#zz0000"));
		assertNull(CSSColor.createColor("nocolour"));
		assertNull(CSSColor.createColor(""));
	}
}
