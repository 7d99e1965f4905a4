package com.ibm.rational.test.lt.kernel.custom;

import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

// 
// An interface that is implemented to allow someone/thing to "execute" a custom coded operation.
//


public interface ICustomCode2
{
  /**
   * The allows the user to obtain a variety of information from the RptDriver.  To get 
   * a sense of what is available, look at 
   *    ITestExecutionServices
   */
  public String exec(ITestExecutionServices log, String args[]);
}
