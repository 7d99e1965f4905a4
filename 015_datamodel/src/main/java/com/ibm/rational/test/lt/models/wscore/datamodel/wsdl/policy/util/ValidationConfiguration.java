package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;

/**
 * What the security editor's validation rules check an algorithm against: the security
 * configuration (by its alias name) of a WSDL, over all the ports that use it (global analysis),
 * or one port (wsdlPortId), for a call or a receive.
 */
public class ValidationConfiguration {

	/** true when every port of the WSDL that uses the configuration is checked. */
	public boolean GLOBAL_ANALYZIZ;

	/** for one port: true when the port is called, false when it receives. */
	public boolean forCALL;

	/** the unique id of the one port checked outside global analysis. */
	public String wsdlPortId;

	private final String securityAliasName;

	private final Wsdl wsdl;

	/** Global analysis of the configuration named alias_name in the given WSDL. */
	public ValidationConfiguration(String alias_name, Wsdl a_wsdl) {
		this.GLOBAL_ANALYZIZ = true;
		this.securityAliasName = alias_name;
		this.wsdl = a_wsdl;
	}

	public String getSecurityAliasName() {
		return securityAliasName;
	}

	public Wsdl getWsdl() {
		return wsdl;
	}
}
