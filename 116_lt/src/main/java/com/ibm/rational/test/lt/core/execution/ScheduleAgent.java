/*
 * Names the host and schedule of an agent and converts them to and from a URL parameter string of
 * the form ?hostName=<host>:scheduleName=<name>. The deploy root is held alongside but is not part
 * of that string.
 */
package com.ibm.rational.test.lt.core.execution;

import com.ibm.rational.test.lt.core.IScheduleAgent;

import java.util.StringTokenizer;

/**
 * A structure for management of ScheduleAgents. These agents are containers for Schedules.
 *
 */
public class ScheduleAgent implements IScheduleAgent {

	private static final String HOSTPARM = "hostName";	
	private static final String SCHPARM = "scheduleName";	
	
	private String hostName;
	private String deployRoot;
	private String scheduleName;
	

	public ScheduleAgent () {
	}
	public ScheduleAgent (String urlParms) {
		
		// ?hostName=<hostName>:scheduleName=<name>
		if (urlParms.startsWith("?")){
			urlParms = urlParms.substring(1);
		}
		// Pairs are separated by ':' and names are matched ignoring case; unknown names are
		// skipped and a repeated name keeps its last value.
		StringTokenizer tokens = new StringTokenizer(urlParms, ":");
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			String[] nameValue = token.split("=");
			if (nameValue[0].equalsIgnoreCase(HOSTPARM)) {
				this.hostName = nameValue[1];				
				continue;
			}
			if (nameValue[0].equalsIgnoreCase(SCHPARM)) {
				this.scheduleName = nameValue[1];
				continue;
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.IScheduleAgent#getHostname()
	 */
	@Override
	public String getHostname() {
		return hostName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.IScheduleAgent#setHostname(java.lang.String)
	 */
	@Override
	public void setHostname(String hostName) {
		this.hostName = hostName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.IScheduleAgent#getScheduleName()
	 */
	@Override
	public String getScheduleName() {
		return scheduleName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.IScheduleAgent#setScheduleName(java.lang.String)
	 */
	@Override
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.core.IScheduleAgent#getURLParms()
	 */
	@Override
	public String getURLParms() {
		// Unset fields appear as the text "null", and the deploy root is left out, so it does not
		// survive a round trip through the constructor.
		return "?hostName=" + this.hostName + ":" + "scheduleName=" + this.scheduleName;
	}
	public void setDeployRoot(String deployRoot) {
		this.deployRoot = deployRoot;
	}

	public String getDeployRoot() {
		return deployRoot;
	}

	public static void main(String[] args) {
		String urlParms = "?hostName=hostname1:scheduleName=schedule1";
		ScheduleAgent sa = new ScheduleAgent(urlParms);
		String parms = sa.getURLParms();
		// Parsing then rebuilding should give back the same string, compared ignoring case;
		// nothing is printed when they differ.
		if (parms.equalsIgnoreCase(urlParms)) {
			System.out.println("Test successful");
		}
	}

}
