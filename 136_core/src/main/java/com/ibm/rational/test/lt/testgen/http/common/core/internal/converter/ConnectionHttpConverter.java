/*
 * Converts recorded connection traffic into HTTP packets by creating one frame converter per
 * opened connection. An SSL open packet whose negotiated HTTP version starts with "h2" gets an
 * Http2FrameConverter, and every other connection gets an HttpFrameConverter. Each frame converter
 * receives this outer instance, and it calls back through flowAPacket and getAContext to push
 * packets downstream and to reach the conversion context. The declared output types add the HTTP
 * packet type only when some input type extends the connection packet type.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenSSLConnectionPacket;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.conversion.PerConnectionPacketConverter;

import java.io.IOException;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public class ConnectionHttpConverter extends PerConnectionPacketConverter implements ILocalConverter {
	
	/** {@link ConnectionHttpConverter}'s per-recorder state (just a light proxy to the overall context) */
	private class SingleRecorderConverter extends PerConnectionPacketConverter.LocalRecorderInformation {

		public SingleRecorderConverter(short recorderId) {
			super(recorderId);
		}
		
		/**
		 * The open packet is only checked for SSL and ALPN-style version information. A null
		 * version, or a plain connection, falls back to HTTP/1 framing.
		 */
		protected PerConnectionPacketConverter.LocalConnectionConverter createLocalConnectionConverter(final Connection connection, final IOpenConnectionPacket openPacket) throws IOException {
			if(openPacket instanceof IOpenSSLConnectionPacket) {
				final String httpVersion = ((IOpenSSLConnectionPacket) openPacket).getHttpVersion();
				if(httpVersion != null && httpVersion.startsWith("h2")) {
					return new Http2FrameConverter(recorderId, connection, ConnectionHttpConverter.this);
				}
			}
			return new HttpFrameConverter(recorderId, connection, ConnectionHttpConverter.this);
		}
	}

	/**
	 * Creates one SingleRecorderConverter per recorder id. minPendingPacketTime is not used here.
	 */
	protected PerConnectionPacketConverter.LocalRecorderInformation createSingleRecorderConverter(short recorderId,long minPendingPacketTime) throws IOException {
		return new SingleRecorderConverter(recorderId);
	}

	@Override
	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
	}
	
	@Override /*inherited*/
	public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes) {
		Set<String> res =  super.getOutputPacketTypes(inputPacketTypes);
		final IPacketExtensionRegistry registry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
		
		boolean hasInputConnectionPackets = false;
		// The loop stops at the first input type that the registry reports as extending the
		// connection packet type. With no such type, the inherited set is returned unchanged.
		for(String pt : inputPacketTypes) {
			if(registry.isExtending(pt, "com.ibm.rational.test.lt.recorder.core.connectionPacket")) {
				hasInputConnectionPackets = true;
				break;
			}
		}
		
		if(hasInputConnectionPackets) {
			res.add("com.ibm.rational.test.lt.testgen.http.common.core.httpPacket");
		}
		
		return res;
	}

	@Override
	public void flowAPacket(IRecorderPacketReference ref,long minPendingPacketTime)
	throws IOException
	{
		// Delegates to the inherited flowPacket so that frame converters can emit packets without
		// subclassing.
		flowPacket(ref ,minPendingPacketTime);
	}
	
	@Override
	public IPacketConverterContext getAContext() {
		return getContext();
	}

}
