package com.ibm.rational.test.lt.navigator.dialog;

import com.ibm.rational.test.lt.navigator.internal.dialogs.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Allows to select several test resources. To do so, you must invoke {@link #openAndSelectFiles()}
 * which returns the selected files (null if the dialog has been cancelled).
 */
public class TestResourcesSelectionDialog extends
		AbstractTestResourceSelectionDialog {

	/**
	 * Never null. The shared empty list cannot be modified, so it is always replaced before
	 * anything is added.
	 */
	private List<IFile> selectedFiles = Collections.emptyList();

	public TestResourcesSelectionDialog(Shell parentShell, String title,
			String description) {
		super(parentShell, title, description);
	}

	public void setInitialSelection(Collection<IFile> files) {
		if (files == null)
			selectedFiles = Collections.emptyList();
		else
			selectedFiles = new ArrayList<>(files);
	}

	protected int getViewerStyleFlags() {
		return SWT.MULTI;
	}
	
	protected void setupSelection(final TreeViewer fileSelectionViewer) {
		Runnable installSelectionListener = new Runnable() {

			@Override
			public void run() {
				fileSelectionViewer
						.addSelectionChangedListener(new ISelectionChangedListener() {
							
				public void selectionChanged(final SelectionChangedEvent event) {
									// Each event builds a fresh list instead of clearing the old
									// one. The current list may be the immutable empty list.
									TestResourcesSelectionDialog.this.selectedFiles = new ArrayList<>();
					if (event.getSelection() instanceof IStructuredSelection) {
						final IStructuredSelection ssel = (IStructuredSelection) event
								.getSelection();

						for (Iterator<?> it = ssel.iterator(); it
								.hasNext();) {
							Object o = it.next();
							if (o instanceof IFile) {
								// Non-file elements such as folders are skipped, so a folder-only
								// selection leaves the list empty.
								selectedFiles.add((IFile) o);
							}
						}
					}
					contentChanged();
				}
			});
			}
		};
		// With initial files, the listener is installed synchronously so that setSelection goes
		// through it and records the preselected files.
		if (!selectedFiles.isEmpty()) {
			installSelectionListener.run();
			fileSelectionViewer.setSelection(new StructuredSelection(
					selectedFiles));
		} else {
			// the listener is installed later, so selection changes during
			// the dialog setup are ignored
			Display.getDefault().asyncExec(installSelectionListener);
		}
	}

	@Override
	protected boolean validationSelection(boolean updateMessage) {
		// An empty list fails before any validator runs, so the validator always receives at least
		// one file.
		if (selectedFiles.isEmpty()) {
			if (updateMessage)
				setMessage(Messages.SNLD_NO_FILE_ERROR, IMessageProvider.ERROR);
			return false;
		}
		return super.validationSelection(updateMessage);
	}

	@Override
	protected Object[] getObjectToValidate() {
		return selectedFiles.toArray();
	}

	/**
	 * This method is provided to be able to retrieve the selection
	 * after the dialog disposal.
	 * 
	 * @return The selected files.
	 */
	public Collection<IFile> getSelectedFiles() {
		// Returns the internal list itself, so it changes with later selection events while the
		// dialog is open.
		return selectedFiles;
	}

	/**
	 * Opens the selection dialog.
	 * 
	 * @return The selected files or null if the dialog was cancelled.
	 */
	public Collection<IFile> openAndSelectFiles() {
		// Null means the dialog was cancelled, which is distinct from an empty result.
		if (open() == Window.OK)
			return getSelectedFiles();
		return null;
	}

}
