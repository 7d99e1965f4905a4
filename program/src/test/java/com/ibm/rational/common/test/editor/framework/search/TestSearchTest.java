/*
 * A NameComparator built on BasicSearchComparator searches a page's name, and one test feeds it a
 * page holding a request inside a test. It first searches "ab" case-insensitively and checks the
 * field match and the guarded replacement. It then searches case-sensitively and removes deleted
 * elements from the result. The QuerySpecification is shared across both searches, with its case
 * flag changed in between.
 */
package com.ibm.rational.common.test.editor.framework.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchQuery;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/** The test search's comparators, matches and results, as the search types use them. */
@Tag("eclipse")
class TestSearchTest {

	/** Searches the names of the elements, as a search type's comparator does. */
	private static class NameComparator extends BasicSearchComparator {
		/**
		 * Built with empty SearchParameters, since initParameters sets nothing.
		 */
		NameComparator() {
			super(new SearchParameters());
		}

		public void initParameters() {
		}

		/**
		 * The counter is reset first so that getCounter counts only this call's matches. When the
		 * name yields none, the search falls back to the base class.
		 */
		public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
			resetCounter();
			HTTPPage page = (HTTPPage) object;
			addMatches(searchForSubstrings(page, page.getName(), specs.getSearchText(), specs.isCaseSensitive(), "Name", "_FIELD_LT_NAME"), result);
			return getCounter() > 0 || super.doSearch(object, specs, result);
		}
	}

	@Test
	void findsTheOccurrencesOfTheTextInFieldsAndReplacesThem() {
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/search/names.testsuite");
		HTTPPage page = HttpFactory.eINSTANCE.createHTTPPage();
		// getName returns "xabyAB" in the search and replacements below, where "ab" occurs at
		// offsets 1 and 4.
		page.setTitle("xabyAB");
		HTTPRequest request = HttpFactory.eINSTANCE.createHTTPRequest();
		page.getElements().add(request);
		test.getElements().add(page);
		// The last argument is the case-sensitivity flag, false here and set true later.
		QuerySpecification specs = new QuerySpecification(null, "ab", new String[0], false);
		SearchResult result = new SearchResult(new SearchQuery(specs));

		assertTrue(new NameComparator().doSearch(page, specs, result));
		List<SearchMatch> matches = result.getFieldMatches();
		// Ignoring case, both "ab" at 1 and "AB" at 4 match.
		assertEquals(2, matches.size(), "case-insensitive");
		FieldMatch second = (FieldMatch) matches.get(1).getElement();
		assertSame(page, second.getParent());
		assertEquals("_FIELD_LT_NAME", second.getFieldId());
		assertEquals(4, matches.get(1).getOffset());
		assertSame(matches.get(1), second.getMatch());
		// The replace checks the text at the match offset against the expected string. "AB" is
		// found at 4, so the result becomes "xabyXYZ". Expecting "ab" there does not match, so the
		// name comes back unchanged.
		assertEquals("xabyXYZ", SearchMatchReplacers.replace(page.getName(), "XYZ", second, "AB"));
		assertEquals("xabyAB", SearchMatchReplacers.replace(page.getName(), "XYZ", second, "ab"), "the text changed since");

		specs.setCaseSensitive(true);
		result.removeAll();
		// Case-sensitive, only "ab" at offset 1 matches.
		new NameComparator().doSearch(page, specs, result);
		assertEquals(1, result.getMatchCount());
		// The request belongs to the page, but the match is on the page itself, so it survives
		// until the page is removed.
		result.removeDeletedElement(request, page);
		assertEquals(1, result.getMatchCount(), "the page's match stays when its request goes");
		result.removeDeletedElement(page, null);
		assertEquals(0, result.getMatchCount());
	}
}
