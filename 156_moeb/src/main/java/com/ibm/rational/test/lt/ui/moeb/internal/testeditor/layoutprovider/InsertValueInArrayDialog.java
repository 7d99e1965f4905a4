/*
 * Gives back the index and value through its getters after OK. okPressed reads the spinner. Each
 * edit of the text parses it with the array's element type, stores the value and enables OK only
 * when the parse succeeds.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.IArray;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils.ParseException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Asks a value to insert in an array (a text of its element type: OK waits for a valid one) and
 * where: an index from 0 to the array's length (after its last element).
 */
public class InsertValueInArrayDialog extends Dialog {

	private final IArray array_type;
	private int index;
	private Object value;
	private final int len;
	private Spinner spn_index;
	private Text txt_value;

	public InsertValueInArrayDialog(Shell parent, IArray array_type, int index, Object value, int len) {
		super(parent);
		this.array_type = array_type;
		this.index = index;
		this.value = value;
		this.len = len;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(MSG.InsertArrayValue_title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		c.setLayout(new GridLayout(2, false));
		new Label(c, SWT.NONE).setText(MSG.InsertArrayValue_index);
		spn_index = new Spinner(c, SWT.BORDER);
		// Arguments are selection index, range 0 to len, no decimals, step 1, page 10. With len 3
		// the choices are 0 to 3, and 3 appends the value.
		spn_index.setValues(index, 0, len, 0, 1, 10);
		new Label(c, SWT.NONE).setText(MSG.InsertArrayValue_value);
		txt_value = new Text(c, SWT.BORDER);
		txt_value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		txt_value.setText(value == null ? "" : array_type.getElementType().toString(value)); //$NON-NLS-1$
		// Added after the initial text is set, so validate never runs before the OK button exists;
		// until the first edit, OK stays enabled with the given value.
		txt_value.addModifyListener(e -> validate());
		return c;
	}

	private void validate() {
		try {
			// A failed parse keeps the last valid value, but OK is then disabled, so that value
			// cannot be returned.
			value = array_type.getElementType().parse(txt_value.getText(), false);
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		} catch (ParseException e) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed closes the dialog and disposes the spinner.
		index = spn_index.getSelection();
		super.okPressed();
	}

	public int getIndex() {
		return index;
	}

	public Object getValue() {
		return value;
	}
}
