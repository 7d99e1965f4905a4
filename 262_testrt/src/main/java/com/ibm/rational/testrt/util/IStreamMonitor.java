package com.ibm.rational.testrt.util;

/**
 * A stream monitor provides access to output written to an underlying layer's
 * output stream (stdout or stderr).
 */

public interface IStreamMonitor {

  /**
   * Adds the given listener to this stream.  Has no effect if an identical listener
   * is already registered.
   * 
   * @param listener stream listener
   */
  public void addListener( IStreamListener listener );

  /**
   * Removes the given listener from this stream.  Has no effect if an identical listener
   * is not already registered.
   * 
   * @param listener stream listener
   */
  public void removeListener( IStreamListener listener );

}
