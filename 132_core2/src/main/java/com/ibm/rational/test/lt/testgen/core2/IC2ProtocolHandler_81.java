package com.ibm.rational.test.lt.testgen.core2;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

/**
 * An extension to {@link IC2ProtocolHandler} that receives the generation
 * status reporter while processing the test.
 *
 */
public interface IC2ProtocolHandler_81 extends IC2ProtocolHandler {


    /**
     * Processes the test; any output can be sent to the generation status
     * display through the given {@link IC2TestgenStatusReporter}.
     * 
     * @param ltTest
     * @param statusReporter
     * @throws C2TestgenException
     */
    void process (final LTTest ltTest, IC2TestgenStatusReporter statusReporter) 
                                                                    throws C2TestgenException;
    
    
}
