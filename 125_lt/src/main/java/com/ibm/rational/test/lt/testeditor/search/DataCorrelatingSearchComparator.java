/*
 * A base search comparator that takes data correlation into account: text hits are checked against
 * existing harvesters and substituters on the element being searched. Subclasses call setAction
 * before searching; searchForSubstrings then loads the regions of those data correlation sites
 * into one shared TextSearcherWithDc and runs the base search, repeating for encoded and decoded
 * forms of the query when that preference is on. createSearchMatch wraps hits on registered
 * substitutable field ids in SubstitutableSearchMatch and can drop them according to plugin
 * preferences. updateDataCorrelationSites shifts site offsets after a replacement changes text
 * length.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.extensions.TextSearcher;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.models.behavior.refactor.dc.DCUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.IRegion;

public abstract class DataCorrelatingSearchComparator extends BasicSearchComparator {

	/**
	 * A single searcher instance is kept and reused; its existing regions must be cleared before
	 * each pass so sites from an earlier field do not leak in.
	 */
	private TextSearcherWithDc m_textSearcherWithDc;
	/**
	 * Field ids whose matches become SubstitutableSearchMatch objects; addSubstitutableFieldsId
	 * keeps each id only once.
	 */
	List							m_substitutableFieldsIdList	= null;
	CBActionElement					m_action;

	public DataCorrelatingSearchComparator(SearchParameters parameters) {
		super(parameters);
		m_substitutableFieldsIdList = new ArrayList();
		m_textSearcherWithDc = new TextSearcherWithDc(""); //$NON-NLS-1$
	}

	public void updateDataCorrelationSites(CBElementModifier elem, String attributeName, String modelText, String newText, String deletedText, FieldMatch fmatch) {
		// Shift applied to later sites: a match at offset 10 of length 4 replaced by 6 characters
		// gives a diff of 2, so a substituter at 15 moves to 17 while one at 8 stays.
		int diff = newText.length() - fmatch.getMatch().getLength();
		if (elem instanceof SubstituterHost) {
			for (Substituter sub : ((SubstituterHost)elem).getSubstituters()) {
				// Only sites on the same attribute that start at or after the match are shifted.
				if (sub.getSubstitutedAttribute().equals(attributeName) && sub.getOffset() >= fmatch.getMatch().getOffset()) {
					sub.setOffset(sub.getOffset() + diff);
				}
			}
		}
		if (elem instanceof DataSourceHost) {
			for (DataSource ds : ((DataSourceHost)elem).getDataSources()) {
				if (ds instanceof CoreHarvester && ((CoreHarvester)ds).getHarvestedAttribute().equals(attributeName) && ((CoreHarvester)ds).getOffset() >= fmatch.getMatch().getOffset()) {
					((CoreHarvester)ds).setOffset(((CoreHarvester)ds).getOffset() + diff);
				}
			}
			return;
		}
	}

	@Override
	protected TextSearcher createTextSearcher(String text) {
		// Hands back the same instance with only its search text replaced, so the regions loaded
		// in _internal_searchForSubstrings stay attached.
		m_textSearcherWithDc.setSearchText(text);
		return m_textSearcherWithDc;
	}

    private List _internal_searchForSubstrings(Object element, String text, String search, boolean caseSensitive, String fieldName, String id) {
    	// Cleared first, because the searcher is shared by every call and every variant pass.
    	getTextSearcherWithDc().clearExistingRegions();
        List list = new ArrayList();
        // Empty text gives an empty list, and then no regions are loaded.
        if (isEmpty(text)) {
            return list;
        }

        String data_attr = getDataAttribute(id);

        DataSourceHost host = getDataSourceHost();
        // The stored action is preferred as host; the element itself is used only when no action
        // is set or the action is not a host.
        if (host != null || element instanceof DataSourceHost) {
        	if (host == null) {
        		host = (DataSourceHost)element;
        	}
			// Harvesters for this attribute become existing regions in the searcher, so later
			// matches can report overlaps with them.
			list = DataCorrelationUtil.getHarvestersFor(host, data_attr, new NullProgressMonitor());
			if (!list.isEmpty()) {
				m_textSearcherWithDc.addExistingRegions(list);
			}
			list.clear();
        }

        SubstituterHost suHost = getSubstituterHost();
        if (suHost != null || element instanceof SubstituterHost) {
        	if (suHost == null) {
        		suHost = (SubstituterHost)element;
        	}
			list = getSubstitutersFor(suHost, data_attr, new NullProgressMonitor());
			if (!list.isEmpty()) {
				m_textSearcherWithDc.addExistingRegions(list);
			}
			list.clear();
        }
       // createTextSearcher returns this same instance, so whatever the base search obtains
       // through it carries the regions just loaded.
       return super.searchForSubstrings(element, text, search, caseSensitive, fieldName, id);
    }

	protected List<Substituter> getSubstitutersFor(SubstituterHost host, String attrName, IProgressMonitor monitor) {
		return DataCorrelationUtil.getSubstitutersFor(host, attrName, monitor);
	}

    // allow the encoded and decoded variants of the dataString to be matched
    // since there could be several, it gets messy and error prone
    // so handle each one at a time, enabling substitution ranges to be added
    // as they are generated
	@Override
	protected List searchForSubstrings(Object element, String text, String searchText, boolean caseSensitive, String fieldName, String id) {
		List list = _internal_searchForSubstrings(element, text, searchText, caseSensitive, fieldName, id);
		// The first pass uses the query as typed; each variant runs as a separate pass with its
		// regions reloaded, and its hits are appended to the first list.
		if (isMatchEncodedDecoded()) {
			DCStringLocator dcs = new DCStringLocator();
			dcs.setAction(getAction());
			dcs.setDataString(searchText);
			dcs.setPropertyType(getDataAttribute(id));
			String search = dcs.getDecodedDataString();
			// A variant is skipped when it is null or equals the typed query, so identical text is
			// never searched twice.
			if (search!= null && !search.equals(searchText)) {
				list.addAll(_internal_searchForSubstrings(element, text, search, caseSensitive, fieldName, id));
		    }
			search = dcs.getEncodedDataString();
			if (search!= null && !search.equals(searchText)) {
				list.addAll(_internal_searchForSubstrings(element, text, search, caseSensitive, fieldName, id));
		    }
		}
		return list;
	}

	protected DataSourceHost getDataSourceHost() {
		return (getAction() instanceof DataSourceHost) ? (DataSourceHost)getAction() : null;
	}

	protected SubstituterHost getSubstituterHost() {
		return (getAction() instanceof SubstituterHost) ? (SubstituterHost)getAction() : null;
	}

	protected TextSearcherWithDc getTextSearcherWithDc() {
		return m_textSearcherWithDc;
	}

	@Override
	protected SearchMatch createSearchMatch(Object element, String fieldName, String id, IRegion r) {
		if(isSubstitutableFieldsId(id)) {
			return createSubstitutableSearchMatch(element, fieldName, id, r);
		}
		return super.createSearchMatch(element, fieldName, id, r);
	}

	protected SubstitutableSearchMatch createSubstitutableSearchMatch(Object element, String fieldName, String id, IRegion r) {
		// The match records the data attribute and every data correlation region that overlaps the
		// hit region.
		SubstitutableSearchMatch m = new SubstitutableSearchMatch(element, r, fieldName, id, getPreviewProvider(), getDataAttribute(id),
				getTextSearcherWithDc().getOverlapsForRegion(r));
		Substituter su = m.getExistingSubstituter();
		// A hit inside an existing substitution is dropped unless the srch.include.substituters
		// preference is on.
		if(su != null && !isIncludeSubstituted()) {
				return null;
		}
		// Example: two overlapping regions, one of them the match's own substituter, leave one
		// other overlap, which drops the match unless srch.include.overlapped.dc is on.
		int size = m.getOverlappingDcRegions().size();
		// exclude the existing substituter from the overlapping count
		if(su != null) { // substitution site
			size -= 1;
		}
		if(size > 0 && !isIncludeOverlapping()) {
				return null;
		}
		// record existing substitution sites so we can add new ones to the 
		// nearest existing site (if appropriate)
		if(su != null) { // substitution site
			// Every match on the same substituter goes into one list kept in the substituter's
			// temporary attribute, so new sites can be placed near that existing site.
			List<SubstitutableSearchMatch> allMatches = (List<SubstitutableSearchMatch>)su.getTempAttribute("SubstitutableSearchMatch"); //$NON-NLS-1$
			if(allMatches == null) {
				allMatches = new ArrayList<SubstitutableSearchMatch>();
				su.setTempAttribute("SubstitutableSearchMatch", allMatches); //$NON-NLS-1$
			}
			allMatches.add(m);
		}
		return m;
	}

	protected boolean isIncludeSubstituted() {
		return LoadTestEditorPlugin.getBooleanProp("srch.include.substituters"); //$NON-NLS-1$
	}

	protected boolean isIncludeOverlapping() {
		return LoadTestEditorPlugin.getBooleanProp("srch.include.overlapped.dc"); //$NON-NLS-1$
	}

	protected boolean isMatchEncodedDecoded() {
		return LoadTestEditorPlugin.getBooleanProp("srch.match.encoded.decoded"); //$NON-NLS-1$
	}

	protected String getDataAttribute(String id) {
		return id;
	}

	/**
	 * Harvesters are checked before substituters; the first site that overlaps the match is
	 * returned, or null if none overlaps.
	 */
	protected Object getOverlappingDCObject(FieldMatch fmatch, CBActionElement request, String attr) {
		CBActionElement action = request;
		Object o = null;
		if(action instanceof DataSourceHost) {
			List<CoreHarvester> list = DataCorrelationUtil.getHarvestersFor((DataSourceHost)action, attr);
			o = hasOverlaps(fmatch, list);
			if(o != null) {
				return o;
			}
		}
		if(action instanceof SubstituterHost) {
			List<Substituter> list = DataCorrelationUtil.getSubstitutersFor((SubstituterHost)action, attr);
			o = hasOverlaps(fmatch, list);
			if(o != null) {
			  return o;
			}
		}
		return o;
	}
	private Object hasOverlaps(FieldMatch fmatch, List list) {
		int matchStart = fmatch.getMatch().getOffset();
		// The end is exclusive: offset 10 with length 4 covers 10 up to 14.
		int matchEnd = fmatch.getMatch().getLength() + fmatch.getMatch().getOffset();
		for(Iterator iter = list.iterator(); iter.hasNext();) {
			Object o = iter.next();
			boolean overlapped = DCUtil.isOverlap(o, matchStart, matchEnd);
			if(overlapped) {
			  return o;
			}
		}
		return null;
	}

	protected final boolean isSubstitutableFieldsId(String id) {
		return m_substitutableFieldsIdList.contains(id);
	}

	protected final void addSubstitutableFieldsId(String fieldId) {
		if(!m_substitutableFieldsIdList.contains(fieldId)) {
			m_substitutableFieldsIdList.add(fieldId);
		}
	}
	protected CBActionElement getAction() {
		return m_action;
	}

	protected void setAction(CBActionElement action) {
		m_action = action;
	}
}
