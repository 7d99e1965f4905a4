/*
 * Shared base for the proxy decorators that work on a browser profile. init fetches the
 * FirefoxInstanceUtil from the client context. decorate and undecorate report a profile parse
 * failure when the helper is missing, and undecorate returns without calling unproxyfy for a
 * profile that isATemp flags.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxInstanceUtil;

import org.eclipse.core.runtime.IStatus;

public abstract class FirefoxProxyDecorator 
				extends BrowserProxyDecorator
{
	
	protected FirefoxInstanceUtil firefoxInstanceUtil;
	
        @Override
        public void init(IClientDecoratorContext context)
        {
                super.init(context);
                
                // Cleared first so that a failed lookup leaves null rather than a helper from an
                // earlier init.
                firefoxInstanceUtil = null;
				try {
					firefoxInstanceUtil = (FirefoxInstanceUtil)context.getClientProperty("firefoxInstanceUtilProperty"); //$NON-NLS-1$
				} catch (UnsupportedPropertyException e) {
					// Left null: decorate/undecorate report a profile parse failure
				}
        }

        @Override
        public IStatus decorate()
        {
        	
        	if (firefoxInstanceUtil == null)
        		return koStatus(DecoratorMessages.PARSE_FAILURE_FIREFOX_PROFILE);
        	
        	return super.decorate();
        }
        
        @Override
        public IStatus undecorate()
        {
        	if (firefoxInstanceUtil == null)
        		return koStatus(DecoratorMessages.PARSE_FAILURE_FIREFOX_PROFILE);
        	
        	// For a profile flagged by isATemp, success is returned without reaching unproxyfy.
        	if (firefoxInstanceUtil.isATemp()) {
        		return okStatus();
        	}
        	
        	return super.undecorate();
                
        }
}
