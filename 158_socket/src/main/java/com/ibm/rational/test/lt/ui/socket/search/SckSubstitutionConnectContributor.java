/*
 * Contributes socket connections to the substitution-site search. It gives the connection model
 * type, its two searchable fields and their labels, and builds a connection comparator over those
 * fields.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

public class SckSubstitutionConnectContributor extends AbstractSubstitutionSiteOptionContributor implements ISearchFieldNames {

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor#
	 * createComparator(com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters)
	 */
	protected DataCorrelatingSearchComparator createComparator(SearchParameters parameters) {
		// Passing the field list makes the comparator register and enable both host name and port.
		return new SckConnectSearchComparator(parameters, getSupportedFieldNames());
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor#
	 * getModelObjectType()
	 */
	public String getModelObjectType() {
		// Identifies the model type by its fully qualified class name.
		return SckConnect.class.getName();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor#
	 * getSupportedFieldNames()
	 */
	protected String[] getSupportedFieldNames() {
		// Listed in the same order as the labels returned by getSupportedFieldLabels.
		return new String[] { "connection host name", "connection port" };
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor#
	 * getSupportedFieldLabels()
	 */
	protected String[] getSupportedFieldLabels() {
		return new String[] { Messages.SEARCH_CONNECT_HOST_NAME, Messages.SEARCH_CONNECT_PORT };
	}
}
