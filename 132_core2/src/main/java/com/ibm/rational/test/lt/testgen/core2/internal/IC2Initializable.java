package com.ibm.rational.test.lt.testgen.core2.internal;

import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;

/**
 * This interface allows a caller to initialize the object to start accepting
 * public method calls corresponding to data input, and 
 * "finish" the object such that it should process the received data
 * and output any necessary artifacts.
 * <p>
 * This interface is intended for internal use by <code>TestGenerator</code>.
 *
 */
public interface IC2Initializable {

    
    /**
     * Initializes the object.
     * @param initData
     * @throws C2InitializationException If initialization fails.
     */
    void init( Object initData ) throws C2InitializationException;
    
    
    /**
     * Takes the initialized object and lets it do any necessary cleanup or
     * processing that it needs.
     * @param finishData
     * @throws C2InitializationException If the processing fails.
     */
    void finish( Object finishData ) throws C2InitializationException;
    
}
