/*
 * Events reporting a client's lifecycle, told apart by nested class: STARTED has no data, STOPPED
 * says whether the client failed, and PRESTARTED carries a boolean result.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.events;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;

public abstract class ClientEvent implements Event {

  private static final long serialVersionUID = -3135903172278174660L;

  public static class STARTED extends ClientEvent { private static final long serialVersionUID = 1402287393934598074L; }

  public static class STOPPED extends ClientEvent {
    private static final long serialVersionUID = 9062761398266380100L;
    private boolean failed;
    public STOPPED(boolean failed) {
      this.failed = failed;
    }
    /**
     * Package-private; leaves failed false.
     */
    STOPPED() { super(); }
    public boolean isFailed() {
      return failed;
    }
  }

  // Custom events
  public static class PRESTARTED extends ClientEvent { private static final long serialVersionUID = -2626348999800437771L;
    private boolean returnValue;
    public PRESTARTED(boolean returnValue) {
      this.returnValue = returnValue;
    }
    public boolean getReturnValue() {
      return returnValue;
    }
  }

  /**
   * Returns null for every nested event, since none overrides it.
   */
  @Override
  public String getContextId() {
    return null;
  }
}
