// Stand-in for the cloud manager's charging message (see RPTCloudManager): CloudUsageV4 with the
// user counts, stages and protocols of the run, reported as JSON.
package com.ibm.rational.test.lt.cloudmgr.common.json;

public class CloudUsageV5 extends CloudUsageV4 {
	private int maxUsers;
	private int maxWebUIUsers;
	private int maxOnPremUsers;
	private int numStages;
	private boolean hasHTTP;
	private boolean hasSOA;
	private boolean hasSocket;
	private boolean hasWebUI;
	private boolean hasSAPWeb;
	private boolean hasSAPGUI;
	private boolean hasCitrix;
	private boolean hasSiebel;
	private boolean hasWebsocket;

	public void setMaxUsers(int maxUsers) { this.maxUsers = maxUsers; }
	public void setMaxWebUIUsers(int maxWebUIUsers) { this.maxWebUIUsers = maxWebUIUsers; }
	public void setMaxOnPremUsers(int maxOnPremUsers) { this.maxOnPremUsers = maxOnPremUsers; }
	public void setNumStages(int numStages) { this.numStages = numStages; }
	public void setHasHTTP(boolean has) { hasHTTP = has; }
	public void setHasSOA(boolean has) { hasSOA = has; }
	public void setHasSocket(boolean has) { hasSocket = has; }
	public void setHasWebUI(boolean has) { hasWebUI = has; }
	public void setHasSAPWeb(boolean has) { hasSAPWeb = has; }
	public void setHasSAPGUI(boolean has) { hasSAPGUI = has; }
	public void setHasCitrix(boolean has) { hasCitrix = has; }
	public void setHasSiebel(boolean has) { hasSiebel = has; }
	public void setHasWebsocket(boolean has) { hasWebsocket = has; }
}
