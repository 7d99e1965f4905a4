/*
 * Switches data views, keyed by agent and handle, between ON, OFF and BUFFERING; also clears their
 * buffers and starts or stops real-time test logs by port.
 */
package com.ibm.rational.test.lt.core.execution;

public interface IDataViewControl {
	public enum DataViewState {
		ON,
		OFF,
		BUFFERING;
	}
	
	public String setState( String agentAndAgentId, int handle, DataViewState state );
	public DataViewState getState( String agentAndAgentId, int handle );
	public void clearBuffer( String agentAndAgentId, int handle );
	public void realTimeTestLogStart( int execPort );
	public void realTimeTestLogStop( int execPort );
}
