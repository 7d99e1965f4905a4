/*
 * Copies the selected workspace resources to the clipboard in three forms at once: the resources
 * themselves, their file system paths, and their names one per line. The action listens to the
 * given selection provider and is enabled only for a non-empty selection made entirely of
 * resources. After copying it pushes the current selection to the paste action, so the paste
 * action rechecks its enablement against the new clipboard contents.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Copies the selected resources to the clipboard (as resources, files and their names), then
 * lets the paste action update its state.
 */
public class TestRTCopyResourceAction extends SelectionListenerAction {
	private IShellProvider shell;
	private Clipboard clipboard;
	private TestRTPasteResourceAction paste;

	public TestRTCopyResourceAction(IShellProvider _shell, ISelectionProvider sp, Clipboard _clipboard, TestRTPasteResourceAction _paste) {
		super(MSG.CopyAction_title);
		shell = _shell;
		clipboard = _clipboard;
		paste = _paste;
		setToolTipText(MSG.CopyAction_toolTip);
		sp.addSelectionChangedListener(this);
	}

	public void run() {
		List<? extends IResource> list = getSelectedResources();
		IResource[] resources = list.toArray(new IResource[list.size()]);
		String[] paths = new String[resources.length];
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < resources.length; i++) {
			// When a resource has no file system location its name is used instead, so the paths
			// array never holds null.
			paths[i] = resources[i].getLocation() == null ? resources[i].getName() : resources[i].getLocation().toOSString();
			// Names are joined with newlines, none before the first: resources a and b give
			// "a\nb".
			if (i > 0)
				names.append('\n');
			names.append(resources[i].getName());
		}
		try {
			clipboard.setContents(new Object[] { resources, paths, names.toString() },
					new Transfer[] { ResourceTransfer.getInstance(), FileTransfer.getInstance(), TextTransfer.getInstance() });
		} catch (SWTError e) {
			// Only a failure to set the clipboard is reported to the user; any other SWT error is
			// rethrown.
			if (e.code != DND.ERROR_CANNOT_SET_CLIPBOARD)
				throw e;
			MessageDialog.openError(shell.getShell(), MSG.CopyToClipboardProblemDialog_title, MSG.CopyToClipboardProblemDialog_message);
		}
		// The paste action's enablement depends on the clipboard, which copying just changed while
		// the selection stayed the same, so it is told explicitly.
		if (paste != null)
			paste.selectionChanged(getStructuredSelection());
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		return super.updateSelection(selection) && !selection.isEmpty() && getSelectedNonResources().isEmpty();
	}
}
