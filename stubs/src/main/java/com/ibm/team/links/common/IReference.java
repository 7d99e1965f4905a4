// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// one end of a link: an item, or a URI.
package com.ibm.team.links.common;

import java.net.URI;

public interface IReference {

	boolean isItemReference();

	boolean isURIReference();

	/** Text that the reference carries besides its target (null when none). */
	String getExtraInfo();

	/** The URI of the target. */
	URI createURI();

	/** The target: the item's handle, or the URI. */
	Object resolve();
}
