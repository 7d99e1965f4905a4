/*
 * Two tests each run their own TextSearcher over a short string. The second subclass vetoes
 * replacement at one offset. As the results show, the first boolean of find turns on wrapping, the
 * third turns on whole words, and the last turns on regular expressions.
 */
package com.ibm.rational.common.test.editor.framework.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.jface.text.IRegion;
import org.junit.jupiter.api.Test;

/** Find and replace of the text searcher: wrapping, whole words, regular expression groups, vetoed matches. */
class TextSearcherTest {

	@Test
	void findWrapsToTheStartAndWholeWordsSkipLongerOnes() {
		TextSearcher searcher = new TextSearcher("id=1&uid=2&id=3");
		// Starting at 5, the "id" inside "uid" at 6 is skipped as part of a longer word, so the
		// match is at 11.
		assertEquals(11, searcher.find(5, "id", false, true, true, false));
		// Nothing whole-word follows 12, so wrapping returns the first "id" at 0, and without
		// wrapping the result is -1.
		assertEquals(0, searcher.find(12, "id", true, true, true, false));
		assertEquals(-1, searcher.find(12, "id", false, true, true, false));
		assertEquals(3, searcher.findAll(0, "id", false, true, false, false).length);
	}

	@Test
	void replaceAllResolvesGroupsAndLeavesVetoedMatches() {
		TextSearcher searcher = new TextSearcher("a=1;b=2;c=3") {
			@Override
			protected boolean canReplace(IRegion match, String newString) {
				return match.getOffset() != 4;
			}
		};
		// The matches fall at 0, 4 and 8, and the veto keeps "b=2" at offset 4 unchanged while the
		// other two swap their groups.
		IRegion[] found = searcher.findAll(0, "(\\w)=(\\d)", false, true, false, true);
		assertEquals(3, found.length);
		assertTrue(searcher.replaceAll("$2=$1"));
		assertEquals("1=a;b=2;3=c", searcher.getSearchText());

		// With the matches cleared there is nothing to replace, so replaceAll reports false.
		searcher.clearMatches();
		assertFalse(searcher.replaceAll("x"));
	}
}
