package com.ibm.rational.test.lt.core.execution.msg;

/**
 * Sends a message from the agent to the workbench.
 */
public interface IRptMsgRouter {
	void routeMsg(String rptMsg);
}
