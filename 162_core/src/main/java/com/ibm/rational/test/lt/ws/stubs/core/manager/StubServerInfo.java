/*
 * Describes one stub server by its address, port and root directory, with an agent attached later
 * through setAgent, and maps stub suite IDs to workspace files. Equality and hashing use only
 * address and port, so two instances for the same endpoint match in hash-based collections
 * whatever their agent or root directory. Stub lookup checks the running-stub set first, then
 * scans every web services stub suite in the workspace. isLocalHost compares the address with each
 * local interface's host name and IP text.
 */
package com.ibm.rational.test.lt.ws.stubs.core.manager;

import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.webservices.util.TestSuiteUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.tptp.platform.execution.client.agent.IAgent;

public class StubServerInfo {

	private String address;
	private String port;
	private IAgent agent;
	private String rootDir;
	private Set<IFile> runningStubs;

	public StubServerInfo(String address, String port, String rootDir) {
		this.address = address;
		this.port = port;
		this.rootDir = rootDir;
		this.runningStubs = new HashSet<IFile>();
	}

	public String getAddress() {
		return address;
	}

	public String getPort() {
		return port;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof StubServerInfo) {
			StubServerInfo ssi = (StubServerInfo) o;
			// Both helpers treat two nulls as equal, and null against non-null as different.
			if (sameAddress(ssi.address) && samePort(ssi.port))
				return true;
			else
				return false;
		} else
			return false;
	}

	private boolean samePort(String p) {
		if (port != null)
			return port.equals(p);
		else if (p != null)
			return false;
		return true;
	}

	private boolean sameAddress(String a) {
		if (address != null)
			return address.equals(a);
		else if (a != null)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Null parts add 0, and equal address and port always give equal sums, so this agrees with
		// equals.
		return Objects.hashCode(address) + Objects.hashCode(port);
	}

	public void setAgent(IAgent agent) {
		this.agent = agent;
	}

	public IAgent getAgent() {
		return agent;
	}

	public String getRootDir() {
		return rootDir;
	}

	/**
	 * IDs that match nothing, and null IDs, are dropped without notice, so the result keeps input
	 * order but may be shorter than stubIDs.
	 */
	public List<IFile> getStubs(List<String> stubIDs) {
		ArrayList<IFile> stubs = new ArrayList<IFile>();
		for (String stubID : stubIDs) {
			IFile s = getStub(stubID);
			if (s == null)
				s = findStub(stubID);
			if (s != null)
				stubs.add(s);
		}
		return stubs;
	}

	public void deployStub(IFile stub) {
	}

	public void removeStub(IFile stub) {
	}

	private boolean isCorrectFile(String id, IFile file) {
		// Reads the id attribute of the first TPFTestSuite element in the file; id must be
		// non-null here, which getStub and findStub check before calling.
		String sid = EMFExtract.getFirstValue(file, null,
				"Common_Testprofile:TPFTestSuite", "id");
		return id.equals(sid);
	}

	private IFile getStub(String id) {
		if (id == null)
			return null;
		for (IFile stub : runningStubs) {
			if (isCorrectFile(id, stub))
				return stub;
		}
		return null;
	}

	private IFile findStub(String id) {
		if (id == null)
			return null;
		IResource[] stubs = TestSuiteUtils.getAllWebServicesStubSuites();
		// Each resource is cast to IFile, and the first suite whose id matches is returned.
		for (int i = 0; i < stubs.length; i++) {
			if (isCorrectFile(id, (IFile) stubs[i]))
				try {
					return (IFile) stubs[i];
				} catch (LTModelException e) {
					/* skip and continue */
				}
		}
		return null;
	}

	public String getStubID(IFile stub) {
		return EMFExtract.getFirstValue(stub, null,
				"Common_Testprofile:TPFTestSuite", "id");
	}

	public boolean isLocalHost() {
		Enumeration<NetworkInterface> interfaces;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			// If the interfaces cannot be listed, the server is treated as not local.
			return false;
		}
		while (interfaces.hasMoreElements()) {
			NetworkInterface ni = interfaces.nextElement();
			Enumeration<InetAddress> addresses = ni.getInetAddresses();
			while (addresses.hasMoreElements()) {
				InetAddress ia = addresses.nextElement();
				String alias = ia.getHostName();
				String ip = ia.getHostAddress();
				if (alias.equals(this.getAddress())
						|| ip.equals(this.getAddress())) {
					return true;
				}
			}
		}

		return false;
	}
}
