/*
 * Reply to an invocation, tagged with its id and holding either a response event or an exception,
 * depending on which constructor built it.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.events;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.PortableException;

public class InvocationEvent implements Event {

  private static final long serialVersionUID = 8436719752572846752L;

  private int invocationId;
  private Event response;
  private PortableException exception;

  public InvocationEvent(int invocationId, Event response) {
    this.invocationId = invocationId;
    this.response = response;
  }

  public InvocationEvent(int invocationId, Throwable exception) {
    this.invocationId = invocationId;
    // The throwable is wrapped, and getException returns the PortableException wrapper rather than
    // the original.
    this.exception = new PortableException(exception);
  }

  protected InvocationEvent() { super(); }

  public int getInvocationId() {
    return invocationId;
  }

  public Event getResponse() {
    return response;
  }

  public Throwable getException() {
    return exception;
  }

  @Override
  public String getContextId() {
    // Delegates to the response; an exception reply or the no-arg form has no response, so the
    // context id is then null.
    return response != null ? response.getContextId() : null;
  }
}
