/*
 * Wraps a `ColumnSelectionWizard`, built from the same constructor arguments, and exposes the
 * harvester it chose.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public class ColumnSelectionWizardDialog extends DatapoolSelectionWizardDialog 
{	
	public ColumnSelectionWizardDialog(Shell parentShell, LoadTestEditor editor, String selection, String colName) 
	{
		super(parentShell, new ColumnSelectionWizard(editor, selection, colName));
	}

	public ColumnSelectionWizardDialog(Shell parentShell, LoadTestEditor editor, String selection, String colName, boolean asSubstitutionOnly, String[] datapoolFilenameList, String[] subDatapoolID) 
	{
		super(parentShell, new ColumnSelectionWizard(editor, selection, colName, asSubstitutionOnly, datapoolFilenameList, subDatapoolID));
	}
	
	/**
	 * Makes the inherited button lookup public so the wizard's `showOptionsPage` can hide Back and
	 * Next.
	 */
	public Button getButton(int id){
	    return super.getButton(id);
	}
	
	public DatapoolHarvester getHarvester() 
	{
		// Returns the harvester stored by the wizard's finish. The cast to the base type accepts
		// any datapool selection wizard.
		DatapoolSelectionWizard w = (DatapoolSelectionWizard) getWizard();
		return w.getHarverster();
	}
}
