package com.ibm.team.jfs.app.util.urlmapping;

import com.ibm.team.jfs.app.util.urlmapping.internal.URLMappingService;

import java.net.URI;

/**
 * Reaches the URL mapping service of a server.
 */
public final class URLMappingServiceFactory {

	private URLMappingServiceFactory() {
	}

	/**
	 * @return true when every rename event of the mapping service's feed at the given absolute URL
	 *         is completed
	 */
	public static boolean areAllRenameEventsAreCompleted(String absoluteUrlMappingServiceUrl) throws URLMappingException {
		return URLMappingService.isUrlMappingEventFeedComplete(URI.create(absoluteUrlMappingServiceUrl));
	}
}
