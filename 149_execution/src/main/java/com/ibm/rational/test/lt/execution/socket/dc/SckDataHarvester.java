package com.ibm.rational.test.lt.execution.socket.dc;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDataCorrelationVar;
import com.ibm.rational.test.lt.execution.socket.holder.SckConnectionHolder;

/**
 * A data harvester of a socket receive: once received, the bytes at its offset and length (one a
 * character, as the test's data) become the value of its variable; those that the receive got, when
 * it got fewer.
 */
public class SckDataHarvester {

	private final IDataCorrelationVar dcVar;
	private final int offset;
	private final int length;

	public SckDataHarvester(IDataCorrelationVar dcVar, int offset, int length, String name) {
		this.dcVar = dcVar;
		this.offset = offset;
		this.length = length;
		if (name != null)
			dcVar.setId(name);
	}

	public void harvestData(byte[] received) {
		String data = SckConnectionHolder.getString(received);
		int start = Math.min(offset, data.length());
		dcVar.setValue(data.substring(start, Math.min(start + length, data.length())));
	}
}
