package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import org.eclipse.core.resources.IFile;

/**
 * How an import of WSDL, schema and other files tells its problems and asks its questions.
 */
public interface IImportInteraction {

	/**
	 * A problem of the import.
	 * @param cause what failed
	 * @param logKey the id of the log message
	 * @param logArg the argument of the log message (the resource concerned)
	 * @param userTitle the title of the message shown to the user
	 * @param userMsg the message shown to the user
	 */
	public void log(Exception cause, String logKey, String logArg, String userTitle, String userMsg);

	/** @return whether an existing file is overwritten by the one imported */
	public boolean wantToOverwriteFile(IFile file);

	/** @return whether questions may be asked of the user */
	public boolean canDisplayPrompt();
}
