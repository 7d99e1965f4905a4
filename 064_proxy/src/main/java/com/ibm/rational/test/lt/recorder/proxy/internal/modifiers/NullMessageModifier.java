/*
 * A message modifier that never takes part: initialize does nothing and createModifiedMessage
 * always returns null, which CompositeMessageModifier treats as leaving headers unchanged.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpMessageHeaders;

public class NullMessageModifier <T extends IHttpMessageHeaders> implements
        IProxyMessageModifier<T> { 

    @Override
    public void initialize(IRecorderMonitorContext context) {
    }

    @Override
    public IModifiedMessage<T> createModifiedMessage(T headers,
            IConnectionContext connectionContext) {
        // Null tells the composite the message is not modified, so no participant or stream is
        // added.
        return null;
    }

}
