package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.IImportInteraction;

import org.eclipse.core.resources.IFile;

/**
 * The interaction of an import that shows nothing and asks nothing: its problems go to the log,
 * and it keeps the files already in the workspace.
 */
public class NullImportInteraction implements IImportInteraction {

	public void log(Exception cause, String logKey, String logArg, String userTitle, String userMsg) {
		LoggingUtil.INSTANCE.error(logKey + " " + logArg, NullImportInteraction.class, cause); //$NON-NLS-1$
	}

	public boolean wantToOverwriteFile(IFile file) {
		return false;
	}

	public boolean canDisplayPrompt() {
		return false;
	}
}
