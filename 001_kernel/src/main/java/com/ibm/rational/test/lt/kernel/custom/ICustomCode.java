package com.ibm.rational.test.lt.kernel.custom;

import com.ibm.rational.test.lt.kernel.logging.IKLog;

// 
// An interface that is implemented to allow someone/thing to "execute" a custom coded operation.
//


public interface ICustomCode
{
  /**
   * Runs the custom operation with args and returns its string result.
   */
  public String exec(IKLog log, String[] args);
}
