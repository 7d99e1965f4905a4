package com.ibm.rational.test.lt.testgen.core.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import org.eclipse.core.runtime.CoreException;

/**
 * Interface through which packets are tested.
 */
public interface IPacketTester {

    /**
     * Initialize this instance
     * 
     * @param context the context for this instance
     * @throws CoreException if anything wrong happens
     */
    public void initialize(IPacketTesterContext context) throws CoreException;

    /**
     * Guess if packets of a packet type are accepted
     * 
     * @param packetType the packet type to test
     * @return the likelihood that this packet type is accepted
     */
    public GenericEvaluationResult evaluatePacketType(String packetType);

    /**
     * Test a packet.
     * 
     * @param ipkt the packet to test
     * @return the result of the test
     */
    public boolean evaluate(IRecorderPacket ipkt);

}
