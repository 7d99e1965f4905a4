package com.ibm.rational.test.lt.testgen.core2.internal;

import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener;
import com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenConfiguration;
import com.ibm.rational.test.lt.testgen.core2.internal.config.eclipse.EclipseTestgenConfiguration;

/**
 * Service interface for this bundle.
 * <p>
 * In order to get the service interface to the internals of the
 * test generator, simply create a new instance.   For example:
 * <pre>
 * <p>// Create a testgen instance via the publicly-available service interface.
 * <p>TestgenCore2Service testgenCore2Service = new TestgenCore2Service();
 * <p>testgenCore2Service.generateTest( [your parameters] );
 * <p></pre>
 * @see IC2ProtocolHandler
 * 
 * 
 */
public class TestgenCore2Service {
    
    private IC2TestgenConfiguration config;
    

    /**
     * Constructor. Creates the Eclipse testgen configuration.
     */
    public TestgenCore2Service() throws C2TestgenException{
        // Every service instance builds its own configuration, so listeners and generation runs
        // stay separate per instance.
        config = new EclipseTestgenConfiguration();
    }
    
    /**
     * Adds an <code>IC2TestgenListener</code> client to this status reporter.
     * 
     * @param listener the <code>IC2TestgenListener</code> to add.
     * @see IC2TestgenListener
     */
    public void addTestgenListener( IC2TestgenListener listener ) {
        // Listeners are registered on the generator's current reporter; if that reporter is
        // replaced later, these listeners stop receiving events.
        config.getTestGenerator().getStatusReporter().addTestgenListener( listener );
    }
    
    
    /**
     * Removes an <code>IC2TestgenListener</code> client from this status reporter.
     * 
     * @param listener the <code>IC2TestgenListener</code> to remove.
     * @see IC2TestgenListener
     */
    public void removeTestgenListener( IC2TestgenListener listener ) {
        config.getTestGenerator().getStatusReporter().removeTestgenListener( listener );
    }

    /** Calling this method kicks off the generation of a test.  All configured 
     * Protocol Handlers will be called in the usual manner.
     * Returns 0 if successful, 1 otherwise. 
     * 
     * @param input the input to generate the test from.
     * @param outputLoc the output location of the generated test.
     * @return a status.
     */
    public int generateTest( Object input, String outputLoc ) {
        // The service passes its own configuration, which gives the generator its protocol
        // handlers; a return of 0 means success and 1 means error.
        return config.getTestGenerator().generateTest( config, input, outputLoc );
    }

}
