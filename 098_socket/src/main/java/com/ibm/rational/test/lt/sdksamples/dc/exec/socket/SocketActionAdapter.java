package com.ibm.rational.test.lt.sdksamples.dc.exec.socket;

import com.ibm.rational.test.lt.datacorrelation.execution.DCString;
import com.ibm.rational.test.lt.datacorrelation.execution.proto.IProtoActionAdapter;

/**
 * Action-Adapter for Socket Recorder. Supports creation of DCString instances and encoding methods
 */
public class SocketActionAdapter implements IProtoActionAdapter
{

  /**
   * Get a DCString instance for the passed-in action that is applicable to the property type.
   * 
   * @param propType
   * @param kact
   * @param isForSourcing
   * @return DCString
   */
  public DCString getPropString(String propType, Object kact, boolean isForSourcing)
  {
    // A new SocketString is built on every call. For sourcing requests, or when kact is not a
    // SocketSend, its constructor leaves the text unset.
    return new SocketString(propType, kact, isForSourcing);
  }

  /**
   * Returns the encoded form of the passed-in string for the specified action. For example, if Data Correlation found
   * "<" and ">" in the value of the string, it might encode those to be "&lt;" and "&gt;" respectively by the
   * Action-Adapter during playback.
   * 
   * @param s
   * @param kact
   * @return String
   */
  public String getEncValue(String s, Object kact)
  {
    // No encoding is applied, so a substituted value reaches the socket data exactly as given.
    return s;
  }
}
