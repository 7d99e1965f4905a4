/*
 * Packet kind holding one line of program output or one error text.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

public class BdcPacketMessage extends BdcPacket {

	private static final long serialVersionUID = 3654898908441992918L;

	public BdcPacketMessage(String data) {
		super(data);
	}
}
