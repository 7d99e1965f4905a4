// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** A folder tree where resources are checked out, changed and checked in. */
public interface Workspace extends ControllableFolder, VersionSet {

    /** How a merge goes. */
    enum MergeFlag { NO_CHECKOUT, UPDATE_STREAM }

    /** What a merge from one source would do to one resource. */
    interface MergePreviewReport {
        ControllableResource getTarget();

        Version getCommonAncestor();

        ResourceList<Version> getVersionList();
    }

    PropertyName<ResourceList<Folder>> ACTIVITY_FOLDER_LIST = new PropertyName<ResourceList<Folder>>("activity-folder-list");
    PropertyName<ResourceList<ControllableFolder>> BASELINE_CONTROLLED_FOLDER_LIST = new PropertyName<ResourceList<ControllableFolder>>("baseline-controlled-folder-list");
    PropertyName<ControllableFolder> CONFIGURATION_ROOT_FOLDER_HOME = new PropertyName<ControllableFolder>("configuration-root-folder-home");
    PropertyName<ControllableFolder> CONTROLLABLE_RESOURCE_HOME = new PropertyName<ControllableFolder>("controllable-resource-home");
    PropertyName<ResourceList<Activity>> CURRENT_ACTIVITY_LIST = new PropertyName<ResourceList<Activity>>("current-activity-list");
    PropertyName<Stream> ISOLATED_TARGET = new PropertyName<Stream>("isolated-target");
    PropertyName<ResourceList<Stream>> SOURCE_LIST = new PropertyName<ResourceList<Stream>>("source-list");
    PropertyName<Stream> STREAM = new PropertyName<Stream>("stream");
    PropertyName<Stream> TARGET = new PropertyName<Stream>("target");
    PropertyName<ResourceList<Folder>> VERSION_HISTORY_FOLDER_LIST = new PropertyName<ResourceList<Folder>>("version-history-folder-list");
    PropertyName<ResourceList<ControllableResource>> WORKSPACE_CHECKOUT_LIST = new PropertyName<ResourceList<ControllableResource>>("workspace-checkout-list");

    Workspace doCreateGeneratedResource(Feedback feedback) throws WvcmException;

    <T extends Resource> Workspace doMerge(ResourceList<T> sourceList, MergeFlag[] flags, Feedback feedback) throws WvcmException;

    <T extends Resource> Workspace doUpdate(ResourceList<T> sourceList, Feedback feedback) throws WvcmException;

    <T extends Resource> Workspace doCheckin(ResourceList<T> resourceList, String comment, CheckinFlag[] flags, Feedback feedback) throws WvcmException;

    Workspace doCheckinAll(String comment, CheckinFlag[] flags, Feedback feedback) throws WvcmException;

    <T extends Resource> Workspace doVersionControl(ResourceList<T> resourceList, Feedback feedback) throws WvcmException;

    <T extends ControllableResource> Workspace doCreateVersionControlledResources(ResourceList<T> resources, Feedback feedback) throws WvcmException;

    ResourceList<ControllableFolder> getBaselineControlledFolderList() throws WvcmException;

    ResourceList<Folder> getActivityFolderList() throws WvcmException;

    ResourceList<Folder> getVersionHistoryFolderList() throws WvcmException;

    ResourceList<ControllableResource> getWorkspaceCheckoutList() throws WvcmException;

    ResourceList<Version> getVersionList() throws WvcmException;

    ControllableFolder getConfigurationRootFolderHome() throws WvcmException;

    ControllableFolder getControllableResourceHome() throws WvcmException;

    <T extends Resource> ResourceList.ResponseIterator<MergePreviewReport> doMergePreviewReport(ResourceList<T> sourceList, Feedback feedback) throws WvcmException;

    ResourceList<Activity> getCurrentActivityList() throws WvcmException;

    void setCurrentActivityList(ResourceList<Activity> activityList);

    Stream getStream() throws WvcmException;

    Stream getTarget() throws WvcmException;

    void setTarget(Stream stream);

    Stream getIsolatedTarget() throws WvcmException;

    void setIsolatedTarget(Stream stream);

    ResourceList<Stream> getSourceList() throws WvcmException;

    void setSourceList(ResourceList<Stream> streamList);
}
