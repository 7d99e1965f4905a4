/*
 * Checks the Opera prerequisite: a null Opera application path gives an ERROR status with the
 * not-installed message, and any other value gives OK.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This validator checks that an Opera application path is available on the computer.
 */
public class OperaPrerequisiteValidator implements IRecordingComponentPrerequisiteValidator {

    public IStatus validate(String recordingComponentType) {
        if (BrowserApplicationPath.getOperaApplicationPath() == null) {
            return new Status(IStatus.ERROR, recordingComponentType,
                    PrerequisiteValidatorMessages.OPERA_NOT_INSTALLED);
        } else {
            // In both branches the component type fills the plug-in id slot; the OK status has no
            // message.
            return new Status(IStatus.OK, recordingComponentType, null);
        }
    }

}
