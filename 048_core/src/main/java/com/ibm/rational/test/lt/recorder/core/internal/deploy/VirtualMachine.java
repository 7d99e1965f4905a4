/*
 * Describes a virtual machine to launch for a remote node: a set of classpath entries, string
 * properties and debug settings, with getters that return read-only views.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.deploy.IEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.IVirtualMachine;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VirtualMachine implements IVirtualMachine {
	/**
	 * A set, so adding an entry equal to one already present has no effect.
	 */
	private Set<IEntry> entries = new HashSet<IEntry>();
	private Map<String, String> properties = new HashMap<String, String>();
	/**
	 * The default of -1 means no debug port is configured.
	 */
	private int debugPort = -1; // By default, no debug port
	private boolean debugSuspend = true;

	public void addClasspathEntry(IEntry classPathEntry) {
		this.entries.add(classPathEntry);
	}

	public Collection<IEntry> getClasspathEntries() {
		// The view cannot be changed by callers but shows entries added later through
		// addClasspathEntry.
		return Collections.unmodifiableSet(this.entries);
	}

	public Map<String, String> getProperties() {
		return Collections.unmodifiableMap(this.properties);
	}

	public void setProperty(String key, String value) {
		// Setting an existing key replaces its previous value.
		this.properties.put(key, value);
	}
	
	public void setDebugPort(int port) {
		debugPort = port;
	}
	
	public final int getDebugPort() {
		return debugPort;
	}

	/**
	 * Is the engine need to be suspended until a debugger connection occurs.
	 */
	public final boolean isDebugSuspend() {
		return debugSuspend;
	}

	public final void setDebugSuspend(boolean debugSuspend) {
		this.debugSuspend = debugSuspend;
	}
}
