/*
 * Shows a recorded session description event under a fixed title, adding one field that holds the
 * description text. createControl builds that field inside the base composite. setInput fills it
 * and then hands the packet to the base control, so createControl must run first.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.SessionDescriptionEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SessionDescriptionEventDetailsControl extends RecorderPacketDetailsControl
{
   private ColorizedTextField description;
   
   
   public SessionDescriptionEventDetailsControl() { }

   
   @Override
protected String getPacketDisplayedType(IRecorderPacket packet)
   {
      return Messages.SessionDescriptionEvent_title;
   }
   
   @Override
public Control createControl(Composite parent, FormToolkit toolkit)
   {
      Composite c = (Composite)super.createControl(parent, toolkit);
      description=new ColorizedTextField(Messages.SessionDescriptionEvent_description_lbl, c, toolkit);
      return c;
   }

   @Override
public void setInput(IRecorderPacket packet, IRecordingSession session)
   {
      // A packet that is not a SessionDescriptionEvent throws ClassCastException here, before the
      // field changes.
      SessionDescriptionEvent e = (SessionDescriptionEvent)packet;
      description.setText(e.getDescription());
      super.setInput(packet, session);
   }

}
