package com.ibm.rational.test.lt.recorder.citrix.recorder.listener;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixSession;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractScreenShotListener;
import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractSessionListener;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tracks windows and writes screenshots to the trace. The first window seen while enabled gets a
 * full-screen shot. Each later window gets a shot of its own area after the next screen update.
 */
public class SnapshotWindowListener extends AbstractSessionListener {

    private TraceWriter writer;
    private ICitrixSession session;
    private ICitrixScreenShot screenShot;
    private boolean filterSimpleWindowScreenshots;
    protected boolean enabled = false;

    private ICitrixWindow lastWindow;
    /**
     * Windows still alive, keyed by id. Each entry holds one acquire, released on remove or
     * dispose.
     */
    private WindowsMap livingWindows = new WindowsMap();
    /** Update listeners registered on screenShot that have not yet run. */
    private List pendingListeners = new ArrayList();

    /**
     * Constructor
     * 
     * @param fileWriter
     * @param session
     */
    public SnapshotWindowListener(TraceWriter fileWriter, ICitrixSession session) {

        writer = fileWriter;
        this.session = session;
        // Registers itself on construction. Call dispose to unregister and release every window
        // still held.
        session.addEventListener(this);
    }

    public void dispose() {

        livingWindows.dispose();

        Iterator it = pendingListeners.iterator();
        while (it.hasNext()) {
            LocalScreenShotListener l = (LocalScreenShotListener) it.next();
            l._screenShot.removeEventListener(l);
            l.window.release();
        }
        pendingListeners.clear();

        if (screenShot != null) {
            screenShot.release();
            screenShot = null;
        }

        if (lastWindow != null) {
            lastWindow.release();
            lastWindow = null;
        }

        session.removeEventListener(this);
    }

    public void setFilterSimpleWindows(boolean state) {
        filterSimpleWindowScreenshots = state;
    }

    /**
     * Enable or disable snapshot taking
     * 
     * @param state
     */
    public void setEnabled(boolean state) {
        enabled = state;
    }

    /**
     * Holds one acquire on the current last window. The previous window is released before the new
     * one is acquired. Null clears it.
     */
    private void setLastWindow(ICitrixWindow window) {

        if (lastWindow != null)
            lastWindow.release();

        if (window != null)
            window.acquire();

        lastWindow = window;
    }

    public ICitrixWindow getLastWindow() {
        return lastWindow;
    }

    /**
     * With filtering on, a filtered window is never tracked, so later foreground or destroy events
     * for it find nothing.
     */
    public void onWindowCreate(ICitrixWindow window) {

        /* Filter: skip windows lacking style 0x400000 unless extended style is 0x189 */
        if (filterSimpleWindowScreenshots
                && (window.getStyle() & 0x400000) != 0x400000
                && window.getExtendedStyle() != 0x00000189)
            return;

        // Windows are tracked even while disabled, so foreground changes still resolve after
        // snapshots are enabled.
        setLastWindow(window);
        livingWindows.add(window);

        /* If listener is not enabled, this code is skipped */
        if (!enabled)
            return;

        /* For the first window, we take the first snapshot */
        if (screenShot == null) {

            /* We take a snapshot of the whole screen */
            screenShot = session.createFullScreenShot();
            /* We save it in a temporary file */
            screenShot.setFileName(TraceWriter.getTempDirectory() + "/" + "shot.bmp");

            /* We write it in the trace */
            writer.writeSnapShot(screenShot, window);
            writer.getAgent().sendCitrixUiMessage("RECORDER_SCREEN_SNAPSHOT"); //$NON-NLS-1$
        }
        /* for other windows, we wait that update notification is sent */
        else {
            // screenShot is kept until dispose, so the full-screen shot is taken only once. Each later
            // window waits for that shot's next update.
            LocalScreenShotListener listener = new LocalScreenShotListener(screenShot, window);
            pendingListeners.add(listener);
            screenShot.addEventListener(listener);
        }
    }

    public void onWindowForeground(int windowId) {

        ICitrixWindow window = livingWindows.get(windowId);
        // Ids never created through this listener, or already destroyed, are ignored.
        if (window == null)
            return;

        /* Filter: skip windows lacking style 0x400000 unless extended style is 0x189 */
        if (filterSimpleWindowScreenshots
                && (window.getStyle() & 0x400000) != 0x400000
                && window.getExtendedStyle() != 0x00000189)
            return;

        setLastWindow(window);
    }

    public void onWindowDestroy(ICitrixWindow window) {

        livingWindows.remove(window.getID());

        // Compares by id, so the match does not depend on the callback passing the same object
        // that is held.
        if (lastWindow != null && lastWindow.getID() == window.getID())
            setLastWindow(null);
    }

    /*
     * Class which listen the screen shot refresh notification
     */
    final class LocalScreenShotListener extends AbstractScreenShotListener {

        ICitrixScreenShot _screenShot;
        ICitrixWindow window;

        public LocalScreenShotListener(ICitrixScreenShot shot, ICitrixWindow window) {
            _screenShot = shot;
            this.window = window;
            // Keeps the window held until onUpdate or dispose releases it.
            window.acquire();
        }

        /**
         * Runs for one update only. It always unregisters and releases the window, even when
         * snapshots were disabled in the meantime, in which case nothing is written.
         */
        public void onUpdate() {

            if (enabled) {
                /* We take a snapshot of the window area */
                ICitrixScreenShot shot = session.createScreenShot(window.getPosX(), window.getPosY(),
                        window.getWidth(), window.getHeight());

                /* We save it in a temporary file */
                shot.setFileName(TraceWriter.getTempDirectory() + "/" + "shot.bmp");
                /* We write it in the trace */
                writer.writeSnapShot(shot, window);

                /* Free the snapshot */
                shot.release();

                /* Send message to UI */
                if (window.getCaption() == null || window.getCaption().equals(""))
                    writer.getAgent().sendCitrixUiMessage("RECORDER_AUTO_SNAPSHOT_NO_CAPTION"); //$NON-NLS-1$
                else
                    writer.getAgent().sendCitrixUiMessage("RECORDER_AUTO_SNAPSHOT", window.getCaption()); //$NON-NLS-1$
            }

            /* Remove this class from list of listeners */
            _screenShot.removeEventListener(this);
            pendingListeners.remove(this);
            window.release();
        }
    }

    /**
     * Map from window id to window. add acquires, and remove and dispose release, so each entry
     * stands for one acquire.
     */
    protected class WindowsMap {

        Map map = new HashMap();

        public void add(ICitrixWindow window) {
            map.put(new Integer(window.getID()), window);
            window.acquire();
        }

        public ICitrixWindow get(int id) {
            return (ICitrixWindow) map.get(new Integer(id));
        }

        public void remove(int id) {
            ICitrixWindow window = (ICitrixWindow) map.remove(new Integer(id));
            if (window != null)
                window.release();
        }

        public void dispose() {

            Iterator it = map.values().iterator();
            while (it.hasNext()) {
                ICitrixWindow window = (ICitrixWindow) it.next();
                window.release();
            }

            // Cleared after releasing, so a later remove finds nothing and cannot release a second
            // time.
            map.clear();
        }
    }
}
