/*
 * Returns a property value as an untyped Object, with no context id.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.events;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;

public class GetPropertyEvent implements Event {

  private static final long serialVersionUID = -6510967001519271999L;

  private Object propertyValue;

  public GetPropertyEvent(Object propertyValue) {
    this.propertyValue = propertyValue;
  }

  protected GetPropertyEvent() { super(); }

  /**
   * May return null, either as a real value or after the protected constructor; the two can't be
   * told apart from this class.
   */
  public Object getPropertyValue() {
    return propertyValue;
  }

  @Override
  public String getContextId() {
    return null;
  }

}
