/*
 * Builds Eclipse IStatus objects for this plug-in at a chosen severity and picks the most severe
 * of several. Each status carries the bundle's symbolic name as plug-in id, code OK and no
 * exception.
 */
package com.ibm.rational.test.lt.ui.citrix.util;

import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class StatusUtils {

	public static IStatus createErrorStatus(String message) {
		return createStatus(IStatus.ERROR, message);
	}


	public static IStatus createInfoStatus(String message) {
		return createStatus(IStatus.INFO, message);
	}


	public static IStatus createOkStatus() {
		return createStatus(IStatus.OK, "");
	}


	public static IStatus createWarningStatus(String message) {
		return createStatus(IStatus.WARNING, message);
	}

	/**
	 * Starts from an OK status, so an empty array returns OK. Example: [WARNING, ERROR, INFO]
	 * gives ERROR.
	 */
	public static IStatus findMostSevere(IStatus[] statusList) {

		IStatus ret = createOkStatus();

		for (int i = 0; i < statusList.length; i++) {

			ret = findMostSevere(ret, statusList[i]);
		}

		return ret;

	}

	public static IStatus findMostSevere(IStatus status1, IStatus status2) {

		// Compares severity values (OK 0, INFO 1, WARNING 2, ERROR 4). The >= keeps the first
		// status on a tie, so the earliest of equal statuses wins.
		if (status1.getSeverity() >= status2.getSeverity()) {
			return status1;
		} else {

			return status2;
		}

	}

	private static IStatus createStatus(int severity, String message) {
		return new Status(severity, UiCitrixPlugin.getDefault().getBundle().getSymbolicName(), IStatus.OK, message, null);
	}
}
