// Stand-in for the team server (a host program) whose application pieces 359 holds: the services that
// a discovery document describes.
package com.ibm.team.jfs.app.discovery;

import java.io.IOException;

public interface IDiscoveryHelper {

	/** @return the first service of that type (an rdf:type), or null; the filter is not used here */
	IServiceResource getService(String serviceType, String filter) throws IOException;
}
