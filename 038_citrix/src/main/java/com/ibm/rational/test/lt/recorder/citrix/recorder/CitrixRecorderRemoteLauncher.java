/*
 * Builds the classpath of the virtual machine that hosts the Citrix recording agent. setup first
 * adds the agent, Citrix execution and Citrix kernel jars together with the Eclipse, logging and
 * core bundles, then any plain files listed in the configuration, then optional groups chosen by
 * two boolean flags. Asking for the WI group also turns on the kernel group, so when the WI
 * entries are added, the kernel entries are always added before them.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.deploy.BundleEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.FileEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.deploy.IVirtualMachine;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

import java.io.File;
import java.util.List;

public class CitrixRecorderRemoteLauncher implements IRemoteLauncher {

    /**
     * Configuration key of a list of file paths, each appended to the classpath as a file entry.
     */
    public static final String ADDITIONAL_CLASSPATH = "additionalClasspath";
    /**
     * Configuration key of a boolean flag; when true, both the kernel group and the WI group of
     * bundles are added.
     */
    public static final String INCLUDE_WI_CLASSPATH = "wiClasspath";
    /**
     * Configuration key of a boolean flag that adds only the kernel group of bundles.
     */
    public static final String INCLUDE_KERNEL_CLASSPATH = "kernelClasspath";
    
    public CitrixRecorderRemoteLauncher() {
    }

    public void setup(IVirtualMachine vm, AbstractTypedConfiguration atc) {
        vm.addClasspathEntry(new BundleEntry(CitrixRecorderPlugin.ID,"CitrixAgent.jar"));
        vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.execution.citrix","citrix.jar"));
        vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.core.citrix","kernelcitrix.jar"));

        vm.addClasspathEntry(new BundleEntry("org.eclipse.osgi"));
        // The SWT entry names the win32 x86 fragment explicitly, so this classpath targets that
        // platform.
        vm.addClasspathEntry(new BundleEntry("org.eclipse.swt.win32.win32.x86",""));
        vm.addClasspathEntry(new BundleEntry("org.eclipse.jface",""));
        vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.trace",""));
        vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.core","core.jar"));
        vm.addClasspathEntry(new BundleEntry("org.eclipse.tptp.platform.logging.events","hlcbe101.jar"));

        vm.addClasspathEntry(new BundleEntry("org.eclipse.emf.ecore"));
        vm.addClasspathEntry(new BundleEntry("org.eclipse.emf.common"));
        vm.addClasspathEntry(new BundleEntry("org.eclipse.hyades.logging.core","hl14.jar"));
        vm.addClasspathEntry(new BundleEntry("org.eclipse.tptp.platform.logging.events","tlcore.jar"));
        
        vm.addClasspathEntry(new BundleEntry("org.eclipse.equinox.common"));
        
        vm.addClasspathEntry(new BundleEntry("org.eclipse.core.commands"));
        vm.addClasspathEntry(new BundleEntry("com.ibm.icu"));
 
        // A missing list is skipped like an empty one; each path is wrapped as a File without
        // checking that it exists.
        List<String> add = atc.getList(ADDITIONAL_CLASSPATH);
        if (add != null) {
            for (String fileName : add) {
                File f = new File(fileName);
                vm.addClasspathEntry(new FileEntry(f));
            }
        }
        boolean isWIinvolved = atc.getBoolean(INCLUDE_WI_CLASSPATH, false);
        // The WI flag implies the kernel flag, and both default to false when the configuration
        // does not hold them.
        boolean isKernelInvolved = isWIinvolved || atc.getBoolean(INCLUDE_KERNEL_CLASSPATH, false);
        if (isKernelInvolved) {
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.execution.core"));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.kernel"));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.datacorrelation.execution",""));
            vm.addClasspathEntry(new BundleEntry("org.eclipse.hyades.test.tools.core","common.runner.jar"));
            vm.addClasspathEntry(new BundleEntry("org.eclipse.hyades.test.tools.core","http.runner.jar"));
            vm.addClasspathEntry(new BundleEntry("com.ibm.etools.common.logging",""));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.provider","provider.jar"));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.arm",""));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.compare",""));
        }
        
        
        // Example: wiClasspath true adds the kernel block and then this block; kernelClasspath
        // true alone adds just the kernel block; with neither flag set, no optional bundles are
        // added.
        if (isWIinvolved) {
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.execution.http",""));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.datacorrelation.execution.http",""));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.datacorrelation.execution.protocol.core",""));
            vm.addClasspathEntry(new BundleEntry("org.apache.http",""));
            vm.addClasspathEntry(new BundleEntry("org.apache.commons.logging",""));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.core.fs.common",""));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.core.fs.client",""));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.httpclient","rpthttpclient.jar"));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.datatransform.adapters","adapters.jar"));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.datatransform.adapters","gwt-servlet.jar"));
            vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.armbroker",""));
        }
        
    }

}
