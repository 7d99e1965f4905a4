package com.ibm.rational.test.lt.execution.socket.dc;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDCCoreVar;
import com.ibm.rational.test.lt.execution.socket.holder.SckConnectionHolder;

/**
 * A data substitution of a socket send: before it goes, the bytes at its offset and length are
 * replaced by the value of its variable (one byte a character); without a value they stay.
 */
public class SckDataSub {

	private final IDCCoreVar var;
	private final int offset;
	private final int length;

	public SckDataSub(IDCCoreVar var, int offset, int length) {
		this.var = var;
		this.offset = offset;
		this.length = length;
	}

	/** @return the bytes with the substitution made; */
	public byte[] substituteData(byte[] bytes) {
		Object value = var.getValue();
		if (value == null || offset > bytes.length)
			return bytes;
		String data = SckConnectionHolder.getString(bytes);
		return SckConnectionHolder.getBytes(data.substring(0, offset) + value + data.substring(Math.min(offset + length, data.length())));
	}
}
