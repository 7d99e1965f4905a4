/*
 * Reports an iteration's end. It sends a sequenceEnded event under the action's name, submits the
 * sequence duration measured from the action's current sequence start event, and counts pass, fail
 * or timeout with the matching verdict.
 */
package com.ibm.rational.test.rit.runtime.events;

import com.zaldarex.comms.catalog.TimingEvent;
import com.ibm.rational.test.rit.runtime.action.AbstractRITAction;

/** An iteration (sequence) of the integration test ended, with its status. */
public class IterationEnded extends AbstractExecutionEvent {

  public IterationEnded(TimingEvent timingEvent) {
    super(timingEvent);
  }

  @Override
  public void reportEvent(AbstractRITAction action) {
    String name = action.getName();
    action.reportEvent(newEvent("sequenceEnded", name)); //$NON-NLS-1$
    stats().submitSequenceDuration(name, durationSince(action.getCurrentSequenceEvent()));
    reportEnd(action, name, () -> stats().submitSequencePassed(name), () -> stats().submitSequenceFailed(name),
        () -> stats().submitSequenceTimeout(name));
  }
}
