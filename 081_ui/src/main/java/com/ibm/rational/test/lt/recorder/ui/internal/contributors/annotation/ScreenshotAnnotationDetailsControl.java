/*
 * Details control for screenshot annotations, showing the "data" property as an image and the
 * "timestamp" property as a time.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.annotation;

import com.ibm.rational.test.lt.recorder.ui.extensibility.AbstractAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.contributors.Messages;

public class ScreenshotAnnotationDetailsControl extends AbstractAnnotationDetailsControl {

	public ScreenshotAnnotationDetailsControl() {
		super(new Field[] {
				new ImageField(Messages.DETAILS_SCREENSHOT, "data"), //$NON-NLS-1$
				new TimestampField(Messages.DETAILS_SCREENSHOT_TIME, "timestamp") //$NON-NLS-1$
		});
	}

}
