/*
 * Builds the classpath and JVM arguments for the separate recorder process. Each classpath entry
 * is found by resolving a named bundle, or a jar inside it, to a local path and appending it with
 * the platform path separator. Which bundles are added depends on the record mode and the web
 * interface info held in the shared CitrixRecorder options, so those options must be set before
 * the classpath is asked for. JVM arguments only add a remote-debug agent when a system property
 * is set, and both results are logged before being returned.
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

/**
 * Provides the extra classpath entries and JVM arguments required by the
 * recorder process.
 */
public class CitrixRecorderExecOptionsProvider extends AbstractRecorderExecOptionsProvider {
	/**
	 * Reads the mode from the CitrixRecorder singleton on every call rather than caching it, so
	 * the classpath always reflects the current options.
	 */
	private RecordMode getRecordMode() {
		return CitrixRecorder.getInstance().getOptions().getRecordMode();
	}
	public String getExtraClasspathEntries() {
		// Build extra classpath entries
		final StringBuffer classpath = new StringBuffer();
		// The order of these calls is the order of the classpath entries; a bundle that cannot be
		// found is skipped with a log entry, so the result may hold fewer entries.
		addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.recorder.core", "recorder-remote.jar");
		addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.recorder.citrix", "CitrixAgent.jar");
		addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.recorder.citrix.nl1", "nl1.jar");
		addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.execution.citrix", "citrix.jar");
		addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.core.citrix", "kernelcitrix.jar");
		addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.core", "core.jar");
		// An empty entry name asks for the bundle's own location rather than a named jar inside
		// it.
		addToClasspathBundleEntry(classpath, "org.eclipse.swt.win32.win32.x86", "");
		addToClasspathBundleEntry(classpath, "org.eclipse.jface", "");
		addToClasspathBundleEntry(classpath, "org.eclipse.jface.nl1", "");
		addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.trace", "");
		// Mode 2 replays a Citrix test class during recording, so the execution bundles are added
		// along with the mode's source path.
		if (getRecordMode().getMode() == 2) {
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.execution.core", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.kernel", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.arm", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.core", "core.jar");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.datacorrelation.execution", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.compare", "");
			// The source path is appended as given, without going through bundle resolution.
			classpath.append(File.pathSeparatorChar);
			classpath.append(getRecordMode().getSourcePath());
		}
		// A web interface session replays an HTTP test, so the HTTP execution and test runner
		// bundles plus the test's bin directory are added.
		ICitrixRecorderOptions.WebInterfaceInfo webInterfaceInfo = CitrixRecorder.getInstance().getOptions().getWebInterfaceInfo();
		if (webInterfaceInfo != null) {
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.arm", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.armbroker", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.compare", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.datacorrelation.execution", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.datacorrelation.execution.http", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.datacorrelation.execution.protocol.core", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.datatransform.adapters", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.execution.core", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.execution.http", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.kernel", "");
			addToClasspathBundleEntry(classpath, "com.ibm.rational.test.lt.provider", "");
			addToClasspathBundleEntry(classpath, "org.eclipse.hyades.test.tools.core", "tools-core.jar");
			addToClasspathBundleEntry(classpath, "org.eclipse.hyades.test.tools.core", "java.runner.jar");
			addToClasspathBundleEntry(classpath, "org.eclipse.hyades.test.tools.core", "common.runner.jar");
			addToClasspathBundleEntry(classpath, "org.eclipse.hyades.test.tools.core", "http.runner.jar");
			classpath.append(File.pathSeparatorChar);
			classpath.append(webInterfaceInfo.getBinDirectory());
		}
		Log.log(CitrixRecorderPlugin.getDefault(),
				"RPIF0003I_RECORDER_CLASSPATH", classpath.toString()); //$NON-NLS-1$
		return classpath.toString();
	}
	public String getVMArgs() {
		final StringBuffer buf = new StringBuffer();
		// With suspend=y the recorder JVM waits for a debugger to attach on this port before
		// running; the trailing space keeps it apart from any arguments that follow.
		final String debugPort = System.getProperty("ltCitrixRecorderDebugPort"); //$NON-NLS-1$
		if (debugPort != null) {
			buf.append("-Xdebug -Xrunjdwp:transport=dt_socket,server=y,suspend=y,address=") //$NON-NLS-1$
				.append(debugPort)
				.append(" "); //$NON-NLS-1$
		}
		Log.log(CitrixRecorderPlugin.getDefault(),
				"RPIF0005I_RECORDER_ARGS", buf.toString()); //$NON-NLS-1$
		return buf.toString();
	}
	
	private static void addToClasspathBundleEntry(final StringBuffer classpath, final String bundleName, final String entry) {
		final Bundle bundle = Platform.getBundle(bundleName);
		if (bundle == null) {
			// Bundles ending in ".nl1" are skipped without a log entry.
			if (!bundleName.endsWith(".nl1")) {
				Log.log(CitrixRecorderPlugin.getDefault(),
						"RPIF0014E_BUNDLE_NOT_FOUND", bundleName); //$NON-NLS-1$
			}
			return;
		}
		URL jarUrl = null;
		// Falls back to the bundle's "bin" folder, then to its root, when the requested entry
		// cannot be resolved.
		try {
			jarUrl = FileLocator.resolve(bundle.getEntry(entry));
		} catch (Throwable e) {
			try {
				jarUrl = FileLocator.resolve(bundle.getEntry("bin")); //$NON-NLS-1$
			} catch (Throwable e2) {
				try {
					jarUrl = FileLocator.resolve(bundle.getEntry("")); //$NON-NLS-1$
				} catch (Throwable e3) {
					Log.log(CitrixRecorderPlugin.getDefault(),
							"RPIF0012E_UNEXPECTED_EXCEPTION", e3); //$NON-NLS-1$
				}
			}
		}
		if (jarUrl == null) {
			Log.log(CitrixRecorderPlugin.getDefault(),
					"RPIF0014E_BUNDLE_NOT_FOUND", bundleName); //$NON-NLS-1$
			return;
		}
		// Example: "jar:file:/C:/p/a.jar!/" becomes a file URL whose file part is "/C:/p/a.jar!/",
		// and removing the trailing "!/" leaves "/C:/p/a.jar".
		if ("jar".equals(jarUrl.getProtocol())) { //$NON-NLS-1$
			try {
				jarUrl = new URL(jarUrl.getFile());
			} catch (MalformedURLException e) {
				Log.log(CitrixRecorderPlugin.getDefault(),
						"RPIF0012E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
				return;
			}
			String file = jarUrl.getFile();
			if (file.endsWith("!/")) { //$NON-NLS-1$
				file = file.substring(0, file.length() - 2);
			}
			// The separator is written only between entries, so the string never starts with one.
			if (classpath.length() > 0) {
				classpath.append(File.pathSeparatorChar);
			}
			classpath.append(file);
		} else {
			if (classpath.length() > 0) {
				classpath.append(File.pathSeparatorChar);
			}
			final String file = jarUrl.getFile();
			// Strip the leading slash of Windows paths such as "/C:/..."
			if (file.startsWith("/") && file.length() > 2 && file.charAt(2) == ':') { //$NON-NLS-1$
				// Example: "/C:/plugins/x/" is appended as "C:/plugins/x/".
				classpath.append(file.substring(1));
			} else {
				classpath.append(file);
			}
		}
	}
}
