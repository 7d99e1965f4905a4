package com.ibm.rational.test.lt.testgen.core2.internal.config;

import com.ibm.rational.test.lt.testgen.core2.internal.C2ConfigurationException;
import com.ibm.rational.test.lt.testgen.core2.internal.IC2Initializable;
import com.ibm.rational.test.lt.testgen.core2.internal.IC2TestGenerator;

import java.util.Collection;

/**
 * <code>IC2TestgenFactory</code> is the class used to create and provide various
 * extension components in the course of test generation.
 */
public interface IC2TestgenFactory extends IC2Initializable 
{
    
    /** Provide the implementation of {@link IC2TestGenerator} to be used in test
     * generation for the given type.
     * 
     * @param type A string indicating the type of test generator to use.
     * 
     * @return The test generator for the given type.
     * 
     * @throws C2ConfigurationException If there is a configuration problem with the
     * test generator itself or related components.
     */
    public IC2TestGenerator getTestGenerator(String type)
        throws C2ConfigurationException;

    
    /** Provides the protocol-handling components that are to be used.
     * 
     * @return A <code>Collection</code> of the protocol-handling components that are
     * to be used.
     * 
     * @throws C2ConfigurationException If there is a configuration problem with
     * protocol handler components.
     */
    public Collection getProtocolHandlers()
        throws C2ConfigurationException;

    
    /** Register an extension type for protocol handling.
     * 
     * @param createData The data necessary to create an instance of the protocol 
     * handling component.
     * @throws IllegalArgumentException If createData is not in a form that is suitable
     * for use by this implementation.
     * @throws C2ConfigurationException If there is an error encountered while
     * registering the extension.
     */
    public void registerProtocolHandlerType(Object createData)
        throws IllegalArgumentException, C2ConfigurationException;

    
    /** Register an extension type for test generation.
     * 
     * @param type The type of the extension.  This string should match the value of
     * the type attribute of the extension XML that is registered for the extension
     * point.
     * @param createData The data necessary to create an instance of the test
     * generator of the given type.
     * @throws IllegalArgumentException If type and/or createData are/is not in a form
     * that is suitable for use by this implementation.
     * @throws C2ConfigurationException If there is an error encountered while
     * registering the extension.
     */
    public void registerTestGeneratorType(String type, Object createData)
        throws IllegalArgumentException, C2ConfigurationException;
}
