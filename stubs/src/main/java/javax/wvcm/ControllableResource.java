// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** A resource that can be put under version control. */
public interface ControllableResource extends Resource {

    /** How a checkin goes. */
    enum CheckinFlag { KEEP, CHECKIN_IDENTICAL }

    /** How a checkout goes. */
    enum CheckoutFlag { }

    PropertyName<Activity> ACTIVITY = new PropertyName<Activity>("activity");
    PropertyName<ResourceList<Version>> AUTO_MERGE_LIST = new PropertyName<ResourceList<Version>>("auto-merge-list");
    PropertyName<Version> CHECKED_IN = new PropertyName<Version>("checked-in");
    PropertyName<Version> CHECKED_OUT = new PropertyName<Version>("checked-out");
    PropertyName<Configuration> CONFIGURATION = new PropertyName<Configuration>("configuration");
    PropertyName<Boolean> IS_CHECKED_OUT = new PropertyName<Boolean>("is-checked-out");
    PropertyName<Boolean> IS_VERSION_CONTROLLABLE = new PropertyName<Boolean>("is-version-controllable");
    PropertyName<Boolean> IS_VERSION_CONTROLLED = new PropertyName<Boolean>("is-version-controlled");
    PropertyName<ResourceList<Version>> MERGE_LIST = new PropertyName<ResourceList<Version>>("merge-list");
    PropertyName<ResourceList<Version>> PREDECESSOR_LIST = new PropertyName<ResourceList<Version>>("predecessor-list");
    PropertyName<Boolean> RESERVED = new PropertyName<Boolean>("reserved");
    PropertyName<VersionHistory> VERSION_HISTORY = new PropertyName<VersionHistory>("version-history");
    PropertyName<Workspace> WORKSPACE = new PropertyName<Workspace>("workspace");

    WorkspaceProvider workspaceProvider();

    ControllableResource doCreateResource(Feedback feedback) throws WvcmException;

    ControllableResource doVersionControl(Feedback feedback) throws WvcmException;

    ControllableResource doCreateVersionControlledResource(Version version, Feedback feedback) throws WvcmException;

    ControllableResource doCheckin(CheckinFlag[] flags, Feedback feedback) throws WvcmException;

    ControllableResource doCheckout(CheckoutFlag[] flags, Feedback feedback) throws WvcmException;

    ControllableResource doUncheckout(Feedback feedback) throws WvcmException;

    void setContentType(String contentType);

    Workspace getWorkspace() throws WvcmException;

    boolean getIsCheckedOut() throws WvcmException;

    boolean getIsVersionControlled() throws WvcmException;

    VersionHistory getVersionHistory() throws WvcmException;

    Configuration getConfiguration() throws WvcmException;

    Version getCheckedIn() throws WvcmException;
}
