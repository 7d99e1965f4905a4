/*
 * Contributes transaction-name searching: the contributor offers one field, and createComparator
 * supplies an inner comparator that matches query text against CBTransaction names. For each
 * element, doSearch stores the transaction as the current action, resets the counter, collects
 * substring hits in the name and adds them to the result. The counter, read after addMatches,
 * decides whether the element matched. The key _FIELD_LT_TRANS_NAME is the parameter flag, field
 * name, label key and match field id at once, so these must change together.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

import org.eclipse.jface.text.IRegion;

public class TransactionOptionsContibutor
	extends AbstractSubstitutionSiteOptionContributor
	implements ISearchFieldNames {
	
	/**
	 * The second super argument is null; initParameters then switches the name field on, so a new
	 * comparator searches names by default.
	 */
	class TransactionSearchComparator extends SubstSitesComparator {
		public TransactionSearchComparator (SearchParameters _parameters) {
			super(_parameters, null);
			initParameters();
		}
		@Override
		protected IPreviewProvider getPreviewProvider () {	return null; }
		
		@Override
		public void initParameters() {
			getParameters().setBoolean("_FIELD_LT_TRANS_NAME", true); //$NON-NLS-1$
		}
		
		@Override
		protected SubstituterHost getSubstituterHost() {
			// getAction returns the transaction stored by setAction in doSearch, so this must only
			// be called after doSearch has set it.
			final CBActionElement act = getAction();
			return (SubstituterHost)act;
		}

		@Override
	    public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
		    // Non-transactions, or a switched-off name field, give false and leave the result
		    // untouched.
		    if (!(object instanceof CBTransaction)) { return false; }
			if (!getParameters().getBoolean("_FIELD_LT_TRANS_NAME")) { return false; } //$NON-NLS-1$
			CBTransaction tran = (CBTransaction)object;
			// setAction comes first so getSubstituterHost sees this transaction, and resetCounter
			// drops earlier hits so the check below counts only this element.
			setAction(tran);
			resetCounter();
			List results = searchForSubstrings(tran, tran.getName(), specs.getSearchText(), specs.isCaseSensitive(), LoadTestEditorPlugin.getResourceString("_FIELD_LT_TRANS_NAME"), "_FIELD_LT_TRANS_NAME"); //$NON-NLS-1$ //$NON-NLS-2$
			addMatches(results, result);
		    if (getCounter() > 0) { return true; }
		    return false;
	    }
		@Override
		protected String getDataAttribute(String _value) {
			// The same attribute name is returned for every value.
			return "transaction_name"; //$NON-NLS-1$
		}
		/** create a SubstitutableSearchMatch
		 * @see com.ibm.rational.test.lt.testeditor.search.SubstSitesComparator#createSearchMatch(java.lang.Object, java.lang.String, java.lang.String, org.eclipse.jface.text.IRegion)
		 */
		@Override
		protected SearchMatch createSearchMatch (Object element, String fieldName, String fieldId, IRegion reg) {
			SubstitutableSearchMatch sm = createSubstitutableSearchMatch(element, fieldName, fieldId, reg);
			if (sm == null) return null;
			return sm;
		}
		
	}
	@Override
	protected DataCorrelatingSearchComparator createComparator (SearchParameters _parameters) {
		return new TransactionSearchComparator(_parameters);
	}
		
	@Override
	public String getModelObjectType () { return "com.ibm.rational.test.common.models.behavior.CBTransaction"; }
	
	@Override
	protected String[] getSupportedFieldLabels () {
		return new String[] { LoadTestEditorPlugin.getResourceString("_FIELD_LT_TRANS_NAME") }; //$NON-NLS-1$
	}
	
	@Override
	protected String[] getSupportedFieldNames () {
		return new String[] { "_FIELD_LT_TRANS_NAME" }; //$NON-NLS-1$
	}


}
