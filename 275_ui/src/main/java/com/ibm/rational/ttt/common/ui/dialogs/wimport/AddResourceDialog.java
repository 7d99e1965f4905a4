package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Chooses resources of the workspace of a type (WSDL, schemas, key stores...), which can first be
 * imported into the workspace from a file, a URL or a registry: the AddResourceWidget in a dialog.
 */
public class AddResourceDialog extends TitleAreaDialog implements AddResourceWidget.Notifier {

	private final AddResourceWidget widget;

	/**
	 * @param filetype one of WImportUtil's file types
	 * @param multi whether several resources can be chosen
	 */
	public AddResourceDialog(Shell parentShell, String filetype, boolean multi) {
		super(parentShell);
		widget = new AddResourceWidget(parentShell, filetype, multi);
		widget.register(this);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(widget.getWindowTitle());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(widget.getPageTitle());
		setMessage(widget.getPageDescription());
		setTitleImage(widget.getImage());
		Composite area = (Composite) super.createDialogArea(parent);
		widget.createWidget(area);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		notifyValidation();
	}

	public void notifyValidation() {
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(widget.isValidated());
		}
	}

	public void notifyDoubleClick() {
		if (widget.isValidated()) {
			okPressed();
		}
	}

	/** @return the resources chosen (IResource), in the order of their selection */
	public Object[] getResult() {
		return widget.getResult();
	}
}
