// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import java.util.Map;

import javax.wvcm.PropertyNameList.PropertyName;

/** A resource that binds members by name. */
public interface Folder extends Resource {

    /** How a bind goes. */
    enum BindFlag { OVERWRITE }

    /** How a rebind goes. */
    enum RebindFlag { OVERWRITE }

    PropertyName<ResourceList<Resource>> CHILD_LIST = new PropertyName<ResourceList<Resource>>("child-list");
    PropertyName<Map<String, Resource>> CHILD_MAP = new PropertyName<Map<String, Resource>>("child-map");

    Map<String, Resource> getChildMap() throws WvcmException;

    ResourceList.ResponseIterator<Resource> doReadMemberList(boolean deep, Feedback feedback) throws WvcmException;

    Folder doRebindAll(String bindingName, Resource source, RebindFlag[] flags, Feedback feedback) throws WvcmException;

    Folder doUnbindChild(String bindingName, Feedback feedback) throws WvcmException;
}
