// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** A version of a version history. */
public interface Version extends Resource {

    /** Whether a checkin or checkout may fork the history. */
    enum Fork { }

    PropertyName<Activity> ACTIVITY = new PropertyName<Activity>("activity");
    PropertyName<ResourceList<Workspace>> IN_WORKSPACE_LIST = new PropertyName<ResourceList<Workspace>>("in-workspace-list");
    PropertyName<ResourceList<Version>> PREDECESSOR_LIST = new PropertyName<ResourceList<Version>>("predecessor-list");
    PropertyName<ResourceList<Version>> SUCCESSOR_LIST = new PropertyName<ResourceList<Version>>("successor-list");
    PropertyName<VersionHistory> VERSION_HISTORY = new PropertyName<VersionHistory>("version-history");
    PropertyName<String> VERSION_NAME = new PropertyName<String>("version-name");

    /**
     * Fork has no constants in this stub, unlike the JSR 147 API, where it names whether a fork is
     * allowed, discouraged or forbidden, so this property and CHECKOUT_FORK can only hold null
     * here.
     */
    PropertyName<Fork> CHECKIN_FORK = new PropertyName<Fork>("checkin-fork");
    PropertyName<Fork> CHECKOUT_FORK = new PropertyName<Fork>("checkout-fork");
    PropertyName<ResourceList<ControllableResource>> CHECKOUT_LIST = new PropertyName<ResourceList<ControllableResource>>("checkout-list");
    PropertyName<ResourceList<Baseline>> IN_BASELINE_LIST = new PropertyName<ResourceList<Baseline>>("in-baseline-list");
    PropertyName<java.util.List<String>> LABEL_NAME_LIST = new PropertyName<java.util.List<String>>("label-name-list");

    WorkspaceProvider workspaceProvider();

    Activity getActivity() throws WvcmException;

    void setActivity(Activity activity);

    Fork getCheckinFork() throws WvcmException;

    void setCheckinFork(Fork fork);

    Fork getCheckoutFork() throws WvcmException;

    void setCheckoutFork(Fork fork);

    ResourceList<ControllableResource> getCheckoutList() throws WvcmException;

    java.util.List<String> getLabelNameList() throws WvcmException;

    ResourceList<Version> getPredecessorList() throws WvcmException;

    ResourceList<Version> getSuccessorList() throws WvcmException;

    Version doAddLabel(String label, Feedback feedback) throws WvcmException;

    Version doRemoveLabel(String label, Feedback feedback) throws WvcmException;

    Version doSetLabel(String label, Feedback feedback) throws WvcmException;

    VersionHistory getVersionHistory() throws WvcmException;

    String getVersionName() throws WvcmException;
}
