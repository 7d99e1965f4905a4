package com.ibm.rational.test.lt.tn3270.testgen.recorder.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;
import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class validate that EXTRA! is installed before allowing to run the recordingComponent
 */

public class Tn3270PrequisiteValidatorExtra implements IRecordingComponentPrerequisiteValidator  {
  /**
   * Check if Extra! is installed or not
   * 
   * @return true if EXTRA! is installed, false otherwise
   */
  public static boolean isExtraInstalled() {
    // Only the existence of the App Paths default value is tested. Its content is never inspected.
    Object extraInstalled;
    try {
      // 2: local machine registry root
      extraInstalled = WindowsRegistry.getDefaultValue(2,
          Tn3270Constants.REGISTRY_KEY_FOR_EXTRA_EXE);
      if (extraInstalled == null) {
        return false;
      }
      return true;
    } catch (UnsatisfiedLinkError e) {
      return false;
    }
  }

  /**
   * Returns an error status if Extra! is not installed
   */
  public IStatus validate(String recordingComponentType) {
    if (!isExtraInstalled()) {
      return new Status(
          IStatus.ERROR,
          recordingComponentType,
          Messages.EXTRA_NOT_INSTALLED
      );
    } else {
      return Status.OK_STATUS;
    }
  }

}
