/*
 * Modal titled dialog with one text field for entering or editing a single object identifier. The
 * caller opens it and, on OK, reads getIdentifierName. The field's modify listener copies the text
 * into a field on each change, so the name can still be read after the widgets are disposed. Built
 * with an existing name, the field starts filled with it.
 */
package com.ibm.rational.test.rtw.webgui.recorder.preference;

import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class WebGuiRecorderPreferenceIdentifierDialog extends TitleAreaDialog implements ModifyListener {
	private Text identifierNameTxt;
	private String dialogTitle;
	/**
	 * Starts as the constructor's value, which stays null with the two-argument constructor, and
	 * is overwritten on every change to the text field; if the user presses OK without typing, it
	 * stays null in that case.
	 */
	private String identifierName;

	public WebGuiRecorderPreferenceIdentifierDialog(Shell parentShell, String dialogTitle) {
		super(parentShell);
		this.dialogTitle = dialogTitle;
	}

	public WebGuiRecorderPreferenceIdentifierDialog(Shell parentShell, String identifierName, String dialogTitle) {
		super(parentShell);
		this.identifierName = identifierName;
		this.dialogTitle = dialogTitle;
	}

	/**
	 * @return the identifierName
	 */
	public String getIdentifierName() {
		return identifierName;
	}

	@Override
	protected int getShellStyle() {
		return super.getShellStyle() | SWT.RESIZE;
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		// Packing after the default bounds shrinks the shell to the preferred size of its
		// contents.
		getShell().pack();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(dialogTitle);
		setHelpAvailable(false);

		setTitle(Messages.WEBGUI_PREF_IDENTIFIER_DIALOG_SUBTITLE);
		setMessage(Messages.WEBGUI_PREF_IDENTIFIER_DIALOG_MESSAGE);

		Composite composite = SWTUtils.createComposite(parent, new GridData(GridData.FILL_BOTH), 2);
		// Replaces the layout set by createComposite to add 10-pixel left and right margins and
		// 20-pixel top and bottom margins.
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 10;
		gl.marginHeight = 20;
		composite.setLayout(gl);


		identifierNameTxt = SWTUtils.createText(composite, new GridData(GridData.FILL_HORIZONTAL));

		if (identifierName != null) {
			identifierNameTxt.setText(identifierName);
		}

		identifierNameTxt.addModifyListener(this);

		return composite;
	}

	public void modifyText(ModifyEvent e) {
		Object src = e.getSource();

		// Only the identifier field is registered here, and the check keeps any other source from
		// overwriting the name.
		if (src == identifierNameTxt) {
			identifierName = identifierNameTxt.getText();
		}
	}
}
