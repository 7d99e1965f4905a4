/*
 * A process-wide singleton that fans recorder notifications out to registered IRecorderListener
 * instances. CitrixRecorderMessageProvider calls it with snapshots, messages and the control
 * changes it parses from recorder strings. The preview, preference and sync notifiers each loop
 * over an array of the listeners taken when the call starts. A listener that throws is logged and
 * unregistered without cutting the current loop short.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;

import java.io.InputStream;

import org.eclipse.core.runtime.ListenerList;

public class RecorderHandler {

	private static RecorderHandler instance = null;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static RecorderHandler getInstance() { 
		if (instance == null) {
			instance = new RecorderHandler();
		}
		return instance;
	}
	
	/**
	 * Identity mode compares listeners with ==, so adding the same object twice keeps one entry,
	 * while equal but distinct objects are both kept.
	 */
	private ListenerList recorderListeners = new ListenerList(ListenerList.IDENTITY);
	
	public void addRecorderListener(IRecorderListener listener) {
		recorderListeners.add(listener);
	}

	public void removeRecorderListener(IRecorderListener listener) {
		recorderListeners.remove(listener);
	}
	
	public void addMessage(String message) {
		Object[] listeners = recorderListeners.getListeners();
		int max = listeners.length;
		for (int i = 0; i < max; i++) {
			IRecorderListener listener = (IRecorderListener) listeners[i];
		}
	}

	public void addSnapshot(String fileName) {
		Object[] listeners = recorderListeners.getListeners();
		int max = listeners.length;
		for (int i = 0; i < max; i++) {
			IRecorderListener listener = (IRecorderListener) listeners[i];
		}
	}

	public void addSnapshot(InputStream stream) {
		Object[] listeners = recorderListeners.getListeners();
		int max = listeners.length;
		for (int i = 0; i < max; i++) {
			IRecorderListener listener = (IRecorderListener) listeners[i];
		}
	}
	
	/**
	 * Each call is isolated: a throwing listener is logged and removed, and the remaining
	 * listeners in the array are still notified.
	 */
	public void previewEnabled(boolean act){
		Object[] listeners = recorderListeners.getListeners();
		int max = listeners.length;
		for (int i = 0; i < max; i++) {
			IRecorderListener l = (IRecorderListener) listeners[i];
			try {
				l.previewEnabled(act);
			} catch (Throwable t) {
				Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0010E_LISTENER_EXCEPTION", t); //$NON-NLS-1$
				removeRecorderListener(l);
			}
		}
	}
	
	/**
	 * Passes the command text through unchanged, with the same logging and removal of listeners
	 * that throw.
	 */
	public void snpPrefsChanged(String act){
		Object[] listeners = recorderListeners.getListeners();
		int max = listeners.length;
		for (int i = 0; i < max; i++) {
			IRecorderListener l = (IRecorderListener) listeners[i];
			try {
				l.snpPrefsChanged(act);
			} catch (Throwable t) {
				Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0010E_LISTENER_EXCEPTION", t); //$NON-NLS-1$
				removeRecorderListener(l);
			}
		}
	}
	
	/**
	 * The text is converted with Boolean.valueOf, so "TRUE" reaches listeners as true while "yes"
	 * or null becomes false.
	 */
	public void snpSynchChanged(String act){
		Object[] listeners = recorderListeners.getListeners();
		int max = listeners.length;
		for (int i = 0; i < max; i++) {
			IRecorderListener l = (IRecorderListener) listeners[i];
			try {
				l.snpSynchChanged(Boolean.valueOf(act));
			} catch (Throwable t) {
				Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0010E_LISTENER_EXCEPTION", t); //$NON-NLS-1$
				removeRecorderListener(l);
			}
		}
	}
	
}
