/*
 * Variant dialog whose wizard is built with the multiple-substitution flag and optional
 * substitution names and values. It returns the datapool the wizard stored directly rather than
 * the parent of its last harvester.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.swt.widgets.Shell;

public class DatapoolSelectionWizardDialog2 extends DatapoolSelectionWizardDialog {
	boolean subs;
	public DatapoolSelectionWizardDialog2(Shell parentShell,LoadTestEditor editor,boolean subs) {
		this(parentShell, new DatapoolSelectionWizard(editor,subs));
	}
	public DatapoolSelectionWizardDialog2(Shell parentShell, LoadTestEditor editor, boolean subs,
			String[] subNames, String[] subValues) {
		this(parentShell, new DatapoolSelectionWizard(editor,subs,subNames,subValues));
	}
	
	
	public DatapoolSelectionWizardDialog2(Shell parentShell, DatapoolSelectionWizard wizard) {
		super(parentShell, wizard);
	}
	
	@Override
	public Datapool getDatapool() {
		DatapoolSelectionWizard wizard = (DatapoolSelectionWizard)getWizard();
		// The wizard sets this datapool on both creation paths; it stays null when finishing only
		// recorded a file name.
		return wizard.getDatapool();
	}
}
