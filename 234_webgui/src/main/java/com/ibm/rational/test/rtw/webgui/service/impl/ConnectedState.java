package com.ibm.rational.test.rtw.webgui.service.impl;

import com.ibm.rational.test.rtw.webgui.service.IConnectedState;

/**
 * 
 * This class represents the state that keeps track of the heartbeats and it expects the clients to POST the heart beats periodically.
 * Failing to do so, it results in removing the corresponding session It keeps listening for recording state
 */
public class ConnectedState extends AbstractState implements IConnectedState {

    /** The heart beat time. */
    private long heartBeatTime;

    /**
     * Do action.
     * 
     * @param bContext
     *            the b context
     */
    @Override
    public void doAction(BrowserContext bContext) {
        // Each call stamps the current time, so re-entering this state is how a heartbeat is
        // registered; refreshConnectedBrowsers measures age from it.
        heartBeatTime = System.currentTimeMillis();
        bContext.setState(this);
    }

    /**
     * Gets the last heart beat.
     * 
     * @return the last heart beat
     */
    @Override
    public long getLastHeartBeat() {
        // Zero until doAction has run on this instance.
        return heartBeatTime;
    }
}
