/*
 * WizardDialog that hosts a DatapoolSelectionWizard and stores its size in the wizard's own
 * dialog-settings section. Next and Finish go through the wizard's onNext and onFinish checks
 * before the standard JFace handling runs, so a failed check leaves the current page showing.
 * After the dialog closes, callers read the resulting datapool or the chosen file name from the
 * wizard.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolValidator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class DatapoolSelectionWizardDialog extends WizardDialog {

	public DatapoolSelectionWizardDialog(Shell parentShell,LoadTestEditor editor) {
		// With no validator, the wizard adds the options page and creates the datapool in the
		// test.
		this(parentShell, editor,(DatapoolValidator)null);
	}
	public DatapoolSelectionWizardDialog(Shell parentShell,LoadTestEditor editor,DatapoolValidator validator) {
		this(parentShell, new DatapoolSelectionWizard(editor,validator));
	}
	public DatapoolSelectionWizardDialog(Shell parentShell,
			DatapoolSelectionWizard wizard) {
		super(parentShell,wizard);
	}
	@Override
	protected int getDialogBoundsStrategy() {
		// Only the size is restored from settings, not the position.
		return DIALOG_PERSISTSIZE;
	}
	protected IDialogSettings getDialogBoundsSettings() {
		DatapoolSelectionWizard wizard = (DatapoolSelectionWizard)getWizard();
		return wizard.getDialogBoundsSettings();
	}
	
	@Override
	protected void nextPressed()
	{
		DatapoolSelectionWizard wizard = (DatapoolSelectionWizard)getWizard();
		if(wizard.onNext())
		{
			super.nextPressed();
		}
	}

	@Override
	public void finishPressed()
	{
		DatapoolSelectionWizard wizard = (DatapoolSelectionWizard)getWizard();
		if(wizard.onFinish())
		{
			super.finishPressed();
		}
	}

	public Datapool getDatapool()
	{
		DatapoolSelectionWizard wizard = (DatapoolSelectionWizard)getWizard();
		// Relies on the wizard having recorded a harvester during finish; the harvester's parent
		// is returned as the datapool.
		return (Datapool)wizard.getHarverster().getParent();
	}

	public void setFilenameOnly(boolean b) {
		DatapoolSelectionWizard wizard = (DatapoolSelectionWizard)getWizard();
		// Must be set before the dialog opens so that finishing on the default path only records
		// the file name.
		wizard.setFilanameOnly(b);
	}

	public String getSelectedFilename() {
		DatapoolSelectionWizard wizard = (DatapoolSelectionWizard)getWizard();
		return wizard.getSelectedFileName();
	}

	@Override
	public void create() {
		super.create();
		getShell().setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("performancetest.gif"));
	}
}
