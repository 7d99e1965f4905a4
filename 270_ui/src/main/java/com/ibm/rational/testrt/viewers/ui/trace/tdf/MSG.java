/*
 * Holds localized menu texts. The static block has NLS fill each public static String field from
 * the bundle named by this class's fully qualified name.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
{
	private static final String BUNDLE_NAME = MSG.class.getName();
	public static String GoToHead;
	public static String GoToDestruction;
	public static String GoToLoopStart;
	public static String GoToLoopEnd;
	public static String GoToSender;
	public static String GoToReceiver;
	public static String ShowMessageReturn;
	public static String ShowMessage;
	public static String SetBookmarkOnObject;

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}
	
	private MSG()
	{
		
	}
	
}
