/*
 * Searches SAP test elements for text and reports matches to the search framework, using option
 * flags kept in its SearchParameters. doSearch first clears the match counter and then handles one
 * of three element kinds: get-property elements, which are gated by an enabled or disabled state
 * filter, and set-property and call-method elements, which share one on/off flag. When the query
 * text is empty, each accepted element counts as a match on its own. Otherwise the query is
 * matched against field texts taken from SapPreviewProvider. The base comparator's search then
 * runs as well.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.test.lt.core.sap.models.elements.ISapSearchableTextContainer;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

public class SapTextInputComparator extends BasicSearchComparator implements ISearchFieldNames {

	public SapTextInputComparator() {
		super(new SearchParameters());
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator#initParameters()
	 */
	public void initParameters() {
		// Defaults: set-property and call-method elements are searched, while get-property
		// elements are excluded until a state box is ticked.
		getParameters().setBoolean(SearchCst.TEXT_VP_ENABLED, false);
		getParameters().setBoolean(SearchCst.TEXT_VP_DISABLED, false);
		getParameters().setBoolean(SearchCst.TEXT_SRCH_IN_VP, false);
		getParameters().setBoolean(SearchCst.TEXT_SP_WANTED, true);
	}

	@Override
	public boolean doSearch(Object inTestElement, QuerySpecification query, SearchResult result) {
		
		boolean vpEnabled = getParameters().getBoolean(SearchCst.TEXT_VP_ENABLED);
		boolean vpDisabled = getParameters().getBoolean(SearchCst.TEXT_VP_DISABLED);
		// A get-property element is only considered when at least one of the two state flags is
		// set.
		boolean vpToCheck = vpEnabled || vpDisabled ;
		boolean vpSearchWanted = getParameters().getBoolean(SearchCst.TEXT_SRCH_IN_VP);
		boolean spElemWanted = getParameters().getBoolean(SearchCst.TEXT_SP_WANTED);
		String textToSearch = query.getSearchText();
		
		// The counter is cleared first, so the final getCounter test only reflects matches from
		// this call.
		resetCounter();
		
		// Elements that are not text containers return false at once, before the base search runs.
		if ( !(inTestElement instanceof ISapSearchableTextContainer) ){
			return false;
		}
		
		if (inTestElement instanceof SapGetProperty ){
			SapGetProperty getProp = (SapGetProperty)inTestElement;
			if (! vpToCheck) {
				return(false);
			}
			// Check activation
			if (getProp.isEnabled() && ! vpEnabled ) {
				// The element's own state must match a ticked box. For example, an enabled element
				// with only the disabled flag set is skipped here.
				return(false);
			} 
			if (! getProp.isEnabled() && ! vpDisabled ) {
				return(false);
			}
			// An empty query matches the element itself, so the search finds every element of the
			// selected kinds.
			if (isEmpty(textToSearch)) {
				addElementMatch(getProp, result); //search for existence of elem
			} else {
				String preview;
				String nls = SapUiPlugin.getResourceString("srch.field.textcontent.vp");	//$NON-NLS-1$
				preview = SapPreviewProvider.getInstance().getText(SearchCst.FIELD_GETTEXT_CONTENTS, getProp);
				// The get-text field's preview text is searched, and each hit is labelled with the
				// localized field name in nls.
				addMatches(searchForSubstrings(getProp, preview, textToSearch, query.isCaseSensitive(), nls, SearchCst.FIELD_GETTEXT_CONTENTS), result);
				// The verification-point content field is searched in addition only when
				// TEXT_SRCH_IN_VP is set.
				if (vpSearchWanted) {
					nls = SapUiPlugin.getResourceString("srch.field.textcontent.vpcontent");	//$NON-NLS-1$
					preview = SapPreviewProvider.getInstance().getText(SearchCst.FIELD_GETVPTEXT_CONTENTS, getProp);
					addMatches(searchForSubstrings(getProp, preview, textToSearch, query.isCaseSensitive(), nls, SearchCst.FIELD_GETVPTEXT_CONTENTS), result);
				}	
			}
	
		} else if (inTestElement instanceof SapSetProperty ){
			SapSetProperty setProp = (SapSetProperty)inTestElement;
			// Set-property and call-method elements are both controlled by TEXT_SP_WANTED and use
			// the same result label key.
			if (! spElemWanted) {
				return(false);
			}
			if (isEmpty(textToSearch)) {
				addElementMatch(setProp, result); // Search for existence
			} else {
				String preview;
				String nls = SapUiPlugin.getResourceString("srch.field.textcontent.sp");	//$NON-NLS-1$
				preview = SapPreviewProvider.getInstance().getText(SearchCst.FIELD_SETTEXT_CONTENTS, setProp);
				addMatches(searchForSubstrings(setProp, preview, textToSearch, query.isCaseSensitive(), nls, SearchCst.FIELD_SETTEXT_CONTENTS), result);
			}
			
		} else if (inTestElement instanceof SapCallMethod ){
			SapCallMethod callMethod = (SapCallMethod)inTestElement;
			if (! spElemWanted) {
				return(false);
			}
			if (isEmpty(textToSearch)) {
				addElementMatch(callMethod, result); // Search for existence
			} else {
				String preview;
				String nls = SapUiPlugin.getResourceString("srch.field.textcontent.sp");	//$NON-NLS-1$
				preview = SapPreviewProvider.getInstance().getText(SearchCst.FIELD_CALLMETHOD_CONTENTS, callMethod);
				addMatches(searchForSubstrings(callMethod, preview, textToSearch, query.isCaseSensitive(), nls, SearchCst.FIELD_CALLMETHOD_CONTENTS), result);
			}
			
		}

		// Also run the base comparator's search
	    super.doSearch(inTestElement, query, result);
		// Returns true when this call recorded at least one match, after the base comparator's
		// search has also run.
		return getCounter()>0;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator
	 * 		#getPreviewProvider()
	 */
	@Override
	protected IPreviewProvider getPreviewProvider() {
		// Returns the same provider singleton whose getText supplies the searched field texts
		// above.
		return(SapPreviewProvider.getInstance());
	}
}
