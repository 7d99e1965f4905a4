/*
 * Checks for Internet Explorer as a recording prerequisite: an error status with a localized
 * message when no path is found, and OK otherwise.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Checks whether Internet Explorer is installed or not.
 *
 */
public class IEPrerequisiteValidator implements IRecordingComponentPrerequisiteValidator {
	
	public IStatus validate(String recordingComponentType) {
		String ieAppPath = BrowserApplicationPath.getIEApplicationPath();
		// Without a manual override only Windows yields a path, read from the registry, so other
		// systems get the error.
		if ( ieAppPath == null ) {
			return new Status(
					IStatus.ERROR, 
					recordingComponentType, 
					PrerequisiteValidatorMessages.IE_NOT_INSTALLED
				);
		}
		return new Status(
				IStatus.OK, 
				recordingComponentType, 
				null
			);
	}
}
