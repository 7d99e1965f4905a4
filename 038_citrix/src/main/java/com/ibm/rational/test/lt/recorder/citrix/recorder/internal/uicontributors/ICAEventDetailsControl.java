/*
 * Shows the details of a recorded ICA event packet under a fixed title, adding one field that
 * holds the event's file name. The host calls createControl to build the widgets and then setInput
 * for each packet to show. setInput writes into the field that createControl built, so it only
 * works after createControl has run.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.ICAEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ICAEventDetailsControl extends RecorderPacketDetailsControl
{
   private ColorizedTextField filename;
   
   
   public ICAEventDetailsControl() { }

   
   @Override
protected String getPacketDisplayedType(IRecorderPacket packet)
   {
	   return Messages.ICAEvent_title;
   }
   
   @Override
public Control createControl(Composite parent, FormToolkit toolkit)
   {
      Composite c = (Composite)super.createControl(parent, toolkit);
      // This field is added to the composite that the base control returns, after the base fields,
      // so the file name appears below them.
      filename=new ColorizedTextField(Messages.ICAEvent_filename_lbl, c, toolkit);
      return c;
   }

   @Override
public void setInput(IRecorderPacket packet, IRecordingSession session)
   {
      // A packet that is not an ICAEvent throws ClassCastException here, before any field changes.
      ICAEvent e = (ICAEvent)packet;
      filename.setText(e.getFilename());
      super.setInput(packet, session);
   }

}
