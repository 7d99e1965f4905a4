package com.ibm.rational.test.lt.recorder.core.annotations;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;

/**
 * Annotation written when recorders and clients are added to a running recording session: it
 * holds the configuration of the added components.
 */
public class RecordingSessionAmendmentAnnotation extends RecorderAnnotation {

	private static final long serialVersionUID = -1409263938185745873L;

	public static final String TYPE = "com.ibm.rational.test.lt.recorder.core.sessionAmendment"; //$NON-NLS-1$

	private RecordingSessionConfiguration configuration;

	public RecordingSessionAmendmentAnnotation() {
		super(TYPE);
	}

	public RecordingSessionConfiguration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(RecordingSessionConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public RecordingSessionAmendmentAnnotation clone() {
		RecordingSessionAmendmentAnnotation ret = new RecordingSessionAmendmentAnnotation();
		cloneProperties(ret);
		ret.configuration = configuration == null ? null : configuration.clone();
		return ret;
	}

}
