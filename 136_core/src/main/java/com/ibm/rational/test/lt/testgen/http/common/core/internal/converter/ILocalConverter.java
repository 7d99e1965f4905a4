package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;

import java.io.IOException;

/**
 * Callback the frame converter uses to reach the shared conversion context and output.
 */
public interface ILocalConverter {
	
	/**
	 * get the conversion context
	 */
	public IPacketConverterContext getAContext();
	
	/**
	 * write and flow a packet so that it reach the converter output stream
	 * @param recorderPacket
	 */
	public void flowAPacket(IRecorderPacketReference recorderPacket,long minPendingPacketTime) throws IOException;
	/**
	 * Called with the frame converter's bound before flushing stores. The result is passed to
	 * flush.
	 */
	public long getMinPendingPacketTime(long val);

}
