/*
 * Declares the callbacks of a stat interval stream: descriptor and counter descriptor
 * registration, discrete, text and contiguous observations, a time epoch, raw event buffers, and
 * opening and closing the stream.
 */
package com.ibm.rational.test.lt.server.charting.statistics.input;

public interface IStatIntervalInputStream {
	
	public void receiveDescriptor(String id, String name, String parent, String desc);
	public void receiveCounterDescriptor(String id, String name, String parent, String desc);
	
	public void receiveDiscreteObservation(String memberDescriptor, long time, long value);
	public void receiveDiscreteObservation(String memberDescriptor, String time, String value);
	public void receiveTextObservation(String memberDescriptor, String time, String value);
	public void receiveContiguousObservation(String memberDescriptor, String time, String value);
	
	public void receiveTimeEpoch(long t);
	/**
	 * Only the first bufLen bytes of buf hold event data.
	 */
	public void loadEvent(byte[] buf, int bufLen);
	
	public void openStream();
	public void closeStream();
	
	
}
