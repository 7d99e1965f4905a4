/*
 * Proxy decorator that has FirefoxInstanceUtil write SOCKS proxy settings for the recorder port;
 * an IOException becomes a failure status carrying it, and unproxyfy only reports success.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import java.io.IOException;

import org.eclipse.core.runtime.IStatus;

public class FirefoxSocksProxyDecorator 
				extends FirefoxProxyDecorator 
{
        @Override
        protected IStatus proxyfy(int port)
        {
				        								
				        								try {
														firefoxInstanceUtil.generateSocksProxySettings(port);
												} catch (IOException e) {
														return koStatus("Firefox Proxify Failure", e);
												}
												
								return okStatus();
        }
        
        @Override
        protected IStatus unproxyfy()
        {
        	return okStatus();
                
        }
}
