/*
 * Passes stat interval events on to registered listeners. Each open, close, descriptor,
 * observation and time epoch call goes unchanged to every listener, in the order the listeners
 * were added. loadEvent is left empty so that a subclass can turn raw bytes into these calls.
 */
package com.ibm.rational.test.lt.server.charting.statistics.input;

import java.util.ArrayList;

public abstract class AbstractStatIntervalEventNotifier implements com.ibm.rational.test.lt.server.charting.statistics.aggregation.IStatIntervalInputStream{

	
	/**
	 * Flag to indicate whether stat input stream tracing is enabled
	 */
	protected static boolean isTracingStatInputStream = Boolean.parseBoolean(System.getProperty(
			"rptStatInputStreamDebug", Boolean.TRUE.toString()));

	
	
	/**
	 * A listener added twice stays in the list twice and gets every event twice, because
	 * ArrayList.remove drops only the first equal entry.
	 */
	ArrayList<IStatIntervalInputStreamListener>listeners = new ArrayList<IStatIntervalInputStreamListener>();
	
	
	public void addListener(IStatIntervalInputStreamListener l){
		listeners.add(l);
	}
	public void removeListener(IStatIntervalInputStreamListener l){
		listeners.remove(l);
	}
	
	
	/**
	 * Only forwards the close; it does not stop later calls from still reaching the listeners.
	 */
	public void closeStream() {
		for(IStatIntervalInputStreamListener l: listeners)
			l.closeStream();
		
	}

	/**
	 * Does nothing here. The XML subclass overrides it to parse the first bufLen bytes of buf and
	 * then issue the receive calls below.
	 */
	public void loadEvent(byte[] buf, int bufLen) {
	}

	public void openStream() {
		for(IStatIntervalInputStreamListener l: listeners)
			l.openStream();
		
	}

	public void receiveContiguousObservation(String memberDescriptor, String time, String value) {
		for(IStatIntervalInputStreamListener l: listeners)
			l.receiveContiguousObservation(memberDescriptor, time, value);
		
	}

	public void receiveCounterDescriptor(String id, String name, String parent, String desc) {
		for(IStatIntervalInputStreamListener l: listeners)
			l.receiveCounterDescriptor(id, name, parent, desc);
		
	}

	public void receiveDescriptor(String id, String name, String parent, String desc) {
		for(IStatIntervalInputStreamListener l: listeners)
			l.receiveDescriptor(id, name, parent, desc);
		
	}

	/**
	 * This overload takes numeric time and value; the String overload below passes its values on
	 * unparsed.
	 */
	public void receiveDiscreteObservation(String memberDescriptor, long time, long value) {
		for(IStatIntervalInputStreamListener l: listeners)
			l.receiveDiscreteObservation(memberDescriptor, time, value);
	}

	public void receiveDiscreteObservation(String memberDescriptor, String time, String value) {
		for(IStatIntervalInputStreamListener l: listeners)
			l.receiveDiscreteObservation(memberDescriptor, time, value);
		
	}

	public void receiveTextObservation(String memberDescriptor, String time, String value) {
		for(IStatIntervalInputStreamListener l: listeners)
			l.receiveTextObservation(memberDescriptor, time, value);
		
	}

	public void receiveTimeEpoch(long t) {
		for(IStatIntervalInputStreamListener l: listeners)
			l.receiveTimeEpoch(t);
		
	}

}
