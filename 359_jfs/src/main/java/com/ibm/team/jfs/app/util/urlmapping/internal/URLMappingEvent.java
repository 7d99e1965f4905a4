/*
 * Holds one rename event as values fixed by the constructor, which the getters hand back unchanged
 * and toString joins into one line of id, status and mappings.
 */
package com.ibm.team.jfs.app.util.urlmapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.jfs.app.util.urlmapping.IURLMappingEvent;

import java.util.List;

/**
 * A rename event read from the URL mapping service's feed.
 */
public class URLMappingEvent implements IURLMappingEvent {

	private final String id;
	/**
	 * Kept as the very list passed in, not a copy, so changes the caller makes to that list show
	 * through getUrlMappings.
	 */
	private final List<URIPair> urlMappings;
	private final long modified;
	private final RenameStatus renameStatus;

	public URLMappingEvent(String id, List<URIPair> urlMappings, long modified, RenameStatus renameStatus) {
		this.id = id;
		this.urlMappings = urlMappings;
		this.modified = modified;
		this.renameStatus = renameStatus;
	}

	public String getId() {
		return id;
	}

	public List<URIPair> getUrlMappings() {
		return urlMappings;
	}

	public long getModified() {
		return modified;
	}

	public RenameStatus getRenameStatus() {
		return renameStatus;
	}

	@Override
	public String toString() {
		return id + " " + renameStatus + " " + urlMappings;
	}
}
