/*
 * Details view for a copy file packet: it adds from and to fields after the ticket field and shows
 * the copy file title as the packet type. setInput fills both from the SckCopyFilePacket before
 * the parent fills the ticket.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckCopyFilePacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SckCopyFilePacketDetailsControl extends AbstractSckPacketDetailsControl {

   private ColorizedTextField from;
   private ColorizedTextField to;

   @Override
   public Control createControl(Composite parent, FormToolkit toolkit) {
      // super.createControl runs first so the ticket field comes before from and to.
      Composite c = (Composite) super.createControl(parent, toolkit);
      from = new ColorizedTextField(Messages.SckCopyFilePacket_from_lbl,c, toolkit);
      to = new ColorizedTextField(Messages.SckCopyFilePacket_to_lbl,c, toolkit);
      return c;
   }


   protected String getPacketDisplayedType(IRecorderPacket packet) {
      return Messages.SckCopyFilePacket_title;
   }
   @Override
   public void setInput(IRecorderPacket packet,IRecordingSession session){
      // Any other packet type throws ClassCastException at this cast.
      SckCopyFilePacket p = (SckCopyFilePacket) packet;
      from.setText(p.getFrom());
      to.setText(p.getTo());
      super.setInput(packet, session);

   }


}
