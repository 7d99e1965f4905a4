/*
 * A scheduled task that copies defect data from each Team Concert connection into local external
 * proxies and links, and clears out expired draft links. runTask visits each connection in turn.
 * For each one, syncTeamConcertConnection builds a modified-since query with queryCondition,
 * fetches it through ConnectionHelper and passes the JSON to processResults, then runs
 * checkDraftLinks and stores the run's start time. processResults keeps only work items whose
 * links resolve to local execution work items or results, writes the defect fields into a proxy's
 * external state, and calls updateLinks. updateLinks calls findLink before creating each link, so
 * existing links are not created again.
 */
package com.ibm.rqm.adapter.rtc.service.internal;

import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnection;
import com.ibm.rqm.adapter.rtc.service.internal.rest.IConnectionRestService;
import com.ibm.rqm.adapter.rtc.service.internal.util.ConnectionHelper;
import com.ibm.rqm.adapter.rtc.service.internal.util.ExtraInfo;
import com.ibm.rqm.adapter.rtc.service.internal.util.JSON;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.CustomTypeProfiles;
import com.ibm.rqm.adapter.rtc.service.internal.util.json.CustomTypes;
import com.ibm.rqm.execution.common.IExecutionResult;
import com.ibm.rqm.execution.common.IExecutionResultHandle;
import com.ibm.rqm.execution.common.IExecutionWorkItem;
import com.ibm.rqm.execution.common.IExecutionWorkItemHandle;
import com.ibm.team.interop.common.IExternalProxy;
import com.ibm.team.interop.common.IExternalState;
import com.ibm.team.interop.common.InteropFactory;
import com.ibm.team.interop.common.service.IInteropService;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.IURIReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.internal.links.ReferenceType;
import com.ibm.team.links.internal.links.query.BaseAuditableLinkQueryModel;
import com.ibm.team.links.service.ILinkServiceLibrary;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IDataQueryPage;
import com.ibm.team.repository.common.query.IDataRow;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.common.utils.DateUtils;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.ILocationService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.async.AbstractAutoScheduledTask;

