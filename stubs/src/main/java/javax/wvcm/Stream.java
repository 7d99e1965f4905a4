// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** An activity that other workspaces update from and deliver to. */
public interface Stream extends Activity, VersionSet {

    PropertyName<ResourceList<Stream>> SOURCE_LIST = new PropertyName<ResourceList<Stream>>("source-list");
    PropertyName<Stream> TARGET = new PropertyName<Stream>("target");
    PropertyName<Workspace> WORKSPACE = new PropertyName<Workspace>("workspace");

    Stream doCreateGeneratedResource(Feedback feedback) throws WvcmException;

    <T extends Resource> Stream doUpdate(ResourceList<T> sourceList, Feedback feedback) throws WvcmException;

    Workspace getWorkspace() throws WvcmException;

    void setTarget(Stream target);
}
