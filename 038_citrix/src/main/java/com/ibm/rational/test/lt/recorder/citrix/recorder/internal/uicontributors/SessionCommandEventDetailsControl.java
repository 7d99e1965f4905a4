/*
 * Shows a recorded session command under a fixed title, with one field giving the command's
 * localized name. strCommand maps the event's code to that name and is static, so callers outside
 * this control can use it without an instance. createControl must run before setInput.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.SessionCommandEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SessionCommandEventDetailsControl extends RecorderPacketDetailsControl
{
   private ColorizedTextField command;
   
   
   public SessionCommandEventDetailsControl() { }

   
   @Override
protected String getPacketDisplayedType(IRecorderPacket packet)
   {
      return Messages.SessionCommandEvent_title;
   }
   
   @Override
public Control createControl(Composite parent, FormToolkit toolkit)
   {
      Composite c = (Composite)super.createControl(parent, toolkit);
      command=new ColorizedTextField(Messages.SessionCommandEvent_command_lbl, c, toolkit);
      return c;
   }
   
   // command codes: 1 = disconnect, 0 = logoff
   static public String strCommand(SessionCommandEvent e)
   {
      // Compares against the event's named constants, not raw numbers. Any code other than these
      // two falls through to the unknown-command label.
      if (e.getCommand() == SessionCommandEvent.COMMAND_DISCONNECT)
         return Messages.SessionCommandEvent_disconnect_cmd;
      if (e.getCommand() == SessionCommandEvent.COMMAND_LOGOFF)
         return Messages.SessionCommandEvent_logoff_cmd;
      return Messages.SessionCommandEvent_unknown_cmd;
   }

   @Override
public void setInput(IRecorderPacket packet, IRecordingSession session)
   {
      SessionCommandEvent e = (SessionCommandEvent)packet;
      // The field shows the localized name from strCommand rather than the raw command code.
      command.setText(strCommand(e));
      super.setInput(packet, session);
   }

}
