/*
 * Pairs a nested request command with an integer invocation id; InvocationEvent carries an id of
 * the same type alongside a response or exception.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.commands;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;

public class InvocationCommand implements Command {

  private static final long serialVersionUID = 2853483923102064846L;

  private int invocationId;
  private Command request;

  /**
   * Leaves the id at 0 and the request null; the lifecycle command subclasses are built through
   * this.
   */
  protected InvocationCommand() { super(); }

  public InvocationCommand(int invocationId, Command request) {
    this.invocationId = invocationId;
    this.request = request;
  }

  public int getInvocationId() {
    return invocationId;
  }

  public Command getRequest() {
    return request;
  }

}
