/*
 * Models a controllable symbolic link in the repository and creates one from a client request.
 * doCreateResource looks up the repository for the location and runs the creation checks. It then
 * finds the parent, rejects any parent that isn't a RiRepoControllableFolder, builds the link
 * under the location's last segment and finally writes the requested properties onto it.
 */
package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.ControllableSymbolicLinkImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.List;
import java.util.Map;

import javax.wvcm.ControllableSymbolicLink;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.WvcmException;

/** A symbolic link of a workspace: its target is what its versions record. */
public class RiRepoControllableSymbolicLink extends RiRepoControllableResource {

	@Override
	public Class<?> get_proxyClass() {
		// Clients see this resource through ControllableSymbolicLinkImpl.
		return ControllableSymbolicLinkImpl.class;
	}

	protected RiRepoControllableSymbolicLink(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		// LINK_TARGET exists from the start but holds null until a property write gives it a
		// value.
		createProperty(ControllableSymbolicLink.LINK_TARGET, null);
	}

	/** Makes an uncontrolled link in a controllable folder. */
	public static RiRepoControllableSymbolicLink doCreateResource(SrvcProvider provider, Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		RiRepo repo = RiRepo.get_Repo(location, provider);
		// The creation checks on the location run before the parent is looked up, so a bad
		// location fails before anything is built.
		performCreationPreconditionChecks(location, provider);
		RiRepoResource parent = getParentResource(provider, location);
		if (!(parent instanceof RiRepoControllableFolder))
			throw new WvcmException("Parent folder for a ControllableSymbolicLink must be a ControllableFolder or Workspace: " + location,
					WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
		// The new link takes the location's last segment as its binding name, so creating at
		// /ws/dir/link binds it as "link".
		RiRepoControllableSymbolicLink link = new RiRepoControllableSymbolicLink(parent, location.lastSegment(), provider, repo);
		// The requested properties are written only once the link has its parent and name.
		writeCreationProperties(link, updates, updated, feedback);
		return link;
	}
}
