/*
 * Contract for a log that takes messages by id, and routes statistics and log output through two
 * separate agents.
 */
package com.ibm.rational.test.lt.kernel.logging;

import org.eclipse.hyades.test.common.agent.ComptestAgent;

public interface ILog {
	
	/**
	 * Level codes, where a lower number means a more severe level.
	 */
	public static final int ERROR = 0;
	public static final int WARN = 1;
	public static final int INFO = 2;

	public void log(int msgId, Object event, String msgText);
	public void setStatAgent(ComptestAgent agent);
	public void setLogAgent(ComptestAgent agent);
	public ComptestAgent getStatAgent();
	public ComptestAgent getLogAgent();
	
	public boolean writeStatEvent(String line);
}
