/*
 * Represents a repository location as a slash-separated path stored in SrvcLocation's _string. The
 * constructor rejects strings that do not start with '/', and parent and child derive new
 * locations by cutting off or appending one segment.
 */
package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.srvc.SrvcLocation;

import javax.wvcm.Location;
import javax.wvcm.WvcmException;

public class RiLocation extends SrvcLocation {

	public RiLocation(String string) throws WvcmException {
		super(string);
		if (string == null) {
			throw new WvcmException("SrvcLocation must not be null",WvcmException.ReasonCode.ILLEGAL_LOCATION_SYNTAX);
		}
		if (!string.startsWith("/")) {
			throw new WvcmException("SrvcLocation must start with /",WvcmException.ReasonCode.ILLEGAL_LOCATION_SYNTAX);
		}
	}

	private RiLocation newLocation(String string) {
		try {
			RiLocation loc = new RiLocation(string);
			return loc;
		} catch (WvcmException e) {
			throw new RuntimeException("Could not create location",e);
		}
	}

	@Override
	public Location parent() {
		String[] segments = _string.split("/");
		// split drops trailing empty strings, so '/r/a/b' gives four segments and no parent, while
		// '/r/a/b/c' gives five and parent '/r/a/b'.
		if (segments.length < 5) {
			return null;
		}
		String parentString = _string.substring(0,_string.lastIndexOf("/"));
		return newLocation(parentString);
	}

	@Override
	public Location child(String bindingName) throws WvcmException {
		if (bindingName.indexOf('/') != -1) {
			throw new WvcmException("Child cannot contain / as part of its name: "+bindingName,WvcmException.ReasonCode.ILLEGAL_LOCATION_SYNTAX);
		}
		return newLocation(_string+"/"+bindingName);
	}
	
	@Override
	public String lastSegment() {
		// Uses the same cutoff: a location too short to have a parent reports no last segment.
		if(parent() == null) {
			return null;
		}
		return _string.substring(_string.lastIndexOf("/")+1);
	}
}
