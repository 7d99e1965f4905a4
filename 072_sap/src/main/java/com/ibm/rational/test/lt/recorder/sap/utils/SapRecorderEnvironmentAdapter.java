package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimePlugin;
import com.ibm.rational.test.lt.trace.TracePlugin;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderEnvironmentAdapter;
import org.osgi.framework.Bundle;

/**
 * Generates class path environment variables for running the recorder agent.
 */
public class SapRecorderEnvironmentAdapter extends
		RecorderEnvironmentAdapter {

	/**
	 * Returns the class path that must be on the classpath of the VM that runs
	 * the recorder agent.
	 * <p>
	 * The recorder agent that is run requires some classes from the runtime
	 * .jar file and from the lt.trace .jar. This routine returns the full
	 * pathnames to the class archives containing these classes. If there is an
	 * error, the error is logged in the detailed log and the path built so far
	 * is returned.
	 * 
	 * @return The full class path string
	 */
	protected String getClassPathEntry() {
		// Starting empty means the first entry gets no leading separator.
		String path = "";
		try {
			path = addToClassPathString(path,
					SapRuntimePlugin.getDefault().getBundle(), "sapRuntime.jar");
			path = addToClassPathString(path,
					TracePlugin.getDefault().getBundle(), "lt.trace.jar");
		} catch (Exception ex) {
			// The entries added before the failure are still returned, e.g. only the runtime jar.
			SapRecorderPlugin.log("RPSE0009E_CLASSPATH_ERROR", ex);
		}
		return path;
	}

	/**
	 * Adds the fully qualified pathname of the specified file to the end of the
	 * current classpath string, and returns the updated classpath string.
	 * 
	 * @param classPathStr
	 *            The current classpath string
	 * @param bsf
	 *            The bundle to use for resolving the pathname
	 * @param fileName
	 *            Filename to find on the classpath
	 * @return The updated CLASSPATH string
	 * @throws Exception
	 *             If the bundle entry cannot be resolved.
	 */
	private String addToClassPathString(String classPathStr, Bundle bsf,
			String fileName) throws Exception {
		URL sapRuntimeJarURL = FileLocator.toFileURL(bsf.getEntry(fileName));
		// An unresolved entry leaves the class path unchanged.
		if (null == sapRuntimeJarURL)
			return classPathStr;

		String sapRuntimeJarPath = sapRuntimeJarURL.toString();
		String prefix = "file:/";
		int length = prefix.length();

		// removes the prefix "file:/" in the path, if any.
		if (sapRuntimeJarPath.substring(0, length).equalsIgnoreCase(prefix))
			sapRuntimeJarPath = sapRuntimeJarPath.substring(length);

		// A null or empty current value starts a new path. Otherwise ';' separates the entries.
		if (classPathStr == null || classPathStr.equals(""))
			classPathStr = "";
		else
			classPathStr += ";";
		classPathStr += sapRuntimeJarPath;
		return classPathStr;
	}

}
