/*
 * Reports a timed section's start: a timedSectionStarted event named after the timing event, and a
 * start counted under the action's sequence name and that section name.
 */
package com.ibm.rational.test.rit.runtime.events;

import com.zaldarex.comms.catalog.TimingEvent;
import com.ibm.rational.test.rit.runtime.action.AbstractRITAction;

/** A timed section of the integration test's iteration started. */
public class TimedSectionStarted extends AbstractExecutionEvent {

  public TimedSectionStarted(TimingEvent timingEvent) {
    super(timingEvent);
  }

  @Override
  public void reportEvent(AbstractRITAction action) {
    action.reportEvent(newEvent("timedSectionStarted", timingEvent.getName())); //$NON-NLS-1$
    stats().submitSectionStarted(action.getName(), timingEvent.getName());
  }
}
