/*
 * Comparator for verification-point searches that keeps the basic comparator's matching, adding
 * the shared load-test preview provider and a counter reset before each search.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;

public class VpComparator extends BasicSearchComparator {

    public VpComparator() {
        super(null);
    }

	@Override
	protected IPreviewProvider getPreviewProvider() {
		return LtPreviewProvider.getInstance();
	}
	
    @Override
    public boolean doSearch(Object object, QuerySpecification specs,
            SearchResult result) {
        // Resetting first keeps hits from an earlier object out of this search's count.
        resetCounter();
        return super.doSearch(object, specs, result);
    }
    
    /**
     * Replaces any current parameters with a new, empty set.
     */
    public void initParameters() {
        setParameters(new SearchParameters());
    }
}
