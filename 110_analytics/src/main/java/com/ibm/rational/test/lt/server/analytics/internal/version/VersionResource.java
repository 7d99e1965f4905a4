/*
 * Serves GET on "version" with fixed numbers, current 5 and supported 4. Changing the reported
 * versions means editing them here.
 */
package com.ibm.rational.test.lt.server.analytics.internal.version;

import com.hcl.test.serialization.spec.annotation.Representation;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("version")
public class VersionResource {

	@GET
	@Produces({"application/json", "application/xml"})
	@Representation(Version.class)
	public Version getVersion() {
		return new Version(5, 4);
	}
}
