/*
 * Recorder lifecycle events told apart by nested class: STOPPED reports whether the recorder
 * failed, while PAUSED and RESUMED carry nothing. Every nested event inherits a null context id.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.events;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;

public abstract class RecorderEvent implements Event {

  private static final long serialVersionUID = -1074344126718765824L;

  public static class STOPPED extends RecorderEvent {
    private static final long serialVersionUID = -7167723270253407453L;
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

  public static class PAUSED extends RecorderEvent { private static final long serialVersionUID = 5713578489117197225L; }

  public static class RESUMED extends RecorderEvent { private static final long serialVersionUID = -8203129811196475468L; }

  @Override
  public String getContextId() {
    return null;
  }

}
