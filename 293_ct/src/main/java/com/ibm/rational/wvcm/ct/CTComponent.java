/*
 * Represents a component resource whose location display name is an object selector, and answers
 * property requests through the provider's CCaseLib. getThisProperty handles the resource
 * identifier, display name and root version itself and hands every other property to the
 * superclass. valueOf turns any name into a universal selector before asking the provider for the
 * resource. getKindSelector rebuilds a selector of kind "component" from the object info.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.ComponentImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.VersionHistory;
import javax.wvcm.WvcmException;

/**
 * CTComponent
 */
public class CTComponent extends CTResource {

    // ====================================================================
    // Constructor(s)
    // ====================================================================

    CTComponent(Location location, CTProvider provider) {
        super(location, provider);
    }

    // ====================================================================
    // Resource services support methods
    // ====================================================================

    @Override
    public Class<?> get_proxyClass() {
        return ComponentImpl.class;
    }

    @Override
    public Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, SrvcResource configuration,
            SrvcFeedback feedback) throws WvcmException {

        CTLocation myLoc = location();

        // Sub-vob components answer with their own location string, while other components fall
        // back to the superclass identifier; object info is fetched only for this property.
        if (propertyName.equals(Resource.RESOURCE_IDENTIFIER)) {
            // RESOURCE_IDENTIFIER of a sub-vob component is its location string
            CCaseObjInfo compObjInfo = getObjInfo(feedback);
            BaseCcComponentInfo info = BaseCcComponentInfo.valueOf(compObjInfo, feedback);
            if (info.isSubVobComponent())
                return myLoc.string();
            else
                return super.getThisProperty(propertyName, configuration, feedback);

        } else if (propertyName.equals(Resource.DISPLAY_NAME)) {
            // The display name is the pathname of the component
            return provider().getCCaseLib().getPathname(myLoc.getDisplayName(), feedback);
        } else if (propertyName.equals(VersionHistory.ROOT_VERSION)) {
            // The root version is the component's initial baseline, wrapped as a plain CTBaseline
            // and located by the baseline selector that CCaseLib returns.
            return getInitialBaseline(feedback);
        }

        return super.getThisProperty(propertyName, configuration, feedback);
    }

    public CTBaseline getInitialBaseline(SrvcFeedback feedback) throws WvcmException {

        CCaseLib cc = provider().getCCaseLib();
        String compSel = location().getDisplayName();
        String blSel = cc.getInitialBaseline(compSel, feedback);
        // A component with no initial baseline surfaces as an unchecked exception rather than a
        // WvcmException.
        if (blSel == null)
            throw new IllegalStateException("initial baseline is null");
        return new CTBaseline(CTLocation.valueOf(CTLocation.Kind.BASELINE, blSel), provider());
    }

    // ====================================================================
    // CTComponent methods
    // ====================================================================

    /*
     * Returns a CTComponent object corresponding to the component whose name is displayName.
     */
    public static CTComponent valueOf(CTProvider p, String displayName, SrvcFeedback feedback) throws WvcmException {
        // convert the display name to a universal selector
        if (!ObjSelUtils.isUniversalSelector(displayName))
            displayName = p.getCCaseLib().getUniversalSelector(displayName, feedback);

        CTLocation compLocation = CTLocation.valueOf(CTLocation.Kind.COMPONENT, displayName);
        // The cast expects the provider to resolve a COMPONENT location to a CTComponent; any
        // other resource type fails here with ClassCastException.
        return (CTComponent) p.get(compLocation, feedback);

    }

    /*
     * obtain the object selector
     * @return the component object selector of the kind "component", built from the pathname and vob selector.
     */
    public String getKindSelector(SrvcFeedback feedback) throws WvcmException {
        CCaseObjInfo objInfo = getObjInfo(feedback);
        String uSel = objInfo.getUniversalSelector();
        String pathname = objInfo.getPathName();
        // Only the vob part of the universal selector is kept and joined with the pathname, so the
        // result names the component by path within its vob.
        return ObjSelUtils.formatSelector("component", pathname, ObjSelUtils.getObjSelVobSel(uSel));
    }

}
