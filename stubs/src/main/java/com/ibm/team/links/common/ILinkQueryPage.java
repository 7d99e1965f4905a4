// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// the links that a search found.
package com.ibm.team.links.common;

import java.util.Collection;

public interface ILinkQueryPage {

	Collection<ILink> getAllLinksFromHereOn();
}
