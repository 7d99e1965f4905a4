/*
 * Carries a typed text message that is not tied to a caller-supplied connection. The constructor
 * always passes -1 as the connection number and keeps the int type and the string as given.
 * toString shows the message but not the type.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.socksdata.ISocksMessagePacket;

/*
 * Network redirection
 */
public class SocksMessagePacket extends ProxyBasicPacket implements ISocksMessagePacket {
	private static final long serialVersionUID = 7572922828534957483L;

	private int type;
	private String message;
	
	

	/**
	 * SocksMessagePacket constructor
	 */
	public SocksMessagePacket(short recorderIdP, int typeP, String messageP) {
		super(-1, recorderIdP);
		
		type = typeP;
		message = messageP;
	}

	// *------------------------------------------------------------------------*
	// * ISocksMessagePacket to implement
	// *------------------------------------------------------------------------*
	
	/**
	 * To get message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * To get type of message
	 */
	public int getType() {
		return type;
	}
	
	// *------------------------------------------------------------------------*
	// * ProxyBasicPacket management
	// *------------------------------------------------------------------------*

	@Override
	public String toString() {
		StringBuilder bldr = new StringBuilder("Packet: "); //$NON-NLS-1$
		
		bldr.append(this.getClass());
		bldr.append("\nMessage: ");  //$NON-NLS-1$
		// A null message prints as the text null instead of throwing, because StringBuilder
		// appends a null String that way.
		bldr.append(this.message);
		
		// The parent's text follows the message directly, with no separator added here.
		bldr.append(super.toString());
		
		return bldr.toString();
	}


	
}
