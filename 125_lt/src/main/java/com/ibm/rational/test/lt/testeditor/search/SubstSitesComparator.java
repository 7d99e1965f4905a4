/*
 * Comparator for substitution-site searches that can limit matches to elements reached after a
 * given data source in the test. For a harvester or arbitrary data source, doSearch builds once a
 * list of the elements visited before that data source and rejects them. All other objects go on
 * to the inherited data-correlating search. setForDataSource sets the data source and clears the
 * cached list, so the next search builds it again.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnableSearch;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;

import java.util.ArrayList;
import java.util.List;

public class SubstSitesComparator extends DataCorrelatingSearchComparator {
	
	private IDCStringLocator m_lookupData;
	private CBActionElement m_forDataSource;
	private List<CBActionElement> m_invalidElements; //must be specific for each data source, because each data src has a different entry 
													  // point for search

	public SubstSitesComparator(IDCStringLocator lookForData){
		super(new SearchParameters());
		m_lookupData = lookForData;
		// Only this constructor takes the action from the locator; the two-argument constructor
		// leaves it unset.
		if (lookForData != null)
			setAction(lookForData.getAction());
	}


	public SubstSitesComparator(SearchParameters parameters, IDCStringLocator lookForData) {
		super(parameters);
		m_lookupData = lookForData;
	}

	protected IPreviewProvider getPreviewProvider() {
		return null;
	}
	
	public void initParameters(){
	}

	
	public boolean doSearch(Object object, QuerySpecification specs,
			SearchResult result) {
		if (m_forDataSource != null){//restrict search only until the data source
			//Only harvesters and arbitraries need filtering
			if (m_invalidElements == null && (m_forDataSource instanceof CorrelationHarvester || m_forDataSource instanceof Arbitrary)){
				m_invalidElements = new ArrayList<CBActionElement>();
				// Records every element visited before the one whose id matches the stop id;
				// reaching the data source marks the walk as done.
				CBMRunnableSearch r = new CBMRunnableSearch(){
					public void run() {
						CBActionElement e = (CBActionElement)getObject();
						if (e.getId().equals(getStopAtId()))
							setDone(true);
							else
								m_invalidElements.add(e);
					}
				};
				r.setStopAtId(m_forDataSource.getId());
				BehaviorUtil.search(specs.getTestEditor().getTest(), r, false);
			}
			// For example, if the walk visits A, then B, then the data source, then A and B are
			// rejected here and only later elements reach the inherited search.
			if (m_invalidElements != null && m_invalidElements.contains(object))
				return false;
		}
		return super.doSearch(object, specs, result);
	}
	
	public boolean shouldSearch(Object object,
			QuerySpecification specs) {
		return super.shouldSearch(object, specs);
	}


	public void setForDataSource(CBActionElement action) {
		m_forDataSource = action;
		m_invalidElements = null;
	}

}
