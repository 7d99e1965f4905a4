/*
 * Bridges resource proxies to a service provider. Each public static method takes a ResourceImpl
 * or a list of them and gathers the property values marked updated or removed, with Resource
 * values turned into Locations. It logs the start, calls the matching SrvcProvider or SrvcResource
 * operation, and wraps any returned SrvcResource in a new proxy. The service fills an 'updated'
 * list with the property names it applied, and processResults then clears those flags or drops
 * removed entries in the caller's property map. processFeedback then logs completion and reports
 * modified resources and 100 percent to the Feedback.
 */
package com.ibm.rational.wvcm.ri.impl;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wvcm.Activity;
import javax.wvcm.Baseline;
import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Version;
import javax.wvcm.VersionSet;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

/**
 * Has no fields; every member is static, and the only data shared between the steps of one
 * operation are the local updates map, 'updated' list and SrvcFeedback passed from method to
 * method.
 */
public class WvcmServiceConverter {

	/**
	 * Returns a value ready to send to the service. An updated value holding a Resource becomes a
	 * new PropValue holding that resource's Location. An updated non-empty list whose first
	 * element is a Resource becomes a new PropValue holding a list of Locations. Any other value
	 * is returned as the same object.
	 */
	private static PropValue convertToRemotable(PropValue pValue) throws WvcmException {
	
		// Values not flagged updated, including ones only flagged removed, are passed through
		// untouched.
		if (!pValue.is_updated()) {
			return pValue;
		}

		PropertyName<?> pName = pValue.get_propertyName();

		Object value = pValue.get_value();
		// Example: an updated value holding a Folder proxy is replaced by a PropValue under the
		// same name holding folder.location().
		if (value instanceof Resource) {

			PropValue newPV = new PropValue(pName, ((Resource)value).location());
			// The replacement is flagged updated explicitly; the original PropValue in the
			// resource's map keeps its own flag and is what processPropertyUpdates later resets.
			newPV.set_updated(true);
			return newPV;

		} else if (value instanceof List<?>) {

			List<?> list = (List<?>)value;
			
			// Only the first element is tested, yet every later element is cast to Resource, so a
			// list mixing resources with other objects throws ClassCastException. An empty list
			// skips the test and is returned unchanged.
			if (list.size() !=0 && list.get(0) instanceof Resource) 
			{
			
				// A separate list is built so the resource's own property map keeps holding its
				// Resource objects.
				List<Object> newList = new ArrayList<Object>(list.size());
				for (int i = 0; i < list.size(); i++) {
					Resource r = (Resource)list.get(i);
					
					newList.add(r.location());
				}
	
				PropValue newPV = new PropValue(pName, newList);
				newPV.set_updated(true);
				return newPV;
			} else {
				return pValue;
			}
		} else {
			return pValue;
		}
	}
	
	/**
	 * Checks each compare-report entry against the property request via
	 * ResourceImpl.validateProxy, visiting the version or activity that entry type carries; a
	 * ChangedVersion has both its old and its new version checked. An entry of any other type
	 * raises RuntimeException, which the caller's WvcmException catch does not intercept, though
	 * its finally block still runs.
	 */
	@SuppressWarnings("deprecation")
	private static void validateCompareReport(
			List<Object> list,
			PropertyRequestItem.PropertyRequest propertyRequest) 
	throws WvcmException {
		for (Object object : list) {
			if (object instanceof VersionSet.AddedVersion) {
				ResourceImpl.validateProxy(
						((VersionSet.AddedVersion)object).getVersion(),
						propertyRequest);
			}
			else if (object instanceof VersionSet.ChangedVersion) {
				ResourceImpl.validateProxy(
						((VersionSet.ChangedVersion)object).getOldVersion(),
						propertyRequest);
				ResourceImpl.validateProxy(
						((VersionSet.ChangedVersion)object).getNewVersion(),
						propertyRequest);
			}
			else if (object instanceof VersionSet.DeletedVersion) {
				ResourceImpl.validateProxy(
						((VersionSet.DeletedVersion)object).getVersion(),
						propertyRequest);
			}
			else if (object instanceof VersionSet.AddedActivity) {
				ResourceImpl.validateProxy(
						((VersionSet.AddedActivity)object).getActivity(),
						propertyRequest);
			}
			else if (object instanceof VersionSet.PartiallyAddedActivity) {
				ResourceImpl.validateProxy(
						((VersionSet.PartiallyAddedActivity)object).getActivity(),
						propertyRequest);
			}
			else if (object instanceof VersionSet.DeletedActivity) {
				ResourceImpl.validateProxy(
						((VersionSet.DeletedActivity)object).getActivity(),
						propertyRequest);
			}
			else if (object instanceof VersionSet.PartiallyDeletedActivity) {
				ResourceImpl.validateProxy(
						((VersionSet.PartiallyDeletedActivity)object).getActivity(),
						propertyRequest);
			}
			else if (object instanceof VersionSet.ChangedActivity) {
				ResourceImpl.validateProxy(
						((VersionSet.ChangedActivity)object).getActivity(),
						propertyRequest);
			}
			else {
				throw new RuntimeException("Unexpected CompareReport entry");
			}
		}
	}

