package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.OperaUtil;

import java.io.IOException;

import org.eclipse.core.runtime.IStatus;

/**
 * Writes the HTTP proxy settings for the recorder port into Opera's preferences. The Opera client
 * backs its preferences up before the start and restores them after the stop, so unproxyfy has
 * nothing to undo.
 */
public class OperaHttpProxyDecorator extends BrowserProxyDecorator
{
  @Override
  protected IStatus proxyfy(int port)
  {
    try {
      OperaUtil.generateHttpProxySettings(port);
    } catch (IOException e) {
      return koStatus(DecoratorMessages.BROWSER_DECORATION_FAILED, e);
    }
    return okStatus();
  }

  @Override
  protected IStatus unproxyfy()
  {
    return okStatus();
  }
}
