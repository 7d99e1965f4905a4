package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingSessionConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A {@link IRecordingSessionConfigurationDecorator decorator} that
 * add the system recorders and their interaction with the recorder clients
 * defined in the sessions    
 */
public class SystemRecordersConfigDecorator implements IRecordingSessionConfigurationDecorator {
	
	/**
	 * Recorder types that decorate() puts into every session configuration.
	 */
	public static final String[] SYSTEM_RECORDERS = {"com.ibm.rational.test.lt.recorder.core.annotationRecorder"};
	
	public IStatus decorate(RecordingSessionConfiguration config) {
		try {
			final IRecorderExtensionRegistry registry = RecorderPlugin.getInstance().getExtensionRegistry();
			for(String recorderType : SYSTEM_RECORDERS) {
				//check system recorder has been added to configuration
				RecorderConfiguration rc = config.getRecorderConfiguration(recorderType);
				// The recorder is added only when absent, so decorating the same configuration
				// twice adds no duplicate.
				if(rc == null) { rc = new RecorderConfiguration(recorderType); config.getRecorderConfigurations().add(rc); }
				//check if this recorder can listen to one of the configured client
				for(ClientConfiguration cc : config.getClientConfigurations()) {
					// A binding is created only for clients whose type the registry says this
					// recorder can bind to. An existing binding is kept as it is.
					if(registry.hasClientRecorderBinding(cc.getType(), recorderType)) {
						//check the client recorder binding exist in the list
						RecorderClientBindingConfiguration rcb = config.getRecorderClientBinding(rc, cc);
						if(rcb == null) {
							//create a new binding and add it to config
							rcb = new RecorderClientBindingConfiguration(cc, rc);
							config.getRecorderClientBindings().add(rcb);
						}
					}
				}
			}
			return new Status(Status.OK, "com.ibm.rational.test.lt.recorder.core", null);
		} catch(CoreException ce) {
			return ce.getStatus();
		}
	}
}
