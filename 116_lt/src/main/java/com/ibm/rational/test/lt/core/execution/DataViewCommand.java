/*
 * Maps the text commands ON, OFF, BUFFER and CLEAR to the codes 1, 0, 2 and 3.
 */
package com.ibm.rational.test.lt.core.execution;

public class DataViewCommand {
	public static final int OFF = 0;
	public static final int ON = 1;
	public static final int BUFFER = 2;
	public static final int CLEAR = 3;
	
	
	public static int toCommand( String command ) {
		if( command != null ) 
			if( command.compareTo( "ON" ) == 0 ) 
				return ON; 
			else if( command.compareTo( "OFF" ) == 0 ) 
				return OFF;
			else if( command.compareTo( "BUFFER" ) == 0 )	
				return BUFFER;
			else if( command.compareTo( "CLEAR" ) == 0 ) 
				return CLEAR;
		
		// Null or any other text, including lower case, gives -1.
		return -1;
	}

}
