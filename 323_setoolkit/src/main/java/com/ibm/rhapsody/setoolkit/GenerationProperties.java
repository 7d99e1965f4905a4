/*
 * Reads the port and interface naming settings from project properties and turns element names
 * into port and interface names. Each property is read in its own try block, so a failed read
 * falls back to its default without affecting the others. Naming is by substitution: the alias
 * regex pulls a short form out of a name, and that short form replaces the RCVR and SNDR
 * placeholders in the templates.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPProject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenerationProperties {
	
	public String alias;
	public String portName = "", interfaceName = "";
	public boolean generateInterfacesForOperations = false;
	public boolean operationPropertyExists = false;
	public boolean haveAlreadyAskedAboutOperationGeneration = false;

	public GenerationProperties(IRPProject rpy) {
		// read in relevant generation parameters
		try {
			portName = rpy
					.getPropertyValue("SEToolkit.CreatePortsAndInterfaces.PortName");
		} catch (Exception e) {
			portName = "pRCVR";
		}

		try {
			interfaceName = rpy
					.getPropertyValue("SEToolkit.CreatePortsAndInterfaces.InterfaceName");
		} catch (Exception e) {
			interfaceName = "iSNDR_RCVR";
		}

		try {
			alias = rpy
					.getPropertyValue("SEToolkit.CreatePortsAndInterfaces.PortAndInterfaceAliasRegex");
		} catch (Exception e) {
			alias = "";
		}

		String genOps = "";
		try {
			genOps = rpy
					.getPropertyValue("SEToolkit.CreatePortsAndInterfaces.GenerateInterfacesFromOperations");
			// Set only when the read did not throw. The match ignores case, so "True" enables
			// generation and any other text disables it.
			operationPropertyExists = true;
			if (genOps.toUpperCase().equals("TRUE"))
				generateInterfacesForOperations = true;
			else
				generateInterfacesForOperations = false;
		} catch (Exception e) {
			operationPropertyExists = false;
		}
	}

	/**
	 * With the default template "pRCVR" and name "Engine" matching no alias, the result is
	 * "pEngine".
	 */
	public String getAliasedPortName(String name) {
		String aliased = getAlias(name, alias);
		return portName.replaceAll("RCVR", aliased);
	}

	/**
	 * SNDR is replaced before RCVR, so a sender alias that itself contains "RCVR" is also
	 * rewritten in the second pass. With the template "iSNDR_RCVR", "Pilot" and "Engine" give
	 * "iPilot_Engine".
	 */
	public String getAliasedInterfaceName(String sndrName, String rcvrName) {
		String int1 = getAlias(sndrName, alias);
		String int2 = getAlias(rcvrName, alias);
		String intName = interfaceName.replaceAll("SNDR", int1);
		intName = intName.replaceAll("RCVR", int2);
		return intName;
	}

	/**
	 * find searches anywhere in the name. With regex "(\w+)Ctrl", "BrakeCtrl" gives "Brake", while
	 * "Pump" (no match) or a regex without groups returns the name unchanged. An invalid regex is
	 * reported on each call and the name is returned.
	 */
	private String getAlias(String name, String reg) {

		try {
			// the alias is the first capture group of the configured regex
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(name);

			if (m.find() == false)
				return name;
			else {
				if (m.groupCount() <= 0) {
					return name;
				} else {
					return m.group(1);
				}
			}
		} catch (Exception e) {
			RPBasicTools.reportInRhapsody("Error in PortName property regular expression - alias ignored");
		}
		return name;
	}
}
