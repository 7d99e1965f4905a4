package com.ibm.rational.test.lt.navigator.dialog;

import com.ibm.rational.test.lt.navigator.internal.dialogs.Messages;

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
 * Allows to select one test resource. To do so, you must invoke {@link #openAndSelectFile()}
 * which returns the selected file (null if the dialog has been cancelled).
 */
public class TestResourceSelectionDialog extends AbstractTestResourceSelectionDialog {

	/**
	 * Holds the last selected file. It becomes null when the selection holds no file.
	 */
	private IFile selectedFile;

	public TestResourceSelectionDialog(Shell parentShell, String title,
			String description) {
		super(parentShell, title, description);
	}

	/**
	 * Call this before open. It decides whether setupSelection installs its listener at once or
	 * later.
	 */
	public void setInitialSelection(IFile file) {
		this.selectedFile=file;
	}
	
	protected int getViewerStyleFlags() {
		return SWT.SINGLE;
	}

	protected void setupSelection(final TreeViewer fileSelectionViewer) {
		Runnable installSelectionListener = new Runnable() {
			
			public void run() {
				fileSelectionViewer.addSelectionChangedListener(new ISelectionChangedListener() {

					public void selectionChanged(final SelectionChangedEvent event) {
						// The field is cleared first, so selecting a folder leaves it null and
						// disables OK.
						TestResourceSelectionDialog.this.selectedFile = null;
						if (event.getSelection() instanceof IStructuredSelection) {
							final IStructuredSelection ssel = (IStructuredSelection) event.getSelection();
							if (ssel.getFirstElement() instanceof IFile) {
								// Only the first element counts, which matches the SWT.SINGLE
								// style.
								selectedFile = (IFile)ssel.getFirstElement();
							}
						}
						contentChanged();
					}
				});
			}
		};
		// With an initial file, the listener is installed before setSelection so that the
		// preselected file is recorded through it.
		if (selectedFile != null) {
			installSelectionListener.run();
			fileSelectionViewer.setSelection(new StructuredSelection(selectedFile));
		} else {
			// the listener is installed later, so selection changes during the dialog setup are ignored
			Display.getDefault().asyncExec(installSelectionListener);
		}
	}

	@Override
	protected boolean validationSelection(boolean updateMessage) {
		if (selectedFile == null) {
			if (updateMessage)
				setMessage(Messages.SNLD_MISSING_FILE_ERROR, IMessageProvider.ERROR);
			// An empty selection fails even when no validator is set.
			return false;
		}
		return super.validationSelection(updateMessage);
	}

	@Override
	protected Object[] getObjectToValidate() {
		// The validator gets an empty array rather than an array holding null.
		if (selectedFile==null) return new Object[0];
		return new Object[] { selectedFile };
	}

	/**
	 * This method is provided to be able to retrieve the selection after the dialog disposal.
	 * 
	 * @return The selected file, null if none.
	 */
	public IFile getSelectedFile() {
		return selectedFile;
	}
	
	/**
	 * Opens the selection dialog.
	 * @return The selected file or null if the dialog was cancelled.
	 */
	public IFile openAndSelectFile() {
		// On cancel this returns null, though getSelectedFile may still hold the last selection.
		if (open()==Window.OK)
			return getSelectedFile();
		return null;
	}
	
}
