/*
 * Shows the details of a recorded key-down or key-up packet. The title is chosen by the packet's
 * class. Two fields are added below the base fields: the key id with its name, and the modifier
 * state in decimal and hex. createControl must run before setInput, because setInput writes into
 * the fields that createControl creates.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.AbstractKeyEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyUpEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class KeyEventDetailsControl extends RecorderPacketDetailsControl
{
   private ColorizedTextField key_id;
   private ColorizedTextField modifier_state;
   
   
   public KeyEventDetailsControl() { }

   
   @Override
protected String getPacketDisplayedType(IRecorderPacket packet)
   {
      // Down and up events each get their own title; any other packet type keeps the title from
      // the base class.
      if (packet instanceof KeyDownEvent)
         return Messages.KeyEvent_down_title;
      else if (packet instanceof KeyUpEvent)
         return Messages.KeyEvent_up_title;
      return super.getPacketDisplayedType(packet);
   }
   
   @Override
public Control createControl(Composite parent, FormToolkit toolkit)
   {
      Composite c = (Composite)super.createControl(parent, toolkit);
      key_id=new ColorizedTextField(Messages.KeyEvent_keyId_lbl, c, toolkit);
      modifier_state=new ColorizedTextField(Messages.KeyEvent_modifierState_lbl, c, toolkit);
      return c;
   }
   
/**
 * Answers false for every packet this control shows.
 */
protected boolean isDisplaySizeField() { return false; }

   @Override
public void setInput(IRecorderPacket packet, IRecordingSession session)
   {
      AbstractKeyEvent e = (AbstractKeyEvent)packet;
      // Shows the raw key id, then two spaces, then the name that CitrixUiContributor.strKey gives
      // for that id.
      key_id.setText(e.getKeyId() + "  " +CitrixUiContributor.strKey(e.getKeyId()));
      String h = "";
      // A zero state shows as plain "0". A nonzero state also gets its hex form, so 10 becomes "10
      // (0xa)". A negative int prints as its 32-bit two's-complement hex.
      if (e.getModifierState() != 0)
      {
         h=Integer.toHexString(e.getModifierState());
         h = "  (0x" +h +")";
      }
      modifier_state.setText(e.getModifierState() + h);
      super.setInput(packet, session);
   }

}
