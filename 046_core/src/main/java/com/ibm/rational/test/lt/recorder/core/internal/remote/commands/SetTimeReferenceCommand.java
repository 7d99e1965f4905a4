/*
 * Carries a single TimeReference; the field is final and set only by the constructor, so a
 * command's reference never changes after construction.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.commands;

import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;

public class SetTimeReferenceCommand implements Command {

  private static final long serialVersionUID = -7184141617907422277L;

  private final TimeReference timeReference;

  public SetTimeReferenceCommand(TimeReference timeReference) {
    this.timeReference = timeReference;
  }

  public TimeReference getTimeReference() {
    return timeReference;
  }

}
