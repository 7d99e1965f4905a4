package com.ibm.rational.test.lt.core.execution;

import org.eclipse.hyades.internal.execution.local.common.CustomCommand;
import org.eclipse.hyades.internal.execution.local.control.InactiveAgentException;

/**
 * This interface defines the methods that the Conductor
 * uses.
 */
public interface IConductor {
	/**
	 * Callbacks between agents and a running schedule. Agents are addressed by name; the
	 * name-based methods may throw UnknownAgentException.
	 */
	void incomingMessage( String name, String issue ) throws UnknownAgentException;
	//return a command to the agent.
	String getCommand( String name, long delay ) throws UnknownAgentException;
	Object getCommandLock( String name ) throws UnknownAgentException;
	//notifies execution of new statistics data
	boolean incomingStatisticsData( String name, String data );
	/**
	 * @return the HTTP status to answer the agent with
	 */
	int incomingTestlogData( String name, String data );
	/**
	 * Statistics data with the agent's request number, so that data sent twice is taken once.
	 */
	boolean incomingStatisticsData( String name, long reqNum, String data );
	void logThrowable( Throwable t );
	void agentStatus( String agentName, String status );
	/** Virtual user data, as JSON, in the first and the second format. */
	void processVUData( String jsonVUData );
	void processVUDataV2( String jsonVUData );
	/** The datapool passwords of the schedule, "name=password" pairs separated by ';'. */
	String getDPLPassword();
	//notifies execution of log data from the agent
	void logit( String msg );
	void incomingStdout( String name, String string ) throws UnknownAgentException ;
	void incomingStderr( String name, String string ) throws UnknownAgentException ;
	
	boolean validateSchedule( String scheduleName );
	boolean validateAgent( String agentName );
	String getScheduleName();
	/** The state of the run (e.g. RAMPING, RUNNING, DONE) and the error that ended it, if any. */
	String getStatus();
	String getErrorMessage();
	/** Notified whenever the status changes. */
	Object getStatusChangeLock();
	AgentInfo getExecutionInfo( String agentName );
	void processLaunched( String agentName );
	/**
	 * Reports the exit value of the agent process.
	 */
	void processTerminated( String agentName, int exitValue );
	void processTerminated( String agentName, int exitValue, String output );
	
	/**
	 * Custom commands pass in both directions and may throw InactiveAgentException.
	 */
	void sendCommandToAgent( String agentName, CustomCommand ccommand ) throws UnknownAgentException, InactiveAgentException;
	CustomCommand recvCommandFromAgent( String agentName, String commandType ) throws UnknownAgentException, InactiveAgentException;

}
