/*
 * Composite recorder delegate that runs a SOCKS proxy delegate and an SckApiRecorderDelegate side
 * by side, with a synchronized IP-to-name map shared between them. The API delegate is given an
 * SckContext, which copies the IP and name of each captured address-info packet into that map
 * before passing the packet on. The proxy delegate receives the same map in the constructor.
 */
package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

import com.ibm.rational.test.lt.recorder.core.extensibility.CompositeRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.NioSocksProxyRecorderDelegate;
import com.ibm.rational.test.lt.recorder.proxy.internal.delegates.ProxyRecorderDelegate;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckAddrInfoPacket;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Socket recorder, create several recorders :
 *  - proxy
 *  - sckApiWrapper
 */
public class SckSslSocketRecorderDelegate extends CompositeRecorderDelegate {
	
	public static final String ID =  Activator.PLUGIN_ID  +  ".sslSocketRecorder";
	
	
	/**
	 * Synchronized because it is filled on the API delegate's capture path while the proxy
	 * delegate also holds it.
	 */
	private Map<String, String> ipsToName = Collections.synchronizedMap(new HashMap<String, String>());

	public SckSslSocketRecorderDelegate() {
		super(Arrays.<IRecorderDelegate>asList(new NioSocksProxyRecorderDelegate(),
				new SckApiRecorderDelegate()));
		// Index 0 is the proxy only because of the list order above; reordering that list would
		// break this cast.
		ProxyRecorderDelegate proxy = (ProxyRecorderDelegate) delegates.get(0);
		proxy.setIpsToName(ipsToName);
	}

	
	@Override
	protected IRecorderContext createRecorderContext(IRecorderDelegate delegate) {
		if (delegate instanceof SckApiRecorderDelegate)
			return new SckContext();
		else
			return new MiniContext();
	}
	

	private class SckContext extends MiniContext {
		
		private SckContext() {
			super();
		}

		public void packetCaptured(IRecorderPacket packet) {
			if (packet instanceof ISckAddrInfoPacket) {
				ISckAddrInfoPacket p = (ISckAddrInfoPacket)packet;
				// Only pairs where both values are non-null are stored, and a later packet for the
				// same IP replaces its name.
				if (p.getIp() != null && p.getName() != null) {
					ipsToName.put(p.getIp(), p.getName());
				}
			}
			super.packetCaptured(packet);
		}
	}
}
