/*
 * Turns key-up and key-down callbacks into KeyUpEvent and KeyDownEvent trace records that carry
 * the key id and modifier state, written through the shared TraceWriter. Any exception raised
 * while building or writing an event is passed to the writer's agent instead of being thrown back
 * to the caller.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.listener;

import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractKeyboardListener;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

public class KeyboardListener extends AbstractKeyboardListener {

    /**
     * Must be non-null: the catch blocks also go through it, so a null writer would throw again
     * from inside the handler.
     */
    private TraceWriter writer;

    public KeyboardListener(TraceWriter fileWriter) {
        writer = fileWriter;
    }

    public void onKeyUp(int keyId, int modifierState) {

        try {

            KeyUpEvent kue = new KeyUpEvent();
            kue.setKeyId(keyId);
            kue.setModifierState(modifierState);
            writer.writeTrace(kue);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    public void onKeyDown(int keyId, int modifierState) {

        try {

            KeyDownEvent kde = new KeyDownEvent();
            kde.setKeyId(keyId);
            kde.setModifierState(modifierState);
            writer.writeTrace(kde);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }
}
