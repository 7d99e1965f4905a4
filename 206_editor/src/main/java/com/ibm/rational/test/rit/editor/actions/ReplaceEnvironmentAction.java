/*
 * Editor action that opens a refactoring wizard to replace environments in the test shown by the
 * active schedule or scenario editor. The workbench calls setActiveEditor and selectionChanged
 * first, and these record the editor and selection in fields. selectionChanged enables the action
 * only when the selection is a non-empty structured selection and the editor's test holds at least
 * one RITTestInvocation. run then reads the same fields to build the wizard page and the
 * refactoring.
 */
package com.ibm.rational.test.rit.editor.actions;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.schedule.editor.AbstractScheduleEditor;
import com.ibm.rational.test.rit.editor.log.Log;
import com.ibm.rational.test.rit.editor.wizards.setenv.ReplaceEnvRefactoring;
import com.ibm.rational.test.rit.editor.wizards.setenv.ReplaceEnvironmentWizardPage;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import java.util.ArrayList;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class ReplaceEnvironmentAction implements IEditorActionDelegate {
    /**
     * Set by setActiveEditor; getTest and run read it, so both depend on that call having happened
     * first.
     */
    protected IEditorPart targetEditor;
    /**
     * Last selection passed to selectionChanged, handed on to the wizard page in run.
     */
    protected ISelection currentSelection;
    protected boolean isScheduleEditor;
    protected boolean isCompoundEditor;

    public ReplaceEnvironmentAction() {
    }
    
    @SuppressWarnings("boxing")
	@Override
	public void setActiveEditor(IAction action, IEditorPart _targetEditor) {
		targetEditor = _targetEditor;
		isScheduleEditor = targetEditor instanceof AbstractScheduleEditor;
		// True only when the editor's site id matches the scenario editor id; the null check
		// guards the getEditorSite call when no editor is active.
		boolean isCEId = targetEditor!=null && targetEditor.getEditorSite().getId().equals("com.ibm.rational.test.lt.scenario.editor"); //$NON-NLS-1$
		isCompoundEditor = (targetEditor instanceof AbstractScenarioEditor) && isCEId;
	}
	
	@SuppressWarnings("boxing")
	@Override
	 public void selectionChanged(IAction action, ISelection selection) {
	        currentSelection = selection;
	        boolean valid = (selection!=null && !selection.isEmpty());
	        // A non-empty selection that is not structured also goes to the else branch and
	        // disables the action.
	        if (valid&& (selection instanceof IStructuredSelection)) {
	            CBTest test = getTest();
	            ArrayList<RITTestInvocation> invokes = new ArrayList<RITTestInvocation>();
	            // Walks the test and gathers every RITTestInvocation it contains into invokes;
	            // with none found there is nothing to replace, so the action stays disabled.
	            BehaviorUtil2.collectElementsOfClassType(test, RITTestInvocation.class, invokes);
	            valid = invokes.size()>0;
	        }
	        else {
	        	valid = false;
	        }
	        action.setEnabled(valid);
	    }
	 
	 /**
	  * Returns the test of the schedule editor when the editor is one; otherwise it treats the
	  * editor as a scenario editor and returns that editor's test.
	  */
	 protected CBTest getTest() {
			CBTest test=null;
			if (targetEditor instanceof AbstractScheduleEditor) {
				final AbstractScheduleEditor editor = (AbstractScheduleEditor) targetEditor;
				test = editor.getTest();
			} else {
				final AbstractScenarioEditor editor = (AbstractScenarioEditor) targetEditor;
				 test = editor.getTest();
			}
			return test;
		}
    @Override
    @SuppressWarnings("boxing")
    public void run(IAction action) {
    	CBTest test=getTest();
        ReplaceEnvironmentWizardPage page = new ReplaceEnvironmentWizardPage(test, currentSelection);
        final AbstractScenarioEditor editor = (AbstractScenarioEditor) targetEditor;
        Refactoring refactoring = new ReplaceEnvRefactoring(editor, page);
        
        // The anonymous wizard adds the prepared page as its only user input page.
        RefactoringWizard wizard = new RefactoringWizard(refactoring, 2) {
            @Override
			protected void addUserInputPages() {
                addPage(page);
            }
        };
        wizard.setWindowTitle(MSG.RPLENV_window_title);
        wizard.setDefaultPageTitle(MSG.RPLENV_defaultPage_title);
        RefactoringWizardOpenOperation operation = new RefactoringWizardOpenOperation(wizard);
        // The wizard dialog is parented on the active workbench window's shell.
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        try {
            // Opens the wizard modally and returns once it closes; an interruption is logged
            // rather than propagated.
            operation.run(shell, MSG.RPLENV_window_title);
        } catch (InterruptedException e) {
            Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, e);
        }
    }

}
