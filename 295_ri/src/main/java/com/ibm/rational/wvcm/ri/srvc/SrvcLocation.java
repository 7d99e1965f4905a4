package com.ibm.rational.wvcm.ri.srvc;

import javax.wvcm.Location;

/**
 * A location as the service side holds it: the location string; each provider parses it
 * (parent, child, last segment) in its own subclass.
 */
public abstract class SrvcLocation implements Location {

	protected String _string;

	protected SrvcLocation(String string) {
		_string = string;
	}

	public String string() {
		return _string;
	}

	@Override
	public String toString() {
		return string();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Location && string() != null && string().equals(((Location) o).string());
	}

	@Override
	public int hashCode() {
		return string() == null ? 0 : string().hashCode();
	}
}
