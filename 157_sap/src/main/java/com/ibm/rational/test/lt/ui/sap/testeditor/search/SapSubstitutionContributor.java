/*
 * Lets SAP events take part in substitution-site searching by supplying an event comparator and
 * the event fields it can look in. createComparator builds a SapEventComparator on the given
 * parameters and then enables only the value and expected-value fields. The field-name and
 * field-label arrays are parallel: the label at each index names the field at that index.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

public class SapSubstitutionContributor extends AbstractSubstitutionSiteOptionContributor implements ISearchFieldNames {

	
	@Override
	protected DataCorrelatingSearchComparator createComparator(SearchParameters parameters) {
		// The parameters object is shared with the comparator, and the flags are set after
		// construction so they replace anything the constructor wrote.
		SapEventComparator sapEventComparator = new SapEventComparator(parameters);
		
		//override default parameters to use event properties
		parameters.setBoolean(SearchCst.SEARCH_SAP_EVENT_LABEL, false);
		parameters.setBoolean(SearchCst.SEARCH_SAP_EVENT_NAME, false);
		parameters.setBoolean(SearchCst.SEARCH_SAP_EVENT_VALUE, true);
		parameters.setBoolean(SearchCst.SEARCH_SAP_EVENT_EXPECTED_VALUE, true);
		return sapEventComparator;
	}
	
	@Override
	public String getModelObjectType() {
		// Matching model objects are identified by the fully qualified class name of SapEvent.
		return SapEvent.class.getName();
	}
	
	@Override
	protected String[] getSupportedFieldNames() {
		return new String[] { SearchCst.SEARCH_SAP_EVENT_LABEL, SearchCst.SEARCH_SAP_EVENT_NAME, SearchCst.SEARCH_SAP_EVENT_VALUE, SearchCst.SEARCH_SAP_EVENT_EXPECTED_VALUE };
	}
	
	@Override
	protected String[] getSupportedFieldLabels() {
		return new String[] { TestEditorSearchMessages.Sap_Event_Search_In_Label,
							  TestEditorSearchMessages.Sap_Event_Search_In_Name,
							  TestEditorSearchMessages.Sap_Event_Search_In_Value,
							  TestEditorSearchMessages.Sap_Event_Search_In_Ev_Value };
	}

}
