/*
 * Checks the Chrome prerequisite: a null Chrome application path gives an ERROR status with the
 * not-installed message, and any other value gives OK.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This validator checks that a Chrome application path is available on the computer.
 */
public class ChromePrerequisiteValidator implements IRecordingComponentPrerequisiteValidator {

    public IStatus validate(String recordingComponentType) {
        if (BrowserApplicationPath.getChromeApplicationPath() == null) {
            return new Status(IStatus.ERROR, recordingComponentType,
                    PrerequisiteValidatorMessages.CHROME_NOT_INSTALLED);
        } else {
            // In both branches the component type fills the status's plug-in id slot; the OK
            // status carries no message.
            return new Status(IStatus.OK, recordingComponentType, null);
        }
    }

}
