/*
 * Callback given the executing action plus the start and end times of a run.
 */
package com.ibm.rational.test.rtw.se.codegen.lib;

import com.ibm.rational.test.lt.kernel.action.IKAction;

public interface IJUnitPostExecutionHandler {
	public void process(IKAction action, long stTime, long endTime);
}
