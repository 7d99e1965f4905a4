package com.ibm.rational.test.lt.recorder.citrix.recorder2.listener;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixSession;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixWindow;
import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractScreenShotListener;
import com.ibm.rational.test.lt.core.citrix.client.listener.AbstractSessionListener;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.TraceWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Listen for window creation / destruction and record a snapshot
 *
 */
public class SnapshotWindowListener extends AbstractSessionListener {
    

	private TraceWriter writer;

	private ICitrixSession session;

	/**
	 * Created on the first enabled window creation and kept until dispose. Later windows are captured
	 * through update listeners on this same object.
	 */
	private ICitrixScreenShot screenShot;

	private List<LocalScreenShotListener> pendingListeners = new ArrayList<LocalScreenShotListener>();

	/**
	 * When true, only windows with the dialog-frame style or extended style 393 are tracked and
	 * shot.
	 */
	private boolean filterSimpleWindowScreenshots;

	protected boolean enabled=false;
	
	private ICitrixWindow lastWindow;
	
	/**
	 * A one-shot listener. It removes itself and releases the window after the first update,
	 * whether or not recording is enabled.
	 */
	final class LocalScreenShotListener extends AbstractScreenShotListener {
		ICitrixScreenShot _screenShot;

		ICitrixWindow window;

		public LocalScreenShotListener(ICitrixScreenShot shot, ICitrixWindow window) {
			_screenShot = shot;
			this.window = window;
			// Held until onUpdate, so the window's position and size are still readable when the
			// update arrives.
			window.acquire();
		}

		public void onUpdate() {
			if (enabled) {
				ICitrixScreenShot shot = session.createScreenShot(
						window.getPosX(), window.getPosY(), window.getWidth(),
						window.getHeight());
				// Every snapshot uses the same temp file name, so each shot overwrites the
				// previous file.
				shot.setFileName(TraceWriter.getTempDirectory()
						+ "/" + "shot.bmp"); //$NON-NLS-1$
				writer.writeSnapShot(shot, window);
				shot.release();
				if (window.getCaption() != null
						&& !window.getCaption().equals("")) { //$NON-NLS-1$
					writer.getAgent().sendCitrixUiMessage(
							"RECORDER_AUTO_SNAPSHOT", window.getCaption()); //$NON-NLS-1$
				} else {
					writer.getAgent().sendCitrixUiMessage(
							"RECORDER_AUTO_SNAPSHOT_NO_CAPTION"); //$NON-NLS-1$
				}
			}
			_screenShot.removeEventListener(this);
			pendingListeners.remove(this);
			window.release();
		}
	}

	
	/**
	 * Each stored window holds one acquire(). remove() and dispose() give it back.
	 */
	protected class WindowsMap
	{
		Map<Integer, ICitrixWindow> map=new HashMap<Integer, ICitrixWindow>();
		public WindowsMap()
		{
			
		}
		
		public void add(ICitrixWindow window)
		{
			map.put(new Integer(window.getID()), window);
			window.acquire();
		}
		
		public ICitrixWindow get(int id)
		{
			return map.get(new Integer(id));
		}
		
		public void remove(int id)
		{
			ICitrixWindow window=map.remove(new Integer(id));
			if(window!=null)
				window.release();
		}
		
		public void dispose()
		{
			Iterator<ICitrixWindow> iterator=map.values().iterator();
			while(iterator.hasNext())
			{
				ICitrixWindow window=iterator.next();
				window.release();
			}
			map.clear();
		}
		
	}
	
	
	private WindowsMap livingWindows=new WindowsMap();
	
	

	/**
	 * Constructor
	 * 
	 * @param fileWriter
	 * @param session
	 */
	public SnapshotWindowListener(TraceWriter fileWriter,
			ICitrixSession session) {
		writer = fileWriter;
		this.session = session;
		session.addEventListener(this);
	}
	
	public void dispose()
	{
		livingWindows.dispose();
		if(lastWindow!=null)
		{
			lastWindow.release();
			lastWindow=null;
		}
		if(screenShot!=null)
		{
			for(LocalScreenShotListener listener : new ArrayList<LocalScreenShotListener>(pendingListeners))
			{
				screenShot.removeEventListener(listener);
				listener.window.release();
			}
			pendingListeners.clear();
			screenShot.release();
			screenShot=null;
		}
		session.removeEventListener(this);
	}

	/**
	 * Control the filtering of simple window snapshot
	 * 
	 * @param state
	 */
	public void setFilterSimpleWindows(boolean state) {
		filterSimpleWindowScreenshots = state;
	}

	
	/**
	 * Enable or disable snapshot recording
	 * @param state
	 */
	public void setEnabled(boolean state)
	{
		enabled=state;
	}

	
	/**
	 * Releases the previous window before taking a reference to the new one. Null clears the
	 * field.
	 */
	private void setLastWindow(ICitrixWindow window)
	{
		if(lastWindow!=null)
			lastWindow.release();
		if(window!=null)
			window.acquire();
		lastWindow=window;
	}
	
	public ICitrixWindow getLastWindow() {
		return lastWindow;
	}
	
	/**
	 * On window creation, if enabled, record a window snapshot and optionally listen for window update and record an other snapshot
	 */
	public void onWindowCreate(ICitrixWindow window) {

		if (!filterSimpleWindowScreenshots // filtering is disabled
				|| (window.getStyle() & 0x00400000) == 0x00400000 // window has a dialog frame
				|| (window.getExtendedStyle()) == 393 //system modal dialog box
				) {
			// Tracked before the enabled check, so windows created while recording is off can
			// still be found by onWindowForeground. The window now holds two references: one for
			// lastWindow and one for the map.
			setLastWindow(window);
			livingWindows.add(window);
			if(!enabled)
				return;
			if (screenShot == null) { // record window immediately
				screenShot = session.createFullScreenShot();
				screenShot.setFileName(TraceWriter.getTempDirectory() + "/" //$NON-NLS-1$
						+ "shot.bmp"); //$NON-NLS-1$
				writer.writeSnapShot(screenShot, window);
				writer.getAgent().sendCitrixUiMessage("RECORDER_SCREEN_SNAPSHOT"); //$NON-NLS-1$
			} else { // record window by listening
				LocalScreenShotListener listener = new LocalScreenShotListener(screenShot, window);
				pendingListeners.add(listener);
				screenShot.addEventListener(listener);
			}
		}
	}

	/**
	 * On window foreground, mark the foreground window as the last window
	 */
	public void onWindowForeground(int windowId) {
		// Only windows that passed the filter at creation are in the map. Unknown ids are ignored.
		ICitrixWindow window=livingWindows.get(windowId);
		if(window==null)
			return;
		// The filter is checked again because it may have been changed since the window was
		// created.
		if (!filterSimpleWindowScreenshots // filtering is disabled
				|| (window.getStyle() & 0x00400000) == 0x00400000 // window has a dialog frame
				|| (window.getExtendedStyle()) == 393 //system modal dialog box
				) {
			setLastWindow(window);
		}
	}

	/**
	 * On window destruction, forget the window; if it is the last window, reset the last window
	 */
	public void onWindowDestroy(ICitrixWindow window) {
		livingWindows.remove(window.getID());
		// Compared by ID because lastWindow is a separate reference to the window, not necessarily
		// the same object.
		if(lastWindow!=null  && lastWindow.getID()==window.getID())
			setLastWindow(null);		
	}
}
