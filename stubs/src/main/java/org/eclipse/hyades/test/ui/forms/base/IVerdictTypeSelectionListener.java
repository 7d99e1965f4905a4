// Stand-in for the Hyades test log viewer's listener of the verdict type chosen for navigation.
package org.eclipse.hyades.test.ui.forms.base;

public interface IVerdictTypeSelectionListener {
	/** @param typeId the value of the verdict chosen, 4 for all */
	void verdictTypeSelected(int typeId);
}
