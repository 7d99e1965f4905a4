package com.ibm.rational.test.lt.ios.install;

import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec;

import java.io.File;

/**
 * A command of the iOS device installer ("get_udid": the connected devices, one "<id> <name>" a
 * line; "install <id> <package>"). The installer is a program of the host (it drives the devices
 * through iTunes' mobile device support on Windows), named by the system property
 * {@value #TOOL_PROPERTY}: without it, no command can be made.
 */
public class InstallCommand extends ProcessExec {

	public static final String TOOL_PROPERTY = "moeb.ios.install.tool"; //$NON-NLS-1$

	public InstallCommand() throws ProcessException {
		super(new String[] { tool() }, null, null);
	}

	private static String tool() throws ProcessException {
		String tool = System.getProperty(TOOL_PROPERTY);
		if (tool == null || tool.isEmpty())
			throw new ProcessException("no iOS installer: the system property " + TOOL_PROPERTY + " names none", null); //$NON-NLS-1$ //$NON-NLS-2$
		return tool;
	}

	/** On Windows, the installer needs iTunes' mobile device support. */
	public boolean isWindowsAndNoITunesPathWasFound() {
		String common = System.getenv("CommonProgramFiles"); //$NON-NLS-1$
		return System.getProperty("os.name").startsWith("Windows") //$NON-NLS-1$ //$NON-NLS-2$
				&& (common == null || !new File(common, "Apple/Mobile Device Support").isDirectory()); //$NON-NLS-1$
	}
}
