/*
 * Filters recorded packets by BDC kind. initialize reads the configured simple class name, and
 * evaluate matches a packet only when it is a BdcPacket whose runtime class simple name equals
 * that name.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;

import org.eclipse.core.runtime.CoreException;

/**
 * BDC Packet Type Tester
 * 
 */
public class BdcPacketTypeTester extends BasePacketTester {

	/** id for the tester. */
	public static final String ID = "com.ibm.rational.test.lt.recorder.sap.bdcPacketTypeTester";

	/** Property of packet class. */
	public static final String PACKET_CLASS_PROPERTY = "packetClass";

	/**
	 * This is null when the configuration lacks the property; equals then fails for every packet.
	 */
	private String packetClass;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		packetClass = context.getConfiguration().getString(
				PACKET_CLASS_PROPERTY);
	}

	@Override
	public boolean evaluate(IRecorderPacket packet) {

		if (packet instanceof BdcPacket) {
			BdcPacket bdcPacket = (BdcPacket) packet;
			// The comparison is exact and case-sensitive: "BdcPacketMessage" matches only
			// BdcPacketMessage instances.
			return bdcPacket.getClass().getSimpleName()
					.equals(packetClass);
		}
		return false;
	}

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		// Both BDC packet classes report BdcPacket.ID, so only evaluate tells them apart.
		return BdcPacket.ID.equals(packetType) ? GenericEvaluationResult.VARY
				: GenericEvaluationResult.ALWAYS_FALSE;
	}

}
