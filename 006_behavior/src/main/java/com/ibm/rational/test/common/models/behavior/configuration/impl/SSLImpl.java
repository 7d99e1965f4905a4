/*
 * Gives the SSL model object typed accessors for the cipher suite string, the protocol and the
 * server name indication choice. Each value is read through eGet with proxy resolution and written
 * through eSet against the features of the SSL class, so nothing is kept in fields here.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.common.models.behavior.configuration.SSLProtocol;
import com.ibm.rational.test.common.models.behavior.configuration.ServerNameIndicationType;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

public class SSLImpl extends CBBlockImpl implements SSL {

	public SSLImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.SSL;
	}

	public String getCypherSuite() {
		return (String) eGet(ConfigurationPackage.Literals.SSL__CYPHER_SUITE, true);
	}

	public void setCypherSuite(String newValue) {
		eSet(ConfigurationPackage.Literals.SSL__CYPHER_SUITE, newValue);
	}

	public SSLProtocol getProtocol() {
		// The enum-typed features come back as Object and are cast to their enum types, so a value
		// of any other type raises ClassCastException.
		return (SSLProtocol) eGet(ConfigurationPackage.Literals.SSL__PROTOCOL, true);
	}

	public void setProtocol(SSLProtocol newValue) {
		eSet(ConfigurationPackage.Literals.SSL__PROTOCOL, newValue);
	}

	public ServerNameIndicationType getServerNameIndication() {
		return (ServerNameIndicationType) eGet(ConfigurationPackage.Literals.SSL__SERVER_NAME_INDICATION, true);
	}

	public void setServerNameIndication(ServerNameIndicationType newValue) {
		eSet(ConfigurationPackage.Literals.SSL__SERVER_NAME_INDICATION, newValue);
	}
}
