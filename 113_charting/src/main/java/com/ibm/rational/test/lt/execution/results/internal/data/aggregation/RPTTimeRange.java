package com.ibm.rational.test.lt.execution.results.internal.data.aggregation;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.TRCObjectFacade;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;
import com.ibm.rpa.statistical.ModelFacadeException;

import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/**
 * A time range of a run: a description and its start and end, in milliseconds from the run's
 * start. Index 0 is the whole run.
 */
public class RPTTimeRange {
	private final IStatModelFacadeInternal facade;
	private final int index;
	private String description;
	private double startPoint;
	private double endPoint;
	private boolean endPointsChanged;

	public RPTTimeRange(IStatModelFacadeInternal facade, int index, String description, double startPoint, double endPoint) {
		this.facade = facade;
		this.index = index;
		this.description = description;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public IStatModelFacadeInternal getFacade() {
		return facade;
	}

	public int getIndex() {
		return index;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(double startPoint) {
		this.startPoint = startPoint;
	}

	public double getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(double endPoint) {
		this.endPoint = endPoint;
	}

	/** Whether the end points moved since the range's data was computed. */
	public boolean isEndPointsChanged() {
		return endPointsChanged;
	}

	public void setEndPointsChanged(boolean endPointsChanged) {
		this.endPointsChanged = endPointsChanged;
	}

	/** Drops what was computed for the range (the observations of its aggregated counters). */
	public void removeObservations() {
		facade.getTimeRangeController().dropComputed(this);
	}

	/** The range's start in milliseconds since the epoch (from the run's start on All_Hosts; from 0 when it has none). */
	public double getStartTimeAsSystemTime() {
		try {
			return facade.getSystemtimeForRunStart(TRCObjectFacade.ALL_HOSTS, index) + startPoint;
		} catch (ModelFacadeException e) {
			return startPoint;
		}
	}

	/** The observation of the same counter for this range. */
	public SDSnapshotObservation getObservationSibling(SDSnapshotObservation observation) {
		return ResultsUtilities.getSnapShotObservationForTimeRange((SDCounterDescriptor) observation.getMemberDescriptor(), index);
	}
}
