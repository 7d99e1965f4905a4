// Stand-in for the team server's link component (links between items, and from items to URIs, held by the in-memory repository):
// the link service and its library: links are items of the repository.
package com.ibm.team.links.service.internal;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.IURIReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.internal.links.AuditableLink;
import com.ibm.team.links.internal.links.Reference;
import com.ibm.team.links.service.ILinkServiceLibrary;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.InMemoryRepository;

import java.net.URI;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

public class LinkService implements ILinkService, ILinkServiceLibrary, IReferenceFactory {

	private final InMemoryRepository repository;

	public LinkService(InMemoryRepository repository) {
		this.repository = repository;
	}

	public <T> T getServiceLibrary(Class<T> library) {
		return library.cast(this);
	}

	public IReferenceFactory referenceFactory() {
		return this;
	}

	public IItemReference createReferenceToItem(IItemHandle item) {
		return new Reference(item instanceof IItem ? ((IItem) item).getItemHandle() : item, null, null);
	}

	public IURIReference createReferenceFromURI(URI uri) {
		return createReferenceFromURI(uri, null, null);
	}

	/**
	 * The comment argument is ignored in this stub, unlike the team server's factory, which keeps
	 * it as the reference's comment.
	 */
	public IURIReference createReferenceFromURI(URI uri, String comment, String extraInfo) {
		return new Reference(null, uri, extraInfo);
	}

	public ILink createLink(String linkTypeId, IReference source, IReference target) {
		return new AuditableLink(linkTypeId, source, target);
	}

	public void saveLink(ILink link) {
		((AuditableLink) link).setModified(new Timestamp(System.currentTimeMillis()));
		repository.saveItem(link);
	}

	public void deleteLink(ILink link) throws TeamRepositoryException {
		repository.deleteItem(link);
	}

	public ILinkQueryPage findLinks(String linkTypeId, IReference source) {
		List<ILink> found = repository.items(ILink.class).stream()
				.filter(l -> l.getLinkTypeId().equals(linkTypeId) && ((Reference) l.getSourceRef()).sameTarget(source)).collect(Collectors.toList());
		return () -> found;
	}
}
