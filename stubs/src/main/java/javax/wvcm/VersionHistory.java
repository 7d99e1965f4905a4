// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** The versions of one resource. */
public interface VersionHistory extends Resource {

    PropertyName<ResourceList<Resource>> CHILD_LIST = Folder.CHILD_LIST;
    PropertyName<Version> ROOT_VERSION = new PropertyName<Version>("root-version");

    WorkspaceProvider workspaceProvider();

    Version getRootVersion() throws WvcmException;
}
