package com.ibm.rational.testrt.ui.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The name filter of the test tool's views: '^' and '$' anchor the pattern at the ends of the name. */
class TextFilterTest {

	@Test
	void aFilterAnchoredAtBothEndsTakesTheExactNameOnly() {
		TextFilter filter = new TextFilter("^ab$");
		assertTrue(filter.select("ab"));
		assertFalse(filter.select("abab"));
	}

	@Test
	void anEndAnchoredSegmentIsFoundWhereItOverlapsAnEarlierOccurrence() {
		assertTrue(new TextFilter("b*aa$").select("baaa"));
		assertFalse(new TextFilter("b*aa$").select("baab"));
	}
}
