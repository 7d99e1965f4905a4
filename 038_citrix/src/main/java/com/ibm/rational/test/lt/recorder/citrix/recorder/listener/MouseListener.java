/*
 * Turns mouse callbacks into trace events. Move, up and down each copy the button id and x/y
 * position into a new event and hand it to the TraceWriter. Double-click writes an event with no
 * fields set. Every handler catches any exception and reports it through the writer's agent, so a
 * failed write is not thrown back to the caller.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.listener;

import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractMouseListner;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDoubleClickEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseMoveEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

public class MouseListener extends AbstractMouseListner {

    /**
     * Must be non-null, since both the normal path and the catch path of every handler dereference
     * it.
     */
    private TraceWriter writer;

    public MouseListener(TraceWriter fileWriter) {
        writer = fileWriter;
    }

    /**
     * A move event carries the button id as well, so the trace keeps which button was held while
     * the pointer moved.
     */
    public void onMouseMove(int buttonId, int x, int y) {

        try {

            MouseMoveEvent mme = new MouseMoveEvent();
            mme.setButtonId(buttonId);
            mme.setPosX(x);
            mme.setPosY(y);
            writer.writeTrace(mme);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    public void onMouseUp(int buttonId, int x, int y) {

        try {

            MouseUpEvent mue = new MouseUpEvent();
            mue.setButtonId(buttonId);
            mue.setPosX(x);
            mue.setPosY(y);
            writer.writeTrace(mue);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    public void onMouseDown(int buttonId, int x, int y) {

        try {

            MouseDownEvent mde = new MouseDownEvent();
            mde.setButtonId(buttonId);
            mde.setPosX(x);
            mde.setPosY(y);
            writer.writeTrace(mde);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    /**
     * The callback gets no position or button, so the recorded event only marks that a
     * double-click happened.
     */
    public void onMouseDoubleClick() {

        try {
            MouseDoubleClickEvent mdce = new MouseDoubleClickEvent();
            writer.writeTrace(mdce);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }
}
