/*
 * Filters recorder packets down to those of a single proxy connection. initialize reads the wanted
 * id from the tester configuration, evaluatePacketType rejects every packet type except the proxy
 * packet type, and evaluate compares each ProxyConnectedPacket's connection id with that value.
 */
package com.ibm.rational.test.lt.recorder.proxy.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectedPacket;

import org.eclipse.core.runtime.CoreException;

public class ConnectionIdTester extends BasePacketTester {

	public static final String ID = "com.ibm.rational.test.lt.recorder.proxy.connectionId" ;
	public static final String CONNECTION_ID_PROPERTY = "connectionId" ;

	private int connection_id ;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context) ;
		// When the connectionId property is absent the tester matches connection id 0.
		connection_id = context.getConfiguration().getInteger(CONNECTION_ID_PROPERTY, 0) ;
	}

	public GenericEvaluationResult evaluatePacketType(String packetType) {
		// The answer depends only on the type string, so packets of any other type are never
		// matched.
		return "com.ibm.rational.test.lt.recorder.proxy.proxyPacket".equals(packetType) ? GenericEvaluationResult.ALWAYS_TRUE
				: GenericEvaluationResult.ALWAYS_FALSE;
	}

	public boolean evaluate(IRecorderPacket packet) {
		// instanceof is false for null and for proxy packets that do not carry a connection id, so
		// these never match.
		if (packet instanceof ProxyConnectedPacket == false) {
			return false ;
		}
		final ProxyConnectedPacket p = (ProxyConnectedPacket)packet ;
		if (p.getConnectionId() == connection_id) {
			return true ;
		}
		return false ;
	}
}
