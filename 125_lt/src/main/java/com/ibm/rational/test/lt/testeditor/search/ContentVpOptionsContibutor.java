/*
 * Offers the CVP string field as a search option for VPContent elements, searched through a
 * comparator that takes part in data correlation. createComparator supplies
 * VPStringSearchComparator; the supported field names and labels describe a single field. Its
 * doSearch stores the VPContent as the action, scans every VPString for the query, and parents
 * each resulting match to that element.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.text.IRegion;

public class ContentVpOptionsContibutor extends AbstractSubstitutionSiteOptionContributor implements ISearchFieldNames {
	class VPStringSearchComparator extends SubstSitesComparator {
		public VPStringSearchComparator(SearchParameters parameters) {
			// The null second argument and the null preview provider below mean these matches
			// carry no preview.
			super(parameters, null);
			initParameters();
		}

		protected IPreviewProvider getPreviewProvider(){
			return null;
		}

		public void initParameters() {
			// The CVP text field starts out selected, so doSearch scans strings unless the user
			// clears this option.
			getParameters().setBoolean(_FIELD_CVP_TEXT, true);
		}

		@Override
		protected SubstituterHost getSubstituterHost() {
			CBActionElement action = getAction();
			// The cast relies on setAction having been given a VPContent, as doSearch does, and on
			// that element being a SubstituterHost.
			return (SubstituterHost)action;
		}

		public boolean doSearch(Object object, QuerySpecification specs, SearchResult result) {
			if(!(object instanceof VPContent)) {
				return false;
			}
			if(!getParameters().getBoolean(_FIELD_CVP_TEXT)) {
				return false;
			}
			VPContent vpc = (VPContent)object;
			// setAction runs before the loop, so getSubstituterHost and the match parent both
			// point at this element.
			setAction(vpc);
			resetCounter();
			// This reads the element's strings directly, so unlike ContentVpContibutor no proxy
			// conversion against the test takes place.
			List vpsList = vpc.getStrings();
			for(Iterator iterator = vpsList.iterator(); iterator.hasNext();) {
				VPString vps = (VPString)iterator.next();
				List list = searchForSubstrings(vpc, vps.getString(), specs.getSearchText(), specs.isCaseSensitive(), LoadTestEditorPlugin.getResourceString("CVPString"), "VPSTRING_" + vps.getId()); //$NON-NLS-1$ //$NON-NLS-2$
				addMatches(list, result);
			}

			// True only if the counter, reset above, was advanced while the strings were scanned.
			if(getCounter() > 0) {
				return true;
			}
			return false;
		}

		protected String getDataAttribute(String id) {
			// Prefixes the id to give the attribute name used for harvester and substituter
			// lookups; for example, an id of 7 gives "VPSTRING_7".
			return "VPSTRING_" + id; //$NON-NLS-1$
		}

		@Override
		protected SearchMatch createSearchMatch(Object element, String fieldName, String id, IRegion r) {
			SubstitutableSearchMatch sm = createSubstitutableSearchMatch(element, fieldName, id, r);
			if(sm == null) {
				return null;
			}
			FieldMatch fm = (FieldMatch)sm.getElement();
			fm.setParent(getAction());		
			return sm;
		}
	}

	@Override
	protected DataCorrelatingSearchComparator createComparator(SearchParameters parameters) {
		return new VPStringSearchComparator(parameters);
	}

	@Override
	public String getModelObjectType() {
		return VPContent.class.getName();
	}

	@Override
	protected String[] getSupportedFieldLabels() {
		return new String[] {LoadTestEditorPlugin.getResourceString("CVPString")}; //$NON-NLS-1$
	}

	@Override
	protected String[] getSupportedFieldNames() {
		return new String[] {_FIELD_CVP_TEXT};
	}
}
