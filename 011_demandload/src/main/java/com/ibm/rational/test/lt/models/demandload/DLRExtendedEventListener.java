package com.ibm.rational.test.lt.models.demandload;

/**
 * Told of the events of a demand load resource (by their ids).
 */
public interface DLRExtendedEventListener {

	void notify(int eventID, DemandLoadResourceExtended resource);
}