import java.net.URI;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTCDefectsCollector extends AbstractAutoScheduledTask implements ConnectionHelper.IServiceProvider {
	/**
	 * Query parameter names. ProjectArea and Modified are used only in queryCondition. Created,
	 * Resolved and State are used as keys in the proxy state map built by computeNewProxyState.
	 */
	private static final String ProjectArea = "projectArea";
	
	private static final String Modified = "modified";

	private static final String Created = "created";

	private static final String Resolved = "resolved";

	private static final String State = "state";

	/**
	 * Configuration key for the draft link lifespan. checkDraftLinks compares it against a link
	 * age measured in whole seconds, so the property must be given in seconds.
	 */
	public static final String PROPERTY_LINK_LIFESPAN = "linkLifeSpan";
	
	/**
	 * Identifier returned by getTaskId for this scheduled task.
	 */
	public static final String TASK_ID = "rtcDefectsCollector";

	@Override
	public String getTaskId() {
		return TASK_ID;
	}

	@Override
	public List<IItemType> getItemTypes() {
		// These two types are the only local items that count as link endpoints.
		// filterByExistingItems drops handles of any other type, and checkDraftLinks only looks at
		// links whose source item is one of them.
		return Arrays.asList(IExecutionWorkItem.ITEM_TYPE, IExecutionResult.ITEM_TYPE);
	}

	@Override
	protected void runTask() throws TeamRepositoryException {
		// Inside syncTeamConcertConnection, a TeamRepositoryException from the fetch or from
		// processResults is logged and that connection is skipped. An exception from
		// checkDraftLinks or storeTimestamp propagates instead and stops the remaining
		// connections.
		ITeamConcertConnection[] connections = getService(IConnectionRestService.class).getAllTeamConcertConnections();
		for (ITeamConcertConnection teamConcertConnection : connections) {
			getLog().debug(
			        new StringBuilder("Begin to sync defect information with Team Concert instance at ").append(
			                teamConcertConnection.getRepositoryUrl()).toString());
			syncTeamConcertConnection(teamConcertConnection);
			getLog().debug(
			        new StringBuilder("Succeeded in sync defect information with Team Concert instance at ").append(
			                teamConcertConnection.getRepositoryUrl()).toString());
		}
	}

	private void syncTeamConcertConnection(ITeamConcertConnection connection) throws TeamRepositoryException {
		ConnectionHelper connectionHelper = ConnectionHelper.getDefault(this, connection);
		// Taken before the query runs. It becomes the next run's lower bound, and checkDraftLinks
		// also uses it as the reference time for draft link age.
		long currentStart = System.currentTimeMillis();
		// Start time stored by the last run that got through to storeTimestamp. queryCondition
		// turns it into a minutes window.
		long lastStart = connectionHelper.readTimestamp();
		StringBuilder query = new StringBuilder();
		query.append(queryCondition(connection.getRqmProjectArea().getItemId(), connection.getProjectAreaItemId(), lastStart));
		query.append('&');
		// Appends the query part that CustomTypeProfiles derives from ICustomQueryResult, so the
		// response carries the fields that CustomTypes maps in processResults.
		query.append(CustomTypeProfiles.queryAppendix(ICustomQueryResult.class));
		JSONObject result;
		try {
			getLog().debug(new StringBuilder("\tGetting defect results, the query is - ").append(query.toString()).toString());
			result =
			        connectionHelper.performGet("com.ibm.team.workitem.service.internal.roa.IRestService", "workitems", query.toString());
			getLog().debug("\tSucceeded in getting defect results from RTC");
			// processResults runs inside the try. If it fails part-way, draft cleanup and
			// storeTimestamp are skipped, so the next run measures its window from the older
			// timestamp.
			processResults(result);
		} catch (TeamRepositoryException e) {
			getLog().warn(new StringBuilder("\tFailed to get defect results, the exception is \n").append(e.getMessage()).toString());
			return;
		}
		// Lifespan in seconds, passed with currentStart so that draft link ages are measured
		// against this run's start.
		long lifespan = getLongConfigProperty(PROPERTY_LINK_LIFESPAN);
		checkDraftLinks(currentStart, lifespan, getItemTypes());
		getLog().debug("\tCleared all existing expired draft links");
		// Written only after the fetch, processing and draft cleanup all completed without an
		// exception.
		connectionHelper.storeTimestamp(currentStart);
	}

	/**
	 * Builds the REST query string. The projectArea filter uses the connection's Team Concert
	 * project area, and com.ibm.rqm.defect matches any of three '|'-separated values built from
	 * the RQM project area id. The result looks like
	 * projectArea=A&modified=>{-11min}&com.ibm.rqm.defect=R|defect@R|requirement@R.
	 */
	private String queryCondition(UUID rqmProjectAreaId, UUID projectAreaUuid, long timestamp) {
		StringBuilder builder = new StringBuilder();
		builder.append(ProjectArea).append('=').append(projectAreaUuid.getUuidValue());
		builder.append('&');
		// Window is whole minutes since the last stored start, rounded up and at least 1. For
		// example, 630000 ms elapsed gives 11, so ">{-11min}"; a run within the same minute still
		// asks for ">{-1min}".
		builder.append(Modified).append('=').append(String.format(">{-%dmin}", Math.max(1L, (System.currentTimeMillis() - timestamp + (1000 * 60) - 1) / (1000 * 60))));
		builder.append('&');
		builder.append("com.ibm.rqm.defect").append('=').append(rqmProjectAreaId.getUuidValue())
		        .append('|')
		        .append("defect@").append(rqmProjectAreaId.getUuidValue())
		        .append('|')
		        .append("requirement@").append(rqmProjectAreaId.getUuidValue());
		return builder.toString();
	}

	private void processResults(JSONObject json) throws TeamRepositoryException {
		// Each element of the collection array is wrapped twice over the same JSON object: once as
		// the work item fields and once as its reference data.
		JSONArray collection = JSON.select(json, "collection", JSONArray.class);
		getLog().debug(new StringBuilder("\t").append(collection.size()).append(" work items updated since last sync").toString());
		for (Object element : collection) {
			JSONObject jsonElement = JSONObject.class.cast(element);
			ICustomQueryResult customWorkItem = CustomTypes.newInstance(jsonElement, ICustomQueryResult.class);
			ICustomReferenceType referenceType = CustomTypes.newInstance(jsonElement, ICustomReferenceType.class);

			// itemId is the last path segment of the item reference. defectUri is the location
			// reference, which is the key for finding or creating the proxy.
			String itemId = itemId(referenceType.getItemReference());
			String defectUri = referenceType.getLocationReference();

			// A work item with no resolvable local targets gets no proxy and no links.
			List<IItemHandle> itemHandles = filterByExistingItems(customWorkItem, getItemTypes());
			if (itemHandles.isEmpty()) {
				getLog().debug(new StringBuilder("\t\tNone items in RQM have links to the defect - ").append(customWorkItem.getIdentifier()).toString()); //$NON-NLS-1$
				continue;
			}

			// itemId and uri are added after the field map is built, so they sit in the same map
			// that updateProxy compares.
			Map<String, Object> newState = computeNewProxyState(defectUri, customWorkItem);
			newState.put("itemId", itemId); //$NON-NLS-1$
			newState.put("uri", defectUri); //$NON-NLS-1$

			IExternalProxy proxy = getProxy(defectUri);
			boolean updatedNeeded = updateProxy(proxy, newState);
			if (Boolean.FALSE && !updatedNeeded) {
				continue;
			}
			// Links are created or adjusted for every local item that a link of this work item
			// points at.
			updateLinks(proxy, defectUri, itemHandles);
		}
	}

	/**
	 * Returns the text after the last '/', for example "a/b/_x" gives "_x". With no slash,
	 * lastIndexOf gives -1 and the whole string is returned; null is returned unchanged.
	 */
	private static String itemId(String reference) {
		if (reference == null) {
			return null;
		}
		int index = reference.lastIndexOf('/');
		return reference.substring(index + 1);
	}

	/**
	 * Turns each link target URI into a local item handle. Targets are skipped when the URI cannot
	 * be parsed, when the location carries no item type, when the item is not found, or when its
	 * type is not in itemTypes. Two links to the same item give two entries in the result.
	 */
	private List<IItemHandle> filterByExistingItems(ICustomQueryResult customWorkItem, List<IItemType> itemTypes)
	        throws TeamRepositoryException {
		ILocationService locationService = getService(ILocationService.class);
		ICustomLink[] links = customWorkItem.getLinks();
		List<IItemHandle> handles = new ArrayList<IItemHandle>(links.length);
		for (ICustomLink link : links) {
			String targetUri = link.getUri();
			Location ewiLocation = null;
			try {
				ewiLocation = Location.location(URI.create(targetUri));
			} catch (IllegalArgumentException e) {
				getLog().debug(new StringBuilder("\t\tAn invalid link was post, the target uri is - ").append(targetUri).toString());
				continue;
			}
			if (ewiLocation.getItemType() == null) {
				continue;
			}
			IItemHandle itemHandle = null;
			try {
				// An ItemNotFoundException is swallowed, so the handle stays null and the null
				// check below skips that target.
				itemHandle =
				        locationService.resolveItem(ewiLocation, IRepositoryItemService.COMPLETE);
			} catch (ItemNotFoundException e) {
			}
			if ((itemHandle != null) && itemTypes.contains(itemHandle.getItemType())) {
				handles.add(itemHandle);
			}
		}
		return handles;
	}

	/**
	 * Builds a flat map of defect fields. Most values go through String.valueOf, so a null becomes
	 * the text "null". The two dates are parsed as RFC 3339 and normalized by RTCFactUpdater; a
	 * missing or unparseable date is stored as "null". The state name is stored as the raw object.
	 */
	private Map<String, Object> computeNewProxyState(String defectUri, ICustomQueryResult customWorkItem) {
		Map<String, Object> state = new HashMap<String, Object>();
		Object value;

		value = customWorkItem.getIdentifier();
		state.put("WORKITEM_ID", String.valueOf(value));//$NON-NLS-1$

		value = customWorkItem.getSummary();
		state.put("WORKITEM_NAME", String.valueOf(value));//$NON-NLS-1$

		value = itemId(customWorkItem.getOwnerReference().getItemReference());
		state.put("WORKITEM_OWNERITEMID_COLUMN", String.valueOf(value));//$NON-NLS-1$

		value = customWorkItem.getOwner().getUserId();
		state.put("WORKITEM_OWNERID", String.valueOf(value));//$NON-NLS-1$

		value = customWorkItem.getTypeIdentifier();
		state.put("WORKITEM_TYPE", String.valueOf(value));//$NON-NLS-1$

		value = customWorkItem.getResolverName();
		state.put("WORKITEM_RESOLVER", String.valueOf(value));//$NON-NLS-1$

		value = customWorkItem.getStateIdentifier();
		state.put("WORKITEM_INTERNALSTATE_COLUMN", String.valueOf(value));//$NON-NLS-1$

		value = customWorkItem.getCreationDate();
		if (value == null) {
			state.put(Created, valueOf(null));
		} else {
			try {
				Timestamp timestamp = DateUtils.parseTimeRFC3339(String.valueOf(value));
				state.put(Created, RTCFactUpdater.normalizeDate(timestamp));
			} catch (ParseException e) {
				state.put(Created, valueOf(null));
			}
		}

		value = customWorkItem.getResolutionDate();
		if (value == null) {
			state.put(Resolved, valueOf(null));
		} else {
			try {
				Timestamp timestamp = DateUtils.parseTimeRFC3339(String.valueOf(value));
				state.put(Resolved, RTCFactUpdater.normalizeDate(timestamp));
			} catch (ParseException e) {
				state.put(Resolved, valueOf(null));
			}
		}

		value = customWorkItem.getStateName();
		state.put(State, value);

		return state;
	}

	/**
	 * Gives "null" for a null argument, the same text String.valueOf produces in
	 * computeNewProxyState, so missing and unparseable dates store the same value.
	 */
	private static String valueOf(Object object) {
		if (object == null) {
			return "null";
		}
		return String.valueOf(object);
	}

	/**
	 * Finds the proxy by defect URI or creates and saves a new one. It then makes sure a saved
	 * external state is attached before returning a working copy. updateProxy relies on
	 * getExternalState returning non-null for this proxy.
	 */
	private IExternalProxy getProxy(String defectUri) throws TeamRepositoryException {
		IInteropService interopService = this.getService(IInteropService.class);
		IExternalProxy proxy = interopService.findProxybyUri(defectUri);
		if (proxy == null) {
			proxy = InteropFactory.INSTANCE.createExternalProxy();
			proxy = interopService.saveProxyWithUri(proxy, defectUri);
			getLog().debug(new StringBuilder("\t\tCreated defect proxy for  ").append(defectUri).toString());
		}
		IExternalState state = interopService.getExternalState(proxy);
		if (state == null) {
			state = InteropFactory.INSTANCE.createExternalState();
			state = interopService.saveExternalState(state);
			// The proxy must be a working copy before setExternalState. The saved proxy returned
			// by saveProxy replaces the local reference.
			proxy = ConnectionHelper.ensureWorkingCopy(proxy);
			proxy.setExternalState(state);
			proxy = interopService.saveProxy(proxy);
		}
		proxy = ConnectionHelper.ensureWorkingCopy(proxy);
		state = ConnectionHelper.ensureWorkingCopy(state);
		return proxy;
	}

	/**
	 * Compares the stored state map with newState using Map equality, and saves a new external
	 * state only when they differ, so an unchanged defect causes no write.
	 */
	private boolean updateProxy(IExternalProxy proxy, Map<String, Object> newState) throws TeamRepositoryException {
		IInteropService interopService = this.getService(IInteropService.class);
		IExternalState state = interopService.getExternalState(proxy);
		if (state.getState().equals(newState)) {
			return false;
		}
		state = ConnectionHelper.ensureWorkingCopy(state);
		state.setState(newState);
		interopService.saveExternalState(state);
		return false;
	}

	/**
	 * For each local item, links it to the proxy, links the proxy to the work item's current
	 * result if there is one, and then handles the direct item-to-defect-URI link.
	 */
	private void updateLinks(IExternalProxy proxy, String defectUri, List<IItemHandle> itemHandles) throws TeamRepositoryException {
		ILinkServiceLibrary linkService =
		        getService(ILinkService.class).getServiceLibrary(ILinkServiceLibrary.class);
		IReferenceFactory factory = linkService.referenceFactory();
		for (IItemHandle itemHandle : itemHandles) {
			IItemReference itemReference = factory.createReferenceToItem(itemHandle);
			IItemReference proxyReference = factory.createReferenceToItem(proxy);
			IURIReference defectReference = factory.createReferenceFromURI(URI.create(defectUri));

			boolean isBlocked = false;
			// If a link from the item to the defect URI already has the blocking type, the new
			// proxy link also gets the blocking type. Otherwise it gets the related-to-defect
			// type.
			ILink link = findLink(itemReference, defectReference);
			if ((link != null) && link.getLinkTypeId().equals("com.ibm.rqm.execution.linktype.ewiblockingdefect")) {
				isBlocked = true;
			}

			// create new link if necessary
			link = findLink(itemReference, proxyReference);
			if (link == null) {
				if (!isBlocked) {
					link = linkService.createLink("com.ibm.rqm.execution.linktype.eresultrelatedtodefect",
					        itemReference, proxyReference);
				} else {
					link = linkService.createLink("com.ibm.rqm.execution.linktype.ewiblockingdefect",
					        itemReference, proxyReference);
				}
				linkService.saveLink(link);
				getLog().debug(
				        new StringBuilder("\t\tCreated new proxy link for ewi/defect - ").append(defectUri).append(", isBlocked=").append(
				                isBlocked).toString());
			}

			// add another link from defect to result if necessary
			if (itemHandle instanceof IExecutionWorkItemHandle) {
				// Only execution work items have a current result. The item is fetched completely
				// to read it, and the proxy becomes the source of the link to that result.
				IExecutionWorkItem ewi =
				        (IExecutionWorkItem) this.getService(IRepositoryItemService.class).fetchItem(itemHandle,
				                IRepositoryItemService.COMPLETE);
				IExecutionResultHandle ewiResultHandle = ewi.getCurrentResult();
				if ((ewiResultHandle != null) && (ewiResultHandle.getItemId() != null)) {
					IItemReference ewiResultReference = factory.createReferenceToItem(ewiResultHandle);
					link = findLink(proxyReference, ewiResultReference);
					if (link == null) {
						link = linkService.createLink("com.ibm.rqm.execution.linktype.eresultrelatedtodefect",
						        proxyReference, ewiResultReference);
						linkService.saveLink(link);
						getLog().debug(
						        new StringBuilder("\t\tCreated new proxy link for er/defect - ").append(defectUri).append(
						                ", isBlocked=").append(isBlocked).toString());
					}
				}
			}

			// create the direct defect link if missing, otherwise remove the existing draft link
			link = findLink(itemReference, defectReference);
			// When findLink returns a link of either type, it is deleted and not recreated in this
			// pass. When none exists, a related-type link to the URI is saved.
			if (link == null) {
				link = linkService.createLink("com.ibm.rqm.execution.linktype.eresultrelatedtodefect", itemReference, defectReference);
				linkService.saveLink(link);
			} else {
				linkService.deleteLink(link);
				getLog().debug(
				        new StringBuilder("\t\tDeleted existing draft link for defect - ").append(defectUri).append(", isBlocked=").append(
				                isBlocked).toString());
			}
		}
	}

	/**
	 * Finds links whose source is one of itemTypes, whose target is a URI reference and whose
	 * extra info is not null. It selects id, modified and extra info, which the loop reads as
	 * columns 0, 1 and 2.
	 */
	private void checkDraftLinks(long timestamp, long lifespan, List<IItemType> itemTypes) throws TeamRepositoryException {
		// create query
		BaseAuditableLinkQueryModel.AuditableLinkQueryModel auditableLink = BaseAuditableLinkQueryModel.AuditableLinkQueryModel.ROOT;
		IDataQuery dataQuery = IDataQuery.FACTORY.newInstance(auditableLink);
		List<Object> parameter = new ArrayList<Object>(5);

		IPredicate isItemType = null;
		// One item-type argument is created per type and the predicates are joined with OR.
		// Arguments bind in creation order, so each type is added to parameter right after its
		// argument, and the URI enum value comes last.
		for (IItemType itemType : itemTypes) {
			IPredicate isConcreteItemType = auditableLink.sourceRef().referencedItem()._isTypeOf(dataQuery.newItemTypeArg());
			parameter.add(itemType);

			if (isItemType == null) {
				isItemType = isConcreteItemType;
			} else {
				isItemType = isItemType._or(isConcreteItemType);
			}
		}
		IPredicate isUriType = auditableLink.targetRef().referenceType()._eq(dataQuery.newEnumArg());
		parameter.add(ReferenceType.URI_REFERENCE_LITERAL);

		IPredicate hasExtraInfo = auditableLink.targetRef().extraInfo()._isNull()._not();

		dataQuery.filter(isItemType._and(hasExtraInfo)._and(isUriType));
		dataQuery.select(
		        auditableLink.itemId(),
		        auditableLink.modified(),
		        auditableLink.targetRef().extraInfo());

		// fetch possible draft links
		IQueryService queryService = getService(IQueryService.class);
		IDataQueryPage page = null;
		int start = 0;
		do {
			// The first page comes from queryData. Later pages are fetched by token, 512 rows at a
			// time, with start advanced by the rows already read.
			page = (page == null) ? queryService.queryData(
			        dataQuery,
			        parameter.toArray(),
			        512) : queryService.fetchPage(page.getToken(), start, 512);
			start += page.getResultSize();
			for (int i = 0; i < page.getResultSize(); ++i) {
				IDataRow row = page.getRow(i);
				Long modified = row.getTimestamp(1).getTime();
				String extraInfo = row.getString(2);
				// Only links whose extra info ExtraInfo reports as unconfirmed are treated as
				// drafts and can be deleted.
				if (!ExtraInfo.create(extraInfo).isUnconfirmed()) {
					continue;
				}
				// Age in whole seconds. For example, timestamp 1,000,000 ms and modified 400,000
				// ms give 600 s, which is deleted when lifespan is 300.
				long age = (timestamp - modified) / 1000;
				if (age > lifespan) {
					UUID itemId = row.getUUID(0);
					IItemHandle handle = ILink.ITEM_TYPE.createItemHandle(itemId, null);
					ILink link = (ILink)(getService(IRepositoryItemService.class)).fetchItem(
					        handle,
					        IRepositoryItemService.COMPLETE);
					ILinkServiceLibrary linkService =
					        getService(ILinkService.class).getServiceLibrary(ILinkServiceLibrary.class);
					linkService.deleteLink(link);
				}
			}
		} while (page.hasNext());
	}

	/**
	 * Looks for a link of either defect link type from the source's item to the target. An item
	 * target is matched by item id. A URI target is matched by an indexOf condition on the stored
	 * target URI rather than plain equality. Only the first match is fetched, as a complete link.
	 */
	private ILink findLink(IItemReference source, IReference target) throws TeamRepositoryException {
		// create query
		BaseAuditableLinkQueryModel.AuditableLinkQueryModel auditableLink = BaseAuditableLinkQueryModel.AuditableLinkQueryModel.ROOT;
		IItemQuery itemQuery = IItemQuery.FACTORY.newInstance(auditableLink);
		List<Object> parameter = new ArrayList<Object>(5);
		// Arguments bind in the order they are created: the two link names, the source item
		// handle, then the target id or URI.
		IPredicate isLinkType = auditableLink.name()._eq(itemQuery.newStringArg());
		parameter.add("com.ibm.rqm.execution.linktype.eresultrelatedtodefect");
		IPredicate isBlockingLinkType = auditableLink.name()._eq(itemQuery.newStringArg());
		parameter.add("com.ibm.rqm.execution.linktype.ewiblockingdefect");
		IPredicate isSource = auditableLink.sourceRef().referencedItem()._eq(itemQuery.newItemHandleArg());
		parameter.add(source.getReferencedItem());
		IPredicate isTarget = null;
		if (target.isItemReference()) {
			IItemReference itemReference = (IItemReference)target;
			isTarget = auditableLink.targetRef().referencedItem().itemId()._eq(itemQuery.newUUIDArg());
			parameter.add(itemReference.getReferencedItem().getItemId());
		} else if (target.isURIReference()) {
			IURIReference uriReference = (IURIReference)target;
			isTarget = auditableLink.targetRef().uri()._indexOf(itemQuery.newStringArg())._eq(1);
			parameter.add(uriReference.getURI().toString());
		}
		itemQuery.filter(isLinkType._or(isBlockingLinkType)._and(isTarget)._and(isSource));

		// fetch the first matching link
		IQueryService queryService = getService(IQueryService.class);
		IItemQueryPage page = queryService.queryItems(
		        itemQuery,
		        parameter.toArray(),
		        1);
		List list = page.getItemHandles();
		if (!list.isEmpty()) {
			IItemHandle handle = (IItemHandle)list.iterator().next();
			IRepositoryItemService itemService = getService(IRepositoryItemService.class);
			return (ILink)itemService.fetchItem(handle, IRepositoryItemService.COMPLETE);
		}
		return null;
	}

	@Override
	public ConnectionHelper.IUserCredentials getUserCredentials() {
		return new ConnectionHelper.IUserCredentials() {

			@Override
			public String getUserPassword() {
				return ((AbstractService) RTCDefectsCollector.this).getStringConfigProperty("userPassword");
			}

			@Override
			public String getUserName() {
				return ((AbstractService) RTCDefectsCollector.this).getStringConfigProperty("userName");
			}
		};
	}
}
