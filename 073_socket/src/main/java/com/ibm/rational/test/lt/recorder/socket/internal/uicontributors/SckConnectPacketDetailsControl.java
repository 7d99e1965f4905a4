/*
 * Details view for a connect packet: after the ticket field it shows family, IP, port, local port,
 * name, error and duration fields, with the connect title as the packet type. It extends the plain
 * socket control, so socket, pid and info fields are not part of it.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SckConnectPacketDetailsControl extends AbstractSckPacketDetailsControl {

   private ColorizedTextField ip;
   private ColorizedTextField port;
   private ColorizedTextField localport;
   private ColorizedTextField family;
   private ColorizedTextField name;
   private ColorizedTextField error;
   private ColorizedTextField duration_ns;

   @Override
   public Control createControl(Composite parent, FormToolkit toolkit) {
      Composite c = (Composite) super.createControl(parent, toolkit);

      // Creation order sets the order of the fields in the composite, which differs from the order
      // of the declarations above.
      family = new ColorizedTextField(Messages.SckConnectPacket_family_lbl,c, toolkit);
      ip = new ColorizedTextField(Messages.SckConnectPacket_ip_lbl,c, toolkit);
      port = new ColorizedTextField(Messages.SckConnectPacket_port_lbl,c, toolkit);

      localport = new ColorizedTextField(Messages.SckConnectPacket_localPort_lbl,c, toolkit);
      name = new ColorizedTextField(Messages.SckConnectPacket_name_lbl,c, toolkit);
      error = new ColorizedTextField(Messages.SckConnectPacket_error_lbl,c, toolkit);
      duration_ns = new ColorizedTextField(Messages.SckConnectPacket_duration_ns_lbl,c, toolkit);

      return c;
   }


   protected String getPacketDisplayedType(IRecorderPacket packet) {
      return Messages.SckConnectPacket_title;
   }
   @Override
   public void setInput(IRecorderPacket packet,IRecordingSession session){
      // Requires an SckConnectPacket; each field is set from its own getter before super fills the
      // ticket.
      SckConnectPacket p = (SckConnectPacket) packet;
      family.setText(p.getFamily());
      ip.setText(p.getIp());
      port.setText(p.getPort());
      localport.setText(p.getLocalPort());
      name.setText(p.getName());
      error.setText(p.getError());
      // The field labelled with the duration_ns text gets whatever getDuration returns, with no
      // unit conversion here.
      duration_ns.setText(p.getDuration());
      super.setInput(packet, session);

   }


}
