/*
 * Declares the REST operations for storing a per-project-area connection to a remote work-item
 * repository and for managing blocking-defect links. Each operation takes a parameter wrapper
 * class whose public fields carry the request values.
 */
package com.ibm.rqm.adapter.rtc.service.internal.rest;

import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.IParameterWrapper;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;

public interface IConnectionRestService extends ITeamModelledRestService
{
    public ITeamConcertConnection[] getAllTeamConcertConnections() throws TeamRepositoryException;

    public TeamConcertProjectAreaConnection getDefaultTeamConcertDefectsConnection(ParamsGetTeamConcertConnection params)
            throws TeamRepositoryException;

    public void postDefaultTeamConcertDefectsConnection(ParamsPostTeamConcertConnection params)
            throws TeamRepositoryException;

    public void postDeleteDefaultTeamConcertConnection(ParamsPostDeleteTeamConcertConnection params)
            throws TeamRepositoryException;

    public void postDraftLink(ParamsPostDraftLink params) throws TeamRepositoryException;

    public void postBlockDefect(ParamsPostBlockDefect params) throws TeamRepositoryException;

    public WorkItemReference[] postAssociatedWorkItems(ParamsAssociatedWorkItems params) throws TeamRepositoryException;

    /**
     * Identifies the local project area whose single connection is read.
     */
    public final class ParamsGetTeamConcertConnection implements IParameterWrapper
    {
        public String rqmProjectAreaItemId;
    }

    /**
     * rqmProjectAreaItemId selects the connection to update, or the one to create when none
     * exists; the repository and project area IDs are read from the remote side, not taken from
     * these fields.
     */
    public final class ParamsPostTeamConcertConnection implements IParameterWrapper
    {
        public String connectionId;
        public String name;
        public String description;
        public String repositoryUrl;
        public String repositoryLogin;
        public String repositoryPassword;
        public String projectAreaName;
        public String rqmProjectAreaItemId;
    }

    public final class ParamsPostDeleteTeamConcertConnection implements IParameterWrapper
    {
        public String rqmProjectAreaItemId;
    }

    /**
     * itemIdOrUri may be an item UUID or a URI; isExecResultRelated selects the item type only
     * when it parses as a UUID.
     */
    public final class ParamsPostDraftLink implements IParameterWrapper
    {
        public String draftUri;
        public String itemIdOrUri;
        public String linkType;
        public boolean isExecResultRelated;
        public String id;
        public String summary;
    }

    /**
     * A non-null ewiItemId takes precedence; resultItemId and rqmProjectAreaItemId are used only
     * to find the work item when it is null, and isBlocked false just removes existing links.
     */
    public final class ParamsPostBlockDefect implements IParameterWrapper
    {
        public String ewiItemId;
        public String resultItemId;
        public String defectURI;
        public boolean isBlocked;
        public String rqmProjectAreaItemId;
    }

    /**
     * Entries that cannot be resolved are skipped rather than reported as errors.
     */
    final class ParamsAssociatedWorkItems implements IParameterWrapper
    {
        public String[] itemIdOrUriArray;
        public String linkType;
        public boolean isExecutionResultRelated;
    }
}
