// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// an identity given by its id.
package com.ibm.cic.common.core.model;

public class SimpleIdentity implements IIdentity {
	private final String id;

	public SimpleIdentity(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IIdentity && id.equals(((IIdentity) o).getId());
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
