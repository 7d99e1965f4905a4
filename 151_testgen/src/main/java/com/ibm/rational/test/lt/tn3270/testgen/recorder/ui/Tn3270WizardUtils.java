package com.ibm.rational.test.lt.tn3270.testgen.recorder.ui;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;
import com.ibm.rational.test.lt.tn3270.testgen.recorder.internal.prereq.Tn3270Constants;

import java.io.File;

public class Tn3270WizardUtils {
	
	/**
	 * Returns the most recently used session file of the Extra! wizard.
	 * 
	 * @return session file full path, or {@code null} if none is found. 
	 */
	public static String getDefaultSessionPathExtra() {
		// hive 1: current user
		final String[] history = getSessionHistory(1,
				"Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\ComDlg32\\OpenSaveMRU\\edp");
		if (history.length > 0)
			return history[0];
		return null;
	}

	/***
	 * Returns the most recently used session file of the Personal Communications wizard.
	 * 
	 * @return session file full path, or {@code null} if none is found.
	 */
	public static String getDefaultSessionPathPCom() {
		// hive 1: current user
		final String[] history = getSessionHistory(1,
				"Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\ComDlg32\\OpenSaveMRU\\ws");
		if (history.length > 0)
			return history[0];

		return null;
	}
	
	
	/**
	 * Returns the last previously opened files listed in the given registry key under the given hive.
	 * The values are sorted from the last used to the oldest used.
	 * 
	 * @param hive
	 *            The registry hive for the search.
	 * @param mainKey
	 *            The registry key containing the the files history.
	 * @return A possibly empty array containing the last opened files.
	 */
	public static String[] getSessionHistory(final int hive,
			final String mainKey) {
		final Object val = WindowsRegistry.getValue(hive, mainKey,
				"MRUList"); //$NON-NLS-1$
		if (!(val instanceof String))
			return new String[0];
		final String mrulist = (String) val;

		if (mrulist == null || mrulist.length() == 0)
			return new String[0];
		final int size = mrulist.length();

		String[] ret = new String[size];
		int cpt = 0;
		for (int i = 0; i < size; ++i) {
			Object subval = WindowsRegistry.getValue(hive, mainKey, Character
					.toString(mrulist.charAt(i)));

			if (subval instanceof String)
				ret[cpt++] = (String)subval;
		}
		if (cpt != size) {
			final String[] ret2 = new String[cpt];
			for (int i = 0; i < cpt; ++i) {
				ret2[i] = ret[i];
			}
			return ret2;
		}
		return ret;
	}

	/**
	 * Gets the Extra! executable command.
	 * 
	 * @return the full command to use in launch configurations Or an empty
	 *         String if this application is not installed on this computer.
	 */
	public static String getExtraExeCommand() {
		// hive 2: local machine
		final Object val = WindowsRegistry
				.getDefaultValue(2,
						"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\EXTRA.exe"); //$NON-NLS-1$
		if ((val instanceof String))
			return (String) val;
		return ""; //$NON-NLS-1$
	}

	/**
	 * Gets the PCom executable command.
	 * 
	 * @return the full command to use in launch configurations Or an empty
	 *         String if this application is not installed on this computer.
	 */
	public static String getPcomExeCommand() {
		Object val = null;
		
		// Get the 'Installation Directory' from registry (hive 2: local machine)
		val = WindowsRegistry
				.getValue(2,
						"SOFTWARE\\IBM\\Personal Communications\\CurrentVersion\\Install Summary", //$NON-NLS-1$
						"Installation Directory"); //$NON-NLS-1$
		if (val == null && Tn3270Constants.isOs64Bit()) {
			val = WindowsRegistry
					.getValue(2,
							"SOFTWARE\\Wow6432Node\\IBM\\Personal Communications\\CurrentVersion\\Install Summary", //$NON-NLS-1$
							"Installation Directory"); //$NON-NLS-1$
		}
		if ((val instanceof String))
			return ((String) val) + "pcsws.exe"; //$NON-NLS-1$
		return ""; //$NON-NLS-1$
	}



	/**
	 * Gets the PCom executable file location to use.
	 * 
	 * @param useSessionFile
	 *            should take into account the session file or not.
	 * @return the full command to use in launch configurations. 
	 */
	public static String getPcomRealExeLocation(boolean useSessionFile) {
		String pswsExe = Tn3270WizardUtils.getPcomExeCommand();
		if(useSessionFile)
			return pswsExe;
		File file = new File(pswsExe);
		if(file.exists())
			return file.getParent() + "\\pcsfe.exe";
		return pswsExe;
	}

	/**
	 * Utility function checking the session file is valid
	 * 
	 * @param sessionGroupState
	 *            the state of the checkbox
	 * @param sessionFileName
	 *            the name of the session file
	 * @return an errorMessage, or <code>null</code> if it is OK.
	 */
	public static String checkSessionFile(boolean sessionGroupState,
			String sessionFileName) {
		// First case, not use any session
		if (!sessionGroupState)
			return null;

		if (sessionFileName == null || sessionFileName.length() == 0) {
			// Second case, empty name
			return Messages.ERROR_EMPTY_SESSION_NAME;
		} else {
			File file = new File(sessionFileName);
			if (!file.exists())
				// Third case, the session file is not found
				return Messages.bind(Messages.ERROR_BAD_SESSION_NAME, sessionFileName);
		}
		return null;
	}
}
