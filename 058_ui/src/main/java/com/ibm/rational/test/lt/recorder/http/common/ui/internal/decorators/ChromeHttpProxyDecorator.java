package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;

import org.eclipse.core.runtime.Platform;

/**
 * Points a Chromium-based browser (Chrome, Edge) at the HTTP proxy recorder: on Linux with a
 * --proxy-server argument, elsewhere through the system proxy settings that it reads.
 */
public class ChromeHttpProxyDecorator extends SystemBasedProxyDecorator implements IClientDecoratorContextGetter
{
  public ChromeHttpProxyDecorator()
  {
    if (Platform.OS_LINUX.equals(Platform.getOS())) {
      delegateProxifier = new ChromeLinuxProxifier(this, "localhost:"); //$NON-NLS-1$
    } else {
      delegateProxifier = new WindowsProxifier("localhost:"); //$NON-NLS-1$
    }
  }

  @Override
  public IClientDecoratorContext getDecoratorContext()
  {
    return getContext();
  }
}
