package com.ibm.rational.test.lt.testgen.core2.internal.config.eclipse;

import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core2.Core2Plugin;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
import com.ibm.rational.test.lt.testgen.core2.internal.C2ConfigurationException;
import com.ibm.rational.test.lt.testgen.core2.internal.IC2TestGenerator;
import com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenConfigConstants;
import com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenConfiguration;
import com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenFactory;

import java.util.Collection;
import java.util.HashSet;

/**
 * Built from the factory singleton. The constructor fails with C2ConfigurationException if the
 * factory cannot be set up or no generator is registered for the core type.
 */
public class EclipseTestgenConfiguration implements IC2TestgenConfiguration
{
    /*
     *  The implementation of IC2TestGenerator that is used by this test generator to
     * build the behavior model.
     * This is initialized to null.  It is loaded from the factory on construction.
     */
    private IC2TestGenerator testGenerator = null;
    
    /* The protocol handlers.  
     * This is initialized to an empty hash set.
     */
    private Collection protocolHandlers = new HashSet();
    
    /* The protocol handler. 
     * This is initialized to null.
     */
    private IC2ProtocolHandler protocolHandler = null;
    
    private IPDLog pdLog = PDLog.INSTANCE;
    
    /** Create an {@link IC2TestgenConfiguration} implementation object.
     * 
     * @throws C2ConfigurationException If there is a problem encountered during
     * configuration.
     */
    public EclipseTestgenConfiguration()
        throws C2ConfigurationException
    {
        // The generator is loaded once here, so getTestGenerator only returns what was created at
        // construction.
        createCoreExtensions();
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenConfiguration
     *      #getTestGenerator()
     */
    @Override
    public IC2TestGenerator getTestGenerator()
    {
        return testGenerator;
    }

    public IC2ProtocolHandler getProtocolHandler()
    {
        return protocolHandler;
    }

    /** Create test generator core extensions for the initial configuration of test
     * generation.
     * 
     * @throws C2ConfigurationException.
     */
    private void createCoreExtensions()
        throws C2ConfigurationException
    {
        IC2TestgenFactory factory = EclipseTestgenFactory.getInstance();
        
        // The core extension type selects the test generator used to build
        // the behavior model.
        String preferred = IC2TestgenConfigConstants.EXT_TYPE_CORE;
        
        if (preferred == null)
        {
            throw new C2ConfigurationException(
                Core2Plugin.getResourceString(
                        "RPTS0009I_NO_TG_TYPE"));
        }
        
        // The factory upper-cases type keys, so an extension whose type is
        // "testgenCore2Extensions" in any letter case matches. The factory creates a new generator
        // on each call, so each configuration holds its own instance.
        testGenerator = factory.getTestGenerator(preferred);
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenConfiguration
     *      #getProtocolHandlers()
     */
    @Override
    public Collection getProtocolHandlers()
        throws C2ConfigurationException
    {
        // Ask the factory for the protocol handlers.
        IC2TestgenFactory factory = EclipseTestgenFactory.getInstance();
        // This is delegated on every call. The factory instantiates each handler once and caches
        // it, so repeated calls and different configurations get the same handler instances.
        return factory.getProtocolHandlers();
    }
}
