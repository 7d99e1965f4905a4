/*
 * Adds a search option for socket send actions. The comparator built in createComparator checks
 * only SckSend objects, and only when the "sent message data" parameter is on; it then searches
 * their data and adds each hit to the result. getSupportedFieldNames and getSupportedFieldLabels
 * are parallel arrays of one entry each, so the field name's position must match its label's.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

import java.util.List;

public class SckSubstitutionSendContributor extends
		AbstractSubstitutionSiteOptionContributor implements ISearchFieldNames {

	protected DataCorrelatingSearchComparator createComparator(
			SearchParameters parameters) {
		return new SckDataHostSearchComparator(parameters, getSupportedFieldNames()) {
			public boolean doSearch(Object obj, QuerySpecification specs, SearchResult result) {
				if (obj instanceof SckSend) {
					if (getParameters().getBoolean("sent message data")) { //$NON-NLS-1$
						// The same field name that gates the search is passed on with the label,
						// tying each match to the single field this option declares.
						List searchMatches = doSearchData(specs, (SckDataHost)obj, Messages.SEARCH_SENT_DATA, "sent message data"); //$NON-NLS-1$
						addMatches(searchMatches, result);
						// The object counts as found only when at least one match came back; an
						// empty list falls through to false.
						if (searchMatches.size() > 0) {
							return true;
						}
					}
				}
				return false;
			}
		};
	}

	public String getModelObjectType() {
		return SckSend.class.getName();
	}

	protected String[] getSupportedFieldNames() {
		return new String[] {
			  "sent message data" //$NON-NLS-1$
		};
	}

	protected String[] getSupportedFieldLabels() {
		return new String[] { 
			  Messages.SEARCH_SENT_DATA
		};
	}

}
