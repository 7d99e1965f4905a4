/*
 * Checks whether Citrix recording can run on this machine, returning an OK status or an error
 * status tagged with the recording component type. On Windows it looks up a fixed registry class
 * key for an ICA client, and on every other OS it returns an error.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;
import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class CitrixPreRequisiteValidator implements IRecordingComponentPrerequisiteValidator {

	public IStatus validate(String recordingComponentType) {
		String currentOS = Platform.getOS();
		if (currentOS.equals(Platform.OS_WIN32)) {
			// test finding any ICA client
			String value = WindowsRegistry.getStringValue(0, "CLSID\\{238F6F83-B8B4-11CF-8771-00A024541EE3}", "");
			// A null from the registry lookup is taken to mean no client is present.
			if (value == null)
				return new Status(IStatus.ERROR, recordingComponentType, Messages.CITRIX_NOT_AVAILABLE);
			return Status.OK_STATUS;
		} 
		else {
			return new Status(IStatus.ERROR, recordingComponentType, Messages.CITRIX_ON_LINUX);
		}
	}

}
