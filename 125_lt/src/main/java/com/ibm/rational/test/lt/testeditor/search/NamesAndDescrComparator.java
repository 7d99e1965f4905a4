/*
 * Matches the search text against an element's name and description, can instead report elements
 * whose name or description is empty, and searches the element's harvester data sources and
 * substituters again through the same method. Matches go into the SearchResult through addMatches
 * or addElementMatch. The return value is true when this element, or anything nested under it,
 * produced a match.
 */
package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

import java.util.Iterator;
import java.util.List;

public class NamesAndDescrComparator extends BasicSearchComparator implements
		ISearchFieldNames {

	/**
	 * Parameter keys for searching names, searching descriptions, and the empty-field mode;
	 * initParameters sets their defaults.
	 */
	public static String _NAMES = "names"; //$NON-NLS-1$
	public static String _DESCR = "descr"; //$NON-NLS-1$
	public static String _EMPTY = "empty"; //$NON-NLS-1$
	
	
	public NamesAndDescrComparator() {
		super(new SearchParameters());
	}

	@Override
	public boolean doSearch(Object object, QuerySpecification query, SearchResult result) {
		// The cast requires every searched object to be a CBNamedElement.
		CBNamedElement element = (CBNamedElement)object;
		String name = element.getName();
		String desc = element.getDescription();
		
		// The counter is reset per element, and read into found before the nested calls. Each
		// nested call resets it again, so reading it after them would lose this element's count.
		resetCounter();
				
		// With empty mode on, an element whose name or description is empty gets one element match
		// and returns at once, skipping the text search and the nested scan. An element with both
		// fields filled falls through to the normal search.
		if (isEmpty()){
			if (isEmpty(name) || isEmpty(desc)){
				addElementMatch(element, result);
				return true;	
			}
		}
		
		String searchText = query.getSearchText();
		
		String fname = TestEditorPlugin.getString("srch.field.Name"); //$NON-NLS-1$
		List list;
		if (isNames()){
			// The text to search comes from LtPreviewProvider with the same field label, so the
			// searched text matches the previewed text. The _FIELD_LT_NAME and _FIELD_LT_DESC ids
			// tag the matches.
			name = LtPreviewProvider.getInstance().getText(fname, object);
			list = searchForSubstrings( element, name, searchText, 
					query.isCaseSensitive(), fname, "_FIELD_LT_NAME"); //$NON-NLS-1$
			addMatches(list, result);
		}
		if (isDesc()){
			fname = TestEditorPlugin.getString("srch.field.Descr"); //$NON-NLS-1$
			desc = LtPreviewProvider.getInstance().getText(fname, object);
			
			list = searchForSubstrings( element, desc, searchText, 
					query.isCaseSensitive(), fname, "_FIELD_LT_DESC"); //$NON-NLS-1$
			addMatches(list, result);
		}
		boolean found = getCounter()>0;

		//scan data sources and substituters
		if (element instanceof CBActionElement){
			// Each host is the element itself when it implements the interface, and otherwise is
			// asked for through getAdapter. A null result skips that scan.
			DataSourceHost dsh = null;
			if (element instanceof DataSourceHost){
				dsh = (DataSourceHost) element;
			} else {
				dsh = (DataSourceHost)element.getAdapter(DataSourceHost.class);
			}
			if (dsh != null){
				List ll = dsh.getDataSources();
				Iterator<DataSource> iter = ll.iterator();
				while (iter.hasNext()){
					DataSource ds = iter.next();
					// Only data sources that are CoreHarvester instances are searched; other data
					// sources are skipped.
					if (ds instanceof CoreHarvester){
						found |= doSearch(ds, query, result);
					}
				}
			}
			SubstituterHost suh = null;
			if (element instanceof SubstituterHost){
				suh = (SubstituterHost)element;
			}else {
				suh = (SubstituterHost)element.getAdapter(SubstituterHost.class);
			}
			if (suh != null){
				List ll = suh.getSubstituters();
				Iterator<Substituter> iter = ll.iterator();
				while (iter.hasNext()){
					Substituter dsc = iter.next();
					// Results from nested calls are OR-ed in, so one nested match makes this call
					// return true.
					found |= doSearch(dsc, query, result);
				}
			}
		}		
		if (found)return true;
		return false;
		
	}
	
	boolean isEmpty() { return getParameters().getBoolean(_EMPTY); }
	
	boolean isNames(){ return getParameters().getBoolean( _NAMES ); }
	
	boolean isDesc() { return getParameters().getBoolean( _DESCR ); }

	/**
	 * Default: search names and descriptions, with empty-field mode off.
	 */
	public void initParameters() {
		getParameters().setBoolean(_NAMES, true);
		getParameters().setBoolean(_DESCR, true);
		getParameters().setBoolean(_EMPTY, false);
	}

	@Override
	protected IPreviewProvider getPreviewProvider() {
		return LtPreviewProvider.getInstance();
	}

	@Override
	public boolean shouldSearch(Object object, QuerySpecification specs) {
		return true;
	}


}
