/*
 * Forwards the RIT logging switch to test runs: when the JVM system property named by
 * ENABLE_RIT_LOGGING is true in this process, the same key is passed on as a test argument with
 * the value true.
 */
package com.ibm.rational.test.rit.runtime;

import com.ibm.rational.test.lt.execution.ui.extensions.IArgumentContributor2;
import com.ibm.rational.test.rit.runtime.utils.RITRuntimeConstants;

import java.util.Hashtable;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

public class RITArgumentContributor implements IArgumentContributor2 {
  
  @Override
  public void initialize(TPFTest test, ILaunchConfiguration launchConfiguration) {
    //nothing to do here
  }
  
  @Override
  public Hashtable<String, String> getTestArguments(TPFTest asset) {
    // Stays null, not an empty table, when the system property is unset or is anything other than
    // "true" (case-insensitive).
    Hashtable<String, String> vmargs = null ;
    if (Boolean.getBoolean(RITRuntimeConstants.ENABLE_RIT_LOGGING)) {
      vmargs = new Hashtable<String, String>() ;
      vmargs.put(RITRuntimeConstants.ENABLE_RIT_LOGGING, "true");
    }
    return vmargs;
  }
  
  @Override
  public Hashtable<String, String> getTestArgumentsForSchedule(TPFTest asset) {
    // Schedules get exactly the same arguments as single tests.
    return getTestArguments(asset);
  }
}
