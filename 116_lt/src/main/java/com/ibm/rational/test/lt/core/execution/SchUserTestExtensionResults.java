package com.ibm.rational.test.lt.core.execution;

/**
 * What the tests of a schedule run used: the most users at once (in all, on Web UI, on premises),
 * the stages run and the protocols played. A run that reported nothing used nothing.
 */
public class SchUserTestExtensionResults {
	private int maxUsers;
	private int maxWebUIUsers;
	private int maxOnPremUsers;
	private int numStagesExecuted;
	private boolean hasHTTP, hasSOA, hasSocket, hasWebUI, hasSAPWeb, hasSAPGUI, hasCitrix, hasSiebel, hasWebsocket;

	public int getMaxUsers() { return maxUsers; }
	public int getMaxWebUIUsers() { return maxWebUIUsers; }
	public int getMaxOnPremUsers() { return maxOnPremUsers; }
	public int getNumStagesExecuted() { return numStagesExecuted; }
	public boolean isHasHTTP() { return hasHTTP; }
	public boolean isHasSOA() { return hasSOA; }
	public boolean isHasSocket() { return hasSocket; }
	public boolean isHasWebUI() { return hasWebUI; }
	public boolean isHasSAPWeb() { return hasSAPWeb; }
	public boolean isHasSAPGUI() { return hasSAPGUI; }
	public boolean isHasCitrix() { return hasCitrix; }
	public boolean isHasSiebel() { return hasSiebel; }
	public boolean isHasWebsocket() { return hasWebsocket; }
}
