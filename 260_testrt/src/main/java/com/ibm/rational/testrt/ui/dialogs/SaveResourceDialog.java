/*
 * Asks which of the given files to save, showing them all checked in a checkbox tree with
 * select-all and deselect-all buttons. The caller's list is kept by reference and is both the
 * viewer input and the set that OK walks. On OK, for each checked file it searches every page of
 * every workbench window for an editor open on that file and saves it with a NullProgressMonitor.
 * A checked file with no open editor is skipped, and the dialog then closes normally.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.FileEditorInput;

public class SaveResourceDialog extends StatusDialog 
		implements SelectionListener {
		
	private CheckboxTreeViewer viewer;

	private List<IFile> files;
	private Button btn_selectall;
	private Button btn_deselectall;
	
	public SaveResourceDialog(List<IFile> _files, Shell shell) {
		super(shell);
		setTitle(MSG.SRD_Dialog_Title);
		files = _files;
	}
	
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0150");
		Label lbl = new Label(c, SWT.NONE);
		lbl.setText(MSG.SRD_Description);
		viewer = new CheckboxTreeViewer(c);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Preferred size of 300 by 150 pixels; the tree still grows with the resizable shell.
		gd.widthHint = 300;
		gd.heightHint = 150;
		viewer.getTree().setLayoutData(gd);
		viewer.setLabelProvider(new WorkbenchLabelProvider());
		viewer.setContentProvider(new ListContentProvider());

		// Three-column row: the empty, horizontally grabbing label takes up the spare width and
		// pushes both buttons to the right edge.
		Composite cb = new Composite(c, SWT.NONE);
		cb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		cb.setLayout(new GridLayout(3, false));
 
		lbl = new Label(cb, SWT.NONE);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	
		btn_selectall = new Button(cb, SWT.PUSH);
		btn_selectall.setText(UMSG.SELECT_ALL_BUTTON_LABEL);
		btn_selectall.addSelectionListener(this);

		btn_deselectall = new Button(cb, SWT.PUSH);
		btn_deselectall.setText(UMSG.UNSELECT_ALL_BUTTON_LABEL);
		btn_deselectall.addSelectionListener(this);

	 	// The input must be set before checking, because the viewer can check only elements it
	 	// already shows; every file starts checked.
	 	viewer.setInput(files);
	 	viewer.setCheckedElements(files.toArray());
		 
		return c;
	}

	protected Control createContents(Composite parent) {
		return super.createContents(parent);
	}
	
	/**
	 * Checks every file for true and unchecks all for false by replacing the whole checked set
	 * each time.
	 */
	private void doSelectAll(boolean select) {
		if (select) {
			viewer.setCheckedElements(files.toArray());
		} else {
			viewer.setCheckedElements(new Object[0]);
		}
	}
	
	/**
	 * Overriding this changes how each matched editor is saved.
	 */
	protected void saveEditor(IEditorPart editor) {
		editor.doSave(new NullProgressMonitor());
	}
	
	protected void okPressed() {
		for (IFile file : files) {
			if (viewer.getChecked(file)) {
				FileEditorInput input = new FileEditorInput(file);	
				for (IWorkbenchWindow w : PlatformUI.getWorkbench().getWorkbenchWindows()) {
					for (IWorkbenchPage page : w.getPages()) {
						// findEditor matches by input equality, and FileEditorInput instances are
						// equal when they wrap the same file, so a fresh input finds an existing
						// editor.
						IEditorPart part = page.findEditor(input);
						if (part != null) {
							// If the same file is open in several windows or pages, each of those
							// editors is saved.
							saveEditor(part);
						}
					}					
				}				
			}
		}
		// The dialog closes only after every save call has returned.
		super.okPressed();			
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Only the two buttons register this listener, so any other source throws an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == btn_selectall) {
			doSelectAll(true);
		} else if (src == btn_deselectall) {
			doSelectAll(false);
		} else {
			throw new Error("Unhandled source: " + src);
		}
	}

}
