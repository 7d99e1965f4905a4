package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;

import org.eclipse.core.runtime.Platform;

/**
 * Points a Chromium-based browser (Chrome, Edge) at the SOCKS proxy recorder: on Linux with a
 * --proxy-server argument, elsewhere through the system proxy settings that it reads.
 */
public class ChromeSocksProxyDecorator extends SystemBasedProxyDecorator implements IClientDecoratorContextGetter
{
  public ChromeSocksProxyDecorator()
  {
    if (Platform.OS_LINUX.equals(Platform.getOS())) {
      delegateProxifier = new ChromeLinuxProxifier(this, "socks5://localhost:"); //$NON-NLS-1$
    } else {
      delegateProxifier = new WindowsProxifier("socks=localhost:"); //$NON-NLS-1$
    }
  }

  @Override
  public IClientDecoratorContext getDecoratorContext()
  {
    return getContext();
  }
}
