package com.ibm.team.jfs.app.util.urlmapping;

import java.util.List;

/**
 * The URL mapping service: the server renames that its feed holds, most recent first.
 */
public interface IURLMappingService {

	List<IURLMappingEvent> getAllUrlMappingEvents() throws URLMappingException;
}
