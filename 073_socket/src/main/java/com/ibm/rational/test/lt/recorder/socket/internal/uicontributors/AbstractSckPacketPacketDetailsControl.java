/*
 * Details view for socket packets carrying a data payload: below the connected-action fields it
 * puts an optional subclass hook, then a size field and a content viewer of the raw bytes.
 * setInput reads the byte array from an SckPacketPacket, shows its length as the size and hands
 * the whole array to the viewer.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckPacketPacket;
import com.ibm.rational.test.lt.recorder.ui.details.controls.HttpFieldContent;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AbstractSckPacketPacketDetailsControl extends AbstractSckConnectedActionPacketDetailsControl {

   private ColorizedTextField size;
   private HttpFieldContent data;

   @Override
   public Control createControl(Composite parent, FormToolkit toolkit) {
      Composite c = (Composite) super.createControl(parent, toolkit);

      // Called before size and data are created, so fields a subclass adds here sit between the
      // info field and the payload.
      createFieldAboveContent(c,toolkit);

      size = new ColorizedTextField(Messages.SckPacketPacket_size_lbl,c, toolkit);
      data = new HttpFieldContent(false, c, toolkit){
         // The title switches to the truncated-data label whenever the viewer reports its content
         // as truncated.
         protected String getDataTitle() {
            return isTruncated() ?
                  Messages.SckPacketPacket_truncatedData_lbl : Messages.SckPacketPacket_data_lbl;
        }};

      return c;
   }
   
   // Hook for subclasses to add fields before the size and data fields
   protected void createFieldAboveContent(Composite parent, FormToolkit toolkit) {
	   
   }
   
   @Override
   public void setInput(IRecorderPacket packet,IRecordingSession session){
      SckPacketPacket p = (SckPacketPacket) packet;
      // getData must not return null here; an empty array gives a size of 0.
      byte[] b = p.getData();
      size.setText(b.length);
      data.setContent(b, b.length);
      super.setInput(packet, session);
   }
}
