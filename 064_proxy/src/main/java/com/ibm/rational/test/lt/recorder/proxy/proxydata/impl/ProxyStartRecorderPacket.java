package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyStartRecorderPacket;

import java.util.List;

public class ProxyStartRecorderPacket extends ProxyBasicPacket
					implements IProxyStartRecorderPacket {
	
	private static final long serialVersionUID = 3589337350504818699L;
	
	private int port;
	private List<String> localInetAddresses;

	/**
	 * Creates a new {@link ProxyStartRecorderPacket}.
	 * 
	 * @param recorderId
	 * @param port the port used by the recorder
	 * @param localInetAddresses the list of local inet addresses for the machine
	 */
	public ProxyStartRecorderPacket(short recorderId, int port, List<String> localInetAddresses) {
		super(recorderId);
		this.port = port;
		// The list is stored as given, not copied, and getInetLocalAddresses returns that same
		// reference.
		this.localInetAddresses = localInetAddresses;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket#toFields()
	 */
	@Override
	protected Fields toFields() {
		Fields ret = super.toFields();
		ret.put("port", port);
		ret.put("localInetAddresses", toLocalInetAddressesAsString());
		return ret;
	}

	private String toLocalInetAddressesAsString() {
		// A null list yields the text "null" and an empty list an empty string. For example, ["a",
		// "b"] yields "a, b".
		if(localInetAddresses == null) return "null";
		StringBuilder sb = new StringBuilder();
		for (String addr : localInetAddresses) {
			if(sb.length() != 0) sb.append(", ");
			sb.append(addr);
		}
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyStartRecorderPacket#getInetLocalAddresses()
	 */
	@Override
	public List<String> getInetLocalAddresses() {
		return this.localInetAddresses;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyStartRecorderPacket#getPort()
	 */
	@Override
	public int getPort() {
		return this.port;
	}
	
}
