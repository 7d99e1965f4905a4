/*
 * Selects the connection packets of connections opened to one of a configured list of remote host
 * and port filters. The "remote" configuration list is parsed into Filters at initialize. An
 * open-connection packet that matches any filter passes and its Connection is recorded in a set;
 * later packets on that connection pass while it stays recorded, and the close packet passes and
 * removes it. Because results depend on earlier packets, the tester keeps state across calls and
 * packets must reach it in the order of each connection's life.
 */
package com.ibm.rational.test.lt.recorder.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class ConnectionPacketTester extends BasePacketTester {
	
	public static final String ID = "com.ibm.rational.test.lt.recorder.core.connection"; //$NON-NLS-1$
	public static final String REMOTE_PROPERTY = "remote"; //$NON-NLS-1$
	
	/**
	 * Connections whose open packet matched; lookups rely on Connection's equality, and entries
	 * leave on close.
	 */
	private Set<Connection> matchedRemoteConnections = new HashSet<Connection>();
	// configuration
	private List<Filter> remote;
	
	
	
	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		// With no list, remote stays null and matchesRemote rejects every open packet.
		List<String> remoteList = context.getConfiguration().getList(REMOTE_PROPERTY);
		if(remoteList != null) {
			this.remote = computeCriteria(remoteList);
		}
	}

	/**
	 * The first malformed entry aborts initialization with a CoreException naming that entry.
	 */
	private List<Filter> computeCriteria(List<String> list) throws CoreException {
		ArrayList<Filter> ret = new ArrayList<Filter>();
		for(String entry : list) {
			try {
				ret.add(new Filter(entry));
			} catch(MalformedURLException e) {
				throw new CoreException(RecorderPlugin.getStatus(NLS.bind(Messages.CONNECTION_PACKET_TESTER_INVALID_HOSTNAME0, entry), null));
			}
		}
		return ret;
	}
	
	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		// Only types extending the connection packet type can match, so every other type is
		// reported ALWAYS_FALSE and need not be tested per packet.
		if(RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(packetType, "com.ibm.rational.test.lt.recorder.core.connectionPacket")) { //$NON-NLS-1$
			return GenericEvaluationResult.VARY;
		}
		return GenericEvaluationResult.ALWAYS_FALSE;
	}

	
	@Override
	public boolean evaluate(IRecorderPacket packet) {
		if(packet instanceof IConnectionPacket) {
			IConnectionPacket cp = (IConnectionPacket)packet;
			Connection c = Connection.toConnection(cp);
			// A close packet returns whether its connection was tracked and stops tracking it;
			// other non-open packets pass only while their connection is tracked.
			if(!(cp instanceof IOpenConnectionPacket)) {
				if(cp instanceof ICloseConnectionPacket) {
					return matchedRemoteConnections.remove(c);
				} else {
					return matchedRemoteConnections.contains(c);
				}
			} else { // IOpenConnectionPacket
				// An open packet that matches no filter is not tracked, so every later packet of
				// that connection fails too.
				IOpenConnectionPacket ocp = (IOpenConnectionPacket)cp;
				if(matchesRemote(ocp)) {
					matchedRemoteConnections.add(c);
					return true;
				}
			}
		}
		return false;
	}

	
	/**
	 * Both a missing and an empty filter list reject; one matching filter is enough.
	 */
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
			URL url = new URL("http://" + nameAndPort); //$NON-NLS-1$
			this.name = url.getHost();
			this.port = url.getPort();
			if("*".equals(name)) { //$NON-NLS-1$
				this.name = null;
			}
		}

		/**
		 * A null name matches any host and port -1 matches any port; host names are compared with
		 * case-sensitive String.equals.
		 */
		public boolean matches(String name, int port) {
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
