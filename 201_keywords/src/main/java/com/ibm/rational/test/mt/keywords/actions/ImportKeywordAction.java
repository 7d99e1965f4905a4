/*
 * After the library reload check, only shows an information box saying the operation is not
 * available.
 */
package com.ibm.rational.test.mt.keywords.actions;

import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.views.KeywordComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class ImportKeywordAction extends BaseKeywordContextAction {

	public ImportKeywordAction(KeywordComposite composite) {
		super(composite);
		setText(Message.fmt("importkeywordaction.text"));
	}
		
	public void run() {

		if (checkForModifiedLibrary(true))
			return;
		
		// The temporary shell parents the message box and is disposed once the box closes.
		Shell aShell = new Shell();
		MessageBox msgBox = new MessageBox(aShell, SWT.ICON_INFORMATION | SWT.OK );
		msgBox.setMessage("The choosen operation is not currently available");
		msgBox.setText("Information");
		msgBox.open();
		aShell.dispose();
	}
}
