/*
 * Details view for an accept packet: it shows the connected-action fields, adds a from field after
 * them and shows the accept title as the packet type. setInput fills from before handing the
 * packet to the parent, which fills the inherited fields.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAcceptPacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SckAcceptPacketDetailsControl extends AbstractSckConnectedActionPacketDetailsControl {

   private ColorizedTextField from;

   @Override
   public Control createControl(Composite parent, FormToolkit toolkit) {
      Composite c = (Composite) super.createControl(parent, toolkit);
      from = new ColorizedTextField(Messages.SckAcceptPacket_from_lbl,c, toolkit);
      return c;
   }


   protected String getPacketDisplayedType(IRecorderPacket packet) {
      return Messages.SckAcceptPacket_title;
   }
   @Override
   public void setInput(IRecorderPacket packet,IRecordingSession session){
      // The cast requires an SckAcceptPacket; other packet types throw ClassCastException.
      SckAcceptPacket p = (SckAcceptPacket) packet;
      from.setText(p.getFrom());
      super.setInput(packet, session);

   }


}
