/*
 * Configures the socket-level HTTP proxy recorder. Before running the base ProxyRecorderDelegate
 * initialization, it adds one request modifier ID and one response modifier ID to the recorder
 * configuration's modifier lists. It also supplies an NioProxyAcceptThread of type HTTP as the
 * accepting thread.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.delegates;

import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.NioProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * RecorderDelegate implementation for the proxy recorder, acting at socket level.
 *
 */
public class NioHttpProxyRecorderDelegate extends ProxyRecorderDelegate implements IProxy {
    private static final String TO_SHORT_URL_MODIFIER_ID = "com.ibm.rational.test.lt.recorder.proxy.toShortUrl"; //$NON-NLS-1$
    private static final String CONN_TO_PROXY_CONN_MODIFIER_ID = "com.ibm.rational.test.lt.recorder.proxy.connToProxyConn"; //$NON-NLS-1$
    
    /**
     * Create a new HTTP proxy recorder delegate
     */
    public NioHttpProxyRecorderDelegate() {
        super(true);
    }

    @Override
    public void initialize(IRecorderContext context) throws DelegateInitializeException {
        //Request modifier are set here : IPacketModifiers
        List<String> requestModifiersValues = context.getRecorderConfiguration().getList(IProxyOptionDefinitions.requestModifiers);
        // A missing list becomes empty, and an existing one is copied, so the add below changes
        // only the copy that setList then stores, never the list the configuration handed back.
        if (requestModifiersValues == null) {
            requestModifiersValues = new ArrayList<String>();
        } else {
            requestModifiersValues = new ArrayList<String>(requestModifiersValues);
        }
        // add does not check whether the ID is already present, so a list that already holds it
        // ends up with two entries.
        requestModifiersValues.add(TO_SHORT_URL_MODIFIER_ID);
        context.getRecorderConfiguration().setList(IProxyOptionDefinitions.requestModifiers, requestModifiersValues);

        //Response modifier are set here : IPacketModifiers
        List<String> responseModifiersValues = context.getRecorderConfiguration().getList(IProxyOptionDefinitions.responseModifiers);
        if (responseModifiersValues == null) {
            responseModifiersValues = new ArrayList<String>();
        } else {
            responseModifiersValues = new ArrayList<String>(responseModifiersValues);
        }
        responseModifiersValues.add(CONN_TO_PROXY_CONN_MODIFIER_ID);
        context.getRecorderConfiguration().setList(IProxyOptionDefinitions.responseModifiers, responseModifiersValues);
        
        // Called last, so the base initialization sees configuration lists that already carry both
        // modifier IDs.
        super.initialize(context);
    }
    @Override
    protected ProxyAcceptThread createAcceptingThread(IProxy proxy, boolean recordingEnabledOnStartup, int portNumber) {
        // The HTTP type here is the only thing that sets this apart from the SOCKS delegate's
        // accept thread.
        return new NioProxyAcceptThread(proxy,recordingEnabledOnStartup, portNumber,Proxy.Type.HTTP);
    }
}
