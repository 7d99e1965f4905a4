/*
 * Declares the callbacks that a statistics interval stream receives. They cover opening and
 * closing the stream, registering descriptors and counter descriptors, discrete, text and
 * contiguous observations keyed by descriptor ID, time epochs in seconds since the epoch, and raw
 * event bytes read from an offset.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

public interface IStatIntervalInputStream {
	
	void receiveDescriptor(String descriptorID, String objectID, String counterID, String summary);

	void receiveCounterDescriptor(String descriptorID, String objectID, String counterID, String summary);

	/**
	 * The two overloads take the same observation either as numbers or as strings.
	 */
	void receiveDiscreteObservation(String descriptorID, long value, long totalValue);

	void receiveDiscreteObservation(String descriptorID, String value, String totalValue);
	
	void receiveTextObservation(String descriptorID, String startText, String endText);	

	void receiveContiguousObservation(String descriptorID, String firstDelta, String secondDelta);	
	
	void receiveTimeEpoch(long secondsSinceEpoch);
	
	void loadEvent(byte[] bytes, int offset);
	
	void openStream();
	
	void closeStream();
}
