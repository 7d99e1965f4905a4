/*
 * Shows a recorded mouse double-click with only the base packet details, under a fixed
 * double-click title, with the size-field query answered false.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;

public class MouseDoubleClickEventDetailsControl extends RecorderPacketDetailsControl
{
   public MouseDoubleClickEventDetailsControl() { }

   
   @Override
protected String getPacketDisplayedType(IRecorderPacket packet)
   {
      return Messages.MouseEvent_doubleClick_title;
   }
   
protected boolean isDisplaySizeField() { return false; }

}
