/*
 * Action that opens a wizard to create a SAP event from the first element selected in the
 * SapSelectionProvider. The VP flag given at construction is passed through to the wizard. When
 * the wizard returns an element, that element is marked new in the editor. The editor views are
 * then refreshed, the element is selected in the tree and the editor is marked dirty.
 */
package com.ibm.rational.test.lt.ui.sap.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.providers.SapSelectionProvider;
import com.ibm.rational.test.lt.ui.sap.testeditor.wizards.NewSapEventWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class CreateSapEventAction extends Action {
	/**
	 * Passed unchanged to NewSapEventWizard, which decides what kind of element gets created.
	 */
	private boolean isVP = false;
	private LoadTestEditor testEditor;
	private CBActionElement created = null;
	
	public CreateSapEventAction(String title, String icon, boolean vp, LoadTestEditor te)
	{
		super(title, Utils.createImageDescriptor(SapUiPlugin.getDefault(), icon));
		isVP = vp;
		testEditor = te;
	}
	
	/**
	 * Returns silently in four cases: the selection is empty, its first element is not a
	 * CBActionElement, the dialog is not closed with OK, or the wizard yields null. In the first
	 * three cases, created keeps whatever an earlier run stored.
	 */
	public void run()
	{
		StructuredSelection ssel = (StructuredSelection) SapSelectionProvider.instance().getSelection();
		
		if (ssel.isEmpty())
			return;
		
		if (!(ssel.getFirstElement() instanceof CBActionElement))
			return;
		
	    CBActionElement selected = (CBActionElement)ssel.getFirstElement();	    
		NewSapEventWizard wizard = new NewSapEventWizard(selected, true, isVP, getTestEditor());
		WizardDialog wizardDialog = new WizardDialog(Display.getCurrent().getActiveShell(), wizard);
		
		wizardDialog.create();
		
		if (wizardDialog.open() != WizardDialog.OK)
			return;
		
		created = wizard.getCreated();
		
		if (created == null)
			return;
		
		// The element is flagged as new before the refreshes. Both refreshes run before
		// setSelection, so the new element is already in the tree view when it is selected and
		// revealed.
		ModelStateManager.setStatusNew(created, testEditor);
		testEditor.refresh();
		testEditor.refreshTree();
		testEditor.getForm().getTreeSection().getTreeView().setSelection(new StructuredSelection(created), true);
		testEditor.markDirty();
	}
	
	public LoadTestEditor getTestEditor()
	{
		return testEditor;
	}
	
	/**
	 * Returns the element from the last run that created one, or null if no run has created one.
	 */
	public CBActionElement getCreated()
	{
		return created;
	}
}
