/*
 * Reports that a remote component finished initializing, optionally with the failure that
 * occurred.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.events;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.PortableException;

public class RemoteComponentInitializedEvent implements Event {

  private static final long serialVersionUID = -939250363507777065L;

  private PortableException exception;

  /**
   * Returns the PortableException wrapper; null only after the no-arg constructor.
   */
  public final Throwable getException() {
    return exception;
  }

  public RemoteComponentInitializedEvent(Throwable t) {
    // Even a null argument is wrapped, so this form never leaves the exception null.
    this.exception = new PortableException(t);
  }

  public RemoteComponentInitializedEvent() { super(); }

  @Override
  public String getContextId() {
    return null;
  }

}
