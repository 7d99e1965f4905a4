/*
 * Shows a screen-sync event the same way as a screen capture, with its own title and an extra
 * hash-code field. The hash-code field is inserted through the createFieldBeforeImage hook, so it
 * sits just above the image. setInput fills the hash code and then passes to the parent for the
 * other fields and the image.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.ScreenSyncEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ScreenSyncEventDetailsControl extends ScreenCaptureEventDetailsControl
{
   private ColorizedTextField hash_code;

   
   public ScreenSyncEventDetailsControl() { }
   
   @Override
protected String getPacketDisplayedType(IRecorderPacket packet)
   {
	   return Messages.ScreenSyncEvent_title;
   }
   
   @Override
protected void createFieldBeforeImage(Composite parent, FormToolkit toolkit)
   {
      hash_code=new ColorizedTextField(Messages.ScreenSyncEvent_hashCode_lbl, parent, toolkit);
   }
   
   @Override
public void setInput(IRecorderPacket packet, IRecordingSession session)
   {
      // super.setInput casts the same packet to ScreenCaptureEvent, so the packet must be of both
      // types. The hash code is set before the inherited fields and the image.
      ScreenSyncEvent e = (ScreenSyncEvent)packet;
      hash_code.setText(e.getHashCode());
      super.setInput(packet, session);
   }
}
