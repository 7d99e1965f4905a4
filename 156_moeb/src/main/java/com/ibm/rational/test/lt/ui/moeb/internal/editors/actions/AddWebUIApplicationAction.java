/*
 * Provides the action that opens the web UI application wizard modally over the active workbench
 * window's shell. It works as a JFace action and as a window or view action delegate. run(IAction)
 * forwards to run(), while the init, selectionChanged and dispose hooks do nothing, so the action
 * holds no state.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.AddWebUIApplicationWizard;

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

public class AddWebUIApplicationAction extends Action implements IWorkbenchWindowActionDelegate, IViewActionDelegate {

	/**
	 * ApplicationContextMenu looks this action up by this constant, so the value must stay in step
	 * with how the action is registered in the block.
	 */
	public static final String ID="com.ibm.rational.test.lt.ui.moeb.internal.actions.AddWebUIApplicationAction";
	
	public AddWebUIApplicationAction() {
		setImageDescriptor(IMG.GetImageDescriptor("obj16/add_webuiapp_16.gif"));
		setText(MSG.AddWebUIApplication_action_text);
	}
	
	/**
	 * The delegate entry point ignores its proxy action and reuses run().
	 */
	@Override public void run(IAction action) {run();}
	@Override public void selectionChanged(IAction action, ISelection selection) {}
	@Override public void dispose(){}
	@Override public void init(IWorkbenchWindow window){}
	@Override public void init(IViewPart view){}
	
	@Override public void run() {
		Shell shell=PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		AddWebUIApplicationWizard wizard=new AddWebUIApplicationWizard();
		// Overriding createButtonsForButtonBar with only a super call keeps the default wizard
		// buttons.
		WizardDialog dlg=new WizardDialog(shell,wizard){
			@Override protected void createButtonsForButtonBar(Composite parent) {
				super.createButtonsForButtonBar(parent);
			}
		};
		// Blocks until the wizard closes; whether it was finished or cancelled is not examined.
		dlg.open();

	}
}
