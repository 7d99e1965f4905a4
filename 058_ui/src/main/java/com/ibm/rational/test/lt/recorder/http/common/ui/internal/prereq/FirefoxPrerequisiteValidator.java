/*
 * Reports whether Firefox is available as a recording prerequisite: an error status with a
 * localized message when no Firefox path is found, otherwise an OK status.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Checks whether Firefox is installed or not.
 *
 */
public class FirefoxPrerequisiteValidator implements IRecordingComponentPrerequisiteValidator {
	
	/**
	 * Default constructor
	 */
	public FirefoxPrerequisiteValidator() {
		// no op
	}
	
	public IStatus validate(String recordingComponentType) {
		String firefoxPath = BrowserApplicationPath.getFirefoxApplicationPath();
		// Without a manual override, null means the registry, PATH and folder guesses all failed,
		// or the system is neither Windows nor Linux.
		if (firefoxPath == null ) {
			return new Status(
					IStatus.ERROR, 
					recordingComponentType, 
					PrerequisiteValidatorMessages.FIREFOX_NOT_INSTALLED
				);
		}
		return new Status(
				IStatus.OK, 
				recordingComponentType, 
				null
			);
	}
}
