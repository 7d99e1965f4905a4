/*
 * Command-line tool that decodes one base64 NTLM message and prints its fields; usage and decode
 * errors go to standard error and end the run.
 */
package com.ibm.rational.test.lt.provider.ntlm;

import com.ibm.rational.test.lt.provider.IBMPleiades;

import java.security.Security;

public class NtlmTool {

	public NtlmTool() {
		super();
	}
	
	public static void main( String[] args ) {
		
		INtlmMessage message = null;
		String errMsg = "input does not appear to be an NTLM message";
		
		if( 1 != args.length ) {
			System.err.println( "NtlmTool <base64-encoded NTLM message>" );
			return;
		}
		
		String msg = args[ 0 ];
		// Twelve characters are needed so charAt(11) below exists; B, C or D there selects the
		// negotiate, challenge or authenticate class.
		if( 12 > msg.length() ) {
			System.err.println( errMsg );
			return;
		}
		
		switch( args[ 0 ].charAt( 11 ) ) {
		case 'B':
			message = new NtlmNegotiateMessage( msg );
			break;
		case 'C':
			message = new NtlmChallengeMessage( msg );
			break;
		case 'D':
			message = new NtlmAuthenticateMessage( msg );
			break;
		default:
			System.err.println( errMsg );
			return;
		}

		// The provider is registered before decode runs.
		Security.addProvider( new IBMPleiades() );
		
		NtlmParameters parameters = null;
		
		try {
			parameters = message.decode();
		}
		catch( NtlmException e ) {
			// A wrapped cause, when present, is printed as well.
			System.err.println( "NtlmException caught: id = " + e.id );
			e.printStackTrace();
			if( null != e.exc ) e.exc.printStackTrace();
			return;
		}
		
		parameters.dump( "NtlmTool input" );
	}
}
