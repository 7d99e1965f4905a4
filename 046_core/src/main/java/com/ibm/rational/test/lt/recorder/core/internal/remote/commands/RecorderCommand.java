/*
 * Lifecycle commands for a recorder, told apart by nested class; only START carries data, a flag
 * passed through its constructor.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.commands;

public abstract class RecorderCommand extends InvocationCommand {

  private static final long serialVersionUID = 6419859426015401577L;

  public static class START extends RecorderCommand {
    private static final long serialVersionUID = -2978528392260843091L;
    /**
     * Final and set once in the constructor, so a START's flag can't change after it's built.
     */
    private final boolean recordingEnabled;
    public START(boolean recordingEnabled) {
      this.recordingEnabled = recordingEnabled;
    }
    public boolean isRecordingEnabled() {
      return recordingEnabled;
    }
  }

  /**
   * STOP, PAUSE and RESUME have no fields; like START they leave the inherited invocation id at 0
   * and request null.
   */
  public static class STOP extends RecorderCommand {
    private static final long serialVersionUID = 8761249514633487698L;
  }

  public static class PAUSE extends RecorderCommand {
    private static final long serialVersionUID = -110849977286162480L;
  }

  public static class RESUME extends RecorderCommand {
    private static final long serialVersionUID = -8148264001289736413L;
  }

}
