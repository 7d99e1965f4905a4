package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The filter of the mobile data view and gesture editor: '^' and '$' anchor the pattern at the ends. */
class TextFilterTest {

	@Test
	void anchoredFiltersMatchTheWholeTextOrTheEnd() {
		assertFalse(new TextFilter("^ab$").select("abab"));
		assertTrue(new TextFilter("b*aa$").select("baaa"));
	}

	@Test
	void aSingleCharacterWildcardMatchesRepeatedLetters() {
		assertTrue(new TextFilter("a?a").select("aaa"));
	}
}
