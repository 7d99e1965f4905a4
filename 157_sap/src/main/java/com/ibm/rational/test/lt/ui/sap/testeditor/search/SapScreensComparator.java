/*
 * Searches SAP screens for the test editor: with empty search text it matches the screen itself,
 * filtered by the enabled state of its screen-title verification point; otherwise it
 * substring-matches the screen title and, when asked, the verification point title, both read
 * through the shared preview provider. Three boolean search parameters steer this, and
 * initParameters sets all of them to false. Each call resets the match counter and then runs the
 * base class's search. It reports a hit from the counter.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPScreenTitle;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

public class SapScreensComparator extends BasicSearchComparator implements ISearchFieldNames
{

	public SapScreensComparator()
	{
		super(new SearchParameters());
	}
	/**
	 * With all three flags false, an empty query matches every screen and the verification point
	 * title is not searched.
	 */
	public void initParameters()
	{
		getParameters().setBoolean("SCREEN_VP_ENABLED", false);
		getParameters().setBoolean("SCREEN_VP_DISABLED", false);
		getParameters().setBoolean("SCREEN_SRCH_IN_VP", false);
	}

	public boolean doSearch(Object element, QuerySpecification query, SearchResult result)
	{
		// only SAP screens are handled here
		if( !(element instanceof  SapScreen))
		{
			return false;
		}
		
		// The counter starts from zero here, so the check at the end reflects only this screen's
		// search.
		resetCounter();

		SapScreen screen = (SapScreen) element;
		
		SapVPScreenTitle vpt = screen.getSapVPScreenTitle();
		boolean bHasVPT = (vpt == null ? false : true);
		boolean bVPEnabled = getParameters().getBoolean("SCREEN_VP_ENABLED");
		boolean bVPDisabled = getParameters().getBoolean("SCREEN_VP_DISABLED");
		
		String matchString = query.getSearchText();
		
		// Example with empty text and only SCREEN_VP_DISABLED set: a screen whose title
		// verification point is enabled does not match. A screen with no verification point
		// matches only when neither flag is set.
		if (isEmpty(matchString)) {
			
			// Matchstring is empty
			
			if (!bVPEnabled && !bVPDisabled) {
				// Screen title does not have a preceding state check.
				// Nothing else to check here.
				this.addElementMatch(screen, result);
				
			} else if (bHasVPT) {
				if (bVPEnabled && vpt.isEnabled()){
					this.addElementMatch(screen, result);
					
				} else if (bVPDisabled && !vpt.isEnabled()) {
					this.addElementMatch(screen, result);
				}
			}
		} else {
		
			// Screen Title
			String label = SapUiPlugin.getResourceString("srch.field.ScreenTitle"); //$NON-NLS-1$
			String screenTitleText = SapPreviewProvider.getInstance().getText(
					"_F_SAP_SCREEN_TITLE", screen);
			this.addMatches(searchForSubstrings(screen,
					screenTitleText, matchString, query.isCaseSensitive(), label,
					"_F_SAP_SCREEN_TITLE"), result);

			// VP Title
			boolean bInVp = getParameters().getBoolean("SCREEN_SRCH_IN_VP");
			if (bHasVPT && bInVp) {
				boolean vptEnabled = vpt.isEnabled();
				boolean bAdd = false;
				
				// Trace: a disabled verification point with neither flag set gives bAdd true
				// through the !bVPEnabled branch. An enabled one with neither flag set gives
				// false.
				if (vptEnabled && bVPEnabled ) {
					bAdd = true;
				} else if (!vptEnabled && (bVPDisabled || !bVPEnabled)) {
					bAdd = true;
				}
			
				if (bAdd){
					label = SapUiPlugin.getResourceString("srch.field.VpTitle"); //$NON-NLS-1$
					String vpTitle = SapPreviewProvider.getInstance().getText(
							"_F_SAPPT_VP_TITLE", screen);
					this.addMatches(searchForSubstrings(screen, vpTitle,
								matchString, query.isCaseSensitive(),
								label, "_F_SAPPT_VP_TITLE"), result);
				} 
			}
		}
		
		// its up to the sub element search to add the parent to the result
		super.doSearch(element, query, result);
		// This is true only when matches were counted during this call, including any counted by
		// the base class's search.
		return (getCounter() > 0);
	}

	protected IPreviewProvider getPreviewProvider()
    {
        return SapPreviewProvider.getInstance();
    }	
}
