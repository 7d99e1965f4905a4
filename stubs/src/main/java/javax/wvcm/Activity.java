// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** A unit of change. */
public interface Activity extends Resource {

    PropertyName<ResourceList<ControllableResource>> ACTIVITY_CHECKOUT_LIST = new PropertyName<ResourceList<ControllableResource>>("activity-checkout-list");
    PropertyName<ResourceList<Workspace>> CURRENT_WORKSPACE_LIST = new PropertyName<ResourceList<Workspace>>("current-workspace-list");
    PropertyName<ResourceList<Version>> ACTIVITY_VERSION_LIST = new PropertyName<ResourceList<Version>>("activity-version-list");
    PropertyName<Boolean> IS_COMPLETE = new PropertyName<Boolean>("is-complete");
    PropertyName<ResourceList<Version>> LATEST_VERSION_LIST = new PropertyName<ResourceList<Version>>("latest-version-list");
    PropertyName<Workspace> ORIGIN_WORKSPACE = new PropertyName<Workspace>("origin-workspace");
    PropertyName<ResourceList<Task>> TASK_LIST = new PropertyName<ResourceList<Task>>("task-list");

    WorkspaceProvider workspaceProvider();

    Activity doCreateGeneratedResource(Feedback feedback) throws WvcmException;

    ResourceList<Version> getLatestVersionList() throws WvcmException;

    ResourceList<Version> getActivityVersionList() throws WvcmException;

    ResourceList<Task> getTaskList() throws WvcmException;

    void setTaskList(ResourceList<Task> taskList);

    void setIsComplete(boolean isComplete);

    void setOriginWorkspace(Workspace workspace);
}
