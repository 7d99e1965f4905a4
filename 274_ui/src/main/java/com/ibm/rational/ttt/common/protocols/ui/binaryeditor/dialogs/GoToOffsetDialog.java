package com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;

/**
 * Moves the caret of a binary editor to an offset that the user types, in decimal or in
 * hexadecimal (0x...), from 0 to the size of the bytes.
 */
public class GoToOffsetDialog extends TrayDialog {

	private final BinaryEditor editor;

	private Text tx_offset;

	public GoToOffsetDialog(BinaryEditor editor) {
		super(editor.getShell());
		this.editor = editor;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		getShell().setText(ZMSGDLG.GO_DIALOG_TITLE);
		new Label(c, SWT.NONE).setText(NLS.bind(ZMSGDLG.GO_OFFSET_LABEL, Integer.valueOf(editor.getByteSize())));
		tx_offset = new Text(c, SWT.BORDER);
		tx_offset.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		tx_offset.setText(Integer.toString(editor.getCaretOffset()));
		tx_offset.selectAll();
		tx_offset.addModifyListener(e -> getButton(IDialogConstants.OK_ID).setEnabled(getOffset() >= 0));
		return c;
	}

	/** @return the offset typed, or -1 when it is no offset of the bytes */
	private int getOffset() {
		String text = tx_offset.getText().trim();
		try {
			int offset = text.toLowerCase().startsWith("0x") ? Integer.parseInt(text.substring(2), 16) : Integer.parseInt(text); //$NON-NLS-1$
			return offset <= editor.getByteSize() ? offset : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	protected void okPressed() {
		editor.setCaretOffset(getOffset());
		editor.ensureCaretVisible();
		super.okPressed();
	}
}
