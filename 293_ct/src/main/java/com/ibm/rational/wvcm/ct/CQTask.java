/*
 * Answers two activity properties for a task backed by a work item from the ClearCase library
 * instead of the inherited logic: the resource identifier, read as a query string, and the
 * comment, read and written. Both the getter and the setter resolve the activity's universal
 * selector and pass it to CCaseLib; every other property falls through to CTTask.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import javax.wvcm.Activity;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

/**
 * Extends CTTask with methods that made sense only for 
 * activities manufactured from work items.
 */
public class CQTask extends CTTask 
{


    /**
     * Construct a CQTask. The caller is responsible for
     * assuring that the location provided is valid. 
     */

    CQTask(Location location, CTProvider provider) {
        super(location, provider);
    }
    
	
    /**
     * @inheritDoc
     */
    @Override
    protected Object getThisProperty(
            final PropertyNameList.PropertyName<?> propertyName, 
            final SrvcResource configuration,
            final SrvcFeedback feedback)
    throws WvcmException {
        final CTProvider provider = provider();
        final CCaseLib cc = provider.getCCaseLib();
        // The selector is resolved before the property is checked, so even properties passed on to
        // CTTask pay for this lookup.
        String activitySelector = getUniversalSelector(feedback);
        if (propertyName.equals(Resource.RESOURCE_IDENTIFIER)) {
            return cc.getQueryStringForCQResource(activitySelector, feedback);
        }
        else if (propertyName.equals(Activity.COMMENT)) {
            return cc.getCQActivityComment(activitySelector, feedback);
        }
        else {
            return super.getThisProperty(propertyName, configuration, feedback);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setPropertyFromClient(
            final PropertyNameList.PropertyName<?> propertyName,
            final Object value,
            final boolean initialize,
            final SrvcFeedback feedback)
    throws WvcmException {
        
        if (propertyName.equals(Activity.COMMENT)) {
            final CTProvider provider = provider();
            final CCaseLib cc = provider.getCCaseLib();
            String activitySelector = getUniversalSelector(feedback);
            // The value is cast to String, so a non-string comment fails here with a
            // ClassCastException before CCaseLib is called.
            cc.setCQActivityComment(activitySelector, (String)value, feedback);
        }
        else {
            super.setPropertyFromClient
               (propertyName, value, initialize,feedback);
        }
    }

}
