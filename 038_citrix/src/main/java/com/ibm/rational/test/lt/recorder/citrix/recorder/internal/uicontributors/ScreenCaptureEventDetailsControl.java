/*
 * Shows a recorded screen capture: window id, position, size and file name, followed by the
 * captured image itself. createControl builds the fields, calls a hook for subclass fields, then
 * adds the image label and image display. setInput fills the fields and then streams the snapshot
 * into the display. A subclass extends the view by overriding createFieldBeforeImage and setInput,
 * and passes each call on to this class.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.ScreenCaptureEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.RecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageDisplay;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ScreenCaptureEventDetailsControl extends RecorderPacketDetailsControl
{
   private ColorizedTextField win_id;
   private ColorizedTextField file_name;
   private ColorizedTextField pos_x;
   private ColorizedTextField pos_y;
   private ColorizedTextField width;
   private ColorizedTextField height;
   private ImageDisplay       image_display;
   
   
   public ScreenCaptureEventDetailsControl() { }

   
   @Override
protected String getPacketDisplayedType(IRecorderPacket packet)
   {
      return Messages.ScreenCaptureEvent_title;
   }
   
   @Override
public Control createControl(Composite parent, FormToolkit toolkit)
   {
      Composite c = (Composite)super.createControl(parent, toolkit);
      // Fields appear in the order they are created. The extra 1 is passed to the win id field
      // only.
      win_id=new ColorizedTextField(Messages.ScreenCaptureEvent_winId_lbl, c, toolkit, 1);
      pos_x=new ColorizedTextField(Messages.ScreenCaptureEvent_posX_lbl, c, toolkit);
      pos_y=new ColorizedTextField(Messages.ScreenCaptureEvent_posY_lbl, c, toolkit);
      width=new ColorizedTextField(Messages.ScreenCaptureEvent_width_lbl, c, toolkit);
      height=new ColorizedTextField(Messages.ScreenCaptureEvent_height_lbl, c, toolkit);
      file_name=new ColorizedTextField(Messages.ScreenCaptureEvent_fileName_lbl, c, toolkit);
      
      // Hook for subclasses to add fields after the file name and before the image label.
      // ScreenSyncEventDetailsControl adds its hash-code field here.
      createFieldBeforeImage(c, toolkit);
      
      Label l = toolkit.createLabel(c, Messages.ScreenCaptureEvent_image_lbl, SWT.NONE);
      // The label spans two grid columns and grows only horizontally. The image display below also
      // grabs vertical space, so it takes whatever height remains.
      l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
      
      image_display = new ImageDisplay(c, SWT.BORDER);
      image_display.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
      return c;
   }
   
   protected void createFieldBeforeImage(Composite parent, FormToolkit toolkit) { }

   @Override
public void setInput(IRecorderPacket packet, IRecordingSession session)
   {
      ScreenCaptureEvent e = (ScreenCaptureEvent)packet;
      win_id.setText(e.getWinId());
      pos_x.setText(e.getPosX());
      pos_y.setText(e.getPosY());
      width.setText(e.getWidth());
      height.setText(e.getHeight());
      file_name.setText(e.getFileName());
      
      try
      {
         // The stream is closed in the finally block whether setImage returns or throws. Any
         // IOException from opening, showing or closing falls to the catch.
         InputStream is = e.getSnapshot().createInputStream();
         try
         {
            image_display.setImage(is);
         }
         finally
         {
            is.close();
         }
      }
      catch(IOException ioe)
      {
         // On an IOException the display is cleared. The cast picks the InputStream overload of
         // setImage for the null argument.
         image_display.setImage((InputStream)null);
      }
      super.setInput(packet, session);
   }

}
