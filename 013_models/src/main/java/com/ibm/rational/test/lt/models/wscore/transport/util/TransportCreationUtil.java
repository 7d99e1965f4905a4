/*
 * Builds transport model objects, each wired to its own new TransportContext. Every transporter
 * method creates the object, then calls createTransportContext, which stores the given web service
 * configuration and WSDL store in a fresh context, and sets that context on the object, so no two
 * transporters share a context. Most objects come from TransportFactory.eINSTANCE, but the UI JMS
 * and UI MQ transporters are built with their implementation constructors. createReceptionListener
 * attaches no context.
 */
package com.ibm.rational.test.lt.models.wscore.transport.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.transport.HttpTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.JMSTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.MQTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.TransportFactory;
import com.ibm.rational.test.lt.models.wscore.transport.impl.UIJMSTransporterImpl;
import com.ibm.rational.test.lt.models.wscore.transport.impl.UIMQTransportImpl;

/**
 * This file contains only static utilities method to help user create
 * transport components
 */
public final class TransportCreationUtil {

    /** Private constructor because it's static */
    private TransportCreationUtil() {
        super();
    } // default constructor

    /**
     * This method create a new Http transporter object
     *
     * @return a new transporter
     */
    public static HttpTransporter createHTTPTransporter(RPTWebServiceConfiguration context, WSDLStore store) {
        HttpTransporter trans = TransportFactory.eINSTANCE.createHttpTransporter();

        // A new context is made on every call, so changing one transporter's context leaves others
        // built from the same configuration untouched.
        trans.setContext(createTransportContext(context, store));
        return trans;
    }

    /**
     * @return a new TransportContext
     */
    public static final TransportContext createTransportContext(RPTWebServiceConfiguration context, WSDLStore store) {
        // The configuration and store are set exactly as passed; nothing in this method checks
        // them for null.
        TransportContext tContext = TransportFactory.eINSTANCE.createTransportContext();
        tContext.setRPTWebServiceConfiguration(context);
        tContext.setWSDLStore(store);
        return tContext;
    }

    /**
     * @return a new ReceptionListener
     */
    public static ReceptionListener createReceptionListener() {
        // Unlike the transporters, the listener is returned with no context set here.
        return TransportFactory.eINSTANCE.createReceptionListener();
    }

    /**
     * This method create a new UI HttpTransporter <br>
     * <b>It is designed for GUI use</b>
     *
     * @return the transporter
     */
    public static HttpTransporter createUIHTTPTransporter(RPTWebServiceConfiguration context, WSDLStore store) {
        // The UI variant comes from its own factory method but is returned as an HttpTransporter,
        // so callers handle it like the plain one.
        final HttpTransporter tContext = TransportFactory.eINSTANCE.createUIHttpTransporter();
        tContext.setContext(createTransportContext(context, store));
        return tContext;
    }

    /**
     * @return the uiJMSTransporter
     */
    public static JMSTransporter createUIJMSTransporter(RPTWebServiceConfiguration context, WSDLStore store) {
        // This transporter is built with the implementation constructor rather than through
        // TransportFactory, though it gets its context the same way.
        final JMSTransporter tContext = new UIJMSTransporterImpl();
        tContext.setContext(createTransportContext(context, store));
        return tContext;
    }

    /**
     * @return the jmstransporter
     */
    public static JMSTransporter createJMSTransporter(RPTWebServiceConfiguration context, WSDLStore store) {
        final JMSTransporter tContext = TransportFactory.eINSTANCE.createJMSTransporter();
        tContext.setContext(createTransportContext(context, store));
        return tContext;
    }

    /**
     * Builds the UI MQ transporter by constructor, like the UI JMS one above, and gives it a fresh
     * context.
     */
    public static MQTransporter createUIMQTransporter(RPTWebServiceConfiguration context, WSDLStore store) {
        final MQTransporter tContext = new UIMQTransportImpl();
        tContext.setContext(createTransportContext(context, store));
        return tContext;
    }

    /**
     * @return the mqtransporter
     */
    public static MQTransporter createMQTransporter(RPTWebServiceConfiguration context, WSDLStore store) {
        final MQTransporter tContext = TransportFactory.eINSTANCE.createMQTransporter();
        tContext.setContext(createTransportContext(context, store));
        return tContext;
    }

}
