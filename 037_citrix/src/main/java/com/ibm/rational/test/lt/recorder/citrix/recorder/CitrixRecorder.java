package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.citrix.util.CharUtils;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;

/**
 * Facade over the base recorder. Every control action is sent as a three-letter annotation,
 * optionally followed by a space and an argument.
 */
public class CitrixRecorder {
	private static CitrixRecorder citrixRecorder;
	
	private Recorder tptpRecorder;
	
	public static final String ID = "com.ibm.rational.test.lt.ui.citrix.citrixRecorder"; //$NON-NLS-1$

	/**
	 * Null until setOptions() is called. The client helper and exec options provider dereference
	 * it, so options must be set before recording starts.
	 */
	private ICitrixRecorderOptions options;
	
	/**	
	 * @return singleton instance of the citrix recorder
	 */
	public static CitrixRecorder getInstance() {
		// The base recorder is looked up by ID only once. Later calls reuse the same wrapper and
		// recorder.
		if (citrixRecorder == null)
			citrixRecorder = new CitrixRecorder(RecorderFactory.getInstance().getRecorderWithID(ID));
		return citrixRecorder;
	}	

	/**
	 * Constructor
	 */
	protected CitrixRecorder(Recorder recorder) {
		super();
		tptpRecorder = recorder;
	}

	/**
	 * Stop the citrix recorder
	 */
	public void stop() {
		tptpRecorder.annotateRecording("STP"); //$NON-NLS-1$
	}

	/**
	 * Add a snapshot preference
	 * @param pref preferences of the snapshot
	 */
	public void addSnapshotPref(String pref) {
		// The preference is sent raw: addSnapshotPref("x") sends "SNP x".
		tptpRecorder.annotateRecording("SNP"+" "+pref); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Add a comment to the script
	 * 
	 * @param comment
	 */
	public void addComment(String comment) {
		// Unlike snapshot preferences, the comment text goes through CharUtils.encodeString before
		// being joined to the command.
		tptpRecorder.annotateRecording("ANN" + " " + CharUtils.encodeString(comment)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Take a snapshot of the screen
	 * @param activeWindowOnly defines if the snapshot must be a snapshot of the foreground window or a snapshot of the entire screen
	 */
	public void takeSnapshot(boolean activeWindowOnly) {
		if (activeWindowOnly)
			tptpRecorder.annotateRecording("SCW"); //$NON-NLS-1$
		else
			tptpRecorder.annotateRecording("SCS"); //$NON-NLS-1$
	}

	/**
	 * Sends the bitmap synchronization state to the recorder
	 * @param state the bitmap synchronization state
	 */
	public void bitmapSync(boolean state) {
		// The boolean is rendered as "true" or "false", so bitmapSync(true) sends "SSE true".
		tptpRecorder.annotateRecording("SSE" + " "+state); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Defines if the recording is enabled or disabled 
	 * @param state true if the recording is enabled, false if the recording is disabled
	 */
	public void enableRecording(boolean state) {
		tptpRecorder.annotateRecording("REC"+" "+state); //$NON-NLS-1$ //$NON-NLS-2$
	}		

	/**
	 * Stop the replay
	 */
	public void stopReplay() {
		tptpRecorder.annotateRecording("RPS"); //$NON-NLS-1$
	}

	/**
	 * @return the path of the file in which the events are stored
	 */
	public String getRecordFilepath() {
		return tptpRecorder.getRecordingPath();
	}

	/**
	 * Defines the path of the file in which the events must be stored
	 * @param recordFilepath the path of the file in which the events must be stored
	 */
	public void setRecordFilepath(String recordFilepath) {
		tptpRecorder.setRecordingPath(recordFilepath);
	}

	/**
	 * Force the recorder to stop
	 */
	public void forceStop() {
		// Failures are only logged, so callers cannot tell whether the recorder actually stopped.
		try {
			tptpRecorder.stopRecorder();
		} catch (Exception e) {
			Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION", e);
		}
	}

	/**
	 * Start the recorder
	 */
	public void go() {
		// Exceptions from starting the recording are logged and swallowed, and the method returns
		// normally.
		try {
			tptpRecorder.Record(new NullProgressMonitor());
		} catch (Exception e) {
			Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION", e);
		}
	}
	
	/**
	 * @return the options of the recorder
	 */
	public ICitrixRecorderOptions getOptions() {
		return options;
	}
	/**
	 * Defines the options for the recorder
	 * 	
	 * @param options
	 */
	public void setOptions(ICitrixRecorderOptions options) {
		this.options = options;
	}

	/**
	 * @return the base recorder
	 */
	public Recorder getRecorder() {
		return tptpRecorder;
	}
}
