/*
 * Details view for an address info packet, showing an IP field and a name field after the ticket
 * field, with the address info title as the packet type. It extends the plain socket control, so
 * it has no socket, pid or info fields.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAddrInfoPacket;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SckAddrInfoPacketDetailsControl extends AbstractSckPacketDetailsControl {

   private ColorizedTextField ip;
   private ColorizedTextField name;

   @Override
   public Control createControl(Composite parent, FormToolkit toolkit) {
      Composite c = (Composite) super.createControl(parent, toolkit);
      ip = new ColorizedTextField(Messages.SckAddrInfoPacket_IP_lbl,c, toolkit);
      name = new ColorizedTextField(Messages.SckAddrInfoPacket_name_lbl,c, toolkit);
      return c;
   }


   protected String getPacketDisplayedType(IRecorderPacket packet) {
      return Messages.SckAddrInfoPacket_title;
   }
   @Override
   public void setInput(IRecorderPacket packet,IRecordingSession session){
      // The cast requires an SckAddrInfoPacket; other packet types throw ClassCastException.
      SckAddrInfoPacket p = (SckAddrInfoPacket) packet;
      ip.setText(p.getIp());
      // The name passes through UI.NL while the IP is set as returned.
      name.setText(UI.NL(p.getName()));
      super.setInput(packet, session);

   }


}
