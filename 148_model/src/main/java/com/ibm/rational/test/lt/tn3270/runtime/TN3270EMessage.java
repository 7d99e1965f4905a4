package com.ibm.rational.test.lt.tn3270.runtime;

/**
 * One record of a TN3270E connection (RFC 2355): its header (data type, request flag, response
 * flag, sequence number) and its data.
 */
public class TN3270EMessage extends TN3270Message {

	private final byte dataType;
	private final byte requestFlag;
	private final byte responseFlag;
	private final short seqNumber;

	public TN3270EMessage(byte dataType, byte requestFlag, byte responseFlag, short seqNumber, byte[] data) {
		this(dataType, requestFlag, responseFlag, seqNumber, data, 0);
	}

	TN3270EMessage(byte dataType, byte requestFlag, byte responseFlag, short seqNumber, byte[] data, int netRemaining) {
		super(data, netRemaining);
		this.dataType = dataType;
		this.requestFlag = requestFlag;
		this.responseFlag = responseFlag;
		this.seqNumber = seqNumber;
	}

	/** 0 3270-DATA, 1 SCS-DATA, 2 RESPONSE, 3 BIND-IMAGE, 4 UNBIND, 5 NVT-DATA, 6 REQUEST, 7 SSCP-LU-DATA, 8 PRINT-EOJ. */
	public byte getDataType() {
		return dataType;
	}

	public byte getRequestFlag() {
		return requestFlag;
	}

	/** 0 NO-RESPONSE, 1 ERROR-RESPONSE, 2 ALWAYS-RESPONSE (for 3270-DATA and SCS-DATA). */
	public byte getResponseFlag() {
		return responseFlag;
	}

	public short getSeqNumber() {
		return seqNumber;
	}

	@Override
	protected byte[] getRecord() {
		byte[] record = new byte[data.length + 5];
		record[0] = dataType;
		record[1] = requestFlag;
		record[2] = responseFlag;
		record[3] = (byte) (seqNumber >> 8);
		record[4] = (byte) seqNumber;
		System.arraycopy(data, 0, record, 5, data.length);
		return record;
	}
}
