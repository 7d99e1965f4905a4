/*
 * Root details view for socket packets: it adds a ticket field to the base recorder packet
 * control, fills it from the packet's ticket, then defers to the base for the rest.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractSckPacketDetailsControl extends RecorderPacketDetailsControl {
   private ColorizedTextField ticket;

   @Override
   public Control createControl(Composite parent, FormToolkit toolkit) {
      Composite c = (Composite) super.createControl(parent, toolkit);
      ticket = new ColorizedTextField(Messages.AbstractSckPacket_ticket_lbl,c, toolkit);
      return c;
   }
   
   /**
    * Answers false, and no control in this document overrides it.
    */
   protected boolean isDisplaySizeField() {
	   return false;
   }

   @Override
   public void setInput(IRecorderPacket packet,IRecordingSession session){
      // Every packet shown through this control must be a RecorderFragment, or the cast throws
      // ClassCastException.
      RecorderFragment p = (RecorderFragment) packet;
      ticket.setText(p.getTicket());
      super.setInput(packet, session);

   }


}
