/*
 * Decorates a recorder configuration by handing it straight to the proxy recorder decorator and
 * returning that status unchanged; it adds no socket- or SSL-specific setting.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.decorator;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.ui.util.ProxyRecorderConfigDecorator;

import org.eclipse.core.runtime.IStatus;

public class SckSslProxyRecorderConfigDecorator extends ProxyRecorderConfigDecorator 
{
   @Override
   public IStatus decorate(RecorderConfiguration configuration) {
	   return super.decorate(configuration);
   }
}
