// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** The versions of a folder tree under baseline control. */
public interface Configuration extends ControllableResource, VersionSet {

    PropertyName<ControllableFolder> ROOT_FOLDER = new PropertyName<ControllableFolder>("root-folder");
    PropertyName<ResourceList<Configuration>> SUB_CONFIGURATION_LIST = new PropertyName<ResourceList<Configuration>>("sub-configuration-list");

    ControllableFolder getRootFolder() throws WvcmException;

    void setSubConfigurationList(ResourceList<Configuration> list);
}
