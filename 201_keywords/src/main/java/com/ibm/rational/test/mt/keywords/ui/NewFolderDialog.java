package com.ibm.rational.test.mt.keywords.ui;

import com.ibm.rational.test.mt.keywords.util.Message;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/** Asks the name of a new folder of a keyword library; an empty name is refused. */
public class NewFolderDialog extends InputDialog {
	private String m_name;

	public NewFolderDialog(Shell parent) {
		super(parent, Message.fmt("newfolderdialog.title"), Message.fmt("newfolderdialog.label"), "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				text -> text.trim().length() == 0 ? Message.fmt("newfolderdialog.empty_name") : null); //$NON-NLS-1$
	}

	protected void okPressed() {
		m_name = getValue();
		super.okPressed();
	}

	public String getName() {
		return m_name;
	}
}
