/*
 * Prerequisite check for socket recording. validate turns the message from
 * checkSocketRecorderAvailable into an ERROR status tagged with the component type, and returns
 * OK_STATUS when that message is null.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;
import com.ibm.rational.test.lt.recorder.socket.utils.SckInstallerUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SocketRecorderPreRequisite implements IRecordingComponentPrerequisiteValidator {

	@Override
	public IStatus validate(String recordingComponentType) {
		String installErrorMessage = null; 
		if ((installErrorMessage = checkSocketRecorderAvailable()) != null) {
			return new Status(IStatus.ERROR, recordingComponentType,
					installErrorMessage);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Returns null when the platform is supported. Otherwise it returns a localized message that
	 * names the supported platform and the running one.
	 */
	public static String checkSocketRecorderAvailable() {
		if (!SckInstallerUtil.isSupportedNativeAPIRecordingPlatform()) {
			return Messages.bind(
					Messages.EXTERNAL_APPLICATION_RECORDING_NOT_SUPPORTED,
					SckInstallerUtil.getSupportedNativeAPIRecordingPlatform(),
					SckInstallerUtil.getRunningPlatform());
		}
		return null;
	}

}
