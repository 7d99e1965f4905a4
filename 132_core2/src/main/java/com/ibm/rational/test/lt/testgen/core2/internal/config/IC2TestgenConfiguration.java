package com.ibm.rational.test.lt.testgen.core2.internal.config;

import com.ibm.rational.test.lt.testgen.core2.internal.C2ConfigurationException;
import com.ibm.rational.test.lt.testgen.core2.internal.IC2TestGenerator;

import java.util.Collection;

/**
 * <code>IC2TestgenConfiguration</code> maintains data pertaining to how test generation
 * should operate.  This consists of:
 * <ul>
 * <li>The {@link IC2TestGenerator} extension to use to produce the behavior model.</li>
 * <li>{@link IC2ProtocolHandler} instances that identify which protocol handling
 * components should be used.</li>
 * </ul>
 */
public interface IC2TestgenConfiguration
{
    /** Returns the {@link IC2TestGenerator} implementation to use to produce the
     * behavior model.
     * 
     * @return The {@link IC2TestGenerator} implementation to use.
     */
    public IC2TestGenerator getTestGenerator();


    /** Returns the protocol-handling components that are to be used.
     * 
     * @return A <code>Collection</code> of the protocol-handling components that are
     * to be used.
     */
    public Collection getProtocolHandlers()
        throws C2ConfigurationException;
}
