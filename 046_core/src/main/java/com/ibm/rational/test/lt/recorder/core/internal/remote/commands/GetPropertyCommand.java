/*
 * Asks for one property by name; the protected no-arg constructor leaves the name null for
 * subclasses.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.commands;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;

public class GetPropertyCommand implements Command {

  private static final long serialVersionUID = 7197873583723418099L;

  private String propertyName;

  public GetPropertyCommand(String propertyName) {
    this.propertyName = propertyName;
  }

  protected GetPropertyCommand() { super(); }

  public final String getPropertyname() {
    return propertyName;
  }

}
