/*
 * Save-as variant of the tree file chooser. It adds an editable name field under the tree and
 * tracks a target directory (filePath) and a bare name (fileName) as the user clicks or types. On
 * OK it joins the two into one path, which getFileName then returns. Clicking a folder makes it
 * the target and resets the name, while clicking a file splits it into its parent folder and its
 * name. createDialogArea must run before any selection event, because selectionChanged writes to
 * the text field it creates.
 */
package com.ibm.rational.test.mt.rmtdatamodel.core.util;

import com.ibm.rational.test.mt.infrastructure.hierarchy.IHierarchyNode;
import com.ibm.rational.test.mt.rmtdatamodel.core.Activator;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 *  A File Save as dailog that is used to save files
 *
 */

public class FileSaveAsDialog extends FileSelectionDialog {
	String initialFileName = ""; //$NON-NLS-1$
	String filePath = ""; //$NON-NLS-1$
	Text fileText = null;
	Label fileLabel = null;


	/**
	 * The title is passed to the parent, which shows it after the generic title, and false lets
	 * ordinary files be listed, not only folders.
	 */
	public FileSaveAsDialog(Shell shell, String rootDirectory, String [] extensions, String initialFileName) {
		super(shell, rootDirectory, extensions, false, Message.fmt("editorutil.saveas_title")); //$NON-NLS-1$
		this.initialFileName = initialFileName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);

        // group is created by the parent's createDialogArea, so the super call above must come
        // first.
        fileLabel = new Label(group, SWT.NONE);
        fileLabel.setText(Message.fmt("filesaveasdialog.label")); //$NON-NLS-1$
        fileText = new Text(group, SWT.BORDER );
		fileText.setEditable(true);
		fileText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
		fileText.setText(initialFileName);
		fileText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Typing overrides any name taken from the tree, and trimming makes a field of
				// only spaces yield an empty name, which okPressed rejects.
				fileName = fileText.getText().trim();
			}
		});
		// The root folder is the starting target, so OK with the untouched initial name saves
		// directly under the root.
		filePath = rootDirectory;
		fileName = initialFileName;
		return comp;
	}

	public void selectionChanged(SelectionChangedEvent event) {

		if (event.getSelection().isEmpty()) {
			return;
		}
		if (event.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) event.getSelection();

			if (selection.size() == 1) {
				Object element = selection.getFirstElement();
				if (element instanceof File) {
					File file = (File) element;
					if(file.isDirectory()) {
						// Picking a folder keeps the initial name, e.g. folder /work/tests with
						// initial name a.rmt gives /work/tests and a.rmt.
						filePath = file.getPath();
						new FileSelectionDialog(null, filePath, new String [] { "rmt", "execution" }, false, null ); //$NON-NLS-1$ //$NON-NLS-2$
						FileSelectionDialog.setRootFileString(filePath);
						fileName = initialFileName;
					} else {
						// Picking a file takes its parent as the target and its own name, so OK
						// points at that same file.
						File dir = new File(file.getParent());
						filePath = dir.getPath();
						fileName = file.getName();
					}
					// Setting the text fires the modify listener, which stores the trimmed text in
					// fileName again.
					fileText.setText(fileName);
				} else if (element instanceof IHierarchyNode) {
					File file = (File) ((IHierarchyNode)element).getPayload();
					if(file.isDirectory()) {
						filePath = file.getPath();

						new FileSelectionDialog(null, filePath, new String [] { "rmt", "execution" }, false, null ); //$NON-NLS-1$ //$NON-NLS-2$
						FileSelectionDialog.setRootFileString(filePath);
						fileName = initialFileName;
					} else {
						File dir = new File(file.getParent());
						filePath = dir.getPath();
						fileName = file.getName();
					}
					fileText.setText(fileName);
				} else {
					// Any other element clears the name, so OK shows the error dialog until the
					// user types or picks a file or folder.
					fileName = null;
				}
			}
		}
	}

	protected void okPressed() {
		if(fileName != null  && fileName.length() > 0) {
			// Only here does fileName become a full path, e.g. /work/tests and a.rmt become
			// /work/tests/a.rmt with a slash separator.
			fileName = new StringBuffer(String.valueOf(filePath)).append(File.separator).append(fileName).toString();
			super.okPressed();
		} else {
			 // The dialog stays open, so the user can correct the name.
			 MessageDialog.openError(Activator.getShell(), Message.fmt("editorutil.saveas_title"), Message.fmt("filesaveasdialog.wrongfilename")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Returns the joined path after a successful OK, and before that only the bare name or null.
	 */
	public String getFileName() {
		return fileName;
	}
}