	/**
	 * Checks the common ancestor, target and version list of each merge-preview entry against the
	 * property request. Every entry is cast to Workspace.MergePreviewReport, so an entry of
	 * another type throws ClassCastException.
	 */
	@SuppressWarnings("deprecation")
	private static void validateMergePreviewReport(
			List<Object> list,
			PropertyRequestItem.PropertyRequest propertyRequest) 
	throws WvcmException {
		for (Object object : list) {
			ResourceImpl.validateProxy(
					((Workspace.MergePreviewReport)object).getCommonAncestor(),
					propertyRequest);

			ResourceImpl.validateProxy(
					((Workspace.MergePreviewReport)object).getTarget(),
					propertyRequest);
			
			ResourceImpl.validateProxy(
					((Workspace.MergePreviewReport)object).getVersionList(),
					propertyRequest);
		}
	}

	/**
	 * Builds a fresh map of only the entries flagged updated or removed, each passed through
	 * convertToRemotable, so an untouched resource yields an empty map. The input map is read, not
	 * changed. Example: a map where property A is updated and property B is unchanged yields a
	 * one-entry map holding A.
	 */
	private static Map<PropertyNameList.PropertyName<?>, PropValue> collectUpdates(
		Map<PropertyNameList.PropertyName<?>,
		PropValue> propMap) throws WvcmException {

		Map<PropertyNameList.PropertyName<?>, PropValue> updates = 
			new HashMap<PropertyNameList.PropertyName<?>, PropValue>();

		Iterator<PropertyNameList.PropertyName<?>> propNames = propMap.keySet().iterator();
		while (propNames.hasNext()) {
			PropertyNameList.PropertyName<?> pName = propNames.next();
			PropValue pValue = propMap.get(pName);
			if (pValue.is_updated() || pValue.is_removed()) {
				PropValue newPValue = convertToRemotable(pValue);
				updates.put(pName, newPValue);
			}
		}
		
		return updates;
	}

	/**
	 * Produces one update map per resource in list order, so index i of the result lines up with
	 * resources.get(i) and with the per-resource 'updated' lists the provider fills. Each entry is
	 * cast to ResourceImpl to reach its property map.
	 */
	private static List<Map<PropertyNameList.PropertyName<?>, PropValue>> collectUpdates(
		ResourceList<?> resourceList) throws WvcmException {

		List<Map<PropertyNameList.PropertyName<?>, PropValue>> updatesList = 
			new ArrayList<Map<PropertyNameList.PropertyName<?>, PropValue>>();
		
		for (int i = 0; i < resourceList.size(); i++) {
			ResourceImpl resource = (ResourceImpl)resourceList.get(i);
			updatesList.add(collectUpdates(resource.getPropMap()));
		}
		
		return updatesList;
	}

	/**
	 * Applies the service's list of handled property names to the resource's own map: a removed
	 * entry is deleted and an updated entry has its flag cleared, so a later collectUpdates will
	 * not send it again. A name missing from the map, or present but neither updated nor removed,
	 * throws a RuntimeException naming the property and location. An empty list changes nothing.
	 */
	private static void processPropertyUpdates(
		ResourceImpl thisResource,
			List<PropertyNameList.PropertyName<?>> updated) {
		Map<PropertyNameList.PropertyName<?>, PropValue> resourcePropMap = 
			thisResource.getPropMap();

		for (PropertyNameList.PropertyName<?> pNameUpdated : updated) {
			PropValue pValueInResource = resourcePropMap.get(pNameUpdated);
			if (pValueInResource == null) {

				String message = String.format("unexpected property (%s) update on resource at: %s", pNameUpdated.toString(), thisResource.location().string());
				throw new RuntimeException(message);

			} else if (pValueInResource.is_removed()) {

				// Removal is tested before the updated flag, so an entry flagged both ways is
				// deleted rather than reset.
				resourcePropMap.remove(pNameUpdated);

			} else if (pValueInResource.is_updated()) {

				pValueInResource.set_updated(false);

			} else {

				String message = String.format("unexpected property (%s) update on resource at: %s", pNameUpdated.toString(), thisResource.location().string());
				throw new RuntimeException(message);
			}
		}
	}

	/**
	 * Finishes an operation's reporting. Completion is logged with the provider even without a
	 * Feedback. With a Feedback that has a modified-resource property request, each resource the
	 * service lists as modified is built into a proxy and passed to notifyIsModified. Progress is
	 * then set to 100.
	 */
	private static void processFeedback(
		SrvcProvider provider, ResourceImpl resource,
		SrvcFeedback sfb, Feedback feedback) {
		provider.logCompletion(resource, sfb);
		if (feedback != null) {
			PropertyRequestItem.PropertyRequest mpr = feedback.getPropertyRequestForModified();
			if (mpr != null) {
				for (SrvcResource modifiedResource : sfb.get_modifiedResources()) {
					// A failure to build one proxy is swallowed, so the remaining modified
					// resources are still reported and the 100 percent notification still happens.
					try {
						feedback.notifyIsModified(modifiedResource.buildProxy(mpr, sfb));
					} catch (WvcmException e) {
					}
				}
			}
			feedback.notifyPercentComplete(100);
		}
	}
	
