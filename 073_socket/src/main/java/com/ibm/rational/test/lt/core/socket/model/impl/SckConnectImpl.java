/*
 * Model object for opening a connection: host name, IP address, port and family, the connection's
 * handle, rank and symbolic name, its timings, and an optional client process. Every accessor goes
 * through eGet or eSet on the feature literals, and the primitive getters unbox the returned
 * wrapper. As an encoding provider it ends the inheritance chain: sends and receives inherit from
 * their connection, content VPs from their containing receive, and the connection from nothing.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import org.eclipse.emf.ecore.EClass;

public class SckConnectImpl extends SckTesterActionImpl implements SckConnect {

	protected SckConnectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_CONNECT;
	}

	public String getHostName() {
		return (String) eGet(ModelPackage.Literals.SCK_CONNECT__HOST_NAME, true);
	}

	public void setHostName(String value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__HOST_NAME, value);
	}

	public String getIpAddress() {
		return (String) eGet(ModelPackage.Literals.SCK_CONNECT__IP_ADDRESS, true);
	}

	public void setIpAddress(String value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__IP_ADDRESS, value);
	}

	public int getPort() {
		return (Integer) eGet(ModelPackage.Literals.SCK_CONNECT__PORT, true);
	}

	public void setPort(int value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__PORT, value);
	}

	public String getFamily() {
		return (String) eGet(ModelPackage.Literals.SCK_CONNECT__FAMILY, true);
	}

	public void setFamily(String value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__FAMILY, value);
	}

	public String getSymbolicName() {
		return (String) eGet(ModelPackage.Literals.SCK_CONNECT__SYMBOLIC_NAME, true);
	}

	public void setSymbolicName(String value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__SYMBOLIC_NAME, value);
	}

	/**
	 * Connected actions store this handle beside their connection reference. When a copied
	 * connection's handle equals that of another connection in the same test,
	 * ModelCreationUtils.checkCopy gives the copy a fresh handle, so after the check no two
	 * connections of one test share a handle.
	 */
	public long getHandle() {
		return (Long) eGet(ModelPackage.Literals.SCK_CONNECT__HANDLE, true);
	}

	public void setHandle(long value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__HANDLE, value);
	}

	public int getProcessID() {
		return (Integer) eGet(ModelPackage.Literals.SCK_CONNECT__PROCESS_ID, true);
	}

	public void setProcessID(int value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__PROCESS_ID, value);
	}

	public int getConnectionTime() {
		return (Integer) eGet(ModelPackage.Literals.SCK_CONNECT__CONNECTION_TIME, true);
	}

	public void setConnectionTime(int value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__CONNECTION_TIME, value);
	}

	public long getTimeout() {
		return (Long) eGet(ModelPackage.Literals.SCK_CONNECT__TIMEOUT, true);
	}

	public void setTimeout(long value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__TIMEOUT, value);
	}

	public boolean isUseExisting() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_CONNECT__USE_EXISTING, true);
	}

	public void setUseExisting(boolean value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__USE_EXISTING, value);
	}

	/**
	 * The same copy check reassigns the rank together with the handle, taking its value from
	 * ModelLookupUtils.getAvailableConnectionRank.
	 */
	public int getRank() {
		return (Integer) eGet(ModelPackage.Literals.SCK_CONNECT__RANK, true);
	}

	public void setRank(int value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__RANK, value);
	}

	/**
	 * A reference to a separate SckClientProcess object; passing true to eGet resolves it if it is
	 * still a proxy.
	 */
	public SckClientProcess getClientProcess() {
		return (SckClientProcess) eGet(ModelPackage.Literals.SCK_CONNECT__CLIENT_PROCESS, true);
	}

	public void setClientProcess(SckClientProcess value) {
		eSet(ModelPackage.Literals.SCK_CONNECT__CLIENT_PROCESS, value);
	}

	/**
	 * The encoding and its override flag are the SckEncodingProvider features, the same literals
	 * used by packets and content VPs, so all three store encoding the same way.
	 */
	public String getEncoding() {
		return (String) eGet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__ENCODING, true);
	}

	public void setEncoding(String value) {
		eSet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__ENCODING, value);
	}

	public boolean isOverrideEncoding() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__OVERRIDE_ENCODING, true);
	}

	public void setOverrideEncoding(boolean value) {
		eSet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__OVERRIDE_ENCODING, value);
	}

	/** A connection is where the encoding of its actions comes from: it inherits none. */
	public SckEncodingProvider getInheritedEncodingProvider() {
		return null;
	}
}
