package com.ibm.rational.test.lt.runtime.sap.execution.impl;

/**
 * The SAP action that reports the outcome of the commands run in it: the verdict of the last
 * verification point, the times of the last command and whether it succeeded.
 */
public interface SAPReporter {
	void setSapVerdict(int verdict);

	void setSapExecutionTime(long time);

	void setSapInterpretationTime(long time);

	void setSapResponseTime(long time);

	void setSapLastStatus(boolean status);
}
