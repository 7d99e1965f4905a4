/*
 * Opens the Appium iOS app wizard modally over the active workbench window's shell. The object
 * serves both as a JFace action and as a window or view action delegate. run(IAction) forwards to
 * run(), and the other delegate callbacks are empty, so no window, view or selection is held
 * between runs.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.AddAppiumIOSAppWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Define the implementation of the action to add an ios app to the Application folder
 */

public class AddAppiumIOSAppAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate {

	/**
	 * Lookups must use this exact constant, because ids are matched as whole strings.
	 */
	public static final String ID="com.ibm.rational.test.lt.ui.moeb.internal.actions.addAppiumIOSAppAction";
	
	/**
	 * Creates the action 'add ios app'
	 */
	public AddAppiumIOSAppAction() {
		setImageDescriptor(IMG.GetImageDescriptor("obj16/ios_16.gif"));
		setText(MSG.AddiOSApp_action_text);
	}
	
	/**
	 * Whatever proxy action the workbench passes is ignored; behaviour is identical to calling
	 * run() directly.
	 */
	@Override public void run(IAction action) {run();}
	@Override public void selectionChanged(IAction action, ISelection selection) {}
	@Override public void dispose(){}
	@Override public void init(IWorkbenchWindow window){}
	@Override public void init(IViewPart view){}
	
	/**
	 * Performs the add action then run the associated wizard
	 */
	@Override public void run() {
		Shell shell=PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		AddAppiumIOSAppWizard wizard=new AddAppiumIOSAppWizard();
		// The subclass adds nothing to the button bar, so the standard wizard buttons are kept.
		WizardDialog dlg=new WizardDialog(shell,wizard){
			@Override protected void createButtonsForButtonBar(Composite parent) {
				super.createButtonsForButtonBar(parent);
			}
		};
		// Modal call; control returns only after the wizard is finished or cancelled, and the
		// result is not checked.
		dlg.open();

	}
}
