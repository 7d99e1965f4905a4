package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;

/**
 * Implemented by holders of an in-memory proxy that must hear when the underlying resource changes
 * or is renamed. getProxy returns the first proxy the holder was tied to.
 */
public interface IConcurentModificationOccured {

    /**
     * This method is kept calling by the static listener in order to notify you
     * anything happened with this resource
     *
     * @param proxy
     *            {@link IResourceProxy} newly created and that you just
     *            modified in memory
     */
    public void concurentModificationHasOccured (IResourceProxy proxy);

    /**
     * This method is kept calling by the static listener in order to notify you
     * anything happened with this resource
     *
     * @param proxy
     *            {@link IResourceProxy} newly created and that you just
     *            modified in memory
     */
    public void resourceRenamed (IResourceProxy proxy);

    /**
     * This method is kept to get the very first proxy to be surrounded by this
     * listener.
     *
     * @return {@link IResourceProxy}
     */
    public IResourceProxy getProxy ();

}
