/*
 * Records the life of one session window. The constructor acquires the window and registers this
 * object as its event listener. Move, resize, activate, deactivate, caption-change and destroy
 * callbacks then each write a trace event stamped with the window's id. Minimize, style and icon
 * changes are ignored. onDestroy closes the cycle: after writing its event it unregisters and
 * releases the window, which balances the constructor's acquire.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.listener;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractWindowListener;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowActivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCaptionChangeEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowDeactivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowDestroyEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowMoveEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowResizeEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

public class WindowListener extends AbstractWindowListener {

    private TraceWriter writer;
    /**
     * Held from construction until onDestroy, and used on every callback to read the id that ties
     * each event to its window.
     */
    private ICitrixWindow window;

    public WindowListener(TraceWriter fileWriter, ICitrixWindow window) {

        super();

        writer = fileWriter;
        this.window = window;
        // Acquired before registering, so the window stays held for as long as callbacks can use
        // it. It is released in onDestroy.
        window.acquire();
        window.addEventListener(this);
    }

    public void onMove(int x, int y) {

        try {

            WindowMoveEvent wme = new WindowMoveEvent();
            // The id is read from the window on each call, so every event names the window this
            // listener was built for.
            wme.setWindowId(window.getID());
            wme.setNewPosX(x);
            wme.setNewPosY(y);
            writer.writeTrace(wme);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    public void onSize(int width, int height) {

        try {

            WindowResizeEvent wre = new WindowResizeEvent();
            wre.setWindowId(window.getID());
            wre.setNewWidth(width);
            wre.setNewHeight(height);
            writer.writeTrace(wre);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    public void onDeactivate() {

        try {

            WindowDeactivateEvent wde = new WindowDeactivateEvent();
            wde.setWindowId(window.getID());
            writer.writeTrace(wde);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    public void onActivate() {

        try {

            WindowActivateEvent wae = new WindowActivateEvent();
            wae.setWindowId(window.getID());
            writer.writeTrace(wae);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    /**
     * Minimizing writes no event, so the trace shows no state change for it.
     */
    public void onMinimize() {
        // nothing
    }

    public void onCaptionChange(String caption) {

        try {

            WindowCaptionChangeEvent wcc = new WindowCaptionChangeEvent();
            wcc.setWindowId(window.getID());
            wcc.setNewCaption(caption);
            writer.writeTrace(wcc);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    public void onStyleChange(int style) {
        // nothing
    }

    public void onSmallIconChange() {
        // nothing
    }

    public void onLargeIconChange() {
        // nothing
    }

    /**
     * A destroy event is the last one this listener writes for its window.
     */
    public void onDestroy() {

        try {

            WindowDestroyEvent wde = new WindowDestroyEvent();
            wde.setWindowId(window.getID());
            writer.writeTrace(wde);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
        finally {
            // These run in finally, so the listener is unregistered and the acquire from the
            // constructor is balanced even when writing the destroy event fails.
            window.removeEventListener(this);
            window.release();
        }
    }
}
