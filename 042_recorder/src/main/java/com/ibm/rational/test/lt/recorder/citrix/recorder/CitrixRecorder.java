/*
 * Wraps one shared TPTP Recorder, which it looks up by ID on first use, and drives it. It starts
 * and stops recording through that recorder and passes user actions during recording to it as
 * short tagged annotation strings. The client helper and the exec options provider read the
 * options object stored here through getInstance, so setOptions must run before recording is set
 * up.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.citrix.util.CharUtils;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;

public class CitrixRecorder {
	
	private static CitrixRecorder citrixRecorder;
	public static final String ID = "com.ibm.rational.test.lt.ui.citrix.citrixRecorder";
	private Recorder tptpRecorder;
	private ICitrixRecorderOptions options;
	
	public static CitrixRecorder getInstance() {
		// The instance is created lazily: the first call fetches the recorder registered under ID,
		// and later calls reuse it.
		if (citrixRecorder == null) {
			citrixRecorder = new CitrixRecorder(RecorderFactory.getInstance().getRecorderWithID(ID));
		}
		return citrixRecorder;
	}
	
	protected CitrixRecorder(Recorder recorder) {
		this.tptpRecorder = recorder;
	}
	
    public void stop() {
    	this.stopRecorder();
    }


    public void addSnapshotPref(String callerID) {
    	// Each annotation starts with a three-letter tag (SNP, ANN, SCW, SCS, SSE, REC, RPS), and
    	// some tags are followed by a space and an argument; a boolean argument is written as true
    	// or false.
    	this.tptpRecorder.annotateRecording("SNP " + callerID);
    }
    
    public void addComment(String comment) {
    	this.tptpRecorder.annotateRecording("ANN " + CharUtils.encodeString(comment));
    }

    public void takeSnapshot(boolean activeWindowOnly) {
    	if (activeWindowOnly) {
    		this.tptpRecorder.annotateRecording("SCW");
    	}
    	else {
    		this.tptpRecorder.annotateRecording("SCS");
    	}
    }
    
    public void bitmapSync(boolean state) {
    	this.tptpRecorder.annotateRecording("SSE " + state);
    }
    
    public void enableRecording(boolean state) {
    	this.tptpRecorder.annotateRecording("REC " + state);
    }
    
    public void stopReplay() {
    	this.tptpRecorder.annotateRecording("RPS");
    }

    public String getRecordFilepath() {
    	return this.tptpRecorder.getRecordingPath();
    }

	public void setRecordFilepath(String recordFilepath) {
		this.tptpRecorder.setRecordingPath(recordFilepath);
	}
	

	// ############################## TPTPRecorder API #################################
    
    public void stopRecorder() {
		try {
	    	this.tptpRecorder.stopRecorder();
		}
		catch (Exception e) {
			Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION", e);
		}
	}
	
    public void go() {
		try {
			// NullProgressMonitor means no progress is reported, and any exception is logged
			// rather than thrown, so callers get no signal that recording did not start.
			this.tptpRecorder.Record(new NullProgressMonitor());
		}
		catch (Exception e) {
			Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0012E_UNEXPECTED_EXCEPTION", e);
		}
	}

	public ICitrixRecorderOptions getOptions() {
		return this.options;
	}
	
	public void setOptions(ICitrixRecorderOptions options) {
		this.options = options;
	}

	public Recorder getRecorder() {
		return this.tptpRecorder;
	}
}
