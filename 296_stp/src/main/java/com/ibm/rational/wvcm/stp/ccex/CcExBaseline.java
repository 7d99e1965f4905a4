package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcBaseline;

import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * Extended baseline state.
 */
public interface CcExBaseline extends CcBaseline
{

    /**
     * Property name for PROPERTY:add-virtual-bl-dependency-list.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcExBaseline>> ADD_VIRTUAL_BASELINE_DEPENDENCY_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcExBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "add-virtual-bl-dependency-list");

    /**
     * Property name for PROPERTY:remove-virtual-bl-dependency-list.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcExBaseline>> REMOVE_VIRTUAL_BASELINE_DEPENDENCY_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcExBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "remove-virtual-bl-dependency-list");

    /**
     * Sets the PROPERTY:add-virtual-bl-dependency-list property.
     * @param list Property value.
     * @throws WvcmException .
     */
    abstract void setAddVirtualBaselineDependencyList(ResourceList<CcExBaseline> list) throws WvcmException;

    /**
     * Sets the PROPERTY:remove-virtual-bl-dependency-list property.
     * @param list Property value.
     * @throws WvcmException .
     */
    abstract void setRemoveVirtualBaselineDependencyList(ResourceList<CcExBaseline> list) throws WvcmException;

}
