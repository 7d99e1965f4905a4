/*
 * Presents an IStatsPreferences as a node of type "Preferences" with attributes pace and
 * showLabels, the same names PreferencesInput reads.
 */
package com.ibm.rational.test.lt.execution.stats.core.prefs.query;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IStatsPreferences;

/**
 * The preferences as the web application reads them.
 */
public class PreferencesRepresentation implements INodePresenter {
	public String getType(Object object) {
		return "Preferences"; //$NON-NLS-1$
	}

	public void present(Object object, IPresentationNode node) {
		// Any object other than an IStatsPreferences fails here with ClassCastException.
		IStatsPreferences p = (IStatsPreferences) object;
		node.addAttribute("pace", p.getPace()); //$NON-NLS-1$
		node.addAttribute("showLabels", p.isShowLabels()); //$NON-NLS-1$
	}
}
