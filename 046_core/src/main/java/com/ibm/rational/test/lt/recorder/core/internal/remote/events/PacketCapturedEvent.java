/*
 * Carries a captured packet, using the packet's type string as its context id.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.events;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public class PacketCapturedEvent implements Event {

  private static final long serialVersionUID = 7201616196030032391L;

  private IRecorderPacket packet;

  public PacketCapturedEvent(IRecorderPacket packet) {
    this.packet = packet;
  }

  /**
   * Public; leaves packet null, so getContextId would then throw NullPointerException.
   */
  public PacketCapturedEvent() {
    super();
  }

  public final IRecorderPacket getPacket() {
    return packet;
  }

  @Override
  public String getContextId() {
    return packet.getPacketType();
  }

}
