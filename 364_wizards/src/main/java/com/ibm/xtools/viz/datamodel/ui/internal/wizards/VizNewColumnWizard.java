package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

/**
 * The new column wizard's names: its columns page, which a key page looks up.
 */
public class VizNewColumnWizard {
	public static final String TABLE_COL_WIZARD_PAGE = "VizNewColumnWizard_ColsPage"; //$NON-NLS-1$
}
