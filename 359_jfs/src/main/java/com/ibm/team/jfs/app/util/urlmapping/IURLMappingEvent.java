package com.ibm.team.jfs.app.util.urlmapping;

import com.ibm.team.jfs.app.util.jpimapping.URIPair;

import java.util.List;

/**
 * One event of the URL mapping service's feed: a server rename, with the URL mappings that it makes
 * and how far it has come.
 */
public interface IURLMappingEvent {

	/** How far a rename has come. */
	enum RenameStatus {
		NOT_STARTED, IN_PROGRESS, COMPLETED, ERROR
	}

	String getId();

	List<URIPair> getUrlMappings();

	long getModified();

	RenameStatus getRenameStatus();
}
