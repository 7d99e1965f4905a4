/*
 * Combines several request bouncers into one: initialize reaches each member, and a request is
 * offered to them in list order until one claims it.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

import java.util.List;

public class CompositeRequestBouncer implements IProxyRequestBouncer {
    private List<IProxyRequestBouncer> proxyMessageBouncers;

    public CompositeRequestBouncer(List<IProxyRequestBouncer> proxyMessageBouncers) {
        this.proxyMessageBouncers = proxyMessageBouncers;
    }

    @Override
    public void initialize(IRecorderMonitorContext context) {
        // Each bouncer gets the same context.
        for (IProxyRequestBouncer bouncer : proxyMessageBouncers)
            bouncer.initialize(context);
    }

    @Override
    public IBouncedMessage matchesForBounce(IHttpRequestHeaders headers, IRequestContext context) {
        // The first non-null match wins and later bouncers are not consulted, so list order sets
        // priority; for an empty list or no match the result is null.
        for (IProxyRequestBouncer bouncer : proxyMessageBouncers) {
            IBouncedMessage bounced = bouncer.matchesForBounce(headers, context);
            if (bounced != null)
                return bounced;
        }
        return null;
    }

}
