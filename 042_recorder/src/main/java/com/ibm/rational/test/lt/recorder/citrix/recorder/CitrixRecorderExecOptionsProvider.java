/*
 * Supplies the classpath and JVM arguments for the separate recorder process. The classpath is
 * built from the install locations of named bundles, each resolved to a file-system path. Extra
 * entries are added when the stored options select record mode 2 or carry web interface info, and
 * both sets can apply at once. The options are read from the CitrixRecorder singleton, so they
 * must be set before these methods run, and both results are logged before they are returned.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider;
import org.osgi.framework.Bundle;

public class CitrixRecorderExecOptionsProvider extends AbstractRecorderExecOptionsProvider {

	private RecordMode getRecordMode() {
		return CitrixRecorder.getInstance().getOptions().getRecordMode();
	}
	
	public String getExtraClasspathEntries() {
		StringBuffer classpath = new StringBuffer();
		
		// These base entries are always added. An empty jar name asks for the bundle's root entry
		// rather than a jar inside it.
		addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.recorder.citrix", "CitrixAgent.jar");
		// TODO should be less hard coded?
		addToClasspathBundleEntry(classpath, "org.eclipse.swt.win32.win32.x86", "");
		addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.trace", "");
		addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.core", "core.jar");

		// Mode 2 adds the execution and kernel jars, then the record mode's source path, which is
		// appended right after a path separator.
		if (getRecordMode().getMode() == 2) {
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.execution.citrix", "citrix.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.execution.core", "execution.core.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.kernel", "kernel.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.arm", "arm.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.core", "core.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.datacorrelation.execution", "datacorrelation.execution.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.compare", "compare.jar");
			classpath.append(File.pathSeparatorChar).append(getRecordMode().getSourcePath());
		}

		ICitrixRecorderOptions.WebInterfaceInfo winfo = CitrixRecorder.getInstance().getOptions().getWebInterfaceInfo();
		// Web interface info adds the HTTP execution and data-correlation bundles, and finally the
		// web interface's bin directory.
		if (winfo != null) {
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.execution.citrix", "citrix.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.execution.core", "execution.core.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.kernel", "kernel.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.execution.http", "");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.datacorrelation.execution", "");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.datacorrelation.execution.http", "");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.datacorrelation.execution.protocol.core", "");
			addToClasspathBundleEntry(classpath,"org.eclipse.hyades.test.tools.core", "common.runner.jar");
			addToClasspathBundleEntry(classpath,"org.eclipse.hyades.test.tools.core", "http.hexrecr.jar");
			addToClasspathBundleEntry(classpath,"org.eclipse.hyades.test.tools.core", "http.runner.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.etools.common.logging", "");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.provider", "");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.provider", "arm.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.arm", "arm.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.armbroker", "arm.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.core", "core.jar");
			addToClasspathBundleEntry(classpath,"com.ibm.rational.test.lt.compare", "compare.jar");
			classpath.append(File.pathSeparatorChar).append(winfo.getBinDirectory());
		}
		Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0003I_RECORDER_CLASSPATH", classpath.toString());
		return classpath.toString();
	}


	public String getVMArgs() {
		StringBuffer buf = new StringBuffer();
		// When the system property ltCitrixRecorderDebugPort is set, the recorder JVM listens for
		// a JDWP debugger on that port and, because of suspend=y, waits until one attaches.
		// Without the property the arguments are empty.
		String ltCitrixRecorderDebugPort = System.getProperty("ltCitrixRecorderDebugPort");
        if (ltCitrixRecorderDebugPort != null) {
            buf.append("-Xdebug -Xrunjdwp:transport=dt_socket,server=y,suspend=y,address=" + ltCitrixRecorderDebugPort + " ");
        }
        Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0005I_RECORDER_ARGS", buf.toString());
        return buf.toString();
	}

	/**
	 * Appends one resolved path for bundleEntry and jarName to classpath, adding the platform path
	 * separator only when classpath already has content. A bundle or entry that cannot be resolved
	 * is logged and adds nothing.
	 */
	private static void addToClasspathBundleEntry(StringBuffer classpath, String bundleEntry, String jarName) {
		Bundle citrixBundle = Platform.getBundle(bundleEntry);
		URL citrixCoreJarURL = null;
		try {
			// If resolving the named entry throws, including the NullPointerException from an
			// absent bundle, the bundle root is tried instead. If that also throws, the URL stays
			// null.
			citrixCoreJarURL = FileLocator.resolve(citrixBundle.getEntry(jarName));
		}
		catch (Throwable t) {
			try {
				citrixCoreJarURL = FileLocator.resolve(citrixBundle.getEntry(""));
			}
			catch (Throwable ex) {
				Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION", ex);
			}
		}
		if (citrixCoreJarURL == null) {
			Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0014E_BUNDLE_NOT_FOUND", bundleEntry);
			return;
		}
		// A jar: URL is unwrapped by parsing its file part as a URL. For example,
		// jar:file:/C:/p/x.jar!/ becomes file:/C:/p/x.jar!/, and its file part /C:/p/x.jar!/ then
		// loses the trailing !/.
		if ("jar".equals(citrixCoreJarURL.getProtocol())) {
			try {
				citrixCoreJarURL = new URL(citrixCoreJarURL.getFile()/* remove jar: */);
			} catch (MalformedURLException e1) {
				Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION", e1);
				return;
			}
			String folder = citrixCoreJarURL.getFile();
			if (folder.endsWith("!/")) {/* jar: /folder!/ */
				folder = folder.substring(0, folder.length() - 2);
			}
		    if (classpath.length() > 0) {
		        classpath.append(File.pathSeparatorChar);
		    }
		    classpath.append(folder);
		 
		}
		else {
			if (classpath.length() > 0) {
		        classpath.append(File.pathSeparatorChar);
		    }
			String file = citrixCoreJarURL.getFile();
			// A path with a drive letter, such as /C:/plugins/core.jar, loses its leading slash
			// and becomes C:/plugins/core.jar; any other path is kept unchanged.
			if (file.startsWith("/") && (file.length() > 2) && file.charAt(2) == ':') {
				// TODO verifier match DRIVE_LETTER
				file = file.substring(1);
			}
		    classpath.append(file);
		}
	}

}
