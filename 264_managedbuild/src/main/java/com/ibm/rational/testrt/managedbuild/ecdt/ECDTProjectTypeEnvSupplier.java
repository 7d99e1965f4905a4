package com.ibm.rational.testrt.managedbuild.ecdt;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IEnvironmentVariableProvider;
import org.eclipse.cdt.managedbuilder.envvar.IProjectEnvironmentVariableSupplier;

/**
 * Supplies no environment variables, since both methods return null. When getVariable is called,
 * it updates each project configuration whose id starts with the TestRT prefix, setting its
 * extension and the output flag for the tool at index 1.
 */
public class ECDTProjectTypeEnvSupplier implements IProjectEnvironmentVariableSupplier {
	@Override
	public IBuildEnvironmentVariable getVariable(String variableName, IManagedProject project, IEnvironmentVariableProvider varProvider) {
		IConfiguration[] configs = project.getConfigurations();
		for (IConfiguration cf : configs) {
			if (cf.getId().startsWith(TestRTMBuild.TESTRT_CONFIG_ID)) {
				ECDTUtils.setExtension(cf);
				// The tool at index 1 is taken as the linker, so each matching configuration needs
				// at least two tools.
				ITool linkerTool = cf.getTools()[1];
				ECDTUtils.setOutputFlagByType(cf, linkerTool);
			}
		}
		return null;
	}

	@Override
	public IBuildEnvironmentVariable[] getVariables(IManagedProject project, IEnvironmentVariableProvider varProvider) {
		return null;
	}
}
