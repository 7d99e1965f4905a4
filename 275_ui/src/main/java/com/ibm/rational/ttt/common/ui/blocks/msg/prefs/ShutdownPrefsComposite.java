/*
 * A preference group with one check box bound to MsgPrefs.RCP.CONFIRM_EXIT. createControl shows
 * the stored value, performDefaults shows the default without storing it, and performOk stores the
 * box's state and always returns true.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;

/** The standalone client's shutdown preference: whether its exit asks for a confirmation. */
public class ShutdownPrefsComposite {

	private Button btn_confirm;

	public Control createControl(Composite parent) {
		Group grp = new Group(parent, SWT.NONE);
		grp.setText(PRFMSG.TTPP_SHUTDOWN_GROUP_TITLE);
		grp.setLayout(new GridLayout(1, false));
		grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btn_confirm = new Button(grp, SWT.CHECK);
		btn_confirm.setText(PRFMSG.TTPP_SHUTDOWN_BTN_LABEL);
		btn_confirm.setSelection(MsgPrefs.GetBoolean(MsgPrefs.RCP.CONFIRM_EXIT));
		return grp;
	}

	public void init(IWorkbench workbench) {
	}

	public void performDefaults() {
		// Only the check box changes here; the preference itself is written by performOk.
		btn_confirm.setSelection(MsgPrefs.GetDefaultBoolean(MsgPrefs.RCP.CONFIRM_EXIT));
	}

	public boolean performOk() {
		MsgPrefs.SetBoolean(MsgPrefs.RCP.CONFIRM_EXIT, btn_confirm.getSelection());
		return true;
	}
}
