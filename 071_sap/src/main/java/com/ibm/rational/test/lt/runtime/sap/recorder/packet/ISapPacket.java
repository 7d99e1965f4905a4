package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * A packet of the SAP recorder (its type: com.ibm.rational.test.lt.runtime.sap.sapPacket).
 */
public interface ISapPacket extends IRecorderPacket {
	String PACKET_TYPE = "com.ibm.rational.test.lt.runtime.sap.sapPacket"; //$NON-NLS-1$
}
