/*
 * Client decorator hook that only logs instructions and leaves the application unchanged. decorate
 * reads the proxy port from the recorder configuration and asks the user to set a SOCKS proxy on
 * localhost at that port, and undecorate asks for the original settings back. Both return OK
 * status without checking anything, and init must run first because both read the stored context.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.decorator;

import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SampleSocketApplicationDecorator implements IClientDecorator {

	IClientDecoratorContext context;
	
	public SampleSocketApplicationDecorator() {
	}

	public void init (IClientDecoratorContext context) {
		this.context = context;
	}
	
	public IStatus decorate() {
		// place here code to activate socks
		// get Recorder config
		int proxyPortNumber = context.getRecorderConfiguration().getInteger("clientPort", 1080); //$NON-NLS-1$
		
		// The port comes from the recorder's clientPort setting, or 1080 when that setting is
		// absent.
		context.getLog().logDebug("Activate a SOCKS proxy in the application and specify " + //$NON-NLS-1$
                 "locahost for the address and " + proxyPortNumber + //$NON-NLS-1$
                 " for the port, or place in " + //$NON-NLS-1$
                 "SampleSocketApplicationDecorator.decorate() the code to automate it"); //$NON-NLS-1$
		return Status.OK_STATUS;
	}
	
	public IStatus undecorate() {
		// place here code to de-activate socks
        context.getLog().logDebug("Restore the original settings of the application " + //$NON-NLS-1$
        		"or place in " + //$NON-NLS-1$
        		"SampleSocketApplicationDecorator.undecorate() " + //$NON-NLS-1$
        		"the code to automate it"); //$NON-NLS-1$
		return Status.OK_STATUS;
	}

}
