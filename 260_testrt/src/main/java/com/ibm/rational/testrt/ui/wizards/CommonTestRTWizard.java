/*
 * Base workbench new-wizard whose init ignores its arguments and whose finish step does nothing.
 */
package com.ibm.rational.testrt.ui.wizards;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class CommonTestRTWizard extends Wizard implements INewWizard, IWorkbenchWizard {
	
	  public void init(IWorkbench workbench, IStructuredSelection selection) {
	  }
	  
	  @Override
	  public boolean performFinish() {
	    // False tells the wizard dialog that Finish did not complete.
	    return false;
	  }

}
