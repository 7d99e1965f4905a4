package com.ibm.rational.test.lt.models.demandload;

/**
 * Told of the events of a demand load resource with their data.
 */
public interface DLRExtendedEventListener2 extends DLRExtendedEventListener {

	void notify(int eventID, Object data, DemandLoadResourceExtended resource);
}
