/*
 * Takes screen snapshots as windows of a session appear. It registers itself on the session at
 * construction and tracks created windows in livingWindows and the current one in lastWindow, both
 * updated by create, foreground and destroy events. While enabled, the first created window
 * triggers one full screen shot. Each later window registers a one-shot listener on that shot,
 * which captures only the window's rectangle on the next update. Stored windows pair
 * incrementReferenceCount on storing with dispose on release.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex.listener.impl;

import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixClient;
import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixScreenShot;
import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixWindow;
import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractScreenShotLintener;
import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractSessionListener;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.TraceWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleEvent;

public class SnapshotWindowListener extends AbstractSessionListener {
	private TraceWriter writer;
	private CitrixClient icaClient;
	
	// Null until the first full screen shot is taken; later windows wait for its updates.
	private CitrixScreenShot screenShot;
	// Update listeners registered on screenShot that have not yet run.
	private List pendingListeners = new ArrayList();
	/**
	 * When true, only windows passing the style test in onWindowCreate are tracked, snapshotted or
	 * made last.
	 */
	private boolean filterSimpleWindowScreenshots;
	// Snapshot when creating the main windows of the connection ?
	protected boolean enabled=false;
	
	// The last window on the terminal
	private CitrixWindow lastWindow;	
	// This map is used to track the windows since only window event have Window ID.
	private WindowsMap livingWindows = new WindowsMap();

	/**
	 * Events may arrive as soon as this returns; dispose() is what unregisters.
	 */
	public SnapshotWindowListener(TraceWriter fileWriter, CitrixClient client) {
		this.writer = fileWriter;
		icaClient = client;
		icaClient.getSession().addEventListener(this);
	}
	
	public void dispose(){
		// Release held windows
		livingWindows.dispose();
		if( lastWindow != null ){
			lastWindow.dispose();
			lastWindow=null;
		}
		// Pending listeners still hold a screen shot registration and a window reference; both are
		// released here because the listeners are removed before their onUpdate runs.
		Iterator it = pendingListeners.iterator();
		while( it.hasNext() ){
			LocalScreenShotListener l = (LocalScreenShotListener) it.next();
			l._screenShot.removeEventListener(l);
			l.window.dispose();
		}
		pendingListeners.clear();
		if( screenShot != null ){
			screenShot.dispose();
			screenShot=null;
		}
		
		icaClient.getSession().removeEventListener(this);
	}
	
	public void setFilterSimpleWindows(boolean state){
		filterSimpleWindowScreenshots=state;
	}
	
	public void setEnabled(boolean state){ enabled=state; }
	
	/**
	 * The old last window is released before the new one gains a reference; passing null just
	 * clears it.
	 */
	private void setLastWindow(CitrixWindow window) {
		if( lastWindow != null ){
			lastWindow.dispose();
		}
		if( window != null ){
			window.incrementReferenceCount();
		}
		lastWindow = window;
	}
	
	public CitrixWindow getLastWindow(){
		return lastWindow;
	}
	
	@Override
	public void onWindowCreate(OleEvent event) {
		if (event.arguments.length < 1)
			return;
		
		if (event.arguments[0].getType() == 9 && event.widget instanceof OleControlSite){
			CitrixWindow window = new CitrixWindow(
					(OleControlSite) event.widget, event.arguments[0].getAutomation());

			try {				
				// Apply the basic filter to track only the windows of the connection
				
				// Ignored windows without the 0x400000 style
				if( filterSimpleWindowScreenshots  
				// and without the extended style 393
					&& (window.getStyle() & 0x400000) != 0x400000
					&& window.getExtendedStyle() != 393	
				){
					// Example: style 0x10000000 with extended style 0 lacks the bit and is
					// skipped, while style 0x00C00000 has bit 0x400000 set and is kept. The
					// finally below still disposes the wrapper.
					return;
				}
				// Kept windows are tracked even while disabled, so foreground lookups and
				// lastWindow stay current.
				setLastWindow(window);
				// track the new window
				livingWindows.add(window);

				if( !enabled ){
					return;
				}
				
				// screenShot is reset only by dispose(), so the full shot is taken once per
				// instance and then serves as the update source for later windows.
				if( screenShot == null ){
					screenShot = icaClient.getSession().getFullScreenShot();
					screenShot.setFileName(TraceWriter.getTempDirectory()+"/"+"shot.bmp");
					writer.writeSnapShot(screenShot, window);	
					writer.getAgent().sendCitrixUiMessage("RECORDER_SCREEN_SNAPSHOT");
					
				} else {
					LocalScreenShotListener listener = new LocalScreenShotListener(screenShot,window);
					pendingListeners.add(listener);
					screenShot.addEventListener(listener);
				}
				
			}finally{
				// Drops this method's own reference on every path, including the early returns.
				// The map, lastWindow and any pending listener each took their own reference
				// above.
				window.dispose();
			}
		}
	}

	@Override
	public void onWindowForeground(OleEvent event) {
		if (event.arguments.length < 1)
			return;
		
		// Here the first argument must have type 3 and is read as an integer window ID. Unknown
		// IDs, such as filtered or destroyed windows, are ignored.
		if (event.arguments[0].getType() == 3 && event.widget instanceof OleControlSite){
			CitrixWindow window = livingWindows.get (event.arguments[0].getInt());
			
			if( window == null ){
				return;
			}
			// Ignored windows without the 0x400000 style
			if( filterSimpleWindowScreenshots  
			// and without the extended style 393
				&& (window.getStyle() & 0x400000) != 0x400000
				&& window.getExtendedStyle() != 393	
			){
				return;
			}
			setLastWindow(window);
		}
	}

	@Override
	public void onWindowDestroy(OleEvent event) {
		if (event.arguments.length < 1)
			return;
		
		if (event.arguments[0].getType() == 9 && event.widget instanceof OleControlSite) {
			CitrixWindow window = new CitrixWindow(
					(OleControlSite) event.widget, event.arguments[0].getAutomation());
			
			// Removing the window disposes the map's reference; lastWindow is cleared only when
			// its ID matches the destroyed window.
			livingWindows.remove(window.getID());
			if( lastWindow != null && lastWindow.getID() == window.getID() ){
				setLastWindow(null);
			}
			
			window.dispose();
	    }
	}
	
	
	/**
	 * Maps window IDs to windows and owns one reference per entry, taken in add and released in
	 * remove or dispose. get returns the stored object without taking a reference.
	 */
	protected class WindowsMap{
		Map map = new HashMap();
		public WindowsMap(){
		}

		public void add (CitrixWindow window){
			map.put (new Integer(window.getID()), window);
			window.incrementReferenceCount();
		}
		public CitrixWindow get (int id){
			return (CitrixWindow) map.get(new Integer(id));
		}
		public void remove (int id){
			CitrixWindow window = (CitrixWindow) map.remove(new Integer(id));
			if( window != null ) {
				window.dispose();
			}
		}
		public void dispose(){
			Iterator it = map.values().iterator();
			while ( it.hasNext( )){
				CitrixWindow window = (CitrixWindow) it.next();
				window.dispose();
			}
			map.clear();
		}
	}
	
	/**
	 * Runs once: on the first update of the shared full shot it captures the window area, then
	 * unregisters itself, leaves pendingListeners and drops its window reference.
	 */
	final class LocalScreenShotListener extends AbstractScreenShotLintener {
		
		CitrixScreenShot _screenShot;
		CitrixWindow window;
		
		public LocalScreenShotListener(CitrixScreenShot shot, CitrixWindow win) {
			super();
			_screenShot = shot;
			window=win;
			window.incrementReferenceCount();
		}

		@Override
		public void onUpdate(OleEvent event) {

			// enabled is read at update time, so disabling before the update skips the capture but
			// still cleans up.
			if (enabled) {
				CitrixScreenShot shot = icaClient.getSession().createScreenShot(
						window.getPosX(), window.getPosY(), window.getWidth(), window.getHeight()) ;
				shot.setFileName(TraceWriter.getTempDirectory()+"/"+"shot.bmp");
				writer.writeSnapShot(shot,window);
				shot.dispose();
				writer.getAgent().sendCitrixUiMessage("RECORDER_AUTO_SNAPSHOT", window.getCaption());
			} 
			
			_screenShot.removeEventListener(this);
			pendingListeners.remove(this);
			window.dispose();
		}

	}
}
