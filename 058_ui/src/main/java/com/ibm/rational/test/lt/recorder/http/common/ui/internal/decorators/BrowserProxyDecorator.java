/*
 * Points a browser at the recorder's proxy. decorate reads the integer recorder property
 * proxyRecorderPort and returns the status of the subclass's proxyfy for that port, while
 * undecorate returns unproxyfy's status.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;

import org.eclipse.core.runtime.IStatus;

public abstract class BrowserProxyDecorator
				extends BrowserDecorator
{
        @Override
        public IStatus decorate()
        {
        	IStatus status = okStatus();
        	int port;
        
			try {
				port = (Integer)getContext().getRecorderProperty("proxyRecorderPort"); //$NON-NLS-1$
				status = proxyfy(port);
			} catch (UnsupportedPropertyException e) {
				// A missing property yields a failure status without calling proxyfy.
				return koStatus("Unsupported Property: proxyRecorderPort"); //$NON-NLS-1$
			}
			
			return status;
        }
        
        @Override
        public IStatus undecorate()
        {
        	IStatus status = unproxyfy();
        	
			return status;
        }


    protected abstract IStatus proxyfy(int port);
	    
	protected abstract IStatus unproxyfy();
}
