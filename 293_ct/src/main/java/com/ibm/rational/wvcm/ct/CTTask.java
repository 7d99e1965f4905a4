package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.TaskImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.List;

import javax.wvcm.Activity;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.Task;
import javax.wvcm.WvcmException;

/**
 * Client Transport (CT) representation of a task.
 * 
 * The corresponding provider side element representation is the implementation
 * class associated with the return value from the {@link #get_proxyClass()}
 * method. This proxy element is set in the CTFeedback cache when the server
 * side representation of the element is sent to the client side.
 * 
 */
public class CTTask extends CTActivity {
    CTTask(Location location, CTProvider provider) {
        super(location, provider);
    }

    @Override
    public Class<?> get_proxyClass() {
        return TaskImpl.class;
    }

    @Override
    protected Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, SrvcResource configuration, SrvcFeedback feedback) throws WvcmException {

        if (propertyName.equals(Resource.RESOURCE_IDENTIFIER)) {
            String selector = getUniversalSelector(feedback);
            // The identifier is the string form of a TASK-kind location built from the universal
            // selector, not the stored location.
            return CTLocation.valueOf(CTLocation.Kind.TASK, selector).string();
        } else if (propertyName.equals(Task.ACTIVITY_LIST)) {
            return getActivityList(feedback);
        } else if (propertyName.equals(Activity.TASK_LIST)) {
            // TASK_LIST is rejected on a task for reads here and for writes in
            // setPropertyFromClient.
            throw new IllegalArgumentException("Can't get " + Activity.TASK_LIST + " on task"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            return super.getThisProperty(propertyName, configuration, feedback);
        }
    }

    /**
     * Returns a list of the activities that are associated with the task this
     * resource represents: the sources of its task hyperlinks or, if there are
     * none, the activity at the task's own selector.
     * 
     * @param feedback
     *            the SrvcFeedback object
     * @return a list of the activities that are associated with the task this
     *         resource represents
     */
    private List<SrvcResource> getActivityList(SrvcFeedback feedback) throws WvcmException {
        List<SrvcResource> results = new ArrayList<SrvcResource>();

        CTProvider provider = provider();
        CCaseLib cc = provider.getCCaseLib();
        String universalSelector = getUniversalSelector(feedback);
        // Activities linked to this task are the sources of "WvcmTask" hyperlinks whose target is
        // the task's selector.
        List<String> sources = cc.getHyperlinkSources("WvcmTask", universalSelector, feedback); //$NON-NLS-1$

        if (!sources.isEmpty()) {
            // Hyperlink sources are converted to universal selectors before becoming activity
            // locations.
            List<String> objSels = cc.getUniversalSelectors(sources, feedback);
            for (String objSel : objSels) {
                CTLocation activityLoc = CTLocation.valueOf(CTLocation.Kind.ACTIVITY, objSel);
                results.add(new CTActivity(activityLoc, provider));
            }
        } else {
            // With no hyperlinks, the task's own selector is treated as an activity, so the list
            // is never empty.
            CTLocation activityLoc = CTLocation.valueOf(CTLocation.Kind.ACTIVITY, universalSelector);
            results.add(new CTActivity(activityLoc, provider));
        }
        return results;
    }

    /**
     * {@inheritDoc}
     * 
     * TASK_LIST cannot be set on a task.
     */
    @Override
    public void setPropertyFromClient(PropertyNameList.PropertyName<?> propertyName, Object value, boolean initialize, SrvcFeedback feedback) throws WvcmException {
        if (propertyName.equals(Activity.TASK_LIST)) {
            // Rejected before delegating, so the superclass never stores TASK_LIST for a task.
            throw new IllegalArgumentException("Can't set " + Activity.TASK_LIST + " on task"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            super.setPropertyFromClient(propertyName, value, initialize, feedback);
        }
    }
}
