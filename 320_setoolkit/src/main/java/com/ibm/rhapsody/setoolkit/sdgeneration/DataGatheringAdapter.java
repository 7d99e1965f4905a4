/*
 * Passes the end-of-data-gathering callback on to the panel's createSD.
 */
package com.ibm.rhapsody.setoolkit.sdgeneration;

import com.ibm.rhapsody.setoolkit.panels.PanelSDGeneration;

public class DataGatheringAdapter implements IDataGathering {

	PanelSDGeneration   thePanel;
	
	public DataGatheringAdapter ( PanelSDGeneration sd ) {
		thePanel = sd;
	}
	
	public void dataGatheringDone() {
		thePanel.createSD();
	}
	
}
