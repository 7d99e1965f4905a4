/*
 * Editor action delegate for the split refactoring on a test. setActiveEditor records whether the
 * editor is a LoadTestEditor, and selectionChanged reads that flag, so the editor must be set
 * first. The action is enabled only in that editor with a structured selection in which no
 * split-supported element sits under an InWindowContainer. run builds a SplitRefactoring and its
 * input page from the same selection and opens them in a dialog-based refactoring wizard.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.split.CreateContainerInputWizardPage;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.split.SplitRefactoring;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class SplitApplicationContextAction implements IEditorActionDelegate {
	protected IEditorPart 	targetEditor;
	protected ISelection	currentSelection;
	protected boolean isLoadTestEditor;
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface.action.IAction, org.eclipse.ui.IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart _targetEditor) {
		targetEditor = _targetEditor;
		// Cached here because selectionChanged needs it to decide enablement.
		isLoadTestEditor = (targetEditor instanceof LoadTestEditor);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		currentSelection = selection;
		// Validity starts as the editor check, so any editor other than a LoadTestEditor disables
		// the action whatever the selection.
		boolean valid = isLoadTestEditor;
		if (valid) {
			valid = currentSelection instanceof StructuredSelection;
			if (valid) {
				StructuredSelection ss = (StructuredSelection)currentSelection;
				Iterator<?> I = ss.iterator();
				while (I.hasNext()) {
					Object elm = I.next();
					// Elements for which isSplitSupport returns null leave validity unchanged.
					CBActionElement cbae = MoebTestLookupUtils.isSplitSupport(elm);
					if (cbae!=null) {
						IStepsContainer container = MoebTestLookupUtils.getParentStepsContainer(cbae.getParent());
						// The container is looked up from the element's parent. The loop does not
						// break, but once any element sits in an InWindowContainer, valid stays
						// false.
						if (container instanceof InWindowContainer)
							valid = false;
					}
				}
			}
		}
		action.setEnabled(valid);
	}
	
	protected LTTest getTest(){
		LoadTestEditor editor = (LoadTestEditor)targetEditor ;
		LTTest test = editor.getTest();
		return test;
	}
	protected TestEditor getTestEditor(){
		return (TestEditor)targetEditor;
	}
	protected Class <?> getContainer() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		LoadTestEditor ed = (LoadTestEditor)getTestEditor();
		// Stops without opening the wizard when there is no editor or it holds no test.
		if (ed==null) return;
		LTTest test = ed.getTest();
		if (test==null) return;
		// The same page instance is passed to the refactoring and added to the wizard, so the
		// refactoring reads its input from the page the user fills in.
		CreateContainerInputWizardPage p= new CreateContainerInputWizardPage(currentSelection);
		Refactoring ref = new SplitRefactoring((LoadTestEditor)getTestEditor(),currentSelection,p);
		RefactoringWizard w = new RefactoringWizard(ref,RefactoringWizard.DIALOG_BASED_USER_INTERFACE){
			// Makes this page the wizard's only user input page.
			protected void addUserInputPages() {
				addPage(p);
			}
		};
		w.setWindowTitle(MSG.SPLT_title);
		w.setDefaultPageTitle(MSG.SPLT_page_title);
		w.setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/split_nodes_wiz.gif"));
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(w);
		Shell s = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		try {
		op.run(s, MSG.SPLT_title);
		}
		catch (InterruptedException x) {
			// Interruption of the wizard operation is logged; the action then simply ends.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION,x);
		}
	}
}
