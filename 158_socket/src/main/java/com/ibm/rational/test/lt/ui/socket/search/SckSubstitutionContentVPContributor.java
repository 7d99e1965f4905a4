/*
 * Contributes content verification point elements to the substitution-site search, with content VP
 * data as the only field. createComparator returns an anonymous data-host comparator. Its doSearch
 * accepts only content VP elements whose field flag is on, and it hands the byte search to
 * doSearchData.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

import java.util.List;

public class SckSubstitutionContentVPContributor extends AbstractSubstitutionSiteOptionContributor implements ISearchFieldNames {

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor#
	 * createComparator(com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters)
	 */
	protected DataCorrelatingSearchComparator createComparator(SearchParameters parameters) {
		// The field list enables content VP data in the shared parameters when the comparator is
		// built, so the flag checked in doSearch starts on.
		return new SckDataHostSearchComparator(parameters, getSupportedFieldNames()) {
			/* (non-Javadoc)
			 * @see com.ibm.rational.test.lt.ui.socket.search
			 * .SckDataHostSearchComparator#doSearch(java.lang.Object,
			 * com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification,
			 * com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult)
			 */
			@Override
			public boolean doSearch(Object element, QuerySpecification specs, SearchResult result) {
				// The element type and the flag must both match; anything else gives no match and
				// returns false.
				if (element instanceof SckContentVP && getParameters().getBoolean("content vp data")) {
					List searchMatches = doSearchData(specs, (SckDataHost) element, Messages.SEARCH_CONTENT_VP_DATA,
							"content vp data");
					addMatches(searchMatches, result);
					// True only when at least one match was added.
					if (searchMatches.size() > 0) {
						return true;
					}
					return false;
				}
				return false;
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor#
	 * getModelObjectType()
	 */
	public String getModelObjectType() {
		// Identifies the model type by its fully qualified class name.
		return SckContentVP.class.getName();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor#
	 * getSupportedFieldNames()
	 */
	protected String[] getSupportedFieldNames() {
		// Single field, paired by position with the single label below.
		return new String[] { "content vp data" };
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor#
	 * getSupportedFieldLabels()
	 */
	protected String[] getSupportedFieldLabels() {
		return new String[] { Messages.SEARCH_CONTENT_VP_DATA };
	}
}
