package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;

/**
 * The results of a find more query: the places of the test that may harvest the value that a
 * substituter replaces, as search matches.
 */
public class PossibleHarvesterSearchRes extends SearchResult {

	public PossibleHarvesterSearchRes(FindMoreQuery query) {
		super(query);
	}
}
