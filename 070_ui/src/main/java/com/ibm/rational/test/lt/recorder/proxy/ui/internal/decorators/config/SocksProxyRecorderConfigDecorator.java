/*
 * Passes the configuration to the base proxy decorator and returns its status unchanged, adding no
 * SOCKS-specific step.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.decorators.config;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.ui.util.ProxyRecorderConfigDecorator;

import org.eclipse.core.runtime.IStatus;

public class SocksProxyRecorderConfigDecorator  extends ProxyRecorderConfigDecorator {

    
    @Override
    public IStatus decorate(RecorderConfiguration configuration) {
        IStatus s = super.decorate(configuration);
        return(s);
    }
}
