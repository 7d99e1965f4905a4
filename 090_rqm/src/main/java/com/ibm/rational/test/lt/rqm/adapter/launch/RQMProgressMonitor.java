package com.ibm.rational.test.lt.rqm.adapter.launch;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Simple IProgressMonitor implementation that tracks the progress
 * and reports it to the schedule.
 *
 */
public class RQMProgressMonitor implements IProgressMonitor {

	LaunchSchedule2 schedule;
	boolean cancelled = false;
	double progress = 0;
	private double max;

	/**
	 * Create the progress monitor.
	 * @param schedule
	 */
	public RQMProgressMonitor(LaunchSchedule2 schedule) {
		this.schedule = schedule;
	}
	
	@Override
	public void beginTask(String name, int totalWork) {
		cancelled = false;
		progress = 0;
		max = totalWork;
		
		
	}

	/**
	 * Get the landmark percent progress.
	 * @return the landmark percent progress.
	 */
	public int getPercentProgress() {
		// Percent is progress over the beginTask total. For example, 30 worked of 120 gives 25.
		// With a total of 0, the division gives NaN or infinity, and the int cast turns that into
		// 0 or Integer.MAX_VALUE.
		return (int) ((progress / max) * 100d);
	}
	
	@Override
	public void done() {
		// Forces progress to the total so that the final status update reports 100 percent.
		progress = max;
		schedule.updateRQMStatus(false);		
	}

	@Override
	public void internalWorked(double work) {
		
	}

	@Override
	public boolean isCanceled() {
		return cancelled;
	}

	@Override
	public void setCanceled(boolean value) {
		cancelled = value;		
	}

	@Override
	public void setTaskName(String name) {
	}

	@Override
	public void subTask(String name) {
		
	}

	@Override
	public void worked(int work) {
		progress += work;
		// Every worked call pushes a status update, not only done.
		schedule.updateRQMStatus(false);
	}

}
