package com.ibm.rational.test.mt.util;

import com.ibm.rational.test.mt.plugin.MtPlugin;

/**
 * The manual test tool's messages to the user, on the shell of its dialogs.
 */
public class MessageDialog {
	public static final String TITLE = "Manual Test"; //$NON-NLS-1$

	public static void showInfo(String message) {
		org.eclipse.jface.dialogs.MessageDialog.openInformation(MtPlugin.getShell(), TITLE, message);
	}
}
