package com.ibm.rational.test.lt.recorder.ui.utils;

import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;

public class StatusUtil {

	private StatusUtil() {
		// prevents instantiation
	}

	public static boolean isError(IStatus status) {
		if (status.getSeverity() == IStatus.ERROR)
			return true;
		else
			return false;
	}

	/**
	 * Returns false only for ERROR. Warnings are always shown; info and error messages only when
	 * updateMessage is true.
	 */
	public static boolean validate(IStatus status, ISelectorContext context, boolean updateMessage) {
		if (status.isOK())
			return true;
		
		if (updateMessage || status.getSeverity() == IStatus.WARNING)
			context.setMessage(status.getMessage(), getWizardSeverity(status.getSeverity()));
			
		// if severity is ERROR return false (invalid status)
		return !isError(status);
	}

	/**
	 * Every severity other than WARNING and ERROR, including CANCEL, maps to INFORMATION.
	 */
	private static int getWizardSeverity(int statusSeverity) {
		switch (statusSeverity){
		case IStatus.WARNING:
			return IMessageProvider.WARNING;

		case IStatus.ERROR:
			return IMessageProvider.ERROR;

		default:
			return IMessageProvider.INFORMATION;
		}
	}
	
	/**
	 *  Combines the status array, and return the status with the higher severity.
	 *  If all the status are Ok, this method will return an OK status 
	 */
	public static IStatus combineStatuses(IStatus ...statuses){
		// Ties go to the later status because of >=. With all OK, the last one is returned; an
		// empty array returns null.
		IStatus highestStatus = null;
		int highestedSeverity = IStatus.OK;
		
		for (IStatus current : statuses){
			if (current.getSeverity() >= highestedSeverity){
				highestedSeverity = current.getSeverity();
				highestStatus = current;
			}
		}
		return highestStatus;
	}
}
