package com.ibm.rational.test.lt.tn3270.testgen.recorder.client;

import com.ibm.rational.test.lt.tn3270.testgen.recorder.ui.Tn3270WizardUtils;

/**
 * Client delegate to start the EXTRA! client executable
 * 
 */
public class ClientExtra extends Tn3270PresettedClient {

  /**
   * The session-file flag is ignored, so EXTRA! always uses the same command.
   */
  @Override
  protected String getExeLocation(boolean sessionFileUsed) {
    return Tn3270WizardUtils.getExtraExeCommand();
  }

}
