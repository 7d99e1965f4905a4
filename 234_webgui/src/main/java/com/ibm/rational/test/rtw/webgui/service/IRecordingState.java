package com.ibm.rational.test.rtw.webgui.service;

import com.ibm.rational.test.rtw.webgui.service.impl.RecorderDataContext;

/**
 * The Interface IRecordingState.
 *
 * All IState implementation is based on state design pattern.
 */
public interface IRecordingState extends IState {

	/**
	 * Adds the IJsonEventListerner.
	 *
	 * @param jsonListener
	 *            the json listener
	 */
	void addJsonEventListener(IJsonEventListerner jsonListener);

	/**
	 * Process the new json events received from recorder
	 *
	 * @param rdc
	 *            the rdc
	 */
	void processJsonEvents(RecorderDataContext rdc);

	/**
	 * Stop recording.
	 */
	void stopRecording();
	
	/*
	 * Get the request listener of the recording state.
	 * 
	 */
	IJsonEventListerner getListeners();
}
