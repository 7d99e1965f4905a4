/*
 * Marker commands for a client's lifecycle: each nested class carries no data of its own, so the
 * receiver tells them apart by type alone.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.commands;

public abstract class ClientCommand extends InvocationCommand {

  private static final long serialVersionUID = 3458405223567240092L;

  /**
   * Each nested command is built through the implicit constructor chain down to
   * InvocationCommand's protected no-arg constructor, so its invocation id stays 0 and its request
   * null.
   */
  public static class START extends ClientCommand { private static final long serialVersionUID = -9164094465496325723L; }
  public static class STOP extends ClientCommand { private static final long serialVersionUID = 6233560654429408361L; }
  public static class KILL extends ClientCommand { private static final long serialVersionUID = -8638079639573253675L; }

  public static class PRESTART extends ClientCommand { private static final long serialVersionUID = 2396793701705129941L; }
  public static class POSTSTOP extends ClientCommand { private static final long serialVersionUID = 2445698000978151295L; }

}
