package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;

import java.util.List;

/**
 * Various implementations may exist
 */
public interface IMonitoredListenerCreator {

    /**
     * <b>MANDATORY TO VERIFY ON YOUR OWN THAT THERE IS NO LISTENER ALLREADY
     * EXISTING</b>
     *
     * @param proxy
     *            the proxy you want to be surrounded by any
     *            {@link IMonitoredRessourceListener}
     * @return all the listeners you want to attach on it.
     */

    public List<IMonitoredRessourceListener> createMonitoredListener (IResourceProxy proxy);

}
