/*
 * Checks the text searcher used by find and replace: that backward searches terminate and honour
 * whole-word matching, that a match must lie entirely inside the scope, and that replacing a match
 * moves the stored matches after it.
 */
package com.ibm.rational.ttt.common.protocols.ui.utils;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.junit.jupiter.api.Test;

/** The find and replace of the log viewer's text: backward searches, whole words, scopes, replacing a stored match. */
class TextSearcherTest {

	@Test
	void backwardSearchesEndAndKeepWholeWords() {
		TextSearcher searcher = new TextSearcher("id=1&id=2");
		// The preemptive timeout fails a search that never stops instead of hanging the run.
		// "id=1&id=2" holds "id" at offsets 0 and 5, and both settings of the last flag must find
		// exactly those two.
		IRegion[] found = assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> searcher.findAll(-1, "id", false, true, false, false));
		assertEquals(2, found.length);
		assertEquals(2, assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> searcher.findAll(-1, "id", false, true, false, true)).length);
		// The pattern "b?" can match an empty string, and searching with it must not throw.
		assertDoesNotThrow(() -> new TextSearcher("ab").find(-1, "b?", false, true, false, true));

		// In "foo foobar", "foo" occurs at 0 and at 4. The one at 4 is the start of "foobar", so
		// with whole words required the search from offset 7 stops at 0.
		assertEquals(0, new TextSearcher("foo foobar").find(7, "foo", false, true, true, false), "foo of foobar is no whole word");
	}

	@Test
	void aMatchMustFitInTheScope() {
		TextSearcher searcher = new TextSearcher("abcdef");
		// The scope covers offsets 0 to 3, that is "abcd". "cde" would end at offset 5, past the
		// scope, so it is rejected; "bcd" spans 1 to 3 and is found at 1.
		searcher.setScope(new Region(0, 4));
		assertEquals(-1, searcher.find(-1, "cde", true, true, false, false));
		assertEquals(1, searcher.find(-1, "bcd", true, true, false, false));
	}

	@Test
	void replacingAMatchShiftsTheMatchesAfterIt() {
		TextSearcher searcher = new TextSearcher("ab ab");
		// Matches are stored at 0 and 3. Replacing the first with "abcd" adds two characters, so
		// the second match must now sit at 5 to still cover "ab".
		searcher.findAll(-1, "ab", true, true, false, false);
		searcher.replaceLastSelection("abcd");
		assertEquals("abcd ab", searcher.getSearchText());
		IRegion next = (IRegion) searcher.getMatches().get(1);
		assertEquals("ab", searcher.getSearchText().substring(next.getOffset(), next.getOffset() + next.getLength()));
	}
}
