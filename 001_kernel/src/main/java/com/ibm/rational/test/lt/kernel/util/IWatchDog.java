package com.ibm.rational.test.lt.kernel.util;

/**
 * Name and timeout are set before startTimer. The timeout is an int count of milliseconds, so its
 * largest value is 2147483647 ms, about 24.8 days.
 */
public interface IWatchDog {

  /**
   * Use to set a timer name when the watch dog service is started
   * 
   * @param name
   */
  void setName(String name);

  /**
   * Use to set a timer in milli seconds when the watch dog service is started
   * 
   * @param timeout_
   */
  void setTimeout(int timeout_);

  /**
   * Activates the watchdog timer
   * 
   * @return true if the name or timeout value is not set or is negative
   */
  boolean startTimer();

  /**
   * Stops all watchdog timer and reset its values
   * 
   * @return truth of the value set by startTimer is true
   */
  boolean stopTimer();

  /**
   * Stops (if running) and restart the timer with the same value
   */
  void restartTimer();

  /**
   * Called by the timer when it has timed out Dis-activate the timer using stopTimer
   * 
   * @param time_
   */
  void handleTimeout(long time_);

  /**
   * Use to obtain time out count
   * 
   * @return int
   */
  int getTimeoutCount();

  /**
   * Use to start the Watchdog service
   */
  void start();

  /**
   * Use to stop the Watchdog service
   */
  void stop();
}
