/*
 * Makes the sent data of socket Send actions a site for data-correlation search and substitution,
 * using a socket-specific comparator. The field-name and label arrays are matched by index, so
 * each must keep the same order and length.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

/**
 * The contributor for Sockets.
 * Applies for Socket Sends data.
 */
public class SckSubstitutionContributor extends AbstractSubstitutionSiteOptionContributor
implements ISearchFieldNames
{
	
	@Override
	protected  DataCorrelatingSearchComparator createComparator(SearchParameters params) {
		// A new comparator is built from the given parameters on each call.
		return new SckDataCorrelatingSearchComparator(params);
	}

	@Override
	public String getModelObjectType() {
		return SckSend.class.getName();
	}

	@Override
	protected String[] getSupportedFieldNames() {
		// One entry, matching the single label at the same index below.
		return new String[]{
				"SCK_FIELD_SENT_DATA",
		};
	}

	@Override
	protected String[] getSupportedFieldLabels() {
		return new String[]{
				Messages.SEARCH_SENT_DATA,
		};
	}
	
}
