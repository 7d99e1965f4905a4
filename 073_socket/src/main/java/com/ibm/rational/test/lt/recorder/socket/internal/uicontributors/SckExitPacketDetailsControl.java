/*
 * Details view for an exit packet: it adds a PID field after the ticket field, shows the exit
 * title as the packet type, and fills the field from the SckExitPacket before the parent fills the
 * ticket.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckExitPacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SckExitPacketDetailsControl extends AbstractSckPacketDetailsControl {

   private ColorizedTextField pid;

   @Override
   public Control createControl(Composite parent, FormToolkit toolkit) {
      Composite c = (Composite) super.createControl(parent, toolkit);
      pid = new ColorizedTextField(Messages.SckExitPacket_PID_lbl,c, toolkit);
      return c;
   }


   protected String getPacketDisplayedType(IRecorderPacket packet) {
      return Messages.SckExitPacket_title;
   }
   @Override
   public void setInput(IRecorderPacket packet,IRecordingSession session){
      SckExitPacket p = (SckExitPacket) packet;
      // The PID field shows the packet's connection id, as getConnectionId returns it.
      pid.setText(p.getConnectionId());
      super.setInput(packet, session);

   }


}
