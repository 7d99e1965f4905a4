package com.ibm.rational.test.lt.options;

/**
 * Through these constants the Help resources are looked up
 * @see com.ibm.rational.test.lt.options.OptionsPlugin
 */
public abstract interface OptionsHelpIds
  {

  /**
   * The Help ID for the Schedule element
   */
  public static final String HELP_SCHEDULE = "Schedule";

  }
