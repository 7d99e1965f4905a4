/*
 * Base for proxy packets that carry data: it adds a content field after the connection id and
 * fills it with the packet's attachment and size. Subclasses supply the title and may turn on
 * image display of the content.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.ui.details.controls.HttpFieldContent;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ProxyDataPacketDetailsControl extends ProxyConnectedPacketDetailsControl
{

  protected HttpFieldContent content;

  @Override
  public Control createControl(Composite parent, FormToolkit toolkit)
  {
    Composite c = (Composite) super.createControl(parent, toolkit);
    // isDisplayContentImage is read only once, here, when the control is built, so changing its
    // answer later has no effect on an existing control.
    content = new HttpFieldContent(isDisplayContentImage(), c, toolkit);
    return c;
  }
  
  protected boolean isDisplayContentImage()
  {
    return false;
  }
  
  protected boolean isDisplaySizeField()
  {
    return true;
  }
  
  abstract protected String getPacketDisplayedType(IRecorderPacket packet);

  @Override
  public void setInput(IRecorderPacket packet, IRecordingSession session)
  {
    ProxyDataPacket p = (ProxyDataPacket) packet;
    content.setContent(p.getPacketAttachment(), p.getSize());
    super.setInput(packet, session);
  }

}
