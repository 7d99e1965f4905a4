/*
 * Combines several message modifiers into one: each runs in list order on the headers left by the
 * previous one, and those that take part are gathered into a CompositeModifiedMessage that later
 * chains their output streams.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.modifiers;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpMessageHeaders;

import java.util.ArrayList;
import java.util.List;

public class CompositeMessageModifier <T extends IHttpMessageHeaders> implements
        IProxyMessageModifier<T> {
    private List<IProxyMessageModifier<T>> proxyMessageModifiers;

    public CompositeMessageModifier(List<IProxyMessageModifier<T>> proxyMessageModifiers) {
        this.proxyMessageModifiers = proxyMessageModifiers;
    }

    @Override
    public void initialize(IRecorderMonitorContext context) {
        // Every member is initialized, in list order, with the same context.
        for (IProxyMessageModifier<T> modifier : proxyMessageModifiers)
            modifier.initialize(context);
    }

    @Override
    public IModifiedMessage<T> createModifiedMessage(T headers,
            IConnectionContext context) {
        boolean modified = false;
        List<IModifiedMessage<T>> participants = new ArrayList<IModifiedMessage<T>>();
        T modifiedHeaders = headers;
        
        for (IProxyMessageModifier<T> modifier : proxyMessageModifiers) {
            IModifiedMessage<T> modifiedMessage =
                    modifier.createModifiedMessage(modifiedHeaders, context);
            // A null result means this modifier declines; it is not recorded.
            if (modifiedMessage != null) {
                T newHeaders = modifiedMessage.getModifiedHeaders();
                
                // Null headers keep the previous ones. Example: with A, B, C where B returns null,
                // C sees A's headers and the participants are A and C.
                if (newHeaders != null) {
                    modifiedHeaders = newHeaders;
                }
                
                participants.add(modifiedMessage);
                modified = true;
            }
        }
        
        // Null when no modifier took part, including for an empty list.
        if (modified) return new CompositeModifiedMessage<T>(
                        modifiedHeaders, participants);
        return null;
    }

}
