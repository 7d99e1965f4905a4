/*
 * Details control for session amendment annotations, showing the description in a large text field
 * and the amendment's configuration, written out as UTF-8 text, in a second one. If writing the
 * configuration fails, the error is logged and a load-error message is shown instead.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.annotation;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.annotations.RecordingSessionAmendmentAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.extensibility.AbstractAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.contributors.Messages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;

public class RecordingSessionAmendmentAnnotationDetailsControl extends AbstractAnnotationDetailsControl {
	/**
	 * Fills its text from the annotation's configuration instead of from a property, which is why
	 * it is created with a null property.
	 */
	protected static class SessionDescriptionField extends LargeTextField {
		public SessionDescriptionField(String label, String property) {
			super(label, property);
		}

		public void setInput(RecorderAnnotation input, IRecordingSession session) {
			// The cast requires an amendment annotation; input of any other annotation type throws
			// ClassCastException.
			RecordingSessionConfiguration config = ((RecordingSessionAmendmentAnnotation) input).getConfiguration();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			String value = null;
			try {
				config.write(baos, true);
				baos.close();
				// value stays null if write or close throws, and falls through to the error
				// message below.
				value = new String(baos.toByteArray(), "UTF-8"); //$NON-NLS-1$
			} catch (XMLStreamException e) {
				RecorderUiPlugin.getDefault().logError(e);
			} catch (IOException e) {
				RecorderUiPlugin.getDefault().logError(e);
			}
			// After either exception has been logged, the text shows DETAILS_AMENDMENT_LOAD_ERROR
			// instead of being left empty.
			if (value == null)
				value = Messages.DETAILS_AMENDMENT_LOAD_ERROR;
			text.setText(value);
		}
	}

	public RecordingSessionAmendmentAnnotationDetailsControl() {
		super(new Field[] {
				new LargeTextField(Messages.DETAILS_DESCRIPTION, "description"), //$NON-NLS-1$
				new SessionDescriptionField(Messages.DETAILS_DETAILS, null) });
	}

}
