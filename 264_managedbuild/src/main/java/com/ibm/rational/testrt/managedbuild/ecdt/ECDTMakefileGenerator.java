package com.ibm.rational.testrt.managedbuild.ecdt;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.makegen.gnu.GnuMakefileGenerator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.MultiStatus;

/**
 * Extends the GNU makefile generator so that each makefile generation also writes the TestRTcc env
 * file. Both initialize variants record the configuration: one takes the given configuration, the
 * other the default configuration of the build info. An initialize call must come before
 * generateMakefiles so that config is set when the env file is written.
 */
public class ECDTMakefileGenerator extends GnuMakefileGenerator {

	private IConfiguration config;

	@Override
	public void initialize(int buildKind, IConfiguration cfg, IBuilder builder, IProgressMonitor monitor) {
		config = cfg;
		super.initialize(buildKind, cfg, builder, monitor);
	}

	@Override
	public MultiStatus generateMakefiles(IResourceDelta delta) throws CoreException {
		MultiStatus status = super.generateMakefiles(delta);
		// The env file is written after the standard makefiles, and only the super status is
		// returned.
		ECDTUtils.generateTestRTccEnvFile(config);
		return status;
	}

	@Override
	public void initialize(IProject project, IManagedBuildInfo info, IProgressMonitor monitor) {
		config = info.getDefaultConfiguration();
		super.initialize(project, info, monitor);
	}
}
