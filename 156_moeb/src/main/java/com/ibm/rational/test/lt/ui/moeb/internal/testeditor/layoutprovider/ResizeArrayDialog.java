/*
 * Gives back the chosen size, copy flag and padding value through its getters after OK. okPressed
 * reads the spinner and the check box. Each edit parses the padding with the array's element type,
 * stores it and enables OK only when the text parses.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.IArray;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.ParseException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Asks the new size of an array, whether its current values are kept, and the value that the
 * other elements take (a text of the array's element type: OK waits for a valid one).
 */
public class ResizeArrayDialog extends Dialog {

	private final IArray array_type;
	private int size;
	private Object pad;
	private boolean copy;
	private Spinner spn_size;
	private Button chk_copy;
	private Text txt_pad;

	public ResizeArrayDialog(Shell parent, IArray array_type, int size, Object pad, boolean copy) {
		super(parent);
		this.array_type = array_type;
		this.size = size;
		this.pad = pad;
		this.copy = copy;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(MSG.ResizeArray_title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		c.setLayout(new GridLayout(2, false));
		new Label(c, SWT.NONE).setText(MSG.ResizeArray_size);
		spn_size = new Spinner(c, SWT.BORDER);
		// Any size from 0 to Integer.MAX_VALUE, step 1, page 10; the starting value is the given
		// size.
		spn_size.setValues(size, 0, Integer.MAX_VALUE, 0, 1, 10);
		chk_copy = new Button(c, SWT.CHECK);
		chk_copy.setText(MSG.ResizeArray_copy);
		chk_copy.setSelection(copy);
		// Spans both columns of the two-column grid, so the padding label and field start a new
		// row below it.
		chk_copy.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		new Label(c, SWT.NONE).setText(MSG.ResizeArray_padding);
		txt_pad = new Text(c, SWT.BORDER);
		txt_pad.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		txt_pad.setText(pad == null ? "" : array_type.getElementType().toString(pad)); //$NON-NLS-1$
		// Added after the initial text is set, so validate cannot run before the OK button exists;
		// OK starts enabled with the given padding.
		txt_pad.addModifyListener(e -> validate());
		return c;
	}

	private void validate() {
		try {
			// On a failed parse the field keeps the last valid padding, while OK stays disabled.
			pad = array_type.getElementType().parse(txt_pad.getText(), false);
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		} catch (ParseException e) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}

	@Override
	protected void okPressed() {
		// Both are read while the widgets still exist; super.okPressed closes and disposes them,
		// and the getters then answer these fields.
		size = spn_size.getSelection();
		copy = chk_copy.getSelection();
		super.okPressed();
	}

	public int getSize() {
		return size;
	}

	public boolean isCopyCurrentValues() {
		return copy;
	}

	public Object getValueForPadding() {
		return pad;
	}
}
