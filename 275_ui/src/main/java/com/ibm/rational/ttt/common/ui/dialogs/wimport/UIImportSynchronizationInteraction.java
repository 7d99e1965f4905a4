package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import org.eclipse.core.resources.IFile;

/**
 * The interaction of the background synchronization of a WSDL with its URL: no question is asked
 * and the workspace's copy is overwritten; problems are only logged.
 */
public class UIImportSynchronizationInteraction implements IImportInteraction {

	public void log(Exception cause, String logKey, String logArg, String userTitle, String userMsg) {
		LoggingUtil.INSTANCE.error(logKey + " " + logArg + ": " + userMsg, UIImportSynchronizationInteraction.class, cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean wantToOverwriteFile(IFile file) {
		return true;
	}

	public boolean canDisplayPrompt() {
		return false;
	}
}
