/*
 * Prepares the remote JVM that hosts the Citrix recording agent by asking for a 32-bit JRE and
 * filling its classpath from plugin bundle jars. A fixed base set is added on every call. Any file
 * paths listed in the recording component's configuration come next, then up to two optional
 * groups chosen by boolean options. The web-interface option implies the kernel option, so turning
 * it on adds the kernel group first and the web-interface group after it.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.recorder.core.deploy.Architecture;
import com.ibm.rational.test.lt.recorder.core.deploy.BundleEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.FileEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.deploy.IVirtualMachine;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

import java.io.File;
import java.util.List;

public class CitrixRecorderRemoteLauncher implements IRemoteLauncher {
	
	/**
	 * Configuration key holding a list of file-system paths; each path is appended after the base
	 * entries as a file entry rather than a bundle entry.
	 */
	public static final String ADDITIONAL_CLASSPATH = "additionalClasspath";
	/**
	 * Boolean configuration key, false when unset; true adds both the kernel group and the
	 * web-interface group.
	 */
	public static final String INCLUDE_WI_CLASSPATH = "wiClasspath";
	/**
	 * Boolean configuration key, false when unset; true adds only the kernel group, and it changes
	 * nothing when the web-interface key is already true.
	 */
	public static final String INCLUDE_KERNEL_CLASSPATH = "kernelClasspath";
	
	public void setup(IVirtualMachine machine, AbstractTypedConfiguration recordingComponentConfiguration) {
		// The 32-bit architecture is requested whatever the configuration passed in says.
		machine.setArchitecture(Architecture.JRE_32);
		machine.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.recorder.citrix", "CitrixAgent.jar"));
		machine.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.execution.citrix", "citrix.jar"));
		machine.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.core.citrix", "kernelcitrix.jar"));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.osgi"));
		machine.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.core.citrix", "org.eclipse.swt.win32.win32.x86_3.107.0.v20211029-1554.jar"));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.jface", ""));
		machine.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.trace", ""));
		machine.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.core","core.jar"));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.tptp.platform.logging.events","hlcbe101.jar"));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.emf.ecore"));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.emf.common"));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.hyades.logging.core","hl14.jar"));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.tptp.platform.logging.events","tlcore.jar"));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.equinox.common"));
		machine.addClasspathEntry(new BundleEntry("org.eclipse.core.commands"));
		machine.addClasspathEntry(new BundleEntry("com.ibm.icu"));
		
		// A null list adds nothing; paths are wrapped as given, with no check that the file
		// exists.
		List<String> additionalClasspath = recordingComponentConfiguration.getList(ADDITIONAL_CLASSPATH);
		if( additionalClasspath != null ) {
			for( String path : additionalClasspath) {
				machine.addClasspathEntry(new FileEntry(new File(path)));
			}
		}
		
		boolean includeWebInterface = recordingComponentConfiguration.getBoolean(INCLUDE_WI_CLASSPATH, false);
		// For example, wiClasspath=true with kernelClasspath=false gives includeKernel=true, so
		// both groups run; wiClasspath=false with kernelClasspath=true runs only the kernel group;
		// both false adds neither.
		boolean includeKernel = includeWebInterface || recordingComponentConfiguration.getBoolean(INCLUDE_KERNEL_CLASSPATH, false);
		if( includeKernel ) {
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.execution.core") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.kernel") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.datacorrelation.execution","") );
			machine.addClasspathEntry( new BundleEntry("org.eclipse.hyades.test.tools.core","common.runner.jar") );
			machine.addClasspathEntry( new BundleEntry("org.eclipse.hyades.test.tools.core","http.runner.jar") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.etools.common.logging","") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.provider","provider.jar") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.arm","") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.compare","") );
		}
		// Entries are appended in call order, so this group lands after the kernel group whenever
		// both are on.
		if( includeWebInterface ) {
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.execution.http","") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.datacorrelation.execution.http","") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.datacorrelation.execution.protocol.core","") );
			machine.addClasspathEntry( new BundleEntry("org.apache.http","") );
			machine.addClasspathEntry( new BundleEntry("org.apache.commons.logging","") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.core.fs.common","") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.core.fs.client","") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.httpclient","rpthttpclient.jar") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.datatransform.adapters","adapters.jar") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.datatransform.adapters","gwt-servlet.jar") );
			machine.addClasspathEntry( new BundleEntry("com.ibm.rational.test.lt.armbroker","") );
		}
	}

}
