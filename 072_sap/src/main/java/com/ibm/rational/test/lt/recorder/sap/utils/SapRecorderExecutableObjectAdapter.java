package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderExecutableObjectAdapter;

/**
 * This class is used to generate command line arguments for the recorder agent
 * program.
 */
public class SapRecorderExecutableObjectAdapter extends
		RecorderExecutableObjectAdapter {

	/**
	 * The class that will be run for the recorder agent program.
	 * 
	 * @return SapRecorderAgent2
	 */
	public String getAgentClassPath() {
		String agentClassName = "com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderAgent2";
		return agentClassName;
	}

	/**
	 * Returns the VM switch <code>-Xj9</code>, followed by the
	 * <code>rpt.sap.dllpath</code> system property when the SAP runtime
	 * plugin's location can be resolved.
	 * 
	 * @return VM Arguments for the agent
	 */
	public String getVMArgString() {
		String automationVMArgs = "-Xj9";
		String propertystr = getDLLPath();
		if (null != propertystr)
			automationVMArgs += " -Drpt.sap.dllpath=\"" + propertystr + "\"";

		return automationVMArgs;
	}

	/**
	 * Returns the local directory of the SAP runtime plugin with Windows
	 * separators, or null if it cannot be resolved.
	 */
	private String getDLLPath() {
		URL url = null;
		try {
			url = FileLocator
					.toFileURL(Platform
							.getBundle("com.ibm.rational.test.lt.runtime.sap")
							.getEntry(""));
		} catch (IOException e1) {
			SapRecorderPlugin.log("RPSE0010E_LIBPATH_ERROR", e1);
			return null;
		}
		String path = url.toString();
		int length = "file:/".length();
		// The length check comes first so substring cannot fail on short URLs. "file:/C:/p/sap/"
		// becomes "C:/p/sap".
		if (path.length() > length
				&& path.substring(0, length).equalsIgnoreCase("file:/"))
			// strip the prefix and the trailing '/'
			path = path.substring(length, path.length() - 1);

		// The replacement "\\\\" is a regex escape that inserts one backslash, giving "C:\p\sap".
		path = path.replaceAll("/", "\\\\");
		return path;
	}

}
