/*
 * Asks for a time-stamp format string, starting from the one given to the constructor, and returns
 * the edited value through getTimeFormat. Every edit is validated: an empty string, or one that
 * TDFTime.ValidateTimeFormat rejects, sets an error status, which StatusDialog shows and uses to
 * disable OK. The shell style adds APPLICATION_MODAL.
 */
package com.ibm.rational.testrt.viewers.ui.trace.dialogs;

import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.viewers.core.tdf.TDFTime;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class TRCAddTimeStampDialog extends StatusDialog implements ModifyListener {
	public TRCAddTimeStampDialog(String _ts, Shell parent) {
		super(parent);
		time_format= _ts;
	}

	/**
	 * Updated on every edit, whether the new text is valid or not.
	 */
	private String time_format;
	private Text text;

	public String getTimeFormat() { return time_format; }

	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
	}
	
	protected Control createContents(Composite parent) {
		Control c= super.createContents(parent);
		getShell().setText(MSG.TIMESTAMP_DialogTitle);
		// Runs after super.createContents so the text field exists and the starting value's status
		// shows at once.
		validate();
		return c;
	}

	protected Control createDialogArea(Composite parent) {
		Composite c0= (Composite)super.createDialogArea(parent);
		c0.setSize(600, 500);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c0, "com.ibm.rational.testrt.viewers.ui.wvdg0220");
		c0.setLayout(new GridLayout(2, false));
		new Label(c0, SWT.NONE).setText(MSG.TIMESTAMP_label);
		text= new Text(c0, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		text.setText(Toolkit.NotNull(time_format));
		text.addModifyListener(this);
		Label l= new Label(c0, SWT.NONE);
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		l.setText(MSG.TIMESTAMP_explanations);
		return c0;
	}

	private void validate() {
		IStatus s= Status.OK_STATUS;
		String fmt= text.getText();
		if (fmt.length() == 0)
			s= new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.TIMESTAMP_error);
		else {
			// A null result means the format is accepted; otherwise it is the message shown in the
			// error status.
			String msg= TDFTime.ValidateTimeFormat(fmt);
			if (msg != null)
				s= new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", msg);
		}
		updateStatus(s);
	}

	public void modifyText(ModifyEvent e) {
		// Validates before storing the text.
		validate();
		time_format= text.getText();
	}
}
