/*
 * Wraps a single Message as a command; the protected no-arg constructor leaves it null for
 * subclasses.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.commands;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.message.Message;

public class MessageCommand implements Command {

  private static final long serialVersionUID = -8487248809894907757L;

  private Message message;

  public MessageCommand(Message message) {
    this.message = message;
  }

  protected MessageCommand() { super(); }

  /**
   * Returns the held instance, not a copy.
   */
  public final Message getMessage() {
    return message;
  }

}
