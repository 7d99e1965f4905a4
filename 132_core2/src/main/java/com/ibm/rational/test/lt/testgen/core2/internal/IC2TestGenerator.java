package com.ibm.rational.test.lt.testgen.core2.internal;

import com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenConfiguration;

/**
 * A class that will manage executing a testgen from start to finish.
 * <p>
 * The intent is that an implementer would accept input, and try to construct
 * a test out of that input.  If such a translation is possible, the
 * implementer would select the appropriate {@link IC2ProtocolHandler}(s)
 * to push the input into and output their work.
 * 
 *
 */
public interface IC2TestGenerator extends IC2Initializable {
    
    
    /**
     * Driver method for a testgen invocation.
     * @param config the configuration containing the protocol handlers.
     * @param inputSpec some sort of input to be generated.
     * @param outputSpec where output should go.
     * @return  Zero on success, non-zero otherwise.
     */
    int generateTest( IC2TestgenConfiguration config, Object inputSpec, String outputSpec );
    
    
    /**
     * Gets this generator's current {@link IC2TestgenStatusReporter}.
     * 
     * @return the status reporter.
     */
    IC2TestgenStatusReporter getStatusReporter();
    
    
    /**
     * Sets this generator's {@link IC2TestgenStatusReporter} to the given value.
     * 
     * @param altStatusReporter the status reporter to use.
     */
    void setStatusReporter( IC2TestgenStatusReporter altStatusReporter );
    
}
