/*
 * Matches connection packets that belong to connections opened to a host and port listed in the
 * "remote" configuration property. initialize parses each entry into a Filter. evaluate then
 * follows each connection across packets: an open packet that passes a filter adds its connection
 * to a set, later packets on that connection match while it is in the set, and the close packet
 * matches once and removes it. Packets must therefore be evaluated in recording order, and the
 * tester holds state for the whole run.
 */
package com.ibm.rational.test.lt.testgen.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.testgen.core.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;
import com.ibm.rational.test.lt.testgen.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.testgen.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.testgen.core.tester.IPacketTesterContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class ConnectionPacketTester extends BasePacketTester {
	public static final String ID = "com.ibm.rational.test.lt.testgen.core3.connection";
	
	public static final String REMOTE_PROPERTY = "remote";

	private Set<Connection> matchedRemoteConnections = new HashSet<Connection>();
	
	/**
	 * Stays null when the property is absent, and then no open packet matches.
	 */
	private List<Filter> remote;
	
	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		List<String> remoteList = context.getConfiguration().getList(REMOTE_PROPERTY);
		if(remoteList != null) {
			remote = computeCriteria(remoteList);
		}
	}

	/**
	 * Entries that fail to parse are logged as errors and skipped, so the result can be shorter
	 * than the input list.
	 */
	private List<Filter> computeCriteria(List<String> list) {
		ArrayList<Filter> ret = new ArrayList<Filter>();
		for(String str : list) {
			try {
				ret.add(new Filter(str));
			} catch (MalformedURLException e) {
				getContext().logMessage(LogMessageSeverity.ERROR, NLS.bind(Messages.CONNECTION_PACKET_TESTER_INVALID_HOSTNAME0, str));
			}
		}
		return ret;
	}

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		// Only packet types that extend the connection packet type can match, but whether one does
		// depends on the connection's open packet, hence VARY.
		if(RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(packetType, "com.ibm.rational.test.lt.recorder.core.connectionPacket")) {
			return GenericEvaluationResult.VARY;
		}
		return GenericEvaluationResult.ALWAYS_FALSE;
	}

	@Override
	public boolean evaluate(IRecorderPacket packet) {
		if(packet instanceof IConnectionPacket) {
			IConnectionPacket cp = (IConnectionPacket) packet;
			Connection c = Connection.toConnection(cp);
			// A packet that is not an open packet matches only if its connection's open packet
			// matched. For a close packet, remove returns true exactly when the entry was present,
			// so the close matches and also clears the entry.
			if( !(cp instanceof IOpenConnectionPacket)) {
				if(cp instanceof ICloseConnectionPacket) {
					return matchedRemoteConnections.remove(c);
				} else {
					return matchedRemoteConnections.contains(c);
				}
			}
			IOpenConnectionPacket ocp = (IOpenConnectionPacket) cp;
			if(matchesRemote(ocp)) {
				matchedRemoteConnections.add(c);
				return true;
			}
		}
		return false;
	}
	
	private boolean matchesRemote(IOpenConnectionPacket cp) {
		if(remote == null) {
			return false;
		}
		for(Filter f : remote) {
			if(f.matches(cp.getRemoteHost(), cp.getRemotePort())) {
				return true;
			}
		}
		return false;
	}

	private static class Filter {
		private String name;
		private int port;
		public Filter(String nameAndPort) throws MalformedURLException {
			// Prefixing a scheme lets URL split host from port, so "host1:8080" gives name "host1"
			// and port 8080. With no port, getPort returns -1, which matches any port.
			URL url = new URL("http://" + nameAndPort);
			name = url.getHost();
			port = url.getPort();
			// A null name matches any host, so "*:443" matches every connection to port 443.
			if("*".equals(name)) {
				name = null;
			}
		}
		
		public boolean matches(String name, int port) {
			// The host comparison is exact and case-sensitive.
			if(this.name != null && !this.name.equals(name)) {
				return false;
			}
			if(this.port != -1 && this.port != port) {
				return false;
			}
			return true;
		}
	}
}
