/*
 * Adds a search option for TN3270 content verification points. When the "content vp operand"
 * option is on, the comparator from createComparator searches each point's operand for the query
 * text and reports the hits. The field-name and label arrays tell the shared base class which
 * option this contributor offers.
 */
package com.ibm.rational.test.lt.tn3270.ui.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.testeditor.search.AbstractSubstitutionSiteOptionContributor;
import com.ibm.rational.test.lt.testeditor.search.DataCorrelatingSearchComparator;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;

import java.util.List;

public class Tn3270SubstitutionContentVPContributor extends
		AbstractSubstitutionSiteOptionContributor implements ISearchFieldNames {

	protected DataCorrelatingSearchComparator createComparator(
			final SearchParameters parameters) {
		return new Tn3270DataCorrelatingSearchComparator(parameters,
				getSupportedFieldNames()) {
			public boolean doSearch(Object element, QuerySpecification specs,
					SearchResult result) {
				// Other element types, or a disabled option, give no match. The option key here
				// must stay equal to the one returned by getSupportedFieldNames.
				if (element instanceof Tn3270ContentVP
						&& getParameters().getBoolean("content vp operand")) { //$NON-NLS-1$;
					Tn3270ContentVP vp = (Tn3270ContentVP) element;

					String operand = vp.getOperand();
					List matches = searchForSubstrings(element, operand,
							specs.getSearchText(), specs.isCaseSensitive(),
							Messages.SEARCH_CONTENT_VP_TEXT, "content vp operand"); //$NON-NLS-1$
					// Every match found goes to the result. The element counts as found only when
					// the returned list is not empty.
					addMatches(matches, result);
					return matches.size() > 0;
				}
				return false;
			}
		};
	}

	/**
	 * Identifies the model class whose elements this contributor searches.
	 */
	public String getModelObjectType() {
		return Tn3270ContentVP.class.getName();
	}

	protected String[] getSupportedFieldNames() {
		return new String[] { "content vp operand" }; //$NON-NLS-1$ 
	}

	protected String[] getSupportedFieldLabels() {
		return new String[] { Messages.SEARCH_CONTENT_VP_TEXT };
	}

}
