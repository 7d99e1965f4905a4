/*
 * Tracks the recorder's numeric state along with pending-operation flags and timestamps, and
 * answers which user operations are allowed right now. The set methods mark an operation as under
 * way, and transitionToState clears the pending flags and the stop time when a state report
 * arrives. Timestamps use -1 for unset, and the timeout checks compare elapsed milliseconds
 * against fixed limits.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.dialogs;

import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.IRecorderState;

public class RecorderState implements IRecorderState {

	/**
	 * Limits are in milliseconds: 15 seconds for a stop to be answered and 30 seconds for
	 * start-up.
	 */
	private static final long MAX_STOP_RESPONSE_TIME=15000;
	private static final long MAX_INITIALIZING_TIME=30000;
	private short state=0;
	private boolean changingRecordState=false;
	private long initializingTime=-1;
	private long stoppingTime=-1;
	private boolean syncSnapshotRequesting=false;


	public boolean transitionToState(short newState){
		// A repeated state still counts as a transition while anything is pending, so the markers
		// get cleared; for example 4 to 4 with a sync requested returns true.
		if (newState!=state || changingRecordState || stoppingTime!=-1 || syncSnapshotRequesting) {
			state=newState;
			changingRecordState=false;
			stoppingTime=-1;
			syncSnapshotRequesting=false;
			return true;
		}
		return false;
	}
	
	public void setInitializing() {
		initializingTime=System.currentTimeMillis();
	}

	public void setStopping() {
		stoppingTime=System.currentTimeMillis();
	}

	public void setChangingRecorderEnablement() {
		changingRecordState=true;
	}

	public void setSyncSnapshotRequested() {
		syncSnapshotRequesting=true;
	}

	public boolean canControlRecording() {
		if (changingRecordState) return false;
		if (state==4 || state==2) {
			return true;
		}
		return false;
	}

	public boolean isRecordingEnabled() {
		if (state==4) {
			return true;
		}
		return false;
	}

	public boolean isSynchingSnapshot() {
		if (state==5) {
			return true;
		}
		return false;
	}

	public boolean canSyncSnapshot() {
		if (syncSnapshotRequesting) return false;
		// True in state 5, or in state 4 with nothing pending.
		if (state==5 || canInsertEvent()) {
			return true;
		}
		return false;
	}
	
	public boolean isStopping() {
		if (stoppingTime!=-1) {
			return true;
		}
		return false;
	}

	/**
	 * checks for a possible timeout if the recorder should be started 
	 */
	public boolean isInitializingTimeOut() {
		if (initializingTime==-1) {
			return false;
		}
		// The comparison is strict, so exactly 30000 ms elapsed is not yet a timeout.
		if (System.currentTimeMillis()-initializingTime>MAX_INITIALIZING_TIME) return true;
		return false;
	}

	public boolean isStopTimeOut() {
		if (stoppingTime==-1) {
			return false;
		}
		if (System.currentTimeMillis()-stoppingTime>MAX_STOP_RESPONSE_TIME) return true;
		return false;
	}
	
	public boolean canStop() {
		// Once a stop is requested, no second stop is offered until a state transition resets
		// stoppingTime.
		if (isStopping()) return false;
		// allow to stop in case of an initializing timeout
		if ((state==0 && isInitializingTimeOut())
			|| state==1 
			|| state==3 
			|| state==4 
			|| state==2) {
			return true;
		}
		return false;
	}

	public boolean canStopReplay() {
		if (state==3 && !isOperationPending()) {
			return true;
		}
		return false;
	}

	public boolean canInsertEvent() {
		if (state==4 && !isOperationPending()) {
			return true;
		}
		return false;
	}

	public boolean canChangeOptions() {
		// Options stay locked in states 0, 5 and 6 and while any operation is pending.
		if (state!=0
				&& state!=6
				&& state!=5
				&& !isOperationPending()) {
			return true;
		}
		return false;
	}

	public boolean isOperationPending() {
		if (syncSnapshotRequesting || changingRecordState) return true;
		return false;
	}

}
