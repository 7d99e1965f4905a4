/*
 * Interop item manager in which only two operations do work, each resolving an item from a URI
 * string through the location service. findItem resolves the item named by the "ewiURI" entry.
 * saveState resolves the item named by "proxyURI" and saves a link of a fixed type from the
 * working item to it. createItem and getState return null.
 */
package com.ibm.rqm.adapter.rtc.service;

import com.ibm.team.interop.service.AbstractInteropItemManager;
import com.ibm.team.interop.service.IInteropItemManager;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.service.ILinkServiceLibrary;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.ILocationService;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class LinkItemManager extends AbstractInteropItemManager implements IInteropItemManager {

	private static final String LINK_TYPE = "com.ibm.rqm.execution.linktype.eresultrelatedtodefect"; //$NON-NLS-1$
	
	public IItem createItem(Map<String, ?> itemState, IProcessArea parent, Map<String, ?> commitArgs) {
		return null;
	}

	public IItemHandle findItem(Map<String, ?> itemState, IProcessArea parent,  Map<String, ?> commitArgs) throws TeamRepositoryException {
		// The entry is cast to String, so a value of another type throws ClassCastException. A
		// missing key gives null, and URI.create then throws NullPointerException; a malformed
		// string makes it throw IllegalArgumentException.
		String link = (String) itemState.get("ewiURI"); //$NON-NLS-1$
		URI uri = URI.create(link);
		Location location = Location.location(uri);
		return getService(ILocationService.class).resolveItem(location, null);
	}
	
	public Map<String, ?> getState(IItem item, List<String> attributes, Map<String, ?> fetchArgs) throws TeamRepositoryException {
		return null;
	}

	public IItem saveState(IItem workingItem, Map<String, ?> state, IProcessArea parent, Map<String, ?> args) throws TeamRepositoryException {
		
		String link = (String) state.get("proxyURI"); //$NON-NLS-1$
		URI resource = URI.create(link);
		Location location = Location.location(resource);
		// The proxy is resolved before any link work because it becomes the link's target.
		IItem proxy = getService(ILocationService.class).resolveItem(location, null);
		
		ILinkServiceLibrary linkService = getService(ILinkService.class).getServiceLibrary(ILinkServiceLibrary.class);
		// The working item is the link source and the proxy is the target, under the single type
		// held in LINK_TYPE.
		IItemReference source = linkService.referenceFactory().createReferenceToItem(workingItem);
		IItemReference target = linkService.referenceFactory().createReferenceToItem(proxy);
		ILink newLink = linkService.createLink(LINK_TYPE, source, target);
		linkService.saveLink(newLink);
		
		// The working item is returned as it came in; this method saves only the new link, not any
		// change to the item.
		return workingItem;
	}
}
