/*
 * Carries a property name with an untyped value to assign; both getters hand back the stored
 * references unchanged.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.commands;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;

public class SetPropertyCommand implements Command {

  private static final long serialVersionUID = 5140051186063537404L;

  private String propertyName;
  private Object propertyValue;

  public SetPropertyCommand(String propertyName, Object propertyValue) {
    this.propertyName = propertyName;
    this.propertyValue = propertyValue;
  }

  /**
   * For subclasses; leaves both name and value null.
   */
  protected SetPropertyCommand() { super(); }

  public final String getPropertyname() {
    return propertyName;
  }

  public final Object getPropertyValue() {
    return propertyValue;
  }
}
