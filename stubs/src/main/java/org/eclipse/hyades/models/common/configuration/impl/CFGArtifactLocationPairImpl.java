// Stand-in for the Hyades/TPTP configuration model's pairing of a deployed artifact with its
// location.
package org.eclipse.hyades.models.common.configuration.impl;

import org.eclipse.hyades.models.common.configuration.CFGLocation;

public class CFGArtifactLocationPairImpl {
	private CFGLocation location;

	public CFGLocation getLocation() { return location; }
	public CFGLocation basicGetLocation() { return location; }
	public void setLocation(CFGLocation location) { this.location = location; }
}
