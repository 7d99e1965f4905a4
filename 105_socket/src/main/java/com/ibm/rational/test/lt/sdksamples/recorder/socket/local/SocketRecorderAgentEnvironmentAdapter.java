/*
 * Builds the classpath string for the recorder agent. It adds a jar name and a bin folder for each
 * of three bundles: this plugin, the core socket bundle and the trace bundle. Every entry is
 * followed by File.pathSeparator, so the string also ends with a separator.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.local;

import com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPlugin;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.remote.RecorderEnvironmentAdapter;
import org.osgi.framework.Bundle;

public class SocketRecorderAgentEnvironmentAdapter extends RecorderEnvironmentAdapter {
	
	protected String getClassPathEntry(){
		String jarsToAdd = null;
		try {
			// This plugin's root entry is resolved to a local path, which becomes the prefix for
			// both the jar and the bin entries.
			jarsToAdd = Platform.resolve(SocketRecorderPlugin.getDefault().getBundle().getEntry("/")).getPath();
			String origPath = jarsToAdd;
			jarsToAdd += "sdksamples.recorder.socket.jar" +File.pathSeparator;
			jarsToAdd += origPath + "bin" + File.pathSeparator;
			
			Bundle d = Platform.getBundle("com.ibm.rational.test.lt.sdksamples.core.socket");
			String str = d.getLocation();
			// The bundle location is split on '@', and the part after the first '@' is used as the
			// directory prefix. For example, "x@/p/" gives "/p/".
			String[]temp = str.split("@");			
			str = temp[1];
			jarsToAdd +=  str + "sdksamples.core.socket.jar" +File.pathSeparator;
			jarsToAdd += str + "bin" + File.pathSeparator;
			
			d = Platform.getBundle("com.ibm.rational.test.lt.trace");
			str = d.getLocation();
			temp = str.split("@");			
			str = temp[1];
			jarsToAdd +=  str + "lt.trace.jar" +File.pathSeparator;
			jarsToAdd += str + "bin" + File.pathSeparator;
			
		} catch (IOException e) {
			// On IOException the string built so far is returned, or null if resolving the first
			// root failed.
			e.printStackTrace();
		}
		return jarsToAdd;		
	}
}
