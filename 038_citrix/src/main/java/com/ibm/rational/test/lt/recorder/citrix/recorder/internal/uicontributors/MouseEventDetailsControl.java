/*
 * Shows the details of any recorded mouse packet. The title is picked by the packet's concrete
 * class. Three fields are added below the base fields: button, x position and y position.
 * createControl must run before setInput, because setInput fills the fields that createControl
 * creates.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.AbstractMouseEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDoubleClickEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseMoveEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseUpEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MouseEventDetailsControl extends RecorderPacketDetailsControl
{
   private ColorizedTextField buttons;
   private ColorizedTextField pos_x;
   private ColorizedTextField pos_y;
   
   
   public MouseEventDetailsControl() { }

   
   @Override
protected String getPacketDisplayedType(IRecorderPacket packet)
   {
      // Each known mouse event class gets its own title. Any other packet falls back to the title
      // from the base class. Double-clicks get the same string that
      // MouseDoubleClickEventDetailsControl shows.
      if (packet instanceof MouseMoveEvent)
         return Messages.MouseEvent_move_title;
      else if (packet instanceof MouseDownEvent)
         return Messages.MouseEvent_down_title;
      else if (packet instanceof MouseUpEvent)
         return Messages.MouseEvent_up_title;
      else if (packet instanceof MouseDoubleClickEvent)
         return Messages.MouseEvent_doubleClick_title;
      return super.getPacketDisplayedType(packet);
   }
   
   @Override
public Control createControl(Composite parent, FormToolkit toolkit)
   {
      // The base control must return a Composite. The three fields are added to it after the base
      // fields, in the order button, x, y.
      Composite c = (Composite)super.createControl(parent, toolkit);
      buttons=new ColorizedTextField(Messages.MouseEvent_buttons_lbl, c, toolkit);
      pos_x=new ColorizedTextField(Messages.MouseEvent_posX_lbl, c, toolkit);
      pos_y=new ColorizedTextField(Messages.MouseEvent_posY_lbl, c, toolkit);
      return c;
   }
   
protected boolean isDisplaySizeField() { return false; }

   @Override
public void setInput(IRecorderPacket packet, IRecordingSession session)
   {
      // A packet that is not an AbstractMouseEvent throws ClassCastException here, before any
      // field is changed.
      AbstractMouseEvent e = (AbstractMouseEvent)packet;
      buttons.setText(e.getButtonId());
      pos_x.setText(e.getPosX());
      pos_y.setText(e.getPosY());
      super.setInput(packet, session);
   }

}
