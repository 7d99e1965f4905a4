/*
 * Asks the user for a comment in a dialog and hands the text to the recorder.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.actions;

import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.recorder.dialogs.CommentDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class InsertCommentAction extends RecordAction {

	public InsertCommentAction() {
		super();
	}

	@Override
	public void run() {
		// The always-on-top shell only parents the dialog; the finally block disposes it even if
		// the dialog throws.
		Shell parent = new Shell(Display
				.getCurrent(), SWT.ON_TOP);
		try {
			CommentDialog box = new CommentDialog(parent,
					UiCitrixPlugin.getResourceString("InsertCommentAction.Title"), //$NON-NLS-1$
					UiCitrixPlugin.getResourceString("InsertCommentAction.Msg")); //$NON-NLS-1$
			// JFace returns 0 for OK, so a cancelled dialog adds nothing.
			if (box.open() == 0)
				getRecorder().addComment(box.getContent());
		} finally {
			parent.dispose();
		}
	}
}
