package com.ibm.rational.test.lt.testgen.core.tester;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for packet testers splitting their state per recorder
 */
public abstract class PerRecorderPacketTester extends BasePacketTester {

    /**
     * Interface of the packet tester for a recorder
     */
    public interface SingleRecorderTester {

        /**
         * Tests a packet
         * 
         * @param pkt the packet to test
         * @return the result of the test
         */
        public boolean evaluate(IRecorderPacket pkt);

    }

    /**
     * One tester per recorder id, created on first use and never removed.
     */
    private Map<Short, SingleRecorderTester> singleConverters = new HashMap<Short, SingleRecorderTester>();

    @Override
    public boolean evaluate(IRecorderPacket pkt) {
        short recId = pkt.getRecorderId();
        SingleRecorderTester srt = singleConverters.get(recId);
        if (srt == null) {
            srt = createSingleRecorderTester(recId);
            // A null result is stored too; get still returns null, so creation is retried on every
            // packet of that recorder.
            singleConverters.put(recId, srt);
        }
        if (srt == null)
            return false;
        return srt.evaluate(pkt);
    }

    /**
     * Creates the tester dedicated to one recorder.
     * 
     * @param recorderId the recorder id
     * @return the new instance or null
     */
    protected abstract SingleRecorderTester createSingleRecorderTester(short recorderId);

    @Override
    public GenericEvaluationResult evaluatePacketType(String packetType) {
        IPacketExtensionRegistry pxr = RecorderCore.INSTANCE.getPacketExtensionRegistry();
        // Only subtypes of the connection packet type can pass; anything else is rejected without
        // looking at packets.
        if (pxr.isExtending(packetType, "com.ibm.rational.test.lt.recorder.core.connectionPacket")) {
            return GenericEvaluationResult.VARY;
        } else {
            return GenericEvaluationResult.ALWAYS_FALSE;
        }
    }

}
