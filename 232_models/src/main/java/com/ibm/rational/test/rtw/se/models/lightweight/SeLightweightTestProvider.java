/*
 * Loads a workspace test file as a SeLightweightTest by passing its underlying resource file to
 * the constructor, creating a new object on each call.
 */
package com.ibm.rational.test.rtw.se.models.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTest;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTestProvider;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

public class SeLightweightTestProvider implements ILightweightTestProvider {

  @Override
  public ILightweightTest loadTest(ITestFile testFile) {
    return new SeLightweightTest(testFile.getFile());
  }
}
