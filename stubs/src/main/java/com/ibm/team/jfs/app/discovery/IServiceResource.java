// Stand-in for the team server (a host program) whose application pieces 359 holds: a service of the
// discovery document.
package com.ibm.team.jfs.app.discovery;

public interface IServiceResource {

	/** @return the property of that URI (namespace and name), or null */
	IServiceResourceProperty getProperty(String propertyUri);
}
