/*
 * Gives the remote recorder the same agent main class and the same debugPort and RECORDERMSGDEBUG
 * JVM arguments as the exec options provider, through the RecorderExecutableObjectAdapter base.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.local;

import org.eclipse.hyades.execution.recorder.remote.RecorderExecutableObjectAdapter;

public class SocketRecorderExecutableObjectAdapter extends
		RecorderExecutableObjectAdapter {

	public String getAgentClassPath() {
		return "com.ibm.rational.test.lt.sdksamples.recorder.socket.remote.SocketProxyRecorder";
	}

	public String getVMArgString() {
		String argsToAdd = "";
		String debugPort = System.getProperty("debugPort");
		if (debugPort != null) {
			argsToAdd += "-Xdebug -Xrunjdwp:transport=dt_socket,server=y,suspend=n,address="
					+ debugPort;
		}

		if (System.getProperty("RECORDERMSGDEBUG") != null) {
			argsToAdd += " -DRECORDERMSGDEBUG";
		}

		return argsToAdd;
	}

}
