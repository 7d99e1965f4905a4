/*
 * Turns off the annotation toolbar in a recording session's annotation recorder settings and
 * reports an OK status, adding those recorder settings to the session first when it has none.
 */
package com.ibm.rational.test.lt.ui.citrix.util;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingSessionConfigurationDecorator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CitrixRecordingSessionConfigurationDecorator
		implements IRecordingSessionConfigurationDecorator {
	
	public CitrixRecordingSessionConfigurationDecorator() {
	}

	@Override
	public IStatus decorate(RecordingSessionConfiguration configuration) {
		disableAnnotationRecorderToolbar(configuration);
		// The status has no message or exception attached; errors from the disable step propagate
		// rather than turning into a non-OK status.
		return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.citrix", null);
	}
	
	private void disableAnnotationRecorderToolbar(RecordingSessionConfiguration configuration) {
		RecorderConfiguration config =
				configuration.getRecorderConfiguration(
						"com.ibm.rational.test.lt.recorder.core.annotationRecorder");
		
		// Without this step a session lacking the annotation recorder entry would hit a null
		// pointer on the flag below, so a fresh entry is created and added to the session's list.
		if (config == null) {
			config = new RecorderConfiguration(
					"com.ibm.rational.test.lt.recorder.core.annotationRecorder");
			configuration.getRecorderConfigurations().add(config);
		}
		
		config.setBoolean("annotationToolbar", false);
	}
}
