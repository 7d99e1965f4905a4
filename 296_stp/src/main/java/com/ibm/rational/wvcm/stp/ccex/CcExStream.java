package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcBaseline;
import com.ibm.rational.wvcm.stp.cc.CcStream;
import com.ibm.rational.wvcm.stp.cc.CcTaskProviderConfiguration;

import java.util.List;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * Extended stream state.
 */
public interface CcExStream extends CcStream
{

    /**
     * Property name for PROPERTY:task-provider-configuration-list.
     */
    public static final PropertyNameList.PropertyName<List<CcTaskProviderConfiguration>> TASK_PROVIDER_CONFIGURATION_LIST = 
        new PropertyNameList.PropertyName<List<CcTaskProviderConfiguration>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "task-provider-configuration-list");

    /**
     * Property name for PROPERTY:virtual-baseline-list.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcExBaseline>> VIRTUAL_BASELINE_LIST = 
        new PropertyNameList.PropertyName<ResourceList<CcExBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "virtual-baseline-list");

    /**
     * Validates virtual baseline dependencies.
     * @throws WvcmException .
     */
    abstract public void doValidateVirtualBaselineDependencies() throws WvcmException;
    
    /**
     * Realizes the dependencies for the virtual baselines of a stream.
     * @param nameStem Name stem.
     * @param namePortion Portion of the dependent baseline name.
     * @param f Receives progress information.
     * @return Response list.
     * @throws WvcmException .
     */
    abstract public ResourceList<CcBaseline> doRealizeVirtualBaselineDependencies(String nameStem, String namePortion, Feedback f) throws WvcmException;

    /**
     * Returns the value of the task provider configuration list property.
     * @return Property setting.
     * @throws WvcmException .
     */
    abstract public List<CcTaskProviderConfiguration> getTaskProviderConfigurationList() throws WvcmException;
    
    /**
     * Sets the value of the task provider configuration list property.
     * @param viewTaskintegList A task provider configuration list.
     * @throws WvcmException .
     */
    abstract public void setTaskProviderConfigurationList(List<CcTaskProviderConfiguration> viewTaskintegList) throws WvcmException;
    
    /**
     * Returns the value of the multi-value virtual baseline 
     * property.
     * 
     * @return Property setting.
     * @throws WvcmException .
     */
    abstract public ResourceList<CcExBaseline> getVirtualBaselineList() throws WvcmException;
    
    /**
     * Sets the value for the multi-value virtual baseline 
     * property.
     * 
     * @param baselineList A list of baselines.
     * 
     * @throws WvcmException .
     */
    abstract public void setVirtualBaselineList(ResourceList<CcExBaseline> baselineList) throws WvcmException;    
}
