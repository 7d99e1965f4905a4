package com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;

/**
 * Asks what a paste into a binary editor does with the characters of the clipboard that its
 * encoding has no bytes for: replace each with null bytes (the open returns REPLACE), skip them
 * (SKIP) or cancel the paste (CANCEL).
 */
public class PasteDialog extends TrayDialog {

	public static final int CANCEL = IDialogConstants.CANCEL_ID;

	public static final int SKIP = 100;

	public static final int REPLACE = 111;

	private final BinaryEditor editor;

	private final int missedCharacters;

	/** @param missedCharacters the number of characters that have no bytes */
	public PasteDialog(BinaryEditor editor, int missedCharacters) {
		super(editor.getShell());
		this.editor = editor;
		this.missedCharacters = missedCharacters;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		getShell().setText(ZMSGDLG.PD_DIALOG_TITLE);
		new Label(c, SWT.WRAP).setText(NLS.bind(ZMSGDLG.PD_MESSAGE, Integer.valueOf(missedCharacters), editor.getCharacterEncoding().getPublicName()));
		return c;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, REPLACE, ZMSGDLG.PD_REPLACE_BUTTON, true);
		createButton(parent, SKIP, ZMSGDLG.PD_SKIP_BUTTON, false);
		createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		setReturnCode(buttonId);
		close();
	}
}
