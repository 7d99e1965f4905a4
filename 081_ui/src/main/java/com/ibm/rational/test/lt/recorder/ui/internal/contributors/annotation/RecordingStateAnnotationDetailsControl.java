/*
 * Details control for recorder state annotations: a boolean field on "resumed", shown with the
 * resumed or paused label, and a recorder field on "recorderId".
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.annotation;

import com.ibm.rational.test.lt.recorder.ui.extensibility.AbstractAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.contributors.Messages;

public class RecordingStateAnnotationDetailsControl extends AbstractAnnotationDetailsControl {


	public RecordingStateAnnotationDetailsControl() {
		super(new Field[] {
				new BooleanField(Messages.DETAILS_NEW_STATE, Messages.DETAILS_RECORDER_RESUMED,
						Messages.DETAILS_RECORDER_PAUSED, "resumed", true), //$NON-NLS-1$
			new RecorderField(Messages.DETAILS_RECORDER, "recorderId") }); //$NON-NLS-1$
	}
}
