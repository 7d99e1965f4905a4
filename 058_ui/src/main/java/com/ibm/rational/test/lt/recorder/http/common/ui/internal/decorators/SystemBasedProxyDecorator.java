package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import org.eclipse.core.runtime.IStatus;

public class SystemBasedProxyDecorator extends BrowserProxyDecorator
{
  /**
   * Subclass constructors must set this; proxify and unproxify delegate to it without checking for
   * null.
   */
  protected IProxifier delegateProxifier;

  /**
   * {@inheritDoc}
   */
  @Override
  public IStatus proxify(int p)
  {
    return delegateProxifier.proxify(p);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IStatus unproxify()
  {
    return delegateProxifier.unproxify();
  }
}
