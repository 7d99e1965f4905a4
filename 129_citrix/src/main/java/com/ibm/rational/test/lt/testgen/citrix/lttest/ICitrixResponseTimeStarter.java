/*
 * Contract for an element that starts a CitrixResponseTime, linking to it by object and by integer
 * UID.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

public interface ICitrixResponseTimeStarter {
	String P_STARTED_RT_UID = "startedResponseTimeUID"; //$NON-NLS-1$

	public CitrixResponseTime getStartedResponseTime();

	public int getStartedResponseTimeUID();

	public void setStartedResponseTime(CitrixResponseTime citrixResponseTime);
	
	/**
	 * The implementer's own identifier, distinct from the started response time UID.
	 */
	public int getUniqueId();	
}
