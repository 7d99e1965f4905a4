/*
 * Extends the base connection type details with the proxy type, host and port of the connection.
 * setInput always writes the proxy type but fills and shows host and port only for non-DIRECT
 * proxies. It then lets the base class fill its own fields.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.details.controls.ConnectionTypePacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import java.net.Proxy;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ProxyConnectionTypePacketDetailsControl extends ConnectionTypePacketDetailsControl
{

  protected ColorizedTextField proxy_type;
  protected ColorizedTextField port;
  protected ColorizedTextField host;

  protected Label lbl_port;
  protected Label lbl_host;

  @Override
  public Control createControl(Composite parent, FormToolkit toolkit)
  {
    Composite c = (Composite) super.createControl(parent, toolkit);
    proxy_type = new ColorizedTextField(MSG.ProxyConnectionType_proxyType_lbl, c, toolkit);
    host = new ColorizedTextField(MSG.ProxyConnectionType_host_lbl, c, toolkit);
    port = new ColorizedTextField(MSG.ProxyConnectionType_port_lbl, c, toolkit);
    return c;
  }

  protected boolean isDisplaySizeField()
  {
    return false;
  }
  
  protected String getPacketDisplayedType(IRecorderPacket packet)
  {
    return MSG.ProxyConnectionType_title;
  }

  @Override
  public void setInput(IRecorderPacket packet, IRecordingSession session)
  {
    IProxyConnectionTypePacket p = (IProxyConnectionTypePacket) packet;
    proxy_type.setText(p.getProxyType().toString());

    // For Proxy.Type.HTTP or SOCKS, host and port are written and shown. For DIRECT they are
    // hidden and left untouched, so any text from an earlier packet stays but is not visible.
    boolean is_not_direct = p.getProxyType() != Proxy.Type.DIRECT;
    if (is_not_direct)
    {
      port.setText(Long.toString(p.getPort()));
      host.setText(UI.NL(p.getHost()));
    }

    // Visibility is reset on every call, so a control reused for a DIRECT packet after a proxied
    // one hides the old values.
    port.setVisible(is_not_direct);
    host.setVisible(is_not_direct);
    super.setInput(packet, session);
  }
}
