package com.ibm.rational.test.lt.recorder.core.extensibility;

import org.eclipse.core.runtime.IStatus;

/**
 * Interface for a delegate to validate prerequisites for a given recording component.
 */
public interface IRecordingComponentPrerequisiteValidator {

    /**
     * Validates prerequisites for a given recording component.
     */
    IStatus validate(String component);

}
