package com.ibm.rational.testrealtime.ui.help;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the workbench's help for the test tool's pages.
 */
public class TestRTHelpCenter {

	/** Shows the help of the configuration settings: the workbench's help contents. */
	public static void showSettingHelp(Display display) {
		display.asyncExec(() -> PlatformUI.getWorkbench().getHelpSystem().displayHelp());
	}
}
