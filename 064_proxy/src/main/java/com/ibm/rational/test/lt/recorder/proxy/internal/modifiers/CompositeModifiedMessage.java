/*
 * Holds the final headers of a chained modification and every participating result, and builds one
 * output stream through all their streams.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.modifiers;

import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpMessageHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.util.List;
import java.util.ListIterator;

public class CompositeModifiedMessage<T extends IHttpMessageHeaders> implements
        IModifiedMessage<T> {
    private List<IModifiedMessage<T>> participants;
    private T headers;

    public CompositeModifiedMessage(T headers, List<IModifiedMessage<T>> participants) {
        this.headers = headers;
        this.participants = participants;
    }
    
    @Override
    public T getModifiedHeaders() {
        return headers;
    }

    @Override
    public IXOutputStream createModifierOutputStream(
            IXOutputStream initialOs) {
        IXOutputStream os = initialOs;
        // Walks backwards so the first participant wraps last and ends up outermost: for
        // participants A, B and stream S the result is A's stream around B's stream around S.
        ListIterator<IModifiedMessage<T>> iterator = participants.listIterator(participants.size());
        while (iterator.hasPrevious()) {
            IModifiedMessage<T> previousParticipant = iterator.previous();
            IXOutputStream wrapped = previousParticipant.createModifierOutputStream(os); 
            // A participant returning null adds no layer.
            os = wrapped != null ? wrapped : os;
        }
        return os;
    }

}
