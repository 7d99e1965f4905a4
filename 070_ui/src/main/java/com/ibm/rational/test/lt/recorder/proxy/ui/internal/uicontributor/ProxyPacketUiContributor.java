/*
 * Supplies the recorder UI with an icon, a text label and a details control for each proxy and
 * SOCKS packet type. Each method tests the packet against a fixed list of concrete classes, using
 * instanceof or class-name checks, and returns the first match. getControlType and
 * createDetailsControl work as a pair. The first reduces a packet to its fully qualified class
 * name, and the second turns that same string back into a fresh details control. Packets outside
 * the list get no icon, a label from RecorderUi and no details control.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.RecorderResourcePacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksBrowserConfigPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksConnectPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStopRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.ProxyClosePacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.ProxyConnectionTypePacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.ProxyOpenSecuredPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.ProxyOpenSimplePacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.ProxyReceivePacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.ProxySendPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.ProxyStartRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.RecorderResourcePacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.SocksBrowserConfigPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.SocksConnectPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.SocksStartRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.SocksStopRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.util.IMG;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class ProxyPacketUiContributor implements IRecorderPacketUiContributor
{

  /**
   * Returns null for connection-type and proxy start packets. It also returns null, by falling
   * through to the final return, for resource, browser-config and any other packet, so callers
   * must accept a null image. Images come from the shared IMG instance, keyed by a path under
   * obj16.
   */
  public Image getImage(IRecorderPacket packet)
  {
    IMG img = IMG.INSTANCE;
    if (packet instanceof ProxyConnectionTypePacket || packet instanceof ProxyStartRecorderPacket)
    {
      return null;
    }

    if (packet instanceof ProxyOpenSimplePacket)
    {
      return img.get("obj16/proxy_open_simple.gif"); //$NON-NLS-1$
    }

    if (packet instanceof ProxyOpenSecuredPacket)
    {
      return img.get("obj16/proxy_open_secure.gif"); //$NON-NLS-1$
    }

    if (packet instanceof ProxyClosePacket)
    {
      return img.get("obj16/proxy_close.gif"); //$NON-NLS-1$
    }

    if (packet instanceof ProxySendPacket)
    {
      return img.get("obj16/proxy_send.gif"); //$NON-NLS-1$
    }

    if (packet instanceof ProxyReceivePacket)
    {
      return img.get("obj16/proxy_receive.gif"); //$NON-NLS-1$
    }

    if (packet instanceof SocksConnectPacket)
    {
      return img.get("obj16/socks_connect.gif"); //$NON-NLS-1$
    }

    if (packet instanceof SocksStartRecorderPacket)
    {
      return img.get("obj16/socks_start_recorder.gif"); //$NON-NLS-1$
    }

    if (packet instanceof SocksStopRecorderPacket)
    {
      return img.get("obj16/socks_stop_recorder.gif"); //$NON-NLS-1$
    }

    return null;
  }

  /**
   * Builds a display label from message templates. NLS.bind fills the {0} and {1} placeholders
   * with the given values, so a connection id of 42 yields the template with 42 in its {0} slot.
   * Start, stop, resource and browser-config packets use a fixed message with no arguments. Checks
   * run top to bottom, and the first instanceof match wins.
   */
  public String getLabel(IRecorderPacket packet)
  {
    if (packet instanceof ProxyConnectionTypePacket)
    {
      ProxyConnectionTypePacket p = (ProxyConnectionTypePacket) packet;
      return NLS.bind(MSG.PPUC_proxyConnectionType_lbl, p.getConnectionTypeId());
    }

    if (packet instanceof ProxyStartRecorderPacket)
    {
      return MSG.PPUC_proxyStart_lbl;
    }

    if (packet instanceof ProxyOpenSimplePacket)
    {
      ProxyOpenSimplePacket p = (ProxyOpenSimplePacket) packet;
      return NLS.bind(MSG.PPUC_proxyOpenSimple_lbl, p.getConnectionId());
    }

    if (packet instanceof ProxyOpenSecuredPacket)
    {
      ProxyOpenSecuredPacket p = (ProxyOpenSecuredPacket) packet;
      // Passes two arguments: the secured connection id as {0} and the underlying connection id as
      // {1}.
      return NLS.bind(MSG.PPUC_proxyOpenSecured_lbl, p.getConnectionId(), p.getUnderlyingConnectionId());
    }

    if (packet instanceof ProxyClosePacket)
    {
      ProxyClosePacket p = (ProxyClosePacket) packet;
      return NLS.bind(MSG.PPUC_proxyClose_lbl, p.getConnectionId());
    }

    if (packet instanceof ProxySendPacket)
    {
      ProxySendPacket p = (ProxySendPacket) packet;
      return NLS.bind(MSG.PPUC_proxySend_lbl, p.getConnectionId());
    }

    if (packet instanceof ProxyReceivePacket)
    {
      ProxyReceivePacket p = (ProxyReceivePacket) packet;
      return NLS.bind(MSG.PPUC_proxyReceive_lbl, p.getConnectionId());
    }

    if (packet instanceof SocksConnectPacket)
    {
      SocksConnectPacket p = (SocksConnectPacket) packet;
      return NLS.bind(MSG.PPUC_socksConnect_lbl, p.getConnectionId());
    }

    if (packet instanceof SocksStartRecorderPacket)
    {
      return MSG.PPUC_socksStartRecorder_lbl;
    }

    if (packet instanceof SocksStopRecorderPacket)
    {
      return MSG.PPUC_socksStopRecorder_lbl;
    }

    if (packet instanceof RecorderResourcePacket)
    {
      return MSG.PPUC_recorderResource_lbl;
    }

    if (packet instanceof SocksBrowserConfigPacket)
    {
      return MSG.PPUC_socksBrowserConfig_lbl;
    }

    // Any packet not matched above is labelled by the generic recorder UI.
    return RecorderUi.getLabel(packet);
  }

  /**
   * The control type is the packet's fully qualified runtime class name. createDetailsControl
   * therefore recognises only packets whose class is exactly one of the listed classes; an
   * instance of a subclass produces a different name and gets no control.
   */
  public String getControlType(IRecorderPacket packet)
  {
    return packet.getClass().getName();
  }

  /**
   * Maps a control type string back to a newly built control on every call. For example, the name
   * of ProxySendPacket gives a new ProxySendPacketDetailsControl. An unknown or null string
   * matches nothing, since equals(null) is false, and the method returns null.
   */
  public IRecorderPacketDetailsControl createDetailsControl(String controlType)
  {
    if (ProxyConnectionTypePacket.class.getName().equals(controlType))
    {
      return new ProxyConnectionTypePacketDetailsControl();
    }

    if (ProxyStartRecorderPacket.class.getName().equals(controlType))
    {
      return new ProxyStartRecorderPacketDetailsControl();
    }

    if (ProxyOpenSimplePacket.class.getName().equals(controlType))
    {
      return new ProxyOpenSimplePacketDetailsControl();
    }

    if (ProxyOpenSecuredPacket.class.getName().equals(controlType))
    {
      return new ProxyOpenSecuredPacketDetailsControl();
    }

    if (ProxyClosePacket.class.getName().equals(controlType))
    {
      return new ProxyClosePacketDetailsControl();
    }

    if (ProxySendPacket.class.getName().equals(controlType))
    {
      return new ProxySendPacketDetailsControl();
    }

    if (ProxyReceivePacket.class.getName().equals(controlType))
    {
      return new ProxyReceivePacketDetailsControl();
    }

    if (SocksConnectPacket.class.getName().equals(controlType))
    {
      return new SocksConnectPacketDetailsControl();
    }

    if (SocksStartRecorderPacket.class.getName().equals(controlType))
    {
      return new SocksStartRecorderPacketDetailsControl();
    }

    if (SocksStopRecorderPacket.class.getName().equals(controlType))
    {
      return new SocksStopRecorderPacketDetailsControl();
    }

    if (RecorderResourcePacket.class.getName().equals(controlType))
    {
      return new RecorderResourcePacketDetailsControl();
    }

    if (SocksBrowserConfigPacket.class.getName().equals(controlType))
    {
      return new SocksBrowserConfigPacketDetailsControl();
    }
    return null;
  }

}
