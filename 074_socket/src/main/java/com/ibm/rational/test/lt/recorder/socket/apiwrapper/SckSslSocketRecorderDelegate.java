/*
 * Records socket traffic by joining a SOCKS proxy delegate and a socket API delegate into one
 * composite recorder. Both share one synchronized map from IP address to host name. The API
 * delegate's context fills the map from captured address-info packets, and the proxy delegate is
 * handed the same map instance.
 */
package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

import com.ibm.rational.test.lt.recorder.core.extensibility.CompositeRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.NioSocksProxyRecorderDelegate;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyRecorderDelegate;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckAddrInfoPacket;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SckSslSocketRecorderDelegate extends CompositeRecorderDelegate {

	public final static String ID = "com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder"; //$NON-NLS-1$

	/**
	 * Shared by reference with the proxy delegate, so names added by SckContext are visible to it
	 * without copying.
	 */
	private Map<String,String> ipsToName;
	
	
	public SckSslSocketRecorderDelegate() {
		super(Arrays.asList(new IRecorderDelegate[] {
				new NioSocksProxyRecorderDelegate(true),
				new SckApiRecorderDelegate()}));
		// The map must exist before being passed to delegates.get(0), and the cast there depends
		// on the proxy delegate staying first in the list above.
		ipsToName = Collections.synchronizedMap(new HashMap<String, String>());
		((ProxyRecorderDelegate)delegates.get(0)).setIpsToName(ipsToName);
	}

	
	@Override
	protected IRecorderContext createRecorderContext(IRecorderDelegate delegate) {
		// Only the socket API delegate gets SckContext, so only its packets populate the map;
		// other delegates get a plain MiniContext.
		if (delegate instanceof SckApiRecorderDelegate) {
			return new SckContext();
		}
		else {
			return new CompositeRecorderDelegate.MiniContext(this);
		}
	}
	
	private class SckContext extends CompositeRecorderDelegate.MiniContext {
		
		private SckContext() {
			super(SckSslSocketRecorderDelegate.this);
		}
		
		@Override
		public void packetCaptured(IRecorderPacket packet) {			
			if (packet instanceof ISckAddrInfoPacket) {
				ISckAddrInfoPacket p = (ISckAddrInfoPacket)packet;
				// Packets missing either the IP or the name are skipped, and a repeated IP
				// replaces the earlier name.
				if (p.getIp()!=null && p.getName()!=null) {
					ipsToName.put(p.getIp(), p.getName());
				}
			}
			// The packet is forwarded in every case, whether or not it updated the map.
			super.packetCaptured(packet);
		}
		
	}
}
