/*
 * Shows the details of a recorded response-time event under a fixed title. It adds a field for the
 * event's response-time name and a field for its starter flag. createControl must run before
 * setInput, because setInput fills the fields that createControl builds.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.ResponseTimeEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ResponseTimeEventDetailsControl extends RecorderPacketDetailsControl
{
   private ColorizedTextField response_time;
   private ColorizedTextField starter;
   
   
   public ResponseTimeEventDetailsControl() { }

   
   @Override
protected String getPacketDisplayedType(IRecorderPacket packet)
   {
	   return Messages.ResponseTimeEvent_title;
   }
   
   @Override
public Control createControl(Composite parent, FormToolkit toolkit)
   {
      Composite c = (Composite)super.createControl(parent, toolkit);
      response_time=new ColorizedTextField(Messages.ResponseTimeEvent_responseTime_lbl, c, toolkit);
      starter=new ColorizedTextField(Messages.ResponseTimeEvent_starter_lbl, c, toolkit);
      return c;
   }

   @Override
public void setInput(IRecorderPacket packet, IRecordingSession session)
   {
      // A packet of any other type throws ClassCastException here, before any field is written.
      ResponseTimeEvent e = (ResponseTimeEvent)packet;
      // The response-time field shows the event's RT name, not a duration. The starter field shows
      // the isStarter flag.
      response_time.setText(e.getRTName());
      starter.setText(e.isStarter());
      super.setInput(packet, session);
   }

}
