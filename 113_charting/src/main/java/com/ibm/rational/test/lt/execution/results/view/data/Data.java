package com.ibm.rational.test.lt.execution.results.view.data;

import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/** A value that a report shows: its label and the observation of the counter that it is of. */
public class Data {
	private final String label;
	private final SDSnapshotObservation observation;

	public Data(String label, SDSnapshotObservation observation) {
		this.label = label;
		this.observation = observation;
	}

	public String getLabel() {
		return label;
	}

	public SDSnapshotObservation getObservation() {
		return observation;
	}
}
