/*
 * Helpers for wizards: reveal a file in open views, open it in an editor, and map IStatus
 * severities to dialog message types and shared icons. Failures are logged through StatusManager,
 * not thrown.
 */
package com.ibm.rational.test.lt.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.statushandlers.StatusManager;

public class RptWizardUtil {
	public static void selectAndReveal(IWorkbenchPage page, IFile file) {
		StructuredSelection ss = new StructuredSelection(file);

		IViewReference[] refs = page.getViewReferences();
		for (IViewReference ref : refs) {
			try {
				// getPart(false) skips views not yet created; a failure in one view is logged and
				// the loop continues.
				IWorkbenchPart view = ref.getPart(false);
				if (view instanceof ISetSelectionTarget) {
					((ISetSelectionTarget) view).selectReveal(ss);
				}
			} catch (Throwable t) {
				handleException(t);
			}
		}
	}
	
	public static void openEditor(IWorkbenchPage page, IFile file, boolean selectAndReveal) {
		try {
			if (selectAndReveal)
				selectAndReveal(page, file);
			// The editor still opens even if revealing failed, since those errors are caught per
			// view.
			IDE.openEditor(page, file);
		} catch (PartInitException e) {
			handleException(e);
		}
	}
	
	private static void handleException(Throwable t) {
		IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.ui", t.getLocalizedMessage(), t); //$NON-NLS-1$
		// LOG style only writes the status to the log and shows no dialog.
		StatusManager.getManager().handle(status, StatusManager.LOG);
	}
	
	public static int toDialogSeverity(IStatus status) { 
		switch (status.getSeverity()) {
		case IStatus.OK: return IMessageProvider.NONE;
		case IStatus.INFO: return IMessageProvider.INFORMATION;
		case IStatus.WARNING: return IMessageProvider.WARNING;
		case IStatus.ERROR: return IMessageProvider.ERROR;
		}
		
		// Severities outside the four cases, such as CANCEL, map to NONE.
		return IMessageProvider.NONE;
	}
	
	public static Image toSeverityImage(IStatus status) { 
		String img = null; 
		switch (status.getSeverity()) {
		// OK shares the info icon; any other severity yields a null image.
		case IStatus.OK:
		case IStatus.INFO: img = ISharedImages.IMG_OBJS_INFO_TSK; break;
		case IStatus.WARNING: img = ISharedImages.IMG_OBJS_WARN_TSK; break;
		case IStatus.ERROR: img = ISharedImages.IMG_OBJS_ERROR_TSK; break;
		}
		
		if (img == null) return null;
		return PlatformUI.getWorkbench().getSharedImages().getImage(img);
	}

}
