package com.ibm.rational.test.rtw.webgui.service;

import com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorderDelegate;

/**
 * The Interface ISetForRecordingState.
 *
 * All IState implementation is based on state design pattern.
 */
public interface ISetForRecordingState extends IState {

	/**
	 * Sets the web recorder delegate.
	 *
	 * @param webRecorderDelegate
	 *            the new web recorder delegate
	 */
	void setWebRecorderDelegate(WebGuiRecorderDelegate webRecorderDelegate);

	/**
	 * Gets the web recorder delegate.
	 *
	 * @return the web recorder delegate
	 */
	WebGuiRecorderDelegate getWebRecorderDelegate();
}
