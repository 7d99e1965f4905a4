/*
 * Prepares each recording session for BDC by making sure an annotation recorder configuration
 * exists, creating and adding one if it is absent. It then sets that configuration's split-test
 * disable flag to true. decorate returns an OK status in every case.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingSessionConfigurationDecorator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BdcRecordingSessionConfigurationDecorator implements IRecordingSessionConfigurationDecorator {

	public IStatus decorate(RecordingSessionConfiguration configuration) {
		disableSplitTestAnnotation(configuration);
		return new Status(Status.OK, "com.ibm.rational.test.lt.recorder.sap", null); //$NON-NLS-1$
	}

	private void disableSplitTestAnnotation(RecordingSessionConfiguration configuration) {
		
		RecorderConfiguration rc = configuration.getRecorderConfiguration("com.ibm.rational.test.lt.recorder.core.annotationRecorder"); //$NON-NLS-1$
		if (rc == null) {
			rc = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.core.annotationRecorder"); //$NON-NLS-1$
			configuration.getRecorderConfigurations().add(rc);
		}
		rc.setBoolean("com.ibm.rational.test.lt.recorder.core.splitTest.disable", true); //$NON-NLS-1$
	}
}
