/*
 * Adds a connection id field to the base connection packet details. It fills that field from a
 * ProxyConnectedPacket before letting the base class fill its own fields, and subclasses extend it
 * for the other proxy packet controls.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectedPacket;
import com.ibm.rational.test.lt.recorder.ui.details.controls.ConnectionPacketDetailsControl;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ProxyConnectedPacketDetailsControl extends ConnectionPacketDetailsControl
{

  protected ColorizedTextField connection_id;

  @Override
  public Control createControl(Composite parent, FormToolkit toolkit)
  {
    // The base composite must exist first, because the id field is created inside it, after the
    // base widgets.
    Composite c = (Composite) super.createControl(parent, toolkit);
    connection_id = new ColorizedTextField(MSG.ProxyConnected_connecionId_lbl, c, toolkit);
    return c;
  }

  protected String getPacketDisplayedType(IRecorderPacket packet)
  {
    return MSG.ProxyConnected_title;
  }

  @Override
  public void setInput(IRecorderPacket packet, IRecordingSession session)
  {
    // Any packet passed here must be a ProxyConnectedPacket, or the cast throws
    // ClassCastException.
    ProxyConnectedPacket p = (ProxyConnectedPacket) packet;
    connection_id.setText(Long.toString(p.getConnectionId()));
    super.setInput(packet, session);
  }

}
