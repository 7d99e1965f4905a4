/*
 * For each window the session creates, attaches a WindowListener to record that window's later
 * changes, then writes a WindowCreateEvent. The event holds the caption, window and parent ids,
 * position, size, and the normal and extended styles. Destroy and foreground notifications are
 * ignored here.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.listener;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractSessionListener;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

public class SessionListener extends AbstractSessionListener {

    private TraceWriter writer;

    public SessionListener(TraceWriter fileWriter) {

        writer = fileWriter;
    }

    public void onWindowCreate(ICitrixWindow window) {

        /* Create listeners on window so we can listen to window events */
        new WindowListener(writer, window);

        // The WindowListener is built outside this try, so an exception from it is thrown to the
        // caller and no create event is written. Failures past this point are reported to the
        // agent.
        try {

            /* Write an event to trace page */
            WindowCreateEvent wce = new WindowCreateEvent();
            wce.setCaption(window.getCaption());
            wce.setWindowId(window.getID());
            wce.setParentWindowId(window.getParentID());
            wce.setPosX(window.getPosX());
            wce.setPosY(window.getPosY());
            wce.setWidth(window.getWidth());
            wce.setHeight(window.getHeight());
            wce.setWindowStyles(window.getStyle());
            wce.setWindowExtStyles(window.getExtendedStyle());
            writer.writeTrace(wce);
        }
        catch (Exception e) {
            writer.getAgent().sendExceptionToDataProcessor(e);
        }
    }

    /**
     * A destroy is still traced by the WindowListener attached in onWindowCreate, through its
     * onDestroy.
     */
    public void onWindowDestroy(ICitrixWindow window) {
        // nothing
    }

    public void onWindowForeground(int windowId) {
        // nothing
    }
}
