/*
 * Reports a timed section's end. It sends an event named after the timing event and submits the
 * duration measured from the action's current section start event. Counts and verdict are keyed by
 * the sequence (the action's name) and the section's name.
 */
package com.ibm.rational.test.rit.runtime.events;

import com.zaldarex.comms.catalog.TimingEvent;
import com.ibm.rational.test.rit.runtime.action.AbstractRITAction;

/** A timed section of the integration test's iteration ended, with its status. */
public class TimedSectionEnded extends AbstractExecutionEvent {

  public TimedSectionEnded(TimingEvent timingEvent) {
    super(timingEvent);
  }

  @Override
  public void reportEvent(AbstractRITAction action) {
    String sequence = action.getName();
    String name = timingEvent.getName();
    action.reportEvent(newEvent("timedSectionEnded", name)); //$NON-NLS-1$
    stats().submitSectionDuration(sequence, name, durationSince(action.getCurrentSectionEvent()));
    reportEnd(action, name, () -> stats().submitSectionPassed(sequence, name), () -> stats().submitSectionFailed(sequence, name),
        () -> stats().submitSectionTimeout(sequence, name));
  }
}
