package com.ibm.xtools.viz.datamodel.ui.internal.wizards;

/**
 * The names of the data-model wizards' pages.
 */
public class VizNewDataWizard {
	public static final String SCHEMA_WIZARD_PAGE = "VizNewSchemaWizardPage"; //$NON-NLS-1$
	public static final String TABLE_NAME_WIZARD_PAGE = "NewTableWizard_NamePage"; //$NON-NLS-1$
	public static final String TABLE_COLS_WIZARD_PAGE = "NewTableWizard_ColsPage"; //$NON-NLS-1$
	public static final String TABLE_FP_WIZARD_PAGE = "NewTableWizard_FPPage"; //$NON-NLS-1$
	public static final String TABLE_PK_WIZARD_PAGE = "NewTableWizard_PKPage"; //$NON-NLS-1$
}
