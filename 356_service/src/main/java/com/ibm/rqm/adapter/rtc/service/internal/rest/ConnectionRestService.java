/*
 * Stores one connection item per local project area that points at a remote work-item repository,
 * and manages blocking links between execution items and defects. Saving a connection checks
 * permission, looks up the existing item (exactly one match is required) or starts a new one, then
 * calls validateConcertConnection. That method reads the repository and project area IDs over HTTP
 * through ConnectionHelper, which gets its credentials from getUserCredentials. The link methods
 * rely on createHandle to turn an item ID or URI into a handle. postDraftLink writes URI links
 * marked unconfirmed, postBlockDefect writes links to an external proxy, and
 * postAssociatedWorkItems reads both kinds back.
 */
package com.ibm.rqm.adapter.rtc.service.internal.rest;

import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnectionHandle;
import com.ibm.rqm.adapter.rtc.common.internal.nucleus.query.BaseTeamConcertConnectionQueryModel;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestFactory;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference;
import com.ibm.rqm.adapter.rtc.service.internal.util.ConnectionHelper;
import com.ibm.rqm.adapter.rtc.service.internal.util.ExtraInfo;
import com.ibm.rqm.adapter.rtc.service.internal.util.JSON;
import com.ibm.rqm.execution.common.IExecutionResult;
import com.ibm.rqm.execution.common.IExecutionWorkItem;
import com.ibm.rqm.execution.common.IExecutionWorkItemHandle;
import com.ibm.rqm.execution.common.service.rest.IExecutionWorkItemRestService;
import com.ibm.rqm.process.deployment.IPermissionService;
import com.ibm.team.interop.common.IExternalProxy;
import com.ibm.team.interop.common.IExternalProxyHandle;
import com.ibm.team.interop.common.IExternalState;
import com.ibm.team.interop.common.InteropFactory;
import com.ibm.team.interop.common.service.IInteropService;
import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.IURIReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.service.ILinkServiceLibrary;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.json.JSONObject;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.ILocationService;
import com.ibm.team.repository.service.IRepositoryItemService;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConnectionRestService
        extends AbstractService
        implements IConnectionRestService, ConnectionHelper.IServiceProvider
{
    /**
     * Operation ID for the permission check; saving asks for the "create" action and deleting asks
     * for "archive".
     */
    private static final String RTC_DEFECT_PROVIDER_OPERATION_ID = "com.ibm.rqm.adapter.rtc.defectprovider.save";

    /**
     * Holds the two IDs that validateConcertConnection reads from the remote repository; both are
     * strings that are parsed with UUID.valueOf when the connection is saved.
     */
    private static class ConnectionVerification
    {
        private final String fRepositoryItemId;
        private final String fProjectAreaItemId;

        public ConnectionVerification(String repositoryItemId, String projectAreaItemId)
        {
            fProjectAreaItemId = projectAreaItemId;
            fRepositoryItemId = repositoryItemId;
        }

        public String getRepositoryItemId()
        {
            return fRepositoryItemId;
        }

        public String getProjectAreaItemId()
        {
            return fProjectAreaItemId;
        }
    }

    /**
     * For a given work item ID, find the associated blocking defects
     */
    @Override
    public WorkItemReference[] postAssociatedWorkItems(ParamsAssociatedWorkItems params) throws TeamRepositoryException
    {
        // The link library is resolved once; each input entry becomes a handle, and its outgoing
        // links of params.linkType are walked.
        ILinkServiceLibrary linkService = getService(ILinkService.class).getServiceLibrary(ILinkServiceLibrary.class);
        IReferenceFactory referenceFactory = linkService.referenceFactory();

        List<WorkItemReference> result = new ArrayList<WorkItemReference>();
        // A null or empty input array yields an empty result array, not null.
        if (params.itemIdOrUriArray != null && params.itemIdOrUriArray.length > 0)
        {
            for (int i = 0; i < params.itemIdOrUriArray.length; i++)
            {
                IItemHandle executionHandle = createHandle(params.itemIdOrUriArray[i], params.isExecutionResultRelated);
                // Entries that are neither a UUID nor a resolvable URI are skipped, so one bad
                // entry does not fail the whole request.
                if (executionHandle == null)
                {
                    continue;
                }
                IItemReference source = referenceFactory.createReferenceToItem(executionHandle);

                ILinkQueryPage page = linkService.findLinks(params.linkType, source);

                for (Iterator<ILink> iter = page.getAllLinksFromHereOn().iterator(); iter.hasNext();)
                {
                    ILink link = iter.next();

                    IReference target = link.getTargetRef();
                    if (target.isItemReference())
                    {
                        // For confirmed blocking defects (targetRef is external proxy)
                        IItemHandle handle = ((IItemReference) target).getReferencedItem();
                        // Item references to anything other than an external proxy add nothing to
                        // the result.
                        if (handle instanceof IExternalProxyHandle)
                        {
                            IInteropService service = getService(IInteropService.class);
                            IExternalProxy proxy =
                                    service.fetchProxy((IExternalProxyHandle) handle, IRepositoryItemService.COMPLETE);
                            // The fields come from the proxy's external state map; String.valueOf
                            // turns a missing key into the text "null" rather than a null field.
                            IExternalState state =
                                    service.fetchExternalState(proxy.getExternalStateItemHandle());
                            Map<String, Object> stateMap = state.getState();

                            WorkItemReference reference = RestFactory.eINSTANCE.createWorkItemReference();
                            reference.setId(String.valueOf(stateMap.get("WORKITEM_ID")));
                            reference.setSummary(String.valueOf(stateMap.get("WORKITEM_NAME")));
                            reference.setUri(String.valueOf(stateMap.get("uri")));
                            // ewiItemId echoes the caller's own input string, which may be a UUID
                            // or a URI, so the client can match results to its request.
                            reference.setEwiItemId(params.itemIdOrUriArray[i]);
                            reference.setStatus(String.valueOf(stateMap.get("state")));

                            result.add(reference);
                        }
                    }
                    else if (target.isURIReference())
                    {
                        // For unconfirmed blocking defects
                        ExtraInfo extraInfo = ExtraInfo.create(target.getExtraInfo());

                        // URI references whose extra info is not marked unconfirmed are ignored.
                        if (extraInfo.isUnconfirmed())
                        {
                            WorkItemReference reference = RestFactory.eINSTANCE.createWorkItemReference();
                            String uri = target.createURI().toString();

                            reference.setId(extraInfo.getId());
                            reference.setSummary(extraInfo.getSummary());
                            reference.setUri(uri);
                            reference.setEwiItemId(params.itemIdOrUriArray[i]);

                            // Unconfirmed entries are inserted at index 0, so they come before
                            // confirmed ones in reverse order of discovery; for example, confirmed
                            // A, then unconfirmed B, then unconfirmed C gives C, B, A.
                            result.add(0, reference);
                        }
                    }
                }
            }
        }

        return result.toArray(new WorkItemReference[result.size()]);
    }

    /**
     * Get the default EWI defect connection
     */
    @Override
    public TeamConcertProjectAreaConnection getDefaultTeamConcertDefectsConnection(ParamsGetTeamConcertConnection parms)
            throws TeamRepositoryException
    {
        try
        {
            // The lookup throws unless exactly one connection matches; that exception, and any
            // failure while fetching, is caught below, so the caller gets null when no default
            // connection can be read.
            ITeamConcertConnectionHandle handle = getTeamConcertConnectionByRQMProject(parms.rqmProjectAreaItemId);
            ITeamConcertConnection connection = (ITeamConcertConnection)
                    getService(IRepositoryItemService.class).fetchItem(handle, IRepositoryItemService.COMPLETE);

            TeamConcertProjectAreaConnection result = RestFactory.eINSTANCE.createTeamConcertProjectAreaConnection();
            result.setName(connection.getName());
            result.setDescription(connection.getDescription());
            result.setRepositoryUrl(connection.getRepositoryUrl());
            result.setProjectAreaName(connection.getProjectAreaName());
            // Only the string form of the project area ID is returned; the stored repository ID
            // and active flag stay on the server item.
            result.setProjectAreaItemId(connection.getProjectAreaItemId().getUuidValue());

            return result;
        }
        catch (TeamRepositoryException e)
        {
            return null;
        }
    }

    private ITeamConcertConnectionHandle getTeamConcertConnectionByRQMProject(String itemId)
            throws TeamRepositoryException
    {
        // Finds connection items whose project area reference has the given item ID.
        IQueryService queryService = getService(IQueryService.class);

        IItemQuery query =
                IItemQuery.FACTORY.newInstance(BaseTeamConcertConnectionQueryModel.TeamConcertConnectionQueryModel.ROOT);

        query.filter(BaseTeamConcertConnectionQueryModel.TeamConcertConnectionQueryModel.ROOT.rqmProjectArea()
                .itemId()._eq(UUID.valueOf(itemId)));
        // At most 512 handles are requested; any count other than exactly one, whether zero or
        // duplicates, raises an exception, which the save path treats as "no connection yet".
        IItemQueryPage page = queryService.queryItems(query, IQueryService.EMPTY_PARAMETERS, 512);

        if (page.getResultSize() != 1)
        {
            throw new TeamRepositoryException("Can not determine the item handle");
        }

        List pageResult = page.getItemHandles();
        return (ITeamConcertConnectionHandle) pageResult.iterator().next();
    }

    @Override
    public ITeamConcertConnection[] getAllTeamConcertConnections() throws TeamRepositoryException
    {
        // The query has no filter, so every connection item is returned, limited to one page of at
        // most 512 handles.
        IItemQuery query =
                IItemQuery.FACTORY.newInstance(BaseTeamConcertConnectionQueryModel.TeamConcertConnectionQueryModel.ROOT);
        IQueryService queryService = getService(IQueryService.class);
        IItemQueryPage page = queryService.queryItems(query, IQueryService.EMPTY_PARAMETERS, 512);
        List pageResult = page.getItemHandles();

        IRepositoryItemService itemService = getService(IRepositoryItemService.class);
        // All items are fetched in one batch, then cast one by one into a typed array of the same
        // length.
        IItem[] result =
                itemService.fetchItems((IItemHandle[]) pageResult.toArray(new IItemHandle[pageResult.size()]),
                        IRepositoryItemService.COMPLETE);

        ITeamConcertConnection[] connections = new ITeamConcertConnection[result.length];
        for (int i = 0; i < result.length; i++)
        {
            connections[i] = (ITeamConcertConnection) result[i];
        }
        return connections;
    }

    @Override
    public void postDefaultTeamConcertDefectsConnection(ParamsPostTeamConcertConnection parms)
            throws TeamRepositoryException
    {
        // The permission check comes before any lookup or save, so a refused caller changes
        // nothing.
        IPermissionService permissionService = getService(IPermissionService.class);
        permissionService.assertPermissionProcessArea(parms.rqmProjectAreaItemId, RTC_DEFECT_PROVIDER_OPERATION_ID,
                "create");

        IRepositoryItemService itemService = getService(IRepositoryItemService.class);

        ITeamConcertConnection connection = null;
        ITeamConcertConnectionHandle handle = null;
        // An existing connection is edited through its working copy; when the lookup fails because
        // there are no matches or several, a new active item is created instead.
        try
        {
            handle = getTeamConcertConnectionByRQMProject(parms.rqmProjectAreaItemId);
            connection = (ITeamConcertConnection) itemService.fetchItem(handle, IRepositoryItemService.COMPLETE);
            connection = (ITeamConcertConnection) connection.getWorkingCopy();
        }
        catch (TeamRepositoryException e)
        {
            connection = (ITeamConcertConnection) ITeamConcertConnection.ITEM_TYPE.createItem();
            connection.setActive(true);
            // The connection ID is built from the local project area ID, for example
            // "com.ibm.rqm.testconnection_" followed by that ID.
            connection.setConnectionId("com.ibm.rqm.testconnection_" + parms.rqmProjectAreaItemId);
        }

        // Remote validation runs before any field is set, so a failing remote call throws and the
        // stored connection stays unchanged.
        ConnectionVerification verification = validateConcertConnection(parms);

        connection.setName(parms.name);
        connection.setDescription(parms.description);
        connection.setRepositoryUrl(parms.repositoryUrl);
        connection.setProjectAreaName(parms.projectAreaName);
        // The two stored IDs come from the remote repository's replies, while the name, URL and
        // project area name are taken from the caller as given.
        connection.setRepositoryId(UUID.valueOf(verification.getRepositoryItemId()));
        connection.setProjectAreaItemId(UUID.valueOf(verification.getProjectAreaItemId()));

        // The local project area handle is built from the ID alone, without fetching the project
        // area.
        IProjectAreaHandle rqmProjectAreaHandle =
                (IProjectAreaHandle) IProjectArea.ITEM_TYPE.createItemHandle(UUID.valueOf(parms.rqmProjectAreaItemId),
                        null);

        connection.setRqmProjectArea(rqmProjectAreaHandle);
        // One save either creates the new item or updates the existing one.
        itemService.saveItem(connection);
    }

    @Override
    public void postDeleteDefaultTeamConcertConnection(ParamsPostDeleteTeamConcertConnection parms)
            throws TeamRepositoryException
    {
        IPermissionService permissionService = getService(IPermissionService.class);
        permissionService.assertPermissionProcessArea(parms.rqmProjectAreaItemId, RTC_DEFECT_PROVIDER_OPERATION_ID,
                "archive");

        IRepositoryItemService itemService = getService(IRepositoryItemService.class);

        // Throws unless exactly one connection matches, so deleting when no connection exists
        // reports an error.
        ITeamConcertConnectionHandle handle = getTeamConcertConnectionByRQMProject(parms.rqmProjectAreaItemId);
        itemService.deleteItem(handle);
    }

    @Override
    public void postDraftLink(ParamsPostDraftLink params) throws TeamRepositoryException
    {
        // A null handle means the input was null, or was neither a valid UUID nor a resolvable
        // URI.
        IItemHandle handle = createHandle(params.itemIdOrUri, params.isExecResultRelated);

        if (handle == null)
        {
            throw new TeamRepositoryException("Could not create handle from: " + params.itemIdOrUri);
        }

        URI draftUri;
        try
        {
            // The draft URI's syntax is checked before any reference or link is created.
            draftUri = new URI(params.draftUri);
        }
        catch (URISyntaxException e)
        {
            throw new TeamRepositoryException(e);
        }

        ILinkServiceLibrary linkService = getService(ILinkService.class).getServiceLibrary(ILinkServiceLibrary.class);

        IReferenceFactory factory = linkService.referenceFactory();
        // The extra info carries the unconfirmed marker plus summary, id and URI;
        // postAssociatedWorkItems reads these back to report the draft.
        ExtraInfo extraInfo =
                ExtraInfo.newUnconfirmed().summary(params.summary).id(params.id).uri(params.draftUri);
        IURIReference target = factory.createReferenceFromURI(draftUri, null, extraInfo.toString());

        IItemReference source = factory.createReferenceToItem(handle);

        // The link runs from the execution item to a plain URI reference, not to a proxy.
        ILink link = linkService.createLink(params.linkType, source, target);
        linkService.saveLink(link);
    }

    @Override
    public void postBlockDefect(ParamsPostBlockDefect params) throws TeamRepositoryException
    {
        // The link source is an execution work item; when only a result ID is given, the work
        // items for that result are looked up and the first one is used.
        IExecutionWorkItemHandle ewiHandle = null;
        // ewiHandle represents an execution work item. If we use execution result as a client setup, we should find out
        // the related EWI.
        if (params.ewiItemId != null)
        {
            // The handle is built straight from the ID, without checking that the work item
            // exists.
            ewiHandle =
                    (IExecutionWorkItemHandle) IExecutionWorkItem.ITEM_TYPE.createItemHandle(UUID.valueOf(params.ewiItemId), null);
        }
        else
        {
            IExecutionWorkItemRestService.ParametersGetExecWorkItem paramsGetExecWorkItemew =
                    new IExecutionWorkItemRestService.ParametersGetExecWorkItem();
            paramsGetExecWorkItemew.resultItemId = params.resultItemId;
            paramsGetExecWorkItemew.projectAreaItemId = params.rqmProjectAreaItemId;
            IExecutionWorkItem[] ewis =
                    getService(IExecutionWorkItemRestService.class).getWorkItem(paramsGetExecWorkItemew);
            if (ewis.length == 0)
            {
                throw new TeamRepositoryException(
                        "Could not find the related execution record for execution result with item id: " + params.resultItemId);
            }
            ewiHandle = ewis[0];
        }

        // getProxy reuses the proxy found for this URI, or creates one, so links are compared by
        // the proxy's item ID.
        IExternalProxy defectProxy = getProxy(params.defectURI);

        ILinkServiceLibrary linkService = getService(ILinkService.class).getServiceLibrary(ILinkServiceLibrary.class);
        IReferenceFactory factory = linkService.referenceFactory();

        // Delete the existing blocking links between the given EWI and this defect
        ILinkQueryPage page =
                linkService.findLinks("com.ibm.rqm.execution.linktype.ewiblockingdefect",
                        factory.createReferenceToItem(ewiHandle));
        for (Iterator<ILink> linkIterator = page.getAllLinksFromHereOn().iterator(); linkIterator.hasNext();)
        {
            ILink link = linkIterator.next();
            IItemHandle itemHandle = (IItemHandle) link.getTargetRef().resolve();
            if (itemHandle.getItemId().equals(defectProxy.getItemId()))
            {
                linkService.deleteLink(link);
            }
        }

        // Only when blocked is a single new link created and saved.
        if (params.isBlocked)
        {
            IItemReference source = factory.createReferenceToItem(ewiHandle);
            IItemReference target = factory.createReferenceToItem(defectProxy);

            ILink link = linkService.createLink("com.ibm.rqm.execution.linktype.ewiblockingdefect", source, target);

            linkService.saveLink(link);
        }
    }

    /**
     * Looks up the proxy by URI, or creates and saves one, then makes sure it has an external
     * state, creating an empty state and attaching it when none exists; the proxy is returned as a
     * working copy.
     */
    private IExternalProxy getProxy(String defectUri) throws TeamRepositoryException
    {
        IInteropService interopService = getService(IInteropService.class);
        IExternalProxy proxy = interopService.findProxybyUri(defectUri);
        if (proxy == null)
        {
            proxy = InteropFactory.INSTANCE.createExternalProxy();
            proxy = interopService.saveProxyWithUri(proxy, defectUri);
        }

        IExternalState state = interopService.getExternalState(proxy);
        if (state == null)
        {
            state = InteropFactory.INSTANCE.createExternalState();
            state = interopService.saveExternalState(state);
            // The proxy must be a working copy before the state is attached, and it is saved again
            // so the link is stored.
            proxy = ConnectionHelper.ensureWorkingCopy(proxy);
            proxy.setExternalState(state);
            proxy = interopService.saveProxy(proxy);
        }

        proxy = ConnectionHelper.ensureWorkingCopy(proxy);
        state =  ConnectionHelper.ensureWorkingCopy(state);
        return proxy;
    }

    /**
     * Builds an unsaved connection that holds only the URL, so ConnectionHelper can issue GET
     * requests with the credentials from getUserCredentials.
     */
    private ConnectionVerification validateConcertConnection(ParamsPostTeamConcertConnection params)
            throws TeamRepositoryException
    {
        ITeamConcertConnection teamConcertConnection =
                (ITeamConcertConnection) ITeamConcertConnection.ITEM_TYPE.createItem();
        teamConcertConnection.setRepositoryUrl(params.repositoryUrl);

        ConnectionHelper repoUtil = new ConnectionHelper(teamConcertConnection, this);
        JSONObject repository =
                repoUtil.performGet("com.ibm.team.workitem.service.internal.roa.IRestService", "repository", null);
        // Reads the repository ID from the JSON path repository → itemId → value.
        String repositoryItemId = JSON.select(repository, "repository/itemId/value", String.class);

        JSONObject projectArea =
                repoUtil.performGet("com.ibm.team.workitem.service.internal.roa.IRestService", "projectareas",
                        "name=" + params.projectAreaName);
        // Takes the first project area that matches the name; its ID is the last path segment of
        // its href, for example ".../projectareas/X1" gives "X1".
        String href = JSON.select(projectArea, "collection/0/_meta/href", String.class);
        int index = href.lastIndexOf('/');
        String projectAreaItemId = href.substring(index + 1);
        return new ConnectionVerification(repositoryItemId, projectAreaItemId);
    }

    /**
     * First tries the string as a UUID, and the flag picks the execution result or work item type;
     * if parsing fails, the string is treated as a URI and its location is resolved to an item.
     */
    private IItemHandle createHandle(String executionItemIdOrUri, boolean isExecutionResultRelated)
    {
        if (executionItemIdOrUri == null)
        {
            return null;
        }

        try
        {
            UUID uuid = UUID.valueOf(executionItemIdOrUri);

            if (isExecutionResultRelated)
            {
                return IExecutionResult.ITEM_TYPE.createItemHandle(uuid, null);
            }
            else
            {
                return IExecutionWorkItem.ITEM_TYPE.createItemHandle(uuid, null);
            }
        }
        catch (IllegalArgumentException e)
        {
            try
            {
                URI uri = new URI(executionItemIdOrUri);
                Location location = Location.location(uri);
                // On the URI path the flag is ignored, and whatever item the location resolves to
                // is returned.
                return getService(ILocationService.class).resolveItem(location, IRepositoryItemService.COMPLETE);
            }
            catch (URISyntaxException e1)
            {
                // Do nothing
            }
            catch (TeamRepositoryException e1)
            {
                // Do nothing
            }
            catch (IllegalArgumentException e1)
            {
                // Do nothing
            }
        }

        // Reached when none of the three attempts produced a handle.
        return null;
    }

    @Override
    public ConnectionHelper.IUserCredentials getUserCredentials()
    {
        // Each getter reads the service configuration property when it is called, so a changed
        // setting is seen on the next request.
        return new ConnectionHelper.IUserCredentials()
        {
            @Override
            public String getUserPassword()
            {
                return getStringConfigProperty("userPassword");
            }

            @Override
            public String getUserName()
            {
                return getStringConfigProperty("userName");
            }
        };
    }
}
