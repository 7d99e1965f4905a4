/*
 * Base details view for socket packets tied to a connection, adding socket, pid and info text
 * fields after the inherited ticket field and filling them from an SckConnectedActionPacket. The
 * subclasses shown extend createControl and setInput the same way, calling super first when
 * building and last when filling.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectedActionPacket;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractSckConnectedActionPacketDetailsControl extends AbstractSckPacketDetailsControl {
   private ColorizedTextField socket;
   private ColorizedTextField pid;
   private ColorizedTextField info;

   @Override
   public Control createControl(Composite parent, FormToolkit toolkit) {
      Composite c = (Composite) super.createControl(parent, toolkit);
      socket = new ColorizedTextField(Messages.SckConnectedActionPacket_socket_lbl,c, toolkit);
      pid = new ColorizedTextField(Messages.SckConnectedActionPacket_pid_lbl,c, toolkit);
      info = new ColorizedTextField(Messages.SckConnectedActionPacket_info_lbl,c, toolkit);
      return c;
   }
   @Override
   public void setInput(IRecorderPacket packet,IRecordingSession session){
      // Any packet passed here must be an SckConnectedActionPacket, or the cast throws
      // ClassCastException.
      SckConnectedActionPacket p = (SckConnectedActionPacket) packet;
      socket.setText(p.getSocket());
      pid.setText(p.getPid());
      // Only info passes through UI.NL; socket and pid are set as returned.
      info.setText(UI.NL(p.getInfo()));
      super.setInput(packet, session);

   }


}
