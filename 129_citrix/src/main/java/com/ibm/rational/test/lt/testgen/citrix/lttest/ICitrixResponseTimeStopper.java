/*
 * Contract for an element that stops a CitrixResponseTime, linking to it by object and by integer
 * UID.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

public interface ICitrixResponseTimeStopper {
	String P_STOPPED_RT_UID = "stoppedResponseTimeUID"; //$NON-NLS-1$

	public CitrixResponseTime getStoppedResponseTime();

	public int getStoppedResponseTimeUID();

	public void setStoppedResponseTime(CitrixResponseTime citrixResponseTime);
	
	/**
	 * The implementer's own identifier, distinct from the stopped response time UID.
	 */
	public int getUniqueId();
}
