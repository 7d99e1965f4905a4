package com.ibm.rational.test.rit.runtime.events;

import com.zaldarex.comms.catalog.TimingEvent;
import com.ibm.rational.test.rit.runtime.action.AbstractRITAction;
import com.ibm.rational.test.rit.runtime.stats.RITStatsManager;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * A timing event of the integration server, queued by the action that it belongs to and reported
 * (test log and statistics) when the action drains its queue.
 */
public abstract class AbstractExecutionEvent {

  protected static final String EVENT_TYPE_PREFIX = "com.ibm.rational.test.rit.execution.events."; //$NON-NLS-1$

  protected final TimingEvent timingEvent;

  protected AbstractExecutionEvent(TimingEvent timingEvent) {
    this.timingEvent = timingEvent;
  }

  /** The timing event's type, such as ITERATION_ENDED. */
  public final String getType() {
    return timingEvent.getEventType().name();
  }

  /**
   * The name that a sequence or section is counted under: the last segment of the resource path
   * that the integration server gives (a counter folder name holds no '/').
   */
  public static String getName(String name) {
    return name.substring(name.lastIndexOf('/') + 1);
  }

  /** Writes this event in the action's test log and counts it. */
  public abstract void reportEvent(AbstractRITAction action);

  protected final ExecutionEvent newEvent(String type, String name) {
    ExecutionEvent e = new ExecutionEvent();
    e.setEventType(EVENT_TYPE_PREFIX + type);
    e.setName(name);
    e.setText(name);
    e.setTimestamp(timingEvent.getTimestamp());
    return e;
  }

  /** The time since the start event, when the action saw one. */
  protected final long durationSince(ExecutionEvent started) {
    return started == null ? 0 : timingEvent.getTimestamp() - started.getTimestamp();
  }

  /** Counts the end's status through the given counters and reports it as the action's verdict. */
  protected final void reportEnd(AbstractRITAction action, String name, Runnable passed, Runnable failed, Runnable timeout) {
    int verdict;
    switch (timingEvent.getStatus()) {
    case PASSED:
      passed.run();
      verdict = VerdictEvent.PASS;
      break;
    case TIMEOUT:
      timeout.run();
      verdict = VerdictEvent.FAIL;
      break;
    default:
      failed.run();
      verdict = VerdictEvent.FAIL;
      break;
    }
    action.reportVerdict(name + ": " + timingEvent.getStatus(), verdict); //$NON-NLS-1$
  }

  protected static RITStatsManager stats() {
    return RITStatsManager.getInstance();
  }
}
