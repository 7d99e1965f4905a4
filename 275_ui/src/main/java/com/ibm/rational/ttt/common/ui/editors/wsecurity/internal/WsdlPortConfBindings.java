package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which port informations of the edited WSDL use which security configuration (by its alias).
 */
public class WsdlPortConfBindings {

	private final Map<String, WsdlPortInformation> byAlias = new LinkedHashMap<String, WsdlPortInformation>();

	/** Binds the port information to the alias; the first bound to an alias is kept. */
	public void add(WsdlPortInformation info, String alias) {
		byAlias.putIfAbsent(alias, info);
	}

	/** The port information that uses the configuration named alias, or null. */
	public WsdlPortInformation getWSDLPortInformation(String alias) {
		return byAlias.get(alias);
	}
}
