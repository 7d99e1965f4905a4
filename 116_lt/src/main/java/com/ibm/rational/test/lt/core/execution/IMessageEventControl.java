/*
 * Sets and reads the message event filter, and whether message events are ON or OFF.
 */
package com.ibm.rational.test.lt.core.execution;

public interface IMessageEventControl {
	
	public enum MessageEventState {
		OFF( "OFF" ),
		ON( "ON" );
		
		private String sValue = null;
		
		private MessageEventState( String sValue ) {
			this.sValue = sValue;
		}
		
		public String toString() {
			return this.sValue;
		}
		
		public static MessageEventState toState( String sValue ) {
			for( MessageEventState state : MessageEventState.values() ) {
				if( state.toString().compareTo( sValue ) == 0 ) {
					return state;
				}
			}
			// Matching is exact and case-sensitive, and any text that matches neither name yields
			// OFF.
			return OFF;
		}
	};

	public void setMessageEventFilter( IMessageEventFilter filter );
	public IMessageEventFilter getMessageEventFilter();
	public void setMessageEventState( MessageEventState on );
	public MessageEventState getMessageEventState();
}
