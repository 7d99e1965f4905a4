package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A test generator wizard that adds no pages or settings of its own; init does nothing and
 * finishing always succeeds.
 */
public class BdcTestGeneratorWizard extends NewTestGeneratorWizard {

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public boolean doPerformFinish() {
		return true;
	}
	
}
