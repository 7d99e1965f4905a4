package com.ibm.rational.test.lt.core;

/* interface for an Agent related to a Schedule
 *  
 */

public interface IScheduleAgent {
	
	public String getHostname();
	public void setHostname(String newHostname);
	
	public String getScheduleName();
	public void setScheduleName(String newScheduleName);
	
	/**
	 * URL parameters are read-only here, unlike hostname and schedule name.
	 */
	public String getURLParms();

}
