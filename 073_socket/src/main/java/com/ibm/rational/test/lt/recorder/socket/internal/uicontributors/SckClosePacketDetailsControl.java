/*
 * Shows a close packet using only the inherited ticket, socket, pid and info fields, under the
 * close title.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public class SckClosePacketDetailsControl extends AbstractSckConnectedActionPacketDetailsControl {

   protected String getPacketDisplayedType(IRecorderPacket packet) {
      return Messages.SckClosePacket_title;
   }
}
