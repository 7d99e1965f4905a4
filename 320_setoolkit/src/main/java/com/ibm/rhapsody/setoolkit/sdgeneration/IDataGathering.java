/*
 * Callback that is invoked when data gathering has finished.
 */
package com.ibm.rhapsody.setoolkit.sdgeneration;

public interface IDataGathering {
	public void dataGatheringDone();
}
