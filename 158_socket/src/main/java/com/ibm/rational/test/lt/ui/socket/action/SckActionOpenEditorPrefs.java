/*
 * Opens the preferences dialog filtered to the pages registered for the features the current test
 * uses. It reads page, feature and priority entries by index from SckMemoPageFilterExtensionPoint,
 * keeps each page once and preselects the page with the highest priority. When no page matches, it
 * logs a warning instead.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class SckActionOpenEditorPrefs extends SckAbstractAction{
	
	public void run(IAction action) {
		SckMemoPageFilterExtensionPoint extensionPoint = SckMemoPageFilterExtensionPoint.instance();
		
		List<String> features = ModelLookupUtils.getFeatures(getTest());
		
		int pagesCount = extensionPoint.getPagesCount();
		// Starts at 0, so only a priority above 0 can be preselected; for example, priorities 0, 3
		// and 5 preselect the page with 5, while all-zero priorities leave the ID null and show
		// the first page.
		int highestPriority = 0;
		String highestPriorityPageId = null;
		List<String> pages = new ArrayList<String>();
		
		// built a list of all pages (without duplicates) to be shown when
		// opening the preferences dialog
		for (int i = 0; i < pagesCount; i++) {
			if(features.contains(extensionPoint.getFeature(i))) {
				// A repeated page ID is skipped entirely, so the priority of its later entry is
				// never compared.
				if (!pages.contains(extensionPoint.getPageId(i))) {
					pages.add(extensionPoint.getPageId(i));
					if (extensionPoint.getPriority(i) > highestPriority){
						highestPriority = extensionPoint.getPriority(i);
						highestPriorityPageId = extensionPoint.getPageId(i);
					}
				}
			}
		}
		 
		if (!pages.isEmpty()) {
			PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(targetEditor.getSite().getShell(),  				
				highestPriorityPageId != null ? highestPriorityPageId : pages.get(0), // select higher priority or first element
				pages.toArray(new String[pages.size()]), 
				null);
			dlg.open();
		} else { 
			// no page is available: log a warning instead of opening the dialog
			Log.log(Activator.getDefault(), LogConstants.RPKH0160W_NO_PREFERENCE_PAGES_TO_FILTER);
		}
	}
}
