package com.ibm.rational.test.lt.recorder.core.util;

/**
 * The supported message severity.
 */
public enum LogMessageSeverity {
  /**
   * Declaration order sets ordinal(), so reordering changes any comparison made by ordinal.
   */
  DEBUG,
  INFORMATION,
  WARNING,
  ERROR,
  FATAL
}
