package com.ibm.rational.test.lt.testgen.core.tester;

/**
 * Possible results returned by methods of PacketTesters when they do a quick generic test with a packet type
 * 
 * @see IPacketTester#evaluatePacketType(String)
 */
public enum GenericEvaluationResult {

    /** Will be true for all packets of the type */
    ALWAYS_TRUE,
    /** Will be false for all packets of the type */
    ALWAYS_FALSE,
    /** Will depend on the packet itself */
    VARY,

}
