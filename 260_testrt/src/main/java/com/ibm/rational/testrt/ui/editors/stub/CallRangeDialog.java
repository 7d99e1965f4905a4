/*
 * Modal, resizable dialog that edits a copy of a Range through two integer text fields for its
 * begin and end. Each edit stores a positive parsed value into the copy and revalidates both
 * fields. The status becomes an error for an unparsable minimum, an unparsable maximum, or a
 * minimum above the maximum, and StatusDialog disables OK while it is an error. Callers read the
 * result through getRange, which returns another copy.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.test.ui.utils.IntegerVerifyListener;
import com.ibm.rational.testrt.util.Range;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class CallRangeDialog extends StatusDialog implements ModifyListener, VerifyListener {
	private Text txt_min, txt_max;
	private Range range;
	
	protected CallRangeDialog(Range rg, Shell shell) {
		super(shell);
		// Copying keeps the caller's Range unchanged, even if the dialog is cancelled.
		range = new Range(rg);
	}

	@Override
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite)super.createDialogArea(parent);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0130");

		Composite cc = new Composite(c, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cc.setLayout(gl);
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label lbl = new Label(cc, SWT.NONE);
		lbl.setText(MSG.CRD_MIN_LABEL);
		txt_min = new Text(cc, SWT.BORDER|SWT.SINGLE);
		txt_min.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_min.setText(Integer.toString(range.getBegin()));
		lbl = new Label(cc, SWT.NONE);
		lbl.setText(MSG.CRD_MAX_LABEL);
		txt_max = new Text(cc, SWT.BORDER|SWT.SINGLE);
		txt_max.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_max.setText(Integer.toString(range.getEnd()));
		
		// The verify listeners filter keystrokes before the modify listeners see the new text.
		txt_min.addVerifyListener(this);
		txt_min.addModifyListener(this);
		txt_max.addVerifyListener(this);
		txt_max.addModifyListener(this);
		return c;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		getShell().setText(MSG.CRD_DIALOG_TITLE);
		// Validating after the base contents exist makes the status and OK button reflect the
		// initial values; for example, begin 4 and end 2 open with the min-greater-than-max error.
		validate();
		return c;
	}

	public Range getRange() {
		return new Range(range);
	}

	/**
	 * The minimum is checked first, so when both fields are bad only the minimum error shows. For
	 * example, "2" and "7" give OK, while "2" and "" give the maximum error.
	 */
	private void validate() {
		int vmin = 1, vmax = 1;
		
		try {
			vmin = Integer.parseInt(txt_min.getText());
			vmax = -1;
		}
		catch (java.lang.NumberFormatException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.CRD_MIN_ERROR);
			updateStatus(s);
			return;
		}

		try {
			vmax = Integer.parseInt(txt_max.getText());
		}
		catch (java.lang.NumberFormatException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.CRD_MAX_ERROR);
			updateStatus(s);
			return;
		}
		
		if (vmin > vmax) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.CRD_MIN_GT_MAX_ERROR);
			updateStatus(s);
			return;
		}
			
		
		updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", null));
	}

	public void modifyText(ModifyEvent e) {
		Object src = e.getSource();
		if (src == txt_min) {
			try {
				// Zero, negative or unparsable text leaves the previous begin in the range, while
				// validate still reports on the text itself.
				int b = Integer.parseInt(txt_min.getText());
				if (b > 0)
					range.setBegin(b);
			}
			catch (NumberFormatException e1) {
			}
			validate();
		}
		else if (src == txt_max) {
			try {
				int end = Integer.parseInt(txt_max.getText());
				if (end > 0)
					range.setEnd(end);
			}
			catch (NumberFormatException e1) {
			}
			validate();
		}
		else
			throw new Error("Unhandled source: " + src);
	}

	public void verifyText(VerifyEvent e) {
		IntegerVerifyListener.VerifyText(e, 2);
	}
}
