/*
 * Reads and writes Citrix recorder options held in a RecorderConfiguration. Each getter reads a
 * key with a default, and each setter writes the same key back. The snapshot mode is stored as a
 * SnapshotMode enum and read with MANUAL as its default.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

/**
 * Wraps around the recorder configuration and centralize knowledge of citrix-recorder-specific options.
 */
public class CitrixRecorderOptions {
	
	/** Snapshot modes. */
	public static enum SnapshotMode {
		/**
		 * The intValue codes 0, 1 and 2 are what the numeric snapshot mode in setSnpPrefs is
		 * compared against.
		 */
		MANUAL(0),
		TIMER(1),
		AUTO(2);
		public final int intValue;
		SnapshotMode(int value) { 
			this.intValue = value;
		}
	}
	
	private static final String SNAPSHOT_MODE = "SNAPSHOT_MODE";	
	private static final String SNAPSHOT_TIMER_INTERVAL = "SNAPSHOT_TIMER_INTERVAL";
	private static final String SNAPSHOT_FILTER_SIMPLE_WINDOWS = "FILTER_SIMPLE_WIN_SCS";
	private static final String SNAPSHOT_ON_SYNCH = "SNAPSHOT_ON_SYNCH";
	private static final String ENABLE_RECORDING_BUTTON = "ENABLE_RECORDING_BUTTON";

	// Never changes.
	private final RecorderConfiguration config;
	
	
	
	public CitrixRecorderOptions(RecorderConfiguration config) {
		this.config = config;
	}

	
	
	
	public final RecorderConfiguration getConfiguration() {
		return( this.config );
	}
	
	
	
	/**
	 * Recording starts disabled only when recorderActiveOnStartup is false. If the key is unset it
	 * reads as true, so recording starts enabled.
	 */
	public boolean isStartWithRecordingDisabled() {
		// it's 'activeOnStartup' inverted
		return !config.getBoolean("recorderActiveOnStartup", true);
	}
	
	
	/** The snapshot setting in use. The default value is {@code MANUAL}. */
	public CitrixRecorderOptions.SnapshotMode getSnapshotMode() {
		return config.getEnum(SNAPSHOT_MODE, CitrixRecorderOptions.SnapshotMode.MANUAL);
	}
	
	/**
	 * Reads false when SNAPSHOT_ON_SYNCH is unset.
	 */
	public boolean getSnapshotSynch() {
		return( config.getBoolean(SNAPSHOT_ON_SYNCH, false) );
	}
	
	
	/** Option used if snapshotMode = {@code AUTO} (def value true). */
	public boolean isSnapshotFilterSimpleWindows() {
		return config.getBoolean(SNAPSHOT_FILTER_SIMPLE_WINDOWS, true);
	}
	
	
	/** Option used if snapshotMode = {@code TIMER} (def value 10000). */
	public int getSnapshotTimerInterval() {
		return config.getInteger(SNAPSHOT_TIMER_INTERVAL, 10000);
	}
	
	/**
	 * Reads false when the key is unset.
	 */
	public boolean isEnableRecordingButtonAvailable() {
		return( config.getBoolean(ENABLE_RECORDING_BUTTON, false));
	}
	
	
	/**
	 * The setters write to the same keys the getters read.
	 */
	public void setSnapshotTimerInterval(int snapshotTimerInterval) {
	      this.config.setInteger(SNAPSHOT_TIMER_INTERVAL, snapshotTimerInterval);
	}
	
	public void setSnapshotMode(CitrixRecorderOptions.SnapshotMode snapshotMode) {
      this.config.setEnum(SNAPSHOT_MODE, snapshotMode);
	}
	
	public void setSnapshotSynch( boolean act ) {
	   this.config.setBoolean(SNAPSHOT_ON_SYNCH, act);
	}
	
	public void setSnapshotFilterSimpleWindows(boolean snapshotFilterSimpleWindows) {
	      this.config.setBoolean(SNAPSHOT_FILTER_SIMPLE_WINDOWS, snapshotFilterSimpleWindows);
	}
	
	public void setEnableRecordingButtonAvailable(boolean available) {
	      this.config.setBoolean(ENABLE_RECORDING_BUTTON, available);
	}
	
	
	
}
