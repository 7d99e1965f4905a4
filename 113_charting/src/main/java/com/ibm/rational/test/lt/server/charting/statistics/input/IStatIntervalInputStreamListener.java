package com.ibm.rational.test.lt.server.charting.statistics.input;

/**
 * This interface is intended to be implemented by objects that need to act upon incoming data without having to
 * be directly implemented in XMLStatIntervalInputStream. IStatIntervalInputStreamListener can be registered with an XMLStatIntervalInputStream by
 * calling AbstractStatIntervalEventNotifier.addListener
 */
public interface IStatIntervalInputStreamListener extends IStatIntervalInputStream{

}
