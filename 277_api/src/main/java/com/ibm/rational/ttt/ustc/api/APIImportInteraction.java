package com.ibm.rational.ttt.ustc.api;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.IImportInteraction;

import org.eclipse.core.resources.IFile;

/**
 * The interaction of an import made through the GSC API: it asks no question, logs its problems,
 * and overwrites existing files as its policy says.
 */
public class APIImportInteraction implements IImportInteraction
{
	public enum OverwritePolicy
	{
		/** existing files are overwritten */
		FORCE
	}

	private final OverwritePolicy overwritePolicy;

	public APIImportInteraction(OverwritePolicy overwritePolicy)
	{
		this.overwritePolicy = overwritePolicy;
	}

	public void log(Exception cause, String logKey, String logArg, String userTitle, String userMsg)
	{
		LoggingUtil.INSTANCE.error(logKey + " " + logArg, APIImportInteraction.class, cause); //$NON-NLS-1$
	}

	public boolean wantToOverwriteFile(IFile file)
	{
		return overwritePolicy == OverwritePolicy.FORCE;
	}

	public boolean canDisplayPrompt()
	{
		return false;
	}
}