	/**
	 * Property bookkeeping runs before feedback, so the resource's flags already match what the
	 * service applied when the Feedback is notified. If processPropertyUpdates throws, feedback
	 * and completion logging are not reached.
	 */
	private static void processResults(
	    ResourceImpl thisResource, List<PropertyNameList.PropertyName<?>> updated,
		Feedback feedback, SrvcProvider provider,
		SrvcFeedback sfb) {

		processPropertyUpdates(thisResource, updated);		

		processFeedback(provider, thisResource, sfb, feedback);
	}

	/**
	 * List form of processResults: updatedList.get(i) must be the list the provider filled for
	 * resourceList.get(i). Feedback runs once, reported against the first resource, not once per
	 * resource.
	 */
	private static void processResults(
		ResourceList<?> resourceList, 
		List<List<PropertyNameList.PropertyName<?>>> updatedList,
		Feedback feedback, 
		SrvcProvider provider,
		SrvcFeedback sfb) {

	    // With no resources there is no first element to report against, so completion is logged
	    // with a null resource and the Feedback is not notified.
	    if (resourceList.size() == 0) {
	        provider.logCompletion(null, sfb);
	        return;
	    }
	    
		for (int i = 0; i < resourceList.size(); i++) {
			ResourceImpl resource = (ResourceImpl)resourceList.get(i);
			processPropertyUpdates(resource, updatedList.get(i));		
		}

		processFeedback(provider, (ResourceImpl)resourceList.get(0), sfb, feedback);
	}

