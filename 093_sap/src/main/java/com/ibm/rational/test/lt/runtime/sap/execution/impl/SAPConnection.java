/*
 * Opens an SAP session when run: sapRun builds a SAPSession from the stored name, description and
 * iconify mode and keeps it until release clears it, which SAPCommand does on its stop command.
 * Commands fetch the session through getSapSession and treat null as having no session.
 */
package com.ibm.rational.test.lt.runtime.sap.execution.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

public class SAPConnection extends SAPAction {

  /**
   * The iconify mode is passed unchanged to the SAPSession constructor.
   */
  public final static byte ICONIFY_NONE = 0;
  public final static byte ICONIFY_NEXT = 1;
  public final static byte ICONIFY_ALL = 2;
  
  private final String sapName;
  private final String sapDescription;
  private final byte sapIconify;

  private SAPSession sapSession = null;

  public SAPConnection(IContainer container, 
                       String name, 
                       String guiname, 
                       String description, byte iconify) {
    super(container, name, guiname);
    sapName = name;
    sapDescription = description;
    sapIconify = iconify;
  }

  /** Reads a long run mode code as the schedule's SAP options keep it ("1" to "3"); an unreadable one is 1. */
  public static int parseLongRunMode(String mode) {
    try {
      return Integer.parseInt(mode.trim());
    } catch (NumberFormatException e) {
      return 1;
    }
  }

  public SAPSession getSapSession() {
    return sapSession;
  }
   
  @Override
	public void sapRun() {
    // Each run replaces any earlier session with a new one.
    sapSession = new SAPSession(sapName, sapDescription, sapIconify, this);
  }

  public void release() {
    sapSession = null;
  }
}
