/*
 * Makes every drop into the navigator wait until the open editors are saved. Both drop entry
 * points first ask the workbench to save all editors and confirm with the user. Only if that
 * succeeds do they pass on to the standard resource drop handling. Otherwise they return a cancel
 * status, and nothing is moved or copied.
 */
package com.ibm.rational.test.lt.navigator.internal.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonDropAdapter;
import org.eclipse.ui.navigator.resources.ResourceDropAdapterAssistant;

public class TestResourceDropAdapterAssistant extends ResourceDropAdapterAssistant {

    /* @see org.eclipse.ui.navigator.resources.ResourceDropAdapterAssistant#handleDrop(org.eclipse.ui.navigator.CommonDropAdapter, org.eclipse.swt.dnd.DropTargetEvent, java.lang.Object) */
    @Override
    public IStatus handleDrop(CommonDropAdapter aDropAdapter, DropTargetEvent aDropTargetEvent, Object aTarget) {
        // If the user cancels the save prompt, the drop stops here. The resources stay where they
        // were.
        if (saveAndClose())
            return super.handleDrop(aDropAdapter, aDropTargetEvent, aTarget);
        else
            return Status.CANCEL_STATUS;
    }

    /* @see org.eclipse.ui.navigator.resources.ResourceDropAdapterAssistant#handlePluginTransferDrop(org.eclipse.jface.viewers.IStructuredSelection, java.lang.Object) */
    @Override
    public IStatus handlePluginTransferDrop(IStructuredSelection aDragSelection, Object aDropTarget) {
        if (saveAndClose())
            return super.handlePluginTransferDrop(aDragSelection, aDropTarget);
        else
            return Status.CANCEL_STATUS;
    }

    /**
     * Passing true makes the workbench ask the user before saving. It returns false when the save
     * is cancelled, and that is what stops a drop.
     */
    private boolean saveAndClose() {
        boolean status = PlatformUI.getWorkbench().saveAllEditors(true);
        return status;
    }
}
