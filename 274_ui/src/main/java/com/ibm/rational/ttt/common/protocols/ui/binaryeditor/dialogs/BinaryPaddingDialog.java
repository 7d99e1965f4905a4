/*
 * Asks for a byte count and one hexadecimal byte value, then on OK builds an array of that many
 * copies of the value and passes it to the editor's replaceSelection. The count starts at the
 * editor's selection length, and OK is disabled while the value does not parse.
 */
package com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;

/**
 * Pads the bytes of a binary editor: a number of bytes of one value replace the selection, or go
 * in at the caret.
 */
public class BinaryPaddingDialog extends TrayDialog {

	private final BinaryEditor editor;

	private Spinner sp_count;

	private Text tx_value;

	public BinaryPaddingDialog(BinaryEditor editor) {
		super(editor.getShell());
		this.editor = editor;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		c.setLayout(new GridLayout(2, false));
		getShell().setText(ZMSGDLG.BP_DIALOG_TITLE);
		new Label(c, SWT.NONE).setText(ZMSGDLG.BP_COUNT_LABEL);
		sp_count = new Spinner(c, SWT.BORDER);
		// The minimum of 1 keeps the padding non-empty: a 5-byte selection starts the count at 5,
		// while no selection (length 0) starts it at 1; page steps move by 16.
		sp_count.setValues(Math.max(1, editor.getSelectionLength()), 1, Integer.MAX_VALUE, 0, 1, 16);
		new Label(c, SWT.NONE).setText(ZMSGDLG.BP_VALUE_LABEL);
		tx_value = new Text(c, SWT.BORDER);
		tx_value.setText("00"); //$NON-NLS-1$
		tx_value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Typing "1g" or "123" makes getValue return -1 and disables OK, so okPressed fills only
		// with 0..255.
		tx_value.addModifyListener(e -> getButton(IDialogConstants.OK_ID).setEnabled(getValue() >= 0));
		return c;
	}

	/** @return the byte value typed, or -1 when it is none */
	private int getValue() {
		String text = tx_value.getText().trim();
		return text.matches("[0-9a-fA-F]{1,2}") ? Integer.parseInt(text, 16) : -1; //$NON-NLS-1$
	}

	@Override
	protected void okPressed() {
		byte[] padding = new byte[sp_count.getSelection()];
		// A value of 128..255 becomes a negative byte with the same bits; for example "ff" gives
		// -1.
		Arrays.fill(padding, (byte) getValue());
		editor.replaceSelection(padding);
		super.okPressed();
	}
}
