/*
 * Loads localized strings into the static fields, finding the bundle by this class's name.
 */
package com.ibm.rational.test.lt.report.moeb.execution;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	public static String RUN_MESSAGE_DIALOG_TITLE;

	static 
	{
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}

}
