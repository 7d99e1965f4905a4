// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// the link service, which hands out its libraries.
package com.ibm.team.links.common.service;

public interface ILinkService {

	<T> T getServiceLibrary(Class<T> library);
}
