package com.ibm.xtools.viz.j2se.ui.internal.util;

import com.ibm.xtools.viz.j2se.ui.internal.l10n.J2SEResourceManager;

import java.text.MessageFormat;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/** Helpers of the Java visualisation's commands on Java elements. */
public final class J2SEUtil {

	private J2SEUtil() {
	}

	/**
	 * Saves the dirty editors open on the element's file, so that a change to the element does not
	 * clash with unsaved text. When confirm is set the user is asked first; false when the user says no.
	 */
	public static boolean saveEditPartFileEditorIfOpenAndDirty(IJavaElement element, boolean confirm) {
		IResource resource = element.getResource();
		if (resource == null)
			return true;
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows())
			for (IWorkbenchPage page : window.getPages())
				for (IEditorReference reference : page.getEditorReferences()) {
					IEditorPart editor = reference.getEditor(false);
					try {
						if (editor == null || !editor.isDirty() || !resource.equals(reference.getEditorInput().getAdapter(IResource.class)))
							continue;
					} catch (PartInitException e) {
						continue;
					}
					if (confirm && !MessageDialog.openQuestion(window.getShell(), editor.getTitle(), MessageFormat.format(J2SEResourceManager.getI18NString("J2SEUtil.Save"), resource.getName()))) //$NON-NLS-1$
						return false;
					editor.doSave(null);
				}
		return true;
	}
}
