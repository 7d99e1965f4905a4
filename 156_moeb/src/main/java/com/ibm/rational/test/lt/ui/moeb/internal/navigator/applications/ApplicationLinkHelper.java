/*
 * Links application editors to the navigator selection in one direction only: findSelection
 * returns the open editor's own selection for an ApplicationEditorInput, and activateEditor does
 * nothing.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.applications;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditorInput;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.ILinkHelper;

public class ApplicationLinkHelper implements ILinkHelper {

	@Override
	public IStructuredSelection findSelection(IEditorInput input) {
		if (input instanceof ApplicationEditorInput) {
			// Any failure, such as having no active page or no matching editor, yields no
			// selection rather than an exception.
			try {
				ApplicationEditor ed = (ApplicationEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findEditor(input);
				IStructuredSelection sel = (IStructuredSelection) ed.getSite().getSelectionProvider().getSelection();
				return sel;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public void activateEditor(IWorkbenchPage aPage, IStructuredSelection aSelection) {
	}

}
