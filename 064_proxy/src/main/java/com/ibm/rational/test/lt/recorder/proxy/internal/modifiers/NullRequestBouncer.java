/*
 * A request bouncer that matches nothing: initialize keeps no state and matchesForBounce always
 * returns null.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

public class NullRequestBouncer implements IProxyRequestBouncer {

    @Override
    public void initialize(IRecorderMonitorContext context) {
        // nothing to do
    }

    @Override
    public IBouncedMessage matchesForBounce(
            IHttpRequestHeaders headers, IRequestContext context) {
        // In CompositeRequestBouncer a null result hands the request to the next bouncer, so this
        // member never claims a request.
        return null;
    }

}
