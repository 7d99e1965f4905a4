package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

public class RecorderState
{
	// //////////////////////////////////////////////////////////////
	// Constant Definitions
	// //////////////////////////////////////////////////////////////

	/** recorder started - initial state */
	public static short			INITIAL						= 0;

	/** recorder ready - plugins provisioned, session running, citrix not running */
	public static short			READY						= 1;

	/** recorder connected - no record or replay activity ongoing */
	public static short			CONNECTED_IDLE				= 2;

	/** replay ongoing */
	public static short			CONNECTED_REPLAYING			= 3;

	/** record ongoing */
	public static short			CONNECTED_RECORDING			= 4;
	
	/** sync shapshot in ongoing */
	public static short         SYNC_SNAPSHOT				= 5;

	/** disconnected - plugins deprovisioned, session stopped */
	public static short			DISCONNECTED				= 6;

	// //////////////////////////////////////////////////////////////
	// class variables
	// //////////////////////////////////////////////////////////////

	private static final long	MAX_STOP_RESPONSE_TIME		= 1000 * 15;	// ms

	/**
	 * Limits for isStopTimeOut and isInitializingTimeOut, 15000 ms and 30000 ms.
	 */
	private static final long	MAX_INITIALIZING_TIME		= 1000 * 30;	// ms

	private short				state						= INITIAL;

	private boolean				changingRecordState			= false;

	/**
	 * -1 means not started; both times stay at -1 until setInitializing or setStopping is called.
	 */
	private long				initializingTime			= -1;

	private long				stoppingTime				= -1;

	private boolean				syncSnapshotRequesting		= false;

	// //////////////////////////////////////////////////////////////
	// instance method
	// //////////////////////////////////////////////////////////////

	/**
	 * update internal state and clear any pending operation.<br>
	 * Nothing changes if the state is the same and no operation is pending.
	 * 
	 * @return true if the state was updated.
	 */
	public boolean transitionToState(short state)
	{
		// Returns false only when the state is unchanged and nothing is pending. Any other call
		// also clears the record toggle, the stop request and the snapshot request.
		// initializingTime is never reset here.
		if(state == this.state && !changingRecordState && stoppingTime == -1L
			&& !syncSnapshotRequesting) return false;

		this.state = state;
		this.changingRecordState = false;
		this.stoppingTime = -1L;
		this.syncSnapshotRequesting = false;
		return true;
	}

	public void setInitializing()
	{
		this.initializingTime = System.currentTimeMillis();
	}

	public void setStopping()
	{
		stoppingTime = System.currentTimeMillis();
	}

	public void setChangingRecorderEnablement()
	{
		changingRecordState = true;
	}
	
	public void setSyncSnapshotRequested()
	{
		syncSnapshotRequesting = true;
	}

	public boolean canControlRecording()
	{
		if(changingRecordState) return false;
		// Recording can be toggled only from idle or recording, and not while a toggle is already
		// pending.
		if((state != CONNECTED_IDLE) && (state != CONNECTED_RECORDING)) return false;
		return true;
	}
	
	public boolean isRecordingEnabled()
	{
		if(state == CONNECTED_RECORDING) return true;
		return false;
	}
	
	public boolean isSynchingSnapshot()
	{
		if(state == SYNC_SNAPSHOT) return true;
		return false;
	}
	
	public boolean canSyncSnapshot()
	{
		if(syncSnapshotRequesting) return false;
		// A snapshot sync is allowed while already syncing, or while recording with nothing
		// pending, but never while a request is outstanding.
		if(state != SYNC_SNAPSHOT && !canInsertEvent()) return false;
		return true;
	}

	public boolean isStopping()
	{
		if(stoppingTime != -1)
		{
			return true;
		}
		return false;
	}

	public boolean isInitializingTimeOut()
	{
		if(initializingTime == -1)
		{
			return false;
		}
		else if(System.currentTimeMillis() - initializingTime > MAX_INITIALIZING_TIME)
		{
			return true;
		}
		return false;
	}

	public boolean isStopTimeOut()
	{
		if(stoppingTime == -1) return false;
		// Example: setStopping at t = 1000 gives true from t = 16001, until a transition clears
		// stoppingTime.
		if((System.currentTimeMillis() - stoppingTime) > MAX_STOP_RESPONSE_TIME) return true;
		return false;
	}

	/**
	 * INITIAL allows a stop only after the 30 s initialization timeout; SYNC_SNAPSHOT and
	 * DISCONNECTED never allow one, and no state does while a stop is already under way.
	 */
	public boolean canStop()
	{
		// is a stop request on going?
		if(isStopping()) return false;
		// if recorder ready and is it time to time out?
		if(state == INITIAL && isInitializingTimeOut()
			|| state == READY || state == CONNECTED_IDLE || state == CONNECTED_REPLAYING
			|| state == CONNECTED_RECORDING)
			return true;
		return false;
	}

	public boolean canStopReplay()
	{
		if(state == CONNECTED_REPLAYING && !isOperationPending()) return true;
		return false;
	}

	public boolean canInsertEvent()
	{
		if(state == CONNECTED_RECORDING && !isOperationPending()) return true;
		return false;
	}

	public boolean canChangeOptions()
	{
		if(state == INITIAL || state == DISCONNECTED || state == SYNC_SNAPSHOT || isOperationPending()) return false;
		return true;
	}

	public boolean isOperationPending()
	{
		if(syncSnapshotRequesting || changingRecordState) return true;
		return false;
	}
}
