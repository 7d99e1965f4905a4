/*
 * Recording state that hands recorded messages to a single JSON event listener on a background
 * thread. addJsonEventListener sets the listener and processJsonEvents queues each non-null
 * message on the shared executor. stopRecording clears the listener, so tasks that run after it
 * deliver nothing.
 */
package com.ibm.rational.test.rtw.webgui.service.impl;

import com.ibm.rational.test.rtw.webgui.service.IJsonEventListerner;
import com.ibm.rational.test.rtw.webgui.service.IRecordingState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecordingState extends AbstractState implements IRecordingState{

	/**
	 * Holds a single listener, replaced by each non-null add, since a null add is ignored. It is
	 * volatile so the executor thread sees sets and clears made on other threads.
	 */
	private volatile IJsonEventListerner listeners;
	
	/**
	 * Shared by all instances: one thread, so events reach the listener (which stamps their time)
	 * in the order that they arrived.
	 */
	private static ExecutorService esThreads = Executors.newSingleThreadExecutor();
	@Override
	public void addJsonEventListener(IJsonEventListerner jsonEventListener) {
		if( jsonEventListener != null ){
			listeners = jsonEventListener;
		}
	}

	@Override
	public void processJsonEvents(final RecorderDataContext rContext) {
		
		if( rContext == null ){
			return;
		}
		
		esThreads.execute(new Runnable() {
			
			public void run() {
				
				// Read when the task runs, not when it is queued, so a message queued before
				// stopRecording but run after it is dropped.
				IJsonEventListerner listener = listeners;
				if( listener != null ){
					listener.processNewEvent( rContext );
				}
			}
		});
		 
	}

	@Override
	public void stopRecording() {
		listeners =  null;
	}

	
	@Override
	public IJsonEventListerner getListeners() {
		return listeners;
	}

	 
}
