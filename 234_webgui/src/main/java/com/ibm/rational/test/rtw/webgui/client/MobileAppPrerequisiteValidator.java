/*
 * Checks whether mobile app recording may start: inside a workspace container it returns an ERROR
 * status with the OTS_MOBILE_EXCLUSION message, otherwise OK with no message; the component type
 * becomes the status plugin id.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;
import com.ibm.rational.test.lt.workspace.LtWorkspaceContainerAuthoring;
import com.ibm.rational.test.rtw.webgui.recorder.Messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MobileAppPrerequisiteValidator implements IRecordingComponentPrerequisiteValidator {

	@Override
	public IStatus validate(String recordingComponentType) {
		if(LtWorkspaceContainerAuthoring.isContainer()){
			return new Status(Status.ERROR, recordingComponentType, Messages.OTS_MOBILE_EXCLUSION);
		}
		return new Status(Status.OK,recordingComponentType,null);
	}
}
