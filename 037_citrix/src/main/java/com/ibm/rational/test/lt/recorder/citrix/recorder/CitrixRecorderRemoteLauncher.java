/*
 * Builds the classpath of the separate virtual machine that runs the Citrix recording agent. setup
 * first adds a fixed list of bundle entries: the Citrix jars, SWT and JFace, trace, core, logging,
 * EMF and ICU. It then adds any file paths listed in the configuration. Last come optional groups
 * of execution-kernel and web-interface bundles, chosen by two boolean settings.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.recorder.core.deploy.BundleEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.FileEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.deploy.IVirtualMachine;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

import java.io.File;
import java.util.List;

public class CitrixRecorderRemoteLauncher implements IRemoteLauncher {

	/**
	 * Configuration key for a list of file system paths, appended after the fixed bundles.
	 */
	public static final String ADDITIONAL_CLASSPATH = "additionalClasspath"; //$NON-NLS-1$
	/**
	 * Configuration key that, when true, adds the web-interface group and also forces the kernel
	 * group in.
	 */
	public static final String INCLUDE_WI_CLASSPATH = "wiClasspath"; //$NON-NLS-1$
	/**
	 * Configuration key that, when true, adds the kernel group; both flags default to false.
	 */
	public static final String INCLUDE_KERNEL_CLASSPATH = "kernelClasspath"; //$NON-NLS-1$
	
	public CitrixRecorderRemoteLauncher() {
		
	}
	
	/**
	 * Each BundleEntry names a bundle and, in the two-argument form, a jar name inside it. Some
	 * entries pass an empty jar name or use the one-argument form, and what those forms select is
	 * decided by BundleEntry.
	 */
	public void setup(IVirtualMachine vm, AbstractTypedConfiguration conf) {
		// add citrix jars
		vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.recorder.citrix", "CitrixAgent.jar")); //$NON-NLS-1$ //$NON-NLS-2$
		vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.recorder.citrix.nl1", "nl1.jar")); //$NON-NLS-1$ //$NON-NLS-2$
		vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.execution.citrix", "citrix.jar")); //$NON-NLS-1$ //$NON-NLS-2$
		vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.core.citrix", "kernelcitrix.jar")); //$NON-NLS-1$ //$NON-NLS-2$

		// add SWT and JFace
		vm.addClasspathEntry(new BundleEntry("org.eclipse.osgi")); //$NON-NLS-1$
		// The SWT fragment named here is the 32-bit Windows x86 one.
		vm.addClasspathEntry(new BundleEntry("org.eclipse.swt.win32.win32.x86","")); //$NON-NLS-1$ //$NON-NLS-2$
		vm.addClasspathEntry(new BundleEntry("org.eclipse.jface","")); //$NON-NLS-1$ //$NON-NLS-2$
		vm.addClasspathEntry(new BundleEntry("org.eclipse.jface.nl1","")); //$NON-NLS-1$ //$NON-NLS-2$
		
		// add trace, core and logging
		vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.trace",""));
		vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.core", "core.jar"));
		vm.addClasspathEntry(new BundleEntry("org.eclipse.tptp.platform.logging.events", "hlcbe101.jar")); 
		
		vm.addClasspathEntry(new BundleEntry("org.eclipse.emf.ecore")); //$NON-NLS-1$
		vm.addClasspathEntry(new BundleEntry("org.eclipse.emf.common")); //$NON-NLS-1$
		vm.addClasspathEntry(new BundleEntry("org.eclipse.hyades.logging.core", "hl14.jar")); //$NON-NLS-1$ //$NON-NLS-2$
		vm.addClasspathEntry(new BundleEntry("org.eclipse.tptp.platform.logging.events", "tlcore.jar")); //$NON-NLS-1$ //$NON-NLS-2$
		vm.addClasspathEntry(new BundleEntry("org.eclipse.equinox.common")); //$NON-NLS-1$
		vm.addClasspathEntry(new BundleEntry("org.eclipse.core.commands")); //$NON-NLS-1$
		vm.addClasspathEntry(new BundleEntry("com.ibm.icu")); //$NON-NLS-1$

		// add the additional classpath
		List<String> l = conf.getList(ADDITIONAL_CLASSPATH);
		// A missing list adds nothing; otherwise each path becomes a file entry, in list order.
		if ( l != null ) {
			for ( String path: l ) {
				vm.addClasspathEntry(new FileEntry(new File(path)));
			}			
		}	
		
		boolean includeWebInterface = conf.getBoolean(INCLUDE_WI_CLASSPATH, false);
		// The web interface implies the kernel. For example wi=false with kernel=true adds only
		// the kernel group, while wi=true adds both groups whatever kernelClasspath says.
		boolean includeKernel = includeWebInterface || conf.getBoolean(INCLUDE_KERNEL_CLASSPATH, false);
		
		if ( includeKernel ) {
			// add Execution Kernel
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.execution.core"));
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.kernel"));
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.datacorrelation.execution","")); //$NON-NLS-1$ NON-NLS-2$
			vm.addClasspathEntry(new BundleEntry("org.eclipse.hyades.test.tools.core", "common.runner.jar")); //$NON-NLS-1$ //$NON-NLS-2$
			vm.addClasspathEntry(new BundleEntry("org.eclipse.hyades.test.tools.core", "http.runner.jar")); //$NON-NLS-1$ //$NON-NLS-2$
			vm.addClasspathEntry(new BundleEntry("com.ibm.etools.common.logging","")); //$NON-NLS-1$ NON-NLS-2$
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.provider",""));
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.arm",""));
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.compare",""));
		}

		// Added after the kernel group, which is present whenever this group is.
		if ( includeWebInterface ) {
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.execution.http",""));
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.datacorrelation.execution.http",""));
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.datacorrelation.execution.protocol.core",""));
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.datatransform.adapters",""));
			vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.armbroker",""));
		}
		
	}
}
