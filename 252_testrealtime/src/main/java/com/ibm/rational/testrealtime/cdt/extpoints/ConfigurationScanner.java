/*
 * Works out the flags that CDT's managed build would pass to compile one source file, using the
 * tool that the default configuration assigns to the file's extension. Returns null when there is
 * no configuration or no matching tool.
 */
package com.ibm.rational.testrealtime.cdt.extpoints;

import com.ibm.rational.testrealtime.core.IConfigurationScanner;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ConfigurationScanner implements IConfigurationScanner {

	public String[] getFlags(IFile file) throws Exception {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(file);
		IConfiguration config = info.getDefaultConfiguration();
		if (config == null) return null;
		ITool otool = config.getToolFromInputExtension(file.getFileExtension());
		if (otool == null) return null;
		// The flags are expanded for an input and output pair, so the output is named after the
		// file plus .obj, for example main.c.obj.
		IPath opth = new Path(file.getName()+".obj");
		String ocmdl = otool.getToolCommandFlagsString(file.getFullPath(), opth);
		// Runs of spaces split the string, so "-O2  -g" gives ["-O2", "-g"], but a leading space
		// would give an empty first element.
		String cmdlines[] = ocmdl.split("[ ]+");
		return cmdlines;
	}
}
