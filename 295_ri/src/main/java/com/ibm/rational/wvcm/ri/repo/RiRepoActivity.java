package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.ActivityImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wvcm.Activity;
import javax.wvcm.ControllableResource;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.WvcmException;

/**
 * An activity: the versions made while it was a workspace's current activity. Activities (and
 * streams) are bound in folders outside the workspaces.
 */
public class RiRepoActivity extends RiRepoResource {

	@Override
	public Class<?> get_proxyClass() {
		return ActivityImpl.class;
	}

	protected RiRepoActivity(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		createProperty(Activity.ACTIVITY_VERSION_LIST, new ArrayList<RiRepoVersion>());
		createProperty(Activity.IS_COMPLETE, Boolean.FALSE);
		createProperty(Activity.ORIGIN_WORKSPACE, null);
		createProperty(Activity.TASK_LIST, new ArrayList<RiRepoTask>());
		// ------------- calculated properties ------------------
		createProperty(Activity.LATEST_VERSION_LIST, null);
		createProperty(Activity.ACTIVITY_CHECKOUT_LIST, null);
	}

	@Override
	protected boolean handleCalculatedProperties(PropertyName<?> propertyName, Object[] calculatedValue) {
		if (propertyName.equals(Activity.LATEST_VERSION_LIST)) {
			// the last version of each history made in the activity
			Map<RiRepoVersionHistory, RiRepoVersion> latest = new LinkedHashMap<RiRepoVersionHistory, RiRepoVersion>();
			for (RiRepoVersion version : this.<RiRepoVersion>getListProperty(Activity.ACTIVITY_VERSION_LIST))
				latest.put(version.getVersionHistory(), version);
			calculatedValue[0] = new ArrayList<RiRepoVersion>(latest.values());
			return true;
		}
		if (propertyName.equals(Activity.ACTIVITY_CHECKOUT_LIST)) {
			List<RiRepoControllableResource> checkouts = new ArrayList<RiRepoControllableResource>();
			for (RiRepoResource r : get_repo().resources())
				if (r instanceof RiRepoControllableResource && ((RiRepoControllableResource) r).getIsCheckedOut()
						&& r.getProperty(ControllableResource.ACTIVITY) == this)
					checkouts.add((RiRepoControllableResource) r);
			calculatedValue[0] = checkouts;
			return true;
		}
		return super.handleCalculatedProperties(propertyName, calculatedValue);
	}

	/** A client's value is held as the repository's: the resources that it names, not their locations. */
	@Override
	public void setPropertyFromClient(PropertyName<?> propertyName, Object value, boolean initialize,
			SrvcFeedback feedback) throws WvcmException {
		super.setPropertyFromClient(propertyName, RiRepo.toRepositoryValue(provider(), value), initialize, feedback);
	}

	/** Whether activities may be bound in the resource: a folder outside the workspaces. */
	static boolean canHoldActivities(RiRepoResource folder) {
		return folder instanceof RiRepoFolder
				|| folder instanceof RiRepoControllableFolder && ((RiRepoControllableFolder) folder).getWorkspace() == null;
	}

	/** Makes an activity (or a stream) at the location. */
	public static RiRepoActivity doCreateActivity(SrvcProvider provider, Location location, boolean isStream,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		RiRepoControllableResource.performCreationPreconditionChecks(location, provider);
		RiRepoResource parent = getParentResource(provider, location);
		if (!canHoldActivities(parent))
			throw new WvcmException("Not a valid location for an activity: " + location,
					WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
		return create(provider, parent, location.lastSegment(), isStream, updates, updated, feedback);
	}

	/**
	 * Makes an activity (or a stream) at a location that the repository chooses: in the folder of
	 * the location given if it can hold activities, else in the root folder, under the name given
	 * (numbered if taken).
	 */
	public static RiRepoActivity doCreateGeneratedActivity(SrvcProvider provider, Location location, boolean isStream,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		RiRepoResource parent = generatedParent(provider, location);
		return create(provider, parent, RiRepo.uniqueName(parent, location.lastSegment()), isStream, updates, updated, feedback);
	}

	/** The folder of a resource that the repository places: the location's folder if it can hold activities, else the root. */
	static RiRepoResource generatedParent(SrvcProvider provider, Location location) throws WvcmException {
		RiRepo repo = RiRepo.get_Repo(location, provider);
		RiRepoResource parent = location.parent() == null ? null : (RiRepoResource) provider.lookup(location.parent(), null);
		return parent != null && canHoldActivities(parent) ? parent : repo.getRootFolder();
	}

	private static RiRepoActivity create(SrvcProvider provider, RiRepoResource parent, String name, boolean isStream,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		RiRepoActivity activity = isStream ? new RiRepoStream(parent, name, provider, parent.get_repo())
				: new RiRepoActivity(parent, name, provider, parent.get_repo());
		RiRepoControllableResource.writeCreationProperties(activity, updates, updated, feedback);
		return activity;
	}
}