	/**
	 * Gets the result property request, or null when there is no Feedback; callers pass that null
	 * on to logStart and to the service.
	 */
	private static PropertyRequestItem.PropertyRequest getPR(Feedback feedback) {
		if (feedback == null) {
			return null;
		} else {
			return feedback.getPropertyRequestForResult();
		}
	}

	
	/**
	 * Creates the controllable resource at this proxy's location, sending its pending property
	 * changes. The updates map is taken before the call, the service adds to 'updated' the names
	 * it applied, and the finally block feeds that list back to the same property map. On a
	 * WvcmException result stays null and processResults still runs with whatever names were
	 * recorded. The returned proxy is a new object; thisResource changes only through its property
	 * flags.
	 */
	public static Resource doCreateControllableResource(
			ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		Location location = thisResource.location();
		// Converted before the provider call so Resource-valued properties travel as Locations.
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		// The same SrvcFeedback goes to the service call, to proxy creation and finally to
		// logCompletion inside processFeedback.
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateControllableResource", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateControllableResource(location, updates, updated, sfb);
			// The proxy is placed at the requested location, not at a location reported by the
			// service resource; the generated-resource variants below differ in this.
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Same flow as doCreateControllableResource, with the version's location also sent to the
	 * provider. version.location() is evaluated inside the try, so a null version throws
	 * NullPointerException there, which the WvcmException catch does not take; the finally block
	 * still runs.
	 */
	public static Resource doCreateVersionControlledResource(
		ResourceImpl thisResource, Version version, Feedback feedback)
			throws WvcmException {
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateVersionControlledResource", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateVersionControlledResource(location, version.location(), updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Create flow calling the provider's symbolic-link creation; the proxy again uses the
	 * requested location.
	 */
	public static Resource doCreateControllableSymbolicLink(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateControllableSymbolicLink", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateControllableSymbolicLink(location, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}


	/**
	 * Folder variant of the create flow; the folder proxy's pending properties are sent with the
	 * request and reconciled afterwards.
	 */
	public static Resource doCreateControllableFolder(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateControllableFolder", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateControllableFolder(location, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Create flow for a folder under the given baseline, with the baseline's location added to the
	 * provider call.
	 */
	public static Resource doCreateBaselineControlledFolder(
		ResourceImpl thisResource, Baseline baseline, Feedback feedback)
			throws WvcmException {

		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateBaselineControlledFolder", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateBaselineControlledFolder(
					location, baseline.location(), updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Workspace variant of the create flow, with the proxy at the requested location.
	 */
	public static Resource doCreateWorkspace(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		List<PropertyNameList.PropertyName<?>> updated = new ArrayList<PropertyNameList.PropertyName<?>>();
		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateWorkspace", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateWorkspace(location, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Unlike the plain create methods, the proxy is built at srvcResource.location(), the location
	 * the returned service resource reports, rather than at thisResource's location.
	 */
	public static Resource doCreateGeneratedWorkspace(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();
		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateGeneratedWorkspace", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateGeneratedWorkspace(location, updates, updated, sfb);
			result = provider.createProxy(srvcResource, srvcResource.location(), sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * isStream is forwarded unchanged to the provider; otherwise identical to the other create
	 * methods.
	 */
	public static Resource doCreateActivity(
		ResourceImpl thisResource, boolean isStream, Feedback feedback)
		throws WvcmException {
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateActivity", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateActivity(location, isStream, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Generated-activity variant. Like doCreateGeneratedWorkspace, it builds the proxy at the
	 * location the returned service resource reports, and it forwards isStream unchanged.
	 */
	public static Resource doCreateGeneratedActivity(
		ResourceImpl thisResource, boolean isStream, Feedback feedback)
			throws WvcmException {
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();
		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateGeneratedActivity", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateGeneratedActivity(location, isStream, updates, updated, sfb);
			result = provider.createProxy(srvcResource, srvcResource.location(), sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Generated-task variant, also taking the proxy location from the returned service resource.
	 */
	public static Resource doCreateGeneratedTask(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();
		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCreateGeneratedTask", getPR(feedback), updates);

		try {
			SrvcResource srvcResource =
				provider.doCreateGeneratedTask(location, updates, updated, sfb);
			result = provider.createProxy(srvcResource, srvcResource.location(), sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Runs the query proxy through the provider's doFind. The updates map is collected only for
	 * logStart. No 'updated' list exists, so processFeedback is called directly and the query's
	 * property flags stay as they are. A null service result gives a null return instead of a
	 * proxy.
	 */
	public static Resource doFind(ResourceImpl query, Feedback feedback) throws WvcmException {
		Map<PropertyName<?>, PropValue> updates = collectUpdates(query.getPropMap());
		SrvcProvider provider = (SrvcProvider)query.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doFind", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.doFind(query, sfb);
			if (srvcResource != null) {
				result = provider.createProxy(srvcResource, srvcResource.location(), sfb);
			}
		} catch (WvcmException ex) {
			query.wrapEx(ex);
		} finally {
			processFeedback(provider, query, sfb, feedback);
		}
		return result;
	}

	/**
	 * Same shape as doFind, calling the provider's doFindOne; a null service result returns null.
	 */
	public static Resource doFindOne(ResourceImpl query, Feedback feedback) throws WvcmException {
		Map<PropertyName<?>, PropValue> updates = collectUpdates(query.getPropMap());
		SrvcProvider provider = (SrvcProvider)query.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doFindOne", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.doFindOne(query, sfb);
			if (srvcResource != null) {
				result = provider.createProxy(srvcResource, srvcResource.location(), sfb);
			}
		} catch (WvcmException ex) {
			query.wrapEx(ex);
		} finally {
			processFeedback(provider, query, sfb, feedback);
		}
		return result;
	}

	/**
	 * Turns every service match into a proxy, spreading proxy creation over the upper half of
	 * progress: each nested feedback gets 50 + 50*count/size. Example with 4 results: 62, 75, 87,
	 * 100 under integer division. With no results the loop body never runs, so there is no
	 * division by zero. Proxies built before a failure stay in the list.
	 */
	@SuppressWarnings("unchecked")
	public static List<Object> doFindAll(ResourceImpl query, Feedback feedback) throws WvcmException {
		Map<PropertyName<?>, PropValue> updates = collectUpdates(query.getPropMap());
		SrvcProvider provider = (SrvcProvider)query.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		List<Object> result = new ArrayList<Object>();

		provider.logStart("doFindAll", getPR(feedback), updates);

		try {
			List<SrvcResource> srvcResources = provider.doFindAll(query, sfb);
			int size = srvcResources.size();
			int count = 0;
			for (SrvcResource r : srvcResources) {
				++count;
				Resource resource = provider.createProxy(r, r.location(), sfb.nest(50 + (50 * count / size)));
				result.add(resource);
			}
		} catch (WvcmException ex) {
			query.wrapEx(ex);
		} finally {
			processFeedback(provider, query, sfb, feedback);
		}
		return result;
	}

	/**
	 * Reports existence by whether getSrvcRes succeeds: success sets true, a NOT_FOUND
	 * WvcmException leaves false and is not passed on, and any other reason code goes to wrapEx.
	 * The 'updated' list is never given to the service, so processResults changes no flags and
	 * only does feedback and completion logging.
	 */
	public static boolean doExists(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		boolean result = false;

		provider.logStart("doExists", getPR(feedback), updates);

		try {
			provider.getSrvcRes(location, sfb);
			result = true;
		} catch (WvcmException ex) {
			if (ex.getReasonCode() != WvcmException.ReasonCode.NOT_FOUND) {
				thisResource.wrapEx(ex);
			} 
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Looks up the service resource and asks it for its property names. The pending updates go
	 * along, and any names the service records in 'updated' are reconciled in the finally block.
	 */
	public static PropertyNameList doGetPropertyNameList(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		PropertyNameList result = null;

		provider.logStart("doGetPropertyNameList", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			result = srvcResource.doGetPropertyNameList(updates, updated, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Namespace-restricted overload: same flow, with the namespace string passed unchanged to the
	 * service resource.
	 */
	public static PropertyNameList doGetPropertyNameList(
		ResourceImpl thisResource, String namespace, Feedback feedback)
			throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		PropertyNameList result = null;

		provider.logStart("doGetPropertyNameList", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			result = srvcResource.doGetPropertyNameList(namespace, updates, updated, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Sends the proxy's pending property changes to the existing service resource and returns a
	 * new proxy for the same location. Flags on thisResource are cleared, or removed entries
	 * dropped, only for names the service put in 'updated'; anything it left out stays pending for
	 * the next call.
	 */
	public static Resource doUpdateProperties(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doUpdateProperties", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doUpdateProperties(updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Streams the resource content into the caller's OutputStream, which this method does not
	 * close or flush. accept is passed as given to the service resource, and the returned proxy is
	 * for this resource's location.
	 */
	public static Resource doReadContent(ResourceImpl thisResource, 
		OutputStream content, Resource accept, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doReadContent", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doReadContent(content, accept, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Sends content from the caller's InputStream through the provider, with contentIdentifier
	 * forwarded unchanged. The stream is not closed here, and the proxy is built at the requested
	 * location.
	 */
	public static Resource doWriteContent(ResourceImpl thisResource, 
		InputStream content, String contentIdentifier, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doWriteContent", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = 
				provider.doWriteContent(location, content, contentIdentifier, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Copies the resource to destination with the given flags. The returned proxy is for the
	 * source location, not the destination. Post-processing is placed around the catch rather than
	 * in a finally block.
	 */
	public static Resource doCopy(ResourceImpl thisResource, 
		Location destination, Resource.CopyFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCopy", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doCopy(destination, flags, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		}
		catch (WvcmException ex) {
			// On the failure path processResults runs before wrapEx is reached; the success path
			// reaches the call after the catch instead.
			processResults(thisResource, updated, feedback, provider, sfb);
			thisResource.wrapEx(ex);
		}
		processResults(thisResource, updated, feedback, provider, sfb);

		return result;
	}

	/**
	 * Unbinds the resource from all its bindings and returns nothing, with post-processing
	 * arranged like doCopy's.
	 */
	public static void doUnbindAll(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);

		provider.logStart("doUnbindAll", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doUnbindAll(updates, updated, sfb);
		}
		catch (WvcmException ex) {
			processResults(thisResource, updated, feedback, provider, sfb);
			thisResource.wrapEx(ex);
		}
		processResults(thisResource, updated, feedback, provider, sfb);
	}

	/**
	 * Binds child under bindingName in this folder resource; only the child's location is sent.
	 * The returned proxy is for this folder, not for the child.
	 */
	public static Resource doBindChild(ResourceImpl thisResource, 
			String bindingName, Resource child, Folder.BindFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doBindChild", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doBindChild(
					bindingName, child.location(), flags, 
					updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Sends bindingName, the source folder's location, sourceBindingName and the flags to this
	 * folder's service resource, then returns a proxy for this folder.
	 */
	public static Resource doRebindChild(ResourceImpl thisResource, 
			String bindingName, Folder sourceFolder, String sourceBindingName, 
			Folder.RebindFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doRebindChild", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doRebindChild(
					bindingName, sourceFolder.location(), sourceBindingName, flags,
					updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Sends bindingName, source's location and the flags to this folder's service resource, then
	 * returns a proxy for this folder.
	 */
	public static Resource doRebindAll(ResourceImpl thisResource, 
			String bindingName, Resource source, Folder.RebindFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doRebindAll", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doRebindAll(
					bindingName, source.location(), flags,
					updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}
	
	/**
	 * Sends the binding name to this folder's service resource and returns a proxy for the folder.
	 */
	public static Resource doUnbindChild(ResourceImpl thisResource, 
			String bindingName, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doUnbindChild", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doUnbindChild(bindingName, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Reads this folder's members, optionally deep, as context proxies tied to the root service
	 * resource. The service read gets a nested feedback of 20, and each member proxy gets 20 +
	 * 80*count/size. Example with 3 members: 46, 73, 100. An empty member list skips the loop, so
	 * there is no division by zero.
	 */
	@SuppressWarnings("unchecked")
	public static List<Object> doReadMemberList(
		ResourceImpl thisResource, boolean deep, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		List<Object> result = new ArrayList<Object>();

		provider.logStart("doReadMemberList", getPR(feedback), updates);

		try {
			SrvcResource root = provider.getSrvcRes(location, sfb);
			List<SrvcResource> srvcResources = root.doReadMemberList(location, deep, updates, updated, sfb.nest(20));
			int size = srvcResources.size();
			int count = 0;
			for (SrvcResource sr : srvcResources) {
				++count;
				// createContextProxy receives root, so each member proxy is built in the context
				// of the folder that was read.
				Resource r = provider.createContextProxy(sr, sr.location(), root, sfb.nest(20 + 80 * count / size));
				result.add(r);
			}
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}

		return result;
	}

	/**
	 * Calls doVersionControl on the resource's service object and returns a new proxy for its
	 * location.
	 */
	public static Resource doVersionControl(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doVersionControl", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doVersionControl(updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Calls doCheckin with the given flags; pending property changes travel with the request and
	 * are reconciled afterwards.
	 */
	public static Resource doCheckin(ResourceImpl thisResource, 
			ControllableResource.CheckinFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCheckin", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doCheckin(flags, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Calls doCheckout with the given flags, using the same lookup, call, proxy and reconcile
	 * sequence.
	 */
	public static Resource doCheckout(ResourceImpl thisResource,
			ControllableResource.CheckoutFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCheckout", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doCheckout(flags, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Calls doUncheckout, following doCheckout's sequence without flags.
	 */
	public static Resource doUncheckout(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doUncheckout", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doUncheckout(updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Sends label to the resource's service object, with overwrite forwarded unchanged.
	 */
	public static Resource doSetLabel(ResourceImpl thisResource, 
			String label, boolean overwrite, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doSetLabel", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doSetLabel(label, overwrite, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Sends label to doRemoveLabel on the resource's service object and returns a proxy for the
	 * same location.
	 */
	public static Resource doRemoveLabel(ResourceImpl thisResource, 
			String label, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doRemoveLabel", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doRemoveLabel(label, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Asks the service resource for the resource tied to label; the proxy is built at that
	 * result's own location, and a null service result gives a null return.
	 */
	public static Resource doReadLabelledVersionProperties(ResourceImpl thisResource, 
			String label, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doReadLabelledVersionProperties", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			SrvcResource srvcResult = srvcResource.doReadLabelledVersionProperties(label, updates, updated, sfb);
			if (srvcResult != null) {
				result = provider.createProxy(srvcResult, srvcResult.location(), sfb);
			}
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Calls the provider's doBaselineControl for this location and returns a proxy for the same
	 * location.
	 */
	public static Resource doBaselineControl(ResourceImpl thisResource, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doBaselineControl", getPR(feedback), updates);

		try {
			// A WvcmException from lookup goes to wrapEx before doBaselineControl is reached; the
			// proxy is built from the service resource doBaselineControl returns.
			SrvcResource srvcResource = provider.lookup(location, sfb);
			srvcResource = provider.doBaselineControl(location, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Compares this version set with other and returns the service's report entries, each checked
	 * by validateCompareReport against the result property request. Entries are returned as the
	 * service built them, not rewrapped here. result stays null when the service call fails.
	 */
	public static List<Object> doCompareReport(ResourceImpl thisResource, 
			VersionSet other, VersionSet.CompareFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		List<Object> result = null;

		provider.logStart("doCompareReport", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			result = srvcResource.doCompareReport(other.location(), flags, getPR(feedback), updates, updated, sfb);
			validateCompareReport(result, getPR(feedback));
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Previews merging the given sources into this resource. Sources are checked for nulls and
	 * reduced to locations before logStart, so a null entry throws BAD_ARGUMENT_TYPE with nothing
	 * logged and no post-processing. Inside the try each location is resolved to a service
	 * resource in list order, then the report is requested and every entry validated.
	 */
	public static <T extends Resource> List<Object> doMergePreviewReport(ResourceImpl thisResource, 
			List<T> sourceList, Feedback feedback) 
	throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();

		List<Location> sourceLocations = new ArrayList<Location>();
		for (int i = 0; i < sourceList.size(); ++i) {
			Resource r = sourceList.get(i);
			if (r == null) {
				throw new WvcmException("Cannot have null entry in doMergePreview source list", thisResource, WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
			}
			sourceLocations.add(r.location());
		}

		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		List<Object> result = null;

		provider.logStart("doMergePreviewReport", getPR(feedback), updates);

		try {
			
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			
			List<SrvcResource> sources = new ArrayList<SrvcResource>(sourceLocations.size());
			for (int i = 0; i < sourceLocations.size(); ++i) {
				sources.add(provider.getSrvcRes(sourceLocations.get(i), sfb));
			}
			
			result = srvcResource.doMergePreviewReport(sources, getPR(feedback), updates, updated, sfb);
			validateMergePreviewReport(result, getPR(feedback));

		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	
	/**
	 * Calls doMerge with the sources and the given flags. Source handling matches
	 * doMergePreviewReport: nulls are rejected up front and locations are resolved in order.
	 * Returns a proxy for this resource's location.
	 */
	public static <T extends Resource> Resource doMerge(ResourceImpl thisResource, 
			List<T> sourceList, Workspace.MergeFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();

		List<Location> sourceLocations = new ArrayList<Location>();
		for (int i = 0; i < sourceList.size(); ++i) {
			Resource r = sourceList.get(i);
			if (r == null) {
				throw new WvcmException("Cannot have null entry in doMerge source list", thisResource, WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
			}
			sourceLocations.add(r.location());
		}
		
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doMerge", getPR(feedback), updates);

		try {
			
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			
			List<SrvcResource> sources = new ArrayList<SrvcResource>(sourceLocations.size());
			for (int i = 0; i < sourceLocations.size(); ++i) {
				sources.add(provider.getSrvcRes(sourceLocations.get(i), sfb));
			}
			
			srvcResource.doMerge(sources, flags, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);

		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Calls doUpdate with the sources, handling them as doMerge does but without flags, and
	 * returns a proxy for this resource's location.
	 */
	public static <T extends Resource> Resource doUpdate(ResourceImpl thisResource, 
			List<T> sourceList, Feedback feedback) 
	throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();

		List<Location> sourceLocations = new ArrayList<Location>();
		for (int i = 0; i < sourceList.size(); ++i) {
			Resource r = sourceList.get(i);
			if (r == null) {
				throw new WvcmException("Cannot have null entry in doUpdate source list", thisResource, WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
			}
			sourceLocations.add(r.location());
		}

		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doUpdate", getPR(feedback), updates);

		try {
			
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			
			List<SrvcResource> sources = new ArrayList<SrvcResource>(sourceLocations.size());
			for (int i = 0; i < sourceLocations.size(); ++i) {
				sources.add(provider.getSrvcRes(sourceLocations.get(i), sfb));
			}
			
			srvcResource.doUpdate(sources, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);

		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Sends the activity's location to the service resource; the proxy is built at the returned
	 * resource's location, and a null service result gives a null return.
	 */
	public static Resource doLatestActivityVersionReport(ResourceImpl thisResource, 
			Activity activity, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doLatestActivityVersionReport", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			SrvcResource srvcResult = srvcResource.doLatestActivityVersionReport(activity.location(), updates, updated, sfb);
			if (srvcResult != null) {
				result = provider.createProxy(srvcResult, srvcResult.location(), sfb);
			}
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * List overload of doVersionControl. The resources are reduced to locations, with nulls
	 * rejected before logStart, and handed to this resource's service object as plain locations,
	 * not as resolved service resources.
	 */
	public static <T extends Resource> Resource doVersionControl(ResourceImpl thisResource, 
			ResourceList<T> resources, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();

		List<Location> locations = new ArrayList<Location>();
		for (int i = 0; i < resources.size(); ++i) {
			Resource r = resources.get(i);
			if (r == null) {
				String msg = "Cannot have null entry in doVersionControl resource list";
				WvcmException e = new WvcmException(msg, thisResource, 
					WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
				throw e;
			}
			locations.add(r.location());
		}

		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doVersionControl", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doVersionControl(locations, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);

		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Sends comment and flags to doCheckinAll on this resource's service object and returns a
	 * proxy for this resource's location.
	 */
	public static Resource doCheckinAll(ResourceImpl thisResource, 
			String comment, ControllableResource.CheckinFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCheckinAll", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			srvcResource.doCheckinAll(comment, flags, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

	/**
	 * Checks in the listed resources through this resource. Unlike doVersionControl's list form,
	 * each location is resolved with getSrvcRes inside the try, so a lookup failure for any entry
	 * goes to wrapEx and the service check-in is never called.
	 */
	public static <T extends Resource> Resource doCheckin(ResourceImpl thisResource, 
			ResourceList<T> resources, String comment, ControllableResource.CheckinFlag[] flags, Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();
		List<Location> locations = new ArrayList<Location>();
		for (int i = 0; i < resources.size(); ++i) {
			Resource r = resources.get(i);
			if (r == null) {
				String msg = "Cannot have null entry in doCheckin resource list";
				WvcmException e = new WvcmException(msg, thisResource, 
					WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
				throw e;
			}
			locations.add(r.location());
		}

		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		provider.logStart("doCheckin", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			List<SrvcResource> srvcResources = new ArrayList<SrvcResource>(locations.size());
			for (int i = 0; i < locations.size(); ++i) {
				srvcResources.add(provider.getSrvcRes(locations.get(i), sfb));
			}

			srvcResource.doCheckin(srvcResources, comment, flags, updates, updated, sfb);
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}


	/**
	 * Batch property update with no context; delegates with a null context.
	 */
	public static List<Object> doUpdateProperties(
		SrvcProvider provider, ResourceList<?> resources, Feedback feedback) throws WvcmException {
		return doUpdateContextProperties(provider, resources, null, feedback);
	}

	/**
	 * Batch property update. Per-resource update maps and 'updated' lists travel by index:
	 * updatesList.get(i) and updatedList.get(i) both belong to resources.get(i). Results are in
	 * the service's order: a proxy where the service returned a SrvcResource, the object itself
	 * otherwise, or the WvcmException thrown while building that proxy, so one bad entry does not
	 * stop the rest.
	 */
	public static List<Object> doUpdateContextProperties(
			SrvcProvider provider, ResourceList<?> resources, 
			Resource context, Feedback feedback) throws WvcmException {
		int size = resources.size();

		// Starts empty; processResults later reads updatedList.get(i) for each resource, so the
		// provider must add one list per resource.
		List<List<PropertyNameList.PropertyName<?>>> updatedList = 
			new ArrayList<List<PropertyNameList.PropertyName<?>>>(size);
		List<Map<PropertyName<?>, PropValue>> updatesList = collectUpdates(resources);

        List<Location> locations = new ArrayList<Location>(size);
        for (int i = 0; i < size; ++i) {
            Resource r = resources.get(i);
            if (r == null) {
                String msg = "Cannot have null entry in resource list";
                WvcmException e = new WvcmException(msg, WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
                throw e;
            }
            locations.add(r.location());
        }

		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		SrvcResource srvcContext = null;
		Location contextLocation = null;

		// When a context is given, its service resource is looked up under a nested feedback of 5
		// and used for every proxy; without one, createContextProxy receives null.
		if (context != null) {
			srvcContext = provider.getSrvcRes(context.location(), sfb.nest(5));
			contextLocation = context.location();
		}

		List<Object> results = new ArrayList<Object>(size);

		provider.logStart("doUpdateProperties  ResourceList", getPR(feedback), null);

		// This call is outside any try block, so a WvcmException from the provider propagates
		// straight to the caller and processResults is not reached.
		List<Object> srvcResources = 
			provider.doUpdateContextProperties(
				locations, contextLocation,
				updatesList, updatedList, sfb.nest(50));

		int count = 0;
		for (Object obj : srvcResources) {
			++count;
			try {
				Object resource = obj;
				if (obj instanceof SrvcResource) {
					SrvcResource sr = (SrvcResource)obj;
					// Proxy progress covers the upper half: with 2 results the nested values are
					// 75, then 100.
					resource = provider.createContextProxy(sr, sr.location(), srvcContext, sfb.nest(50 + (50 * count / size)));
				}
				results.add(resource);
			} catch (WvcmException e) {
				results.add(e);
			}
		}

		// Reconciliation and feedback run once, after all results are converted.
		processResults(resources, updatedList, feedback, provider, sfb);

		return results;
	}

	/**
	 * Runs several queries in one provider call. Each returned SrvcResource becomes a proxy with
	 * nested progress 100*count/size, for example 25, 50, 75, 100 with 4 queries. Other objects
	 * pass through, and a proxy failure is stored in its slot as the exception.
	 */
	public static List<Object> doFind(
		SrvcProvider provider, ResourceList<?> queries, Feedback feedback)
		throws WvcmException {
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		List<Object> results;

		provider.logStart("doFind ResourceList", getPR(feedback), null);

		results = new ArrayList<Object>(queries.size());
		int size = queries.size();

        // With no queries the provider is not called: completion is logged with a null resource
        // and an empty list returned, since processFeedback needs queries.get(0).
        if (size > 0) {

            int count = 0;
            for (Object obj : provider.doFind(queries, sfb)) {
                ++count;

                try {
                    Object resource = obj;
                    if (obj instanceof SrvcResource) {
                        SrvcResource sr = (SrvcResource) obj;
                        resource =
                            provider.createProxy(sr, sr.location(), sfb.nest((100 * count / size)));
                    }
                    results.add(resource);
                } catch (WvcmException e) {
                    results.add(e);
                }
            }

            // Feedback is reported against the first query, cast to ResourceImpl.
            processFeedback(provider, (ResourceImpl) queries.get(0), sfb, feedback);
            return results;
        }
        else {
            provider.logCompletion(null, sfb);
        }
        return results;

    }

	/**
	 * Creates version-controlled resources for the listed controllable resources, each from its
	 * checked-in version, in one provider call. The two location lists are filled side by side, so
	 * index i of each refers to the same resource. A null resource or null checked-in version
	 * throws BAD_ARGUMENT_TYPE before anything is logged.
	 */
	public static <T extends ControllableResource> Resource doCreateVersionControlledResources(
			ResourceImpl thisResource, 
			ResourceList<T> resources, 
			Feedback feedback) throws WvcmException {
		Location location = thisResource.location();
		Map<PropertyName<?>, PropValue> updates = collectUpdates(thisResource.getPropMap());
		List<PropertyNameList.PropertyName<?>> updated = 
			new ArrayList<PropertyNameList.PropertyName<?>>();

		SrvcProvider provider = (SrvcProvider)thisResource.provider();

		int size = resources.size();
		List<Location> locations = new ArrayList<Location>(size);
		List<Location> versionLocations = new ArrayList<Location>(size);
		for (int i = 0; i < size; ++i) {
			ControllableResource r = resources.get(i);
			if (r == null) {
				String msg = "Cannot have null entry in resource list";
				WvcmException e = new WvcmException(msg, WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
				throw e;
			}
			locations.add(r.location());

			Version checkedIn = r.getCheckedIn();
			if (checkedIn == null) {
				String msg = "Cannot have null entry in version list";
				WvcmException e = new WvcmException(msg, WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
				throw e;
			}
			versionLocations.add(checkedIn.location());
		}

		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		Resource result = null;

		// The updates map is only logged; the provider call gets the location lists, not the
		// updates or 'updated', so processResults changes no flags.
		provider.logStart("doCreateVersionControlledResources Workspace ResourceList", getPR(feedback), updates);

		try {
			SrvcResource srvcResource = provider.getSrvcRes(location, sfb);
			// The provider call gets a nested feedback of 50, and the returned proxy is for
			// thisResource's location, not for any created resource.
			provider.doCreateVersionControlledResources(locations, versionLocations, sfb.nest(50));
			result = provider.createProxy(srvcResource, location, sfb);
		} catch (WvcmException ex) {
			thisResource.wrapEx(ex);
		} finally {
			processResults(thisResource, updated, feedback, provider, sfb);
		}
		return result;
	}

}
