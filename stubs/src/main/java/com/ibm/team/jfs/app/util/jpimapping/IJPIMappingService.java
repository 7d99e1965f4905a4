// Stand-in for the team server (a host program) whose application pieces 359 holds:
// the service that maps the server's permanent (JPI) URIs to its public URLs and back.
package com.ibm.team.jfs.app.util.jpimapping;

public interface IJPIMappingService {

	boolean hasMappings();

	String jpiToUrl(String jpi) throws JPIMappingException;

	String urlToJpi(String url) throws JPIMappingException;

	/** The tag of the mappings' current state, for HTTP caching. */
	String getMappingsEtag() throws JPIMappingException;

	/** When the mappings last changed, for HTTP caching. */
	String getMappingsLastModified() throws JPIMappingException;
}
