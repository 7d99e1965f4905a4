package com.ibm.rational.test.lt.recorder.ui.internal.capture;

import org.eclipse.swt.graphics.Image;

/**
 * Told by a {@link ScreenCapture} what the user does with it.
 */
public interface ICaptureRecord {

	/** The screen is about to be captured. */
	void capturing();

	/**
	 * The user confirmed the capture.
	 * @param image the captured image with the user's drawings; disposed once this returns
	 * @param comment the comment the user typed, empty if none
	 */
	void confirmed(Image image, String comment);

	/** The capture was closed, confirmed or not. */
	void closed();
}
