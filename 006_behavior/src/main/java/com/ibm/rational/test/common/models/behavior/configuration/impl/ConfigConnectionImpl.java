/*
 * Model object for a connection configuration: a target host and port, optional SSL,
 * authentication and proxy parts, and the list of connection records that belong to it. All
 * accessors delegate to reflective eGet and eSet with the package's feature literals. The package
 * marks the SSL, authentication, proxy and connections references as containment, so this object
 * owns those parts.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ConfigConnectionImpl extends CBBlockImpl implements ConfigConnection {

	public ConfigConnectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.CONFIG_CONNECTION;
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<ConnectionRecord> getConnections() {
		// The returned list is live and is a containment list: adding a record here moves it out
		// of any other container.
		return (EList<ConnectionRecord>) eGet(ConfigurationPackage.Literals.CONFIG_CONNECTION__CONNECTIONS, true);
	}

	public String getHost() {
		return (String) eGet(ConfigurationPackage.Literals.CONFIG_CONNECTION__HOST, true);
	}

	public void setHost(String newValue) {
		eSet(ConfigurationPackage.Literals.CONFIG_CONNECTION__HOST, newValue);
	}

	public int getPort() {
		// The integer comes back boxed from eGet and is unboxed by the cast.
		return (Integer) eGet(ConfigurationPackage.Literals.CONFIG_CONNECTION__PORT, true);
	}

	public void setPort(int newValue) {
		eSet(ConfigurationPackage.Literals.CONFIG_CONNECTION__PORT, newValue);
	}

	public SSL getSsl() {
		return (SSL) eGet(ConfigurationPackage.Literals.CONFIG_CONNECTION__SSL, true);
	}

	public void setSsl(SSL newValue) {
		// Because the reference is containment, setting a new SSL object replaces the previous one
		// and detaches it from this configuration.
		eSet(ConfigurationPackage.Literals.CONFIG_CONNECTION__SSL, newValue);
	}

	public ConnectionAuthentication getAuthentication() {
		return (ConnectionAuthentication) eGet(ConfigurationPackage.Literals.CONFIG_CONNECTION__AUTHENTICATION, true);
	}

	public void setAuthentication(ConnectionAuthentication newValue) {
		// The same containment rule as the SSL part applies here; NTLM or Kerberos objects both
		// fit because they extend the authentication type.
		eSet(ConfigurationPackage.Literals.CONFIG_CONNECTION__AUTHENTICATION, newValue);
	}

	public Proxy getProxy() {
		return (Proxy) eGet(ConfigurationPackage.Literals.CONFIG_CONNECTION__PROXY, true);
	}

	public void setProxy(Proxy newValue) {
		eSet(ConfigurationPackage.Literals.CONFIG_CONNECTION__PROXY, newValue);
	}
}
