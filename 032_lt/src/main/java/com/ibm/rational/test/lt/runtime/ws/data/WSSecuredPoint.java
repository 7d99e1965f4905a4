/*
 * Pairs a network address with a flag saying whether the point may be removed.
 */
package com.ibm.rational.test.lt.runtime.ws.data;

/**
 * No equals or hashCode is defined, so as a map key each instance matches only itself.
 */
public class WSSecuredPoint {
	private WSInetAdress address;
	private boolean canBeRemoved;

	public WSSecuredPoint(final WSInetAdress adr, final  boolean canBeRemoved) {
		this.address = adr;
		this.canBeRemoved = canBeRemoved;
	}
	
	public boolean canBeRemoved() {
		return this.canBeRemoved;
	}

	public WSInetAdress getAddress() {
		return address;
	}

	public void setCanBeRemoved(final boolean v) {
		this.canBeRemoved=v;
	}

}
