package com.ibm.rational.test.lt.sdksamples.models.behavior.socket;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.OptionImpl;

public class SocketOptions extends
/**
 * 
 * The library protocol element used to hold socket options.
 *
 */
        OptionImpl {
    /**
     * The ID for the type of data in this option element.
     */
    static final String ID = "socketOptionsID"; //$NON-NLS-1$

    public SocketOptions() {
        // The type is the runtime class name, matching SocketFactory.SOCKET_OPTIONS so the factory
        // can recreate it.
        setType(this.getClass().getName());
    }

}
