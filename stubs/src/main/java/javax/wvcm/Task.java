// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** A task that activities do. */
public interface Task extends Resource {

    PropertyName<ResourceList<Activity>> ACTIVITY_LIST = new PropertyName<ResourceList<Activity>>("activity-list");

    Task doCreateGeneratedResource(Feedback feedback) throws WvcmException;
}
