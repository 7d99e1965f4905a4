package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

/**
 * 
 * This class stands as a simple data source for a static list of available Protocol.
 *
 * 
 */
public final class ProtocolUtil {

	/**
	 * Private so this holder of static members cannot be instantiated.
	 */
	private ProtocolUtil(){
		
	}
	/**
	 * provide a list of supported protocol by default.
	 * @return Protocol[] list of protocol available
	 */
	public static Protocol[] getSupportedProtocols() {
		Protocol p1 = ProtocolCreationUtil.createHTTPProtocol("1.1", null, null);  //$NON-NLS-1$
		Protocol p2 = ProtocolCreationUtil.createJMSProtocol(); 
		// The HTTP protocol comes first, JMS second.
		return new Protocol[] {p1,p2};
	}
	
}
