/*
 * Reports an iteration's start: a sequenceStarted event named after the action, and a sequence
 * start counted under that name.
 */
package com.ibm.rational.test.rit.runtime.events;

import com.zaldarex.comms.catalog.TimingEvent;
import com.ibm.rational.test.rit.runtime.action.AbstractRITAction;

/** An iteration (sequence) of the integration test started. */
public class IterationStarted extends AbstractExecutionEvent {

  public IterationStarted(TimingEvent timingEvent) {
    super(timingEvent);
  }

  @Override
  public void reportEvent(AbstractRITAction action) {
    action.reportEvent(newEvent("sequenceStarted", action.getName())); //$NON-NLS-1$
    stats().submitSequenceStarted(action.getName());
  }
}
