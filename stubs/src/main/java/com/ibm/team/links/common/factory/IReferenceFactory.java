// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// makes the references that links are made of.
package com.ibm.team.links.common.factory;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.IURIReference;
import com.ibm.team.repository.common.IItemHandle;

import java.net.URI;

public interface IReferenceFactory {

	IItemReference createReferenceToItem(IItemHandle item);

	IURIReference createReferenceFromURI(URI uri);

	IURIReference createReferenceFromURI(URI uri, String comment, String extraInfo);
}
