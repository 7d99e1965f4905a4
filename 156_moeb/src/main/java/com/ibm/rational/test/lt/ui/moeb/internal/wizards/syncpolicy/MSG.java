/*
 * Holds localized message strings. The static block fills each public static field from the bundle
 * entry of the same name in the bundle named after this class.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.syncpolicy;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
{
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG()
	{
	}

	public static String SPC_undo_label;
	public static String SPC_do_label;
	public static String SPCE_creatingChanges_taskName;
	public static String SPCE_collectChanges_subTaskName;
	public static String SPCE_createTestRefactoring_subTaskName;
	public static String SCR_name;
}
