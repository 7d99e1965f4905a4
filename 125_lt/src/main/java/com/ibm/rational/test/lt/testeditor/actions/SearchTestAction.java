/*
 * Opens the workbench search dialog on the page with the given id, using the window of the editor
 * last passed to setActiveEditor. Nothing happens until an editor has been set, and selection
 * changes are ignored.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

/**
 * This action opens the search dialog on the test editor search page.
 */
public class SearchTestAction implements IEditorActionDelegate {

	IEditorPart m_targetEditor;

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		m_targetEditor = targetEditor;
	}

	public void run(IAction action) {
		// No dialog opens while no editor is assigned.
		if(m_targetEditor != null) {			 
			NewSearchUI.openSearchDialog(m_targetEditor.getSite().getWorkbenchWindow(), 
					"com.ibm.rational.test.common.editor.framework.SearchPage"); //$NON-NLS-1$
		}			
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}
}
