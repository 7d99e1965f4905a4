/*
 * Runs at workbench startup and, only when running as a container that was asked for a new
 * compound test, calls openRftOrRptPerspective and then opens the new compound test wizard. The
 * wizard is opened later on the display thread through asyncExec, and any failure is printed
 * rather than thrown.
 */
package com.ibm.rational.test.scenario.editor;

import com.ibm.rational.common.test.editor.framework.AbstractContainerAuthoring;
import com.ibm.rational.test.scenario.editor.internal.wizards.NewCompoundTestWizard;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;

public class ContainerAuthoringStartup extends AbstractContainerAuthoring implements IStartup {


	private static void newCompoundTestWizard(){
		
		try{
			NewCompoundTestWizard wizard = new NewCompoundTestWizard();
			// The wizard starts from an empty selection and is shown in a dialog parented on the
			// active shell.
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
			WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(),
					wizard);
			dialog.setTitle(wizard.getWindowTitle());
			dialog.open();
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	@Override
	public void earlyStartup() {
		
		if (isContainer()) {
			try {
				
				if (!isNewCompound()) {
					return;
				}
				openRftOrRptPerspective();
				Display.getDefault().asyncExec(() -> {
		            newCompoundTestWizard();
		        });
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
