package com.ibm.rational.test.lt.ui.ws.util;

import com.ibm.rational.test.lt.ui.ws.testeditor.WSEDMSG;
import com.ibm.rational.ttt.common.ui.utils.FileExtensionContentProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * A list of workspace files of one type (their full paths) on a wizard page, with its Add and
 * Remove buttons; the paths chosen last are kept in the preferences under the list's key, which
 * subclasses read and write.
 */
public abstract class WSSelectionList {

	private final WizardPage wizardPage;
	private final String topLabel;
	private final String bottomLabel;
	private final String fileType;
	private final String dialogTitle;
	private final String dialogMessage;
	private final String prefKeyFiles;
	private List list;
	protected Button remBtn;

	/**
	 * @param fileType the extension of the files that the list holds
	 * @param resourceInWspMsg the title of the dialog that selects them
	 * @param selectResourceMsg its message
	 * @param prefKeyFiles the preference key of the paths
	 */
	public WSSelectionList(WizardPage wizardPage, String topLabel, String bottomLabel, String fileType,
			String resourceInWspMsg, String selectResourceMsg, String prefKeyFiles) {
		this.wizardPage = wizardPage;
		this.topLabel = topLabel;
		this.bottomLabel = bottomLabel;
		this.fileType = fileType;
		this.dialogTitle = resourceInWspMsg;
		this.dialogMessage = selectResourceMsg;
		this.prefKeyFiles = prefKeyFiles;
	}

	/** @return the list control, null before it is made */
	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public String getPrefKeyFiles() {
		return prefKeyFiles;
	}

	/** Makes the label, the list (filled from the preferences), its buttons and explanation. */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		Label top = new Label(composite, SWT.NONE);
		top.setText(topLabel);
		top.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		list = new List(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		list.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		Button addBtn = new Button(buttons, SWT.PUSH);
		addBtn.setText(WSEDMSG.SL_ADD_BUTTON);
		addBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addBtn.addListener(SWT.Selection, e -> addFiles());
		remBtn = new Button(buttons, SWT.PUSH);
		remBtn.setText(WSEDMSG.SL_REMOVE_BUTTON);
		remBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		remBtn.setEnabled(false);
		remBtn.addListener(SWT.Selection, e -> {
			list.remove(list.getSelectionIndices());
			remBtn.setEnabled(false);
			setPageComplete();
		});
		Label bottom = new Label(composite, SWT.WRAP);
		bottom.setText(bottomLabel);
		bottom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		setDefault();
		addSelectionListener(list);
	}

	/** Asks for files of the list's type in the workspace and adds those not listed yet. */
	private void addFiles() {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(wizardPage.getShell(),
				new WorkbenchLabelProvider(), new FileExtensionContentProvider(new String[] { fileType }));
		dialog.setTitle(dialogTitle);
		dialog.setMessage(dialogMessage);
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		dialog.setAllowMultiple(true);
		if (dialog.open() != Window.OK)
			return;
		for (Object selected : dialog.getResult()) {
			if (selected instanceof IFile && fileType.equalsIgnoreCase(((IFile) selected).getFileExtension())) {
				String path = ((IFile) selected).getFullPath().toString();
				if (list.indexOf(path) < 0)
					list.add(path);
			}
		}
		setPageComplete();
	}

	/** Fills the list with the paths kept in the preferences. */
	protected abstract void setDefault();

	/** The list changed: the page tells whether it is complete. */
	public abstract void setPageComplete();

	/** Keeps the remove button's state in step with the list's selection. */
	public abstract void addSelectionListener(List list);
}
