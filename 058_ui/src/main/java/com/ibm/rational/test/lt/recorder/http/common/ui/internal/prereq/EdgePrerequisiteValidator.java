/*
 * Checks the Edge prerequisite: a null Edge application path gives an ERROR status with the
 * not-installed message, and any other value gives OK.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This validator checks that an Edge application path is available on the computer.
 */
public class EdgePrerequisiteValidator implements IRecordingComponentPrerequisiteValidator {

    public IStatus validate(String recordingComponentType) {
        if (BrowserApplicationPath.getEdgeApplicationPath() == null) {
            return new Status(IStatus.ERROR, recordingComponentType,
                    PrerequisiteValidatorMessages.EDGE_NOT_INSTALLED);
        } else {
            // In both branches the component type fills the plug-in id slot; the OK status has no
            // message.
            return new Status(IStatus.OK, recordingComponentType, null);
        }
    }

}
