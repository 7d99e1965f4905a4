/*
 * Holds where a remote agent resource lives: its host name or IP, root directory, operating system
 * name and the workspace file describing it. The constructor sets every value and accepts null for
 * each. Every field except the resource name can be replaced through a setter.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import org.eclipse.core.resources.IFile;

public class RemoteAgentLocation {
	String resourceName = null;
	String hostNameOrIp = null;
	String rootdir = null;
	String osName = null;
	IFile location = null;

	public RemoteAgentLocation(String resourceName, String hostNameOrIp,
			String rootdir, String osName, IFile location) {
		super();
		this.resourceName = resourceName;
		this.hostNameOrIp = hostNameOrIp;
		this.rootdir = rootdir;
		this.osName = osName;
		this.location = location;
	}

	public String getHostNameOrIp() {
		return hostNameOrIp;
	}

	public void setHostNameOrIp(String hostNameOrIp) {
		this.hostNameOrIp = hostNameOrIp;
	}

	public String getRootdir() {
		return rootdir;
	}

	public void setRootdir(String rootdir) {
		this.rootdir = rootdir;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public IFile getLocation() {
		return location;
	}

	public void setLocation(IFile location) {
		this.location = location;
	}

	public String getResourceName() {
		return resourceName;
	}

}
