/*
 * Recorded accepted connection that adds a from value to the shared connection fields. It reports
 * itself as incoming and answers fixed placeholder values for remote and local endpoint queries.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.packet.ISckAcceptPacket;

import java.util.HashMap;
import java.util.Map;

public class SckAcceptPacket extends SckConnectedActionPacket implements ISckAcceptPacket {

	private static final long serialVersionUID = -8075273935567698262L;

	public static final String ACCEPT = "accept";
	private static final String FROM = "from";
	private long from;
	
	public SckAcceptPacket(short recorderId, long timestamp, int ticket, int line, int size, long socket, Integer pid,
			String info, long from) {
		super(recorderId, timestamp, ticket, line, size, socket, pid, info);
		this.from = from;
	}
	
	public SckAcceptPacket() {
	}

	@Override
	public void setAttributes(Map<String, Object> attributes) {
		super.setAttributes(attributes);
		// A missing from entry makes unboxing the Long throw NullPointerException, so the
		// serialized attributes must include it.
		from = (Long) attributes.get( FROM );
	}
	

	@Override
	public long getFrom() {
		return from;
	}
	
	@Override
	public String getFragmentName() {
		return ACCEPT;
	}

	@Override
	public Map<String, Object> getAttributes() {
		// The parent builds a fresh HashMap on each call, which makes this cast hold and lets from
		// be added without side effects.
		HashMap<String, Object> ret = (HashMap<String, Object>) super.getAttributes();
		ret.put(FROM, from );
		return ret;
	}

	public String getRemoteHost() {
		return null;
	}

	public int getRemotePort() {
		return 0;
	}
	

	public int getConnectionTypeId() {
		return 0;
	}



	public String getLocalHost() {
		return "127.0.0.1";
	}

	public int getLocalPort() {
		return 0;
	}

	public boolean isIncoming() {
		return true;
	}
	
}
