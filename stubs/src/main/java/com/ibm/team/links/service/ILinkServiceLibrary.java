// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// the link service's library: links made, saved, found and deleted.
package com.ibm.team.links.service;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface ILinkServiceLibrary {

	IReferenceFactory referenceFactory();

	/** A new link, not saved yet. */
	ILink createLink(String linkTypeId, IReference source, IReference target);

	void saveLink(ILink link) throws TeamRepositoryException;

	void deleteLink(ILink link) throws TeamRepositoryException;

	/** The links of that type from that source. */
	ILinkQueryPage findLinks(String linkTypeId, IReference source) throws TeamRepositoryException;
}
