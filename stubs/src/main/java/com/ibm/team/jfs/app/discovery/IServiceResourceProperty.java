// Stand-in for the team server (a host program) whose application pieces 359 holds: a property of a
// service in the discovery document, whose value is a resource.
package com.ibm.team.jfs.app.discovery;

public interface IServiceResourceProperty {

	String getResourceURI();
}
