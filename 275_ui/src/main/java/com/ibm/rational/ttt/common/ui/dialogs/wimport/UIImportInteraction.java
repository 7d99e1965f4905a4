/*
 * Serves imports run with a workbench user present: log writes the failure to LoggingUtil and then
 * shows an error box, and wantToOverwriteFile asks a yes/no question. Both open their dialogs
 * through syncExec on the default display, so a caller on a background thread waits until the user
 * answers.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The import's interaction with a user of the workbench: problems are logged and shown in a
 * message box, overwriting a file is asked.
 */
public class UIImportInteraction implements IImportInteraction {

	public void log(Exception cause, String logKey, String logArg, final String userTitle, final String userMsg) {
		LoggingUtil.INSTANCE.error(logKey + " " + logArg, UIImportInteraction.class, cause); //$NON-NLS-1$
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(getShell(), userTitle, userMsg);
			}
		});
	}

	public boolean wantToOverwriteFile(final IFile file) {
		// A one-element array carries the answer out of the runnable, since a local it captures
		// can't be assigned.
		final boolean[] answer = new boolean[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				answer[0] = MessageDialog.openQuestion(getShell(), WIMPORTMSG.WIU_MB_OVERWRITE_TITLE,
						NLS.bind(WIMPORTMSG.WIU_MB_GSC_OVERWRITE_MSG, file.getName()));
			}
		});
		return answer[0];
	}

	public boolean canDisplayPrompt() {
		return true;
	}

	private static Shell getShell() {
		return Display.getDefault().getActiveShell();
	}
}
