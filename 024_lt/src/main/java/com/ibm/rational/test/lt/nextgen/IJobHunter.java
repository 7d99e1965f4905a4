/*
 * Contract for a job exposing its start time and its thread.
 */
package com.ibm.rational.test.lt.nextgen;

public interface IJobHunter {

	long getStartTime();

	Thread getThread();

	void setThread(Thread thread);

}
