package com.ibm.rational.test.lt.tn3270.testgen.recorder.client;

import com.ibm.rational.test.lt.tn3270.testgen.recorder.ui.Tn3270WizardUtils;

/**
 * Client delegate to start the PCOM client executable
 * 
 */
public class ClientPcom extends Tn3270PresettedClient {

  /**
   * The flag is passed through, so the PCOM executable can differ when a session file is given.
   */
  @Override
  protected String getExeLocation(boolean sessionFileUsed) {
    return Tn3270WizardUtils.getPcomRealExeLocation(sessionFileUsed);
  }

}
