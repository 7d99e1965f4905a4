/*
 * Pastes resources taken from the clipboard into a workspace container through the workbench's
 * copy operation. The target comes from the first selected element. A C element is turned into its
 * resource, a container is used as is, and any other resource gives its parent. updateSelection
 * enables the action only for one selected element that has a target and a clipboard holding at
 * least one resource. The copy action reruns this check after filling the clipboard.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.CopyFilesAndFoldersOperation;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Pastes the resources that the copy action put on the clipboard into the selected container
 * (or the container of the selected resource).
 */
public class TestRTPasteResourceAction extends SelectionListenerAction {
	private Shell shell;
	private Clipboard clipboard;

	public TestRTPasteResourceAction(Shell _shell, Clipboard _clipboard) {
		super(MSG.PasteAction_title);
		shell = _shell;
		clipboard = _clipboard;
		setToolTipText(MSG.PasteAction_toolTip);
	}

	private IContainer getTarget() {
		Object obj = getStructuredSelection().getFirstElement();
		if (obj instanceof ICElement)
			obj = ((ICElement) obj).getResource();
		if (obj instanceof IContainer)
			return (IContainer) obj;
		if (obj instanceof IResource)
			return ((IResource) obj).getParent();
		return null;
	}

	private IResource[] getClipboardResources() {
		try {
			// Gives null when the clipboard holds no resource data; an SWT error is shown in a
			// dialog and also gives null.
			return (IResource[]) clipboard.getContents(ResourceTransfer.getInstance());
		} catch (SWTError e) {
			MessageDialog.openError(shell, MSG.PasteToClipboardProblemDialog_title, MSG.PasteToClipboardProblemDialog_message);
			return null;
		}
	}

	public void run() {
		IContainer target = getTarget();
		IResource[] resources = getClipboardResources();
		// Nothing is pasted without a target or when the clipboard yields no resources.
		if (target != null && resources != null && resources.length > 0)
			new CopyFilesAndFoldersOperation(shell).copyResources(resources, target);
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		if (!super.updateSelection(selection) || selection.size() != 1 || getTarget() == null)
			return false;
		IResource[] resources = getClipboardResources();
		return resources != null && resources.length > 0;
	}
}
