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
 * <p>
 * A <code>CcExStream</code> interface extends <code>CcStream</code>
 * to define additional properties and operations.
 * <ul>
 * <li>List of taskProviderConfigurations
 * <li>List of virtual baselines
 * </ul>
   */
public interface CcExStream extends CcStream {

    /**
     * <p>
     * <code>taskProviderConfigurations</code> is a read/write property whose
     * value is a list of CcTaskProviderConfiguration objects.
     */
    public static final PropertyNameList.PropertyName<List<CcTaskProviderConfiguration>> TASK_PROVIDER_CONFIGURATION_LIST =
        new PropertyNameList.PropertyName<List<CcTaskProviderConfiguration>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "task-provider-configuration-list"); 
    
    /**
     * <p>
     * <code>virtualBaseline</code> is a read/write property whose
     * value is a list of CcExBaseline objects.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcExBaseline>> VIRTUAL_BASELINE_LIST =
        new PropertyNameList.PropertyName<ResourceList<CcExBaseline>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "virtual-baseline-list");
    
    /**
     * This optional method validates the dependencies of virtual baselines in a stream.
     * @throws WvcmException if the validation fails
     */
    public void doValidateVirtualBaselineDependencies() throws WvcmException;

    /**
     * This optional method binds a list of virtual baselines (a baseline collection) in a stream. The 
     * operation outputs the ordered list of baselines.
     * @param virtualBaselineCollectionName
     * @param streamBinding
     * @param feedback optional
     * @return A ResourceList&lt;CcBaseline&gt;
     * @throws WvcmException if the virtual baselines cannot be bound
     */
    public ResourceList<CcBaseline> doRealizeVirtualBaselineDependencies(String virtualBaselineCollectionName, String streamBinding, Feedback feedback)
		throws WvcmException;

    /**
     * Returns the list of task provider configurations to be used to obtain activity-like information.
     * 
     * @return A List&lt;CcTaskProviderConfiguration&gt;
     * @throws WvcmException <ul>
     * <li> <code>Error.UNSUPPORTED_PROPERTY</code>
     * </ul>
     */
    public List<CcTaskProviderConfiguration> getTaskProviderConfigurationList() throws WvcmException;

    /**
     * Sets the list of task provider configurations to be used to obtain activity-like information.
     * 
     * @param configurationList A List&lt;CcTaskProviderConfiguration&gt; to be used for the list of task provider
     * configurations.
     * @throws WvcmException <ul>
     * <li> <code>Error.UNSUPPORTED_PROPERTY_VALUE</code>
     * </ul>
     */
    public void setTaskProviderConfigurationList(List<CcTaskProviderConfiguration> configurationList) throws WvcmException;

    /**
     * Returns the list of virtual baselines for this <code>CcExStream</code>. Each virtual baseline
     * is represented by a {@link CcExBaseline}.
     * @return a <code>ResourceList&lt;CcExBaseline&gt;</code>
     * @throws WvcmException
     */
    public ResourceList<CcExBaseline> getVirtualBaselineList() throws WvcmException;

    /**
     * <p>Sets the list of virtual baselines for this <code>CcExStream</code>. Each virtual baseline
     * is represented by a {@link CcExBaseline}.
     * @param baselineList A <code>ResourceList&lt;CcExBaseline&gt;</code> to be set for the list of virtual baselines 
     * in this stream.
     * @throws WvcmException
     */
    void setVirtualBaselineList(ResourceList<CcExBaseline> baselineList) throws WvcmException;

    /**
     * Registers an <code>ActivityIterator</code> to be executed for the recent activities of this stream.
     * @param activityIterator an <code>ActivityIterator</code> to execute
     * @throws WvcmException
     */
    void registerActivityIterator(ActivityIterator activityIterator) throws WvcmException;
}
