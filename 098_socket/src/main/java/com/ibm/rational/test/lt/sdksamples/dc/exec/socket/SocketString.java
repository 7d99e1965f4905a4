package com.ibm.rational.test.lt.sdksamples.dc.exec.socket;

import com.ibm.rational.test.lt.datacorrelation.execution.DCString;
import com.ibm.rational.test.lt.sdksamples.protocol.socket.io.SocketSend;

public class SocketString extends DCString
{

  /*
   * Constructor sets the KAction text via our defined interface
   */
  public SocketString(String propType, Object kact, boolean isForSourcing)
  {
    // If we were interested in DC create/uses for a specific socket host/port,
    // or other info then we would create specific types of SocketString
    if (! isForSourcing)
    {
      // Only non-sourcing requests for SocketSend actions get text. Any other case leaves str as
      // DCString sets it.
      if (kact instanceof SocketSend)
      {
        str = ((SocketSend) kact).getSendData().toString();
      }
    }
  }
}
