package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

/**
 * Recorder finite state machine.
 */
public class RecorderState
{
	/**
	 * States are plain shorts from 0 to 6, and transitionToState does not check the range.
	 */
	public static short INITIAL = 0;
	public static short READY = 1;
	public static short CONNECTED_IDLE = 2;
	public static short CONNECTED_REPLAYING = 3;
	public static short CONNECTED_RECORDING = 4;
	public static short SYNC_SNAPSHOT = 5;
	public static short DISCONNECTED = 6;

	/**
	 * Example: setStopping at time t makes isStopTimeOut true from t + 15001 ms, because the test
	 * is strictly greater.
	 */
	private static final long MAX_STOP_RESPONSE_TIME = 15 * 1000L; // max time to stop (15s)
	/**
	 * Example: setInitializing at time t times out from t + 30001 ms.
	 */
	private static final long MAX_INITIALIZING_TIME = 30 * 1000L; // Initializing phase timeout
	private short state = INITIAL;
	private boolean changingRecordState = false;
	/**
	 * -1 means the phase has not started; the start times come from System.currentTimeMillis.
	 */
	private long initializingTime = -1L; // Initializing start time
	private long stoppingTime = -1L; // Stop time
	private boolean syncSnapshotRequesting = false;

	/**
	 * Change the state
	 * @param newState
	 * @return true is the state changed, false if it is the previous state (no change)
	 */
	public boolean transitionToState(short newState)
	{
		// No state change and we were not waiting for anything ?
		if(newState == state && !changingRecordState && stoppingTime == -1L && !syncSnapshotRequesting)
			return false;

		// Reset pending flags
		state = newState;
		// Any transition, even to the same state, clears pending requests and the stop timer.
		// initializingTime is never reset here.
		changingRecordState = false;
		stoppingTime = -1L;
		syncSnapshotRequesting = false;
		return true;
	}

	/**
	 * Set the "initializing" state
	 */
	public void setInitializing()
	{
		// Nothing in this class clears initializingTime, so once it is set the timeout check stays
		// armed.
		initializingTime = System.currentTimeMillis();
	}

	/**
	 * Set the "stopping" state
	 */
	public void setStopping()
	{
		stoppingTime = System.currentTimeMillis();
	}

	/**
	 * Set recorder enablement requested
	 */
	public void setChangingRecorderEnablement()
	{
		changingRecordState = true;
	}

	/**
	 * Set sync snapshot requested
	 */
	public void setSyncSnapshotRequested()
	{
		syncSnapshotRequesting = true;
	}

	/**
	 * Is it allowed to change record enablement
	 * @return true is is allowed
	 */
	public boolean canControlRecording()
	{
		if(changingRecordState)
			return false;
		if(!(state == CONNECTED_IDLE || state == CONNECTED_RECORDING))
			return false;
		return true;
	}

	/**
	 * Is recording enabled
	 * @return true is enabled
	 */
	public boolean isRecordingEnabled()
	{
		if(state == CONNECTED_RECORDING)
			return true;
		return false;
	}

	/**
	 * Is the recorder in the sync snapshot state
	 * @return true if in the sync snapshot state
	 */
	public boolean isSynchingSnapshot()
	{
		if(state == SYNC_SNAPSHOT)
			return true;
		return false;
	}

	/**
	 * Is it allowed to request sync snapshot event
	 * @return true is is allowed
	 */
	public boolean canSyncSnapshot()
	{
		// A second request is refused until a transition clears the flag. SYNC_SNAPSHOT allows it
		// even though canInsertEvent would refuse.
		if(syncSnapshotRequesting)
			return false;

		// Is sync requesting allowed ?
		if(!(state == SYNC_SNAPSHOT) && !canInsertEvent())
			return false;

		return true;
	}

	/**
	 * Is the stop phase started
	 * @return true if stopping
	 */
	public boolean isStopping()
	{
		if(stoppingTime != -1L)
			return true;
		return false;
	}

	/**
	 * Is initializing timeout
	 * @return true if timeout
	 */
	public boolean isInitializingTimeOut()
	{
		// Not initializing ?
		if(initializingTime == -1L)
			return false;

		// Is it timeout yet ?
		if(System.currentTimeMillis() - initializingTime > MAX_INITIALIZING_TIME)
			return true;
		return false;
	}

	/**
	 * Is stop timeout
	 */
	public boolean isStopTimeOut()
	{
		// Not stopping ?
		if(stoppingTime == -1L)
			return false;

		// Is it timeout yet ?
		if(System.currentTimeMillis() - stoppingTime > MAX_STOP_RESPONSE_TIME)
			return true;
		return false;
	}

	/**
	 * Is it allowed to stop the recorder
	 * @return true is is allowed
	 */
	public boolean canStop()
	{
		// After setStopping, further stops are refused until a transition resets stoppingTime.
		if(isStopping())
			return false;
		// INITIAL allows a stop only after the initializing timeout. SYNC_SNAPSHOT and
		// DISCONNECTED never allow one.
		if((state == INITIAL && isInitializingTimeOut()) || state == READY || state == CONNECTED_IDLE || state == CONNECTED_REPLAYING || state == CONNECTED_RECORDING)
			return true;
		else
			return false;
	}

	/**
	 * Is it allowed to stop a replay
	 * @return true is is allowed
	 */
	public boolean canStopReplay()
	{
		if(state == CONNECTED_REPLAYING && !isOperationPending())
			return true;
		return false;
	}

	/**
	 * Is it allowed to insert an event
	 * @return true is is allowed
	 */
	public boolean canInsertEvent()
	{
		if(state == CONNECTED_RECORDING && !isOperationPending())
			return true;
		return false;
	}

	/**
	 * Is it allowed to change the recorder options
	 * @return true is is allowed
	 */
	public boolean canChangeOptions()
	{
		if(state == INITIAL || state == DISCONNECTED || state == SYNC_SNAPSHOT || isOperationPending())
			return false;
		return true;
	}

	/**
	 * Is an operation pending
	 * @return true is an operation is pending
	 */
	public boolean isOperationPending()
	{
		// Only a snapshot request or a recording change counts as pending; a running stop does
		// not.
		if(!syncSnapshotRequesting && !changingRecordState)
			return false;
		return true;
	}
}
