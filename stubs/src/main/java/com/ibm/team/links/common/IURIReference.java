// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository).
package com.ibm.team.links.common;

import java.net.URI;

public interface IURIReference extends IReference {

	URI getURI();
}
