package com.ibm.rational.test.lt.tn3270.testgen.recorder.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;
import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class validate that Pcom is installed before allowing to run the recordingComponent
 */

public class Tn3270PrequisiteValidatorPcom implements IRecordingComponentPrerequisiteValidator {

  /**
   * Check if Pcom is installed or not
   * 
   * @return true if PCOM is installed
   */
  public static boolean isPcomInstalled() {
    Object pcomInstalled;
    // UnsatisfiedLinkError from native registry access is reported as "not installed", so
    // validation yields an error status instead of throwing.
    try {
      // 2: local machine registry root
      pcomInstalled = WindowsRegistry.getDefaultValue(2,
          Tn3270Constants.REGISTRY_KEY_FOR_PCOM_INSTALL);
      // The Wow6432Node key is tried only when the native key is missing and the OS is reported as
      // 64-bit.
      if (pcomInstalled == null && Tn3270Constants.isOs64Bit()) {
        pcomInstalled = WindowsRegistry.getDefaultValue(2,
            Tn3270Constants.REGISTRY_KEY_FOR_PCOM_INSTALL_WOW6432);
      }
      if (pcomInstalled == null) {
        return false;
      }
      return true;
    } catch (UnsatisfiedLinkError e) {
      return false;
    }
  }

  /**
   * Returns an error status if PCOM is not installed
   */
  public IStatus validate(String recordingComponentType) {
    if (!isPcomInstalled()) {
      return new Status(
        IStatus.ERROR,
        recordingComponentType,
        Messages.PCOM_NOT_INSTALLED
      );
    } else {
      return Status.OK_STATUS;
    }
  }


}
