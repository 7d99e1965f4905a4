/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * writes a configuration's makefile. The stand-in's build runs the tools itself: the generator keeps the configuration and writes no makefile.
 */
package org.eclipse.cdt.managedbuilder.makegen.gnu;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;

public class GnuMakefileGenerator {

	protected IConfiguration configuration;

	public void initialize(int buildKind, IConfiguration cfg, IBuilder builder, IProgressMonitor monitor) {
		configuration = cfg;
	}

	public void initialize(IProject project, IManagedBuildInfo info, IProgressMonitor monitor) {
		configuration = info.getDefaultConfiguration();
	}

	public MultiStatus generateMakefiles(IResourceDelta delta) throws CoreException {
		return new MultiStatus("org.eclipse.cdt.managedbuilder.core", IStatus.OK, "", null);
	}
}
