/*
 * Packet kind holding the whole result file text as one string.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

public class BdcPacketData extends BdcPacket {

	private static final long serialVersionUID = -6938114942394455824L;

	public BdcPacketData(String data) {
		super(data);
	}
}
