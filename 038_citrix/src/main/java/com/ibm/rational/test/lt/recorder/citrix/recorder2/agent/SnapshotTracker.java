/*
 * Lets the user pick a rectangle of the recorder window for a snapshot. Construction disables the
 * client control site, sets a cross cursor and listens for clicks and keys; a click opens an SWT
 * Tracker, and the dragged rectangle is shown as an unpainted shell whose bounds are kept in
 * display coordinates. getSelectedArea maps those bounds back to session coordinates, and dispose
 * restores the window after notifying listeners. Enter confirms, Escape cancels, arrows nudge the
 * cursor and space restarts tracking at the cursor.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tracker;

public class SnapshotTracker implements MouseListener, KeyListener {
	private final RecorderWindow window;
	private final Rectangle area;
	
	private Cursor trackerCursor;
	private Shell trackerShell;

	private int trackX=-1;
	private int trackY=-1;
	private int trackWidth=-1;
	private int trackHeight=-1;
	private boolean disposed = false;
	
	private int clientX;
	private int clientY;

	private List<SnapshotTrackerListener> listeners = new ArrayList<SnapshotTrackerListener>(1);
	
	
	public SnapshotTracker(RecorderWindow window) {
		this.window = window;
		window.getClient().getControlSite().setEnabled(false);
		trackerCursor = new Cursor(window.getDisplay(),SWT.CURSOR_CROSS);
		window.getClient().getControl().setCursor(trackerCursor);
		window.getClient().getControl().addMouseListener(this);
		Shell shell = window.getShell();
		// clientX and clientY give the client control's offset inside the shell: the layout margin
		// across, and the toolbar height plus both vertical margins down.
		this.clientX = ((GridLayout)window.getShell().getLayout()).marginWidth;
		this.clientY = window.getToolBarComp().getSize().y + 2 * ((GridLayout)window.getShell().getLayout()).marginHeight ;
		
		// computeTrim with origin 0,0 leaves the trim offset in area.x and area.y, used to move
		// between shell location and client area.
		this.area = shell.computeTrim(0, 0, shell.getClientArea().width, shell
				.getClientArea().height);
		
		shell.addKeyListener(this);
	}
	public void dispose() {
		if (disposed) {
			return;
		}
		disposed = true;
		// Listeners run before the marker shell is disposed so they can still read
		// getSelectedArea; Escape disposes the shell first, so on cancel they get null.
		notifyDispose();
		if (trackerShell != null) {
			trackerShell.dispose();
		}
		window.getClient().getControl().removeMouseListener(this);
		window.getClient().getControlSite().setEnabled(true);
		window.getClient().getControl().setCursor(null);
		if (trackerCursor != null) {
			trackerCursor.dispose();
			trackerCursor = null;
		}
		window.getShell().removeKeyListener(this);
	}
	public boolean isDisposed() {
		return disposed;
	}
	
	public void mouseDoubleClick(MouseEvent e) {
	}
	public void mouseDown(MouseEvent e) {
		track(e);
	}
	public void mouseUp(MouseEvent e) {
	}
	
	private void track(MouseEvent e) {
		Shell shell = window.getShell();
		if (e.widget == trackerShell) {
			// A click inside the marker shell is relative to that shell, so adding its location
			// gives display coordinates.
			trackX = e.x+trackerShell.getLocation().x;
			trackY = e.y+trackerShell.getLocation().y;
		} else {
			// Example: shell at (100,50), area.x of -8, clientX of 5 and scroll origin x of 0 turn
			// a click at x 10 into trackX 10+100-0+8+5 = 123.
			trackX = e.x+shell.getLocation().x - window.getScrollView().getOrigin().x-this.area.x+clientX;
			trackY = e.y+shell.getLocation().y - window.getScrollView().getOrigin().y-this.area.y+clientY;
		}
		startTracker(new Point(trackX,trackY));
	}
	private void startTracker(Point p){	
		if((trackerShell != null) && (!trackerShell.isDisposed())) {
			trackerShell.dispose();
		}
		Tracker tracker = new Tracker(window.getDisplay(),SWT.RESIZE | SWT.UP | SWT.DOWN | SWT.LEFT | SWT.RIGHT);
		tracker.setRectangles(new Rectangle[]{new Rectangle(trackX,trackY,1,1)});
        // open blocks until the drag ends and returns false on cancel; then no marker is made and
        // the previous one is already disposed.
        if (tracker.open()) {
        	trackerShell = createTrackerShell(tracker);
    		trackerShell.addMouseListener(this);
    		trackerShell.addKeyListener(this);
        }
        tracker.dispose();
        
	}
	
	private void moveCursor(int x,int y){
		if((trackerShell != null) && (!trackerShell.isDisposed())) {
			// Moving the cursor drops the current marker, so the area must be dragged again
			// afterward.
			trackerShell.dispose();
		}
		Point cursorPos = window.getDisplay().getCursorLocation();
		cursorPos.x = cursorPos.x + x;
		cursorPos.y = cursorPos.y + y;
		window.getDisplay().setCursorLocation(cursorPos);
	}
	/*
	 * The move speed is 2 pixels/event.
	 */
	public void keyPressed(KeyEvent e) {
		if((e.keyCode != SWT.ARROW_UP) && (e.keyCode != SWT.ARROW_DOWN) &&
				(e.keyCode != SWT.ARROW_RIGHT) && (e.keyCode != SWT.ARROW_LEFT)) {
			return;
		}	
		int x_move=0;
		int y_move=0;
		switch(e.keyCode)
		{
			case SWT.ARROW_UP: x_move=0;y_move=-2;break;
			case SWT.ARROW_DOWN: x_move=0;y_move=2;break;
			case SWT.ARROW_LEFT: x_move=-2;y_move=0;break;
			case SWT.ARROW_RIGHT: x_move=2;y_move=0;break;
		}
		moveCursor(x_move, y_move);	
	}
	public void keyReleased(KeyEvent e) {
		switch(e.keyCode)
		{
			case SWT.ESC: 
				if( (trackerShell != null) && (!trackerShell.isDisposed()) )
				{
					trackerShell.dispose();
					trackerShell = null;
				}
				dispose();
				
				break;
			// Enter leaves the marker alive until dispose, so listeners can read the selection.
			case SWT.CR: dispose();break;
			case ' ': 
				Point cursorPoint = window.getDisplay().getCursorLocation();
				trackX = cursorPoint.x;
				trackY = cursorPoint.y;
				startTracker(cursorPoint);
				break;
		}
	}
	
	private Shell createTrackerShell(Tracker tracker) {
		// The shell is unpainted but still gets mouse and key events, which startTracker wires
		// back to this object.
		Shell ret = new Shell(window.getShell(),SWT.NO_BACKGROUND);
		Rectangle[] trackZones = tracker.getRectangles();
		trackX = trackZones[0].x;
		trackY = trackZones[0].y;
		trackWidth = trackZones[0].width;
		trackHeight = trackZones[0].height;
		ret.setLocation(trackX,trackY);
		ret.setSize(trackWidth, trackHeight);
		ret.setCursor(trackerCursor);
		ret.setVisible(true);
		return ret;		
	}
	
	public Rectangle getSelectedArea() {
		if ((trackerShell == null) || (trackerShell.isDisposed())) {
			return null;
		}
		// Reverses the mapping in track, using the window origin in place of the scroll view; the
		// size is taken unchanged from the drag.
		int originX = window.getOrigin().x
				- window.getShell().getLocation().x + this.area.x-clientX;
		int originY = window.getOrigin().y
				- window.getShell().getLocation().y + this.area.y-clientY;
		return new Rectangle(trackX + originX, trackY + originY, trackWidth, trackHeight);
	}
	
	/*
	 * Listeners management
	 */
	
	public void addListener(SnapshotTrackerListener l) {
		listeners.add(l);
	}
	public void removeListener(SnapshotTrackerListener l) {
		listeners.remove(l);
	}
	protected void notifyDispose() {
		// A throwing listener is logged and the rest are still notified.
		for (SnapshotTrackerListener l : listeners) {
			try {
				l.onSnapshotTrackerDispose(this);
			} catch (Throwable t) {
				RecorderCitrixSubComponent.logInternalError(t);
			}
		}
	}
}
