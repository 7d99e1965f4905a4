/*
 * Names a new configuration as its id followed by the count of names already used, so id "cfg"
 * with two used names gives "cfg2".
 */
package com.ibm.rational.testrt.managedbuild.ecdt;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IConfigurationNameProvider;

public class ConfigurationNameProvider implements IConfigurationNameProvider {

	public String getNewConfigurationName(IConfiguration configuration, String[] usedConfigurationNames) {
		return configuration.getId() + usedConfigurationNames.length;
	}
}
