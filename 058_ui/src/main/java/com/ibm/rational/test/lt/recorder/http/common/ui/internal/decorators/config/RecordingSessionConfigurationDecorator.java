/*
 * Makes a recording session run the annotation recorder as a server and binds that recorder to
 * every client of the two listed client types. The annotation recorder configuration is created
 * and added if missing, then its annotationServer flag is set. With no such clients, only the
 * recorder configuration changes.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.config;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingSessionConfigurationDecorator;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RecordingSessionConfigurationDecorator implements IRecordingSessionConfigurationDecorator {

	public IStatus decorate(RecordingSessionConfiguration config) {
		RecorderConfiguration rc = config.getRecorderConfiguration("com.ibm.rational.test.lt.recorder.core.annotationRecorder"); //$NON-NLS-1$
		if(rc == null) {
			rc = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.core.annotationRecorder"); //$NON-NLS-1$
			config.getRecorderConfigurations().add(rc);
		}
		rc.setBoolean("annotationServer", true); //$NON-NLS-1$

		ArrayList<ClientConfiguration> clientConfigs = new ArrayList<ClientConfiguration>();
		clientConfigs.addAll(config.getClientConfigurations("com.ibm.rational.test.lt.recorder.http.common.ui.ie")); //$NON-NLS-1$
		clientConfigs.addAll(config.getClientConfigurations("com.ibm.rational.test.lt.recorder.http.common.ui.firefox")); //$NON-NLS-1$
		for(ClientConfiguration cc:clientConfigs){
			// An existing binding is taken out and a missing one is created, so each binding is
			// inserted at index 0; since every pass inserts at the front, the last client handled
			// ends up first in the list.
			RecorderClientBindingConfiguration rcb = config.getRecorderClientBinding(rc, cc);
			if(rcb == null) {
				rcb = new RecorderClientBindingConfiguration(cc, rc);
			}else {
				config.getRecorderClientBindings().remove(rcb);
			}
			config.getRecorderClientBindings().add(0, rcb);
		}
		return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.http.common.ui", null); //$NON-NLS-1$
	}
}
