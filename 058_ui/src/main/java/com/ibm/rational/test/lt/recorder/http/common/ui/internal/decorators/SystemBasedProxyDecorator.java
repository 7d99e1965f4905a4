/*
 * Browser proxy decorator that passes both proxying and unproxying to delegateProxifier and
 * returns its status unchanged. The field must be set before either call.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import org.eclipse.core.runtime.IStatus;

public class SystemBasedProxyDecorator extends BrowserProxyDecorator
{
  protected IProxifier delegateProxifier;

  /**
   * {@inheritDoc}
   */
  @Override
  protected IStatus proxyfy(int p)
  {
    return delegateProxifier.proxify(p);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected IStatus unproxyfy()
  {
    return delegateProxifier.unproxify();
  }
}
