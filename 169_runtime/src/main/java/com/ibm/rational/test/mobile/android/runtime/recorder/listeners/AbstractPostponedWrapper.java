package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.view.View;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActionRecorder;
import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;
import com.ibm.rational.test.mobile.android.runtime.recorder.EventManager;

/**
 * A wrapper whose action lasts (text typed, a rating dragged): the first change starts the action
 * and captures the hierarchy, later changes only move its end, and the action is stored when the
 * recorder ends it, before the next action or when recording stops.
 */
public abstract class AbstractPostponedWrapper extends AbstractWrapper {

	private boolean started = false;
	private View originalView;
	private int hierarchyIndex;
	private long startTime;
	private long endTime;
	private EventManager.SyncInfo syncInfo;

	protected void startAction(View view, String actionId) {
		endTime = System.currentTimeMillis();
		if (started && view == originalView)
			return;
		ActionRecorder recorder = ActivityRecorderMonitor.getActionRecorder();
		if (recorder == null)
			return;
		// the sync info of the time before the action completes the action that came before it
		syncInfo = EventManager.copySyncInfo();
		hierarchyIndex = recorder.captureActivity(view, view.getRootView(), actionId);
		startTime = endTime;
		originalView = view;
		recorder.postponeAction(this);
		started = true;
	}

	/** Stores the action; returns the sync info taken when it started. */
	public EventManager.SyncInfo endAction() {
		started = false;
		endAction(hierarchyIndex, startTime, endTime, originalView);
		return syncInfo;
	}

	public View getOriginalView() {
		return originalView;
	}

	protected abstract void endAction(int hierarchyIndex, long startTime, long endTime, View view);
}
