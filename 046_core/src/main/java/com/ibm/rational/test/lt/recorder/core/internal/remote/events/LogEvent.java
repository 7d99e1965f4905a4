/*
 * Carries a log record made of a level, a text message and an optional exception, with no context
 * id.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.events;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.PortableException;

public class LogEvent implements Event {

  /**
   * Three levels only, DEBUG, WARNING and ERROR.
   */
  public static enum Level { DEBUG, WARNING, ERROR };

  private static final long serialVersionUID = -3712969392764800689L;

  private Level level;
  private String message;
  private PortableException exception;

  public LogEvent(Level level, String message, PortableException exception) {
    this.level = level;
    this.message = message;
    this.exception = exception;
  }

  /**
   * Same as the three-argument form with a null exception, so getException then returns null.
   */
  public LogEvent(Level level, String message) {
    this.level = level;
    this.message = message;
    this.exception = null;
  }

  public final Level getLevel() {
    return level;
  }

  public final String getMessage() {
    return message;
  }

  /**
   * There's no no-arg constructor, so level and message are always whatever a caller passed, null
   * included.
   */
  public final PortableException getException() {
    return exception;
  }

  @Override
  public String getContextId() {
    return null;
  }
}
