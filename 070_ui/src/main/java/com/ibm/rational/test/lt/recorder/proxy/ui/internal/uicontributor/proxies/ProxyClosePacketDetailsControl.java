/*
 * Shows a proxy close packet with the inherited connection fields and no size field, under the
 * close title.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public class ProxyClosePacketDetailsControl extends ProxyConnectedPacketDetailsControl
{

  protected boolean isDisplaySizeField()
  {
    return false;
  }

  @Override
  protected String getPacketDisplayedType(IRecorderPacket packet)
  {
    return MSG.ProxyClose_title;
  }
}
