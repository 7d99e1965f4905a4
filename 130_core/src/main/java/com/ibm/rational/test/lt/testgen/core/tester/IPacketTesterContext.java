package com.ibm.rational.test.lt.testgen.core.tester;

import com.ibm.rational.test.lt.testgen.core.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketTesterConfiguration;

/**
 * Context of a packet tester
 */
public interface IPacketTesterContext {

    /**
     * @return the configuration of the packet tester
     */
    public PacketTesterConfiguration getConfiguration();

    /**
     * Log a message
     * 
     * @param severity the message severity
     * @param message the message
     */
    public void logMessage(LogMessageSeverity severity, String message);

}
