/*
 * Wizard dialog that builds a DatacorrelatorSelectionWizard from its arguments, either starting at
 * data source selection or starting at a given descriptor's options. After the dialog closes,
 * callers read the resulting data source and substituter through this dialog, which forwards to
 * the wizard.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class DatacorrelatorSelectionWizardDialog  extends WizardDialog {

	
	// starts at the data source selection page
	public DatacorrelatorSelectionWizardDialog(Shell parentShell,  LoadTestEditor teditor, IDCStringLocator strloc, Substituter su, String selection) {
		super(parentShell, new DatacorrelatorSelectionWizard(teditor, strloc,su, selection));

	}
	// starts directly at the options page of the given descriptor
	public DatacorrelatorSelectionWizardDialog(Shell parentShell,  LoadTestEditor teditor, IDCStringLocator strloc, Substituter su, String selection, IDataCorrelatorUIDescriptor desc) {
		super(parentShell, new DatacorrelatorSelectionWizard(teditor, strloc,su, selection, desc));
	}
	
	public DatacorrelatorSelectionWizard getDatacorrelatorSelectionWizard() {
		return (DatacorrelatorSelectionWizard)super.getWizard();
	}
	
	public void showPage(IWizardPage page) {
		if (page instanceof DataCorrelationOptionsPage) {
			DataCorrelationOptionsPage optionsPage=(DataCorrelationOptionsPage)page;
		}
		super.showPage(page);
	}

	/**
	 * Returns the wizard's data source field, which also holds an existing data source picked on
	 * the main page, so it can be non-null even when the dialog was cancelled.
	 */
	public BuiltInDataSource getDataSource() {
		return ((DatacorrelatorSelectionWizard)getWizard()).getDatasource();
	}
	public Substituter getSubstituter() {
		return ((DatacorrelatorSelectionWizard)getWizard()).getSubstituter();
	}
}
