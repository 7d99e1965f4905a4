/*
 * Opens EditBuiltInDataSourceWizard in a wizard dialog, passing every constructor argument on to
 * the wizard it creates. After the contents are built it marks the first page as not clean. After
 * the dialog closes, callers can read the wizard's data source and substituter through it.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class EditBuiltInDataSourceWizardDialog extends WizardDialog {
	       
	public EditBuiltInDataSourceWizardDialog(Shell parentShell, LoadTestEditor teditor, IDCStringLocator strloc, String selection, IDataCorrelatorUIDescriptor desc, BuiltInDataSource bid) {
			super(parentShell, new EditBuiltInDataSourceWizard(teditor, strloc,selection,desc, bid));
	}
	

	public EditBuiltInDataSourceWizard getEditBuiltInDataSourceWizard() {
		return (EditBuiltInDataSourceWizard) super.getWizard();
	}

	public Control createContents(Composite c) {
		Control ctrl = super.createContents(c);
		// Assumes the first page is the DataCorrelationOptionsPage added by the wizard's addPages;
		// this runs after super.createContents because JFace adds the wizard's pages during that
		// call.
		IWizardPage page = getWizard().getPages()[0];
		((DataCorrelationOptionsPage)page).setClean(false); 
		return ctrl;
	}
	
	public BuiltInDataSource getDataSource() {
		return ((EditBuiltInDataSourceWizard)getWizard()).getDatasource();
	}
	
	public Substituter getSubstituter() {
		return ((EditBuiltInDataSourceWizard)getWizard()).getSubstituter();
	}

}
