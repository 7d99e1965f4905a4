package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;

import java.util.ArrayList;
import java.util.Iterator;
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

/**
 * Class in charge of tracking the position of the cursor during image capture.
 */
public class SnapshotTracker implements MouseListener, KeyListener
{
	// //////////////////////////////////////////////////////////////
	// class members
	// //////////////////////////////////////////////////////////////
	/** The window which calls */
	private final RecorderWindow		window;

	/** Location for the window trimmed */
	private final Rectangle				area;

	/** the cursor used for tracking */
	private Cursor						trackerCursor;

	/** The shade used for tacking area selection */
	private Shell						trackerShell;

	private int							trackX		= -1, trackY = -1, trackWidth = -1, trackHeight = -1;

	private boolean						disposed	= false;

	/** The client Area's X coordonate */
	private int							clientX;

	/** The client Area's Y coordonate*/
	private int							clientY;

	/** The list of listeners attached to this tracker */
	private List<SnapshotTrackerListener>	listeners;

	/**
	 * @param window
	 */
	public SnapshotTracker(RecorderWindow window)
	{
		listeners = new ArrayList<SnapshotTrackerListener>(1);
		this.window = window;

		// disable the Citrix control.
		window.getClient().getControlSite().setEnabled(false);

		// Create a new cursor having "+" like icon for image selection
		trackerCursor = new Cursor(window.getDisplay(), SWT.CURSOR_CROSS);
		// With the control site disabled above, clicks select an area instead of reaching the
		// session; dispose() restores the control, cursor and listeners.
		window.getClient().getControl().setCursor(trackerCursor);

		// Add a mouse listener
		window.getClient().getControl().addMouseListener(this);

		Shell shell = window.getShell();

		clientX = ((GridLayout) window.getShell().getLayout()).marginWidth;
		// Offset of the client control inside the shell: toolbar height plus top and bottom
		// margins, e.g. toolbar 30 and marginHeight 5 give 40. The trim from computeTrim below
		// adds the shell border offset.
		clientY = (window.getToolBarComp().getSize().y)
					+ (2 * ((GridLayout) window.getShell().getLayout()).marginHeight);

		// gets the area for the shell
		area = shell.computeTrim(0, 0, shell.getClientArea().width, shell.getClientArea().height);

		shell.addKeyListener(this);
	}

	// //////////////////////////////////////////////////////////////
	// Public API
	// //////////////////////////////////////////////////////////////
	/**
	 * Disposes the resource used by the tracker
	 */
	public void dispose()
	{
		// don't dispose twice!
		if(this.disposed) return;
		// Set before notifying so a listener calling dispose() again returns at once.
		this.disposed = true;
		// Listeners run while the shade shell still exists, so after Enter they can read
		// getSelectedArea(); Esc clears the shell first and they get null.
		notifyDispose();

		if(trackerShell != null) trackerShell.dispose();
		window.getClient().getControl().removeMouseListener(this);
		window.getClient().getControlSite().setEnabled(true);
		window.getClient().getControl().setCursor(null);
		if(trackerCursor != null)
		{
			trackerCursor.dispose();
			trackerCursor = null;
		}
		window.getShell().removeKeyListener(this);
	}

	public boolean isDisposed()
	{
		return this.disposed;
	}

	/**
	 * No MouseDoubleClick action for the simple snapshot tracker.
	 */
	public void mouseDoubleClick(MouseEvent e)
	{
	}

	/**
	 * The track() method is adress while mouse is down
	 */
	public void mouseDown(MouseEvent e)
	{
		track(e);
	}

	/**
	 * No MouseUp action for the simple snapshot tracker.
	 */
	public void mouseUp(MouseEvent e)
	{
	}

	/**
	 * Starts a new selection from the position of the mouse event.
	 * 
	 * @param e
	 */
	private void track(MouseEvent e)
	{
		Shell shell = window.getShell();
		// The mouse button have been pressed on the two different area
		// 1) The tracker shell has been clicked
		// 2) The citrix control's area has been cliked

		// In the first case : The location is relative to the tracker shell
		if(e.widget == trackerShell)
		{
			trackX = e.x + trackerShell.getLocation().x;
			trackY = e.y + trackerShell.getLocation().y;

		}
		// In the second case : The location is relative to the citrix control area
		else
		{
			// Converts control-relative coordinates to display coordinates: add the shell
			// position, undo scrolling, remove the trim offset and add the client offset. E.g. e.x
			// 10, shell x 100, scroll 0, area.x -4, clientX 5 gives 119.
			trackX = e.x + shell.getLocation().x - window.getScrollView().getOrigin().x - area.x
						+ clientX;

			trackY = e.y + shell.getLocation().y - window.getScrollView().getOrigin().y - area.y
						+ clientY;
		}
		startTracker(new Point(trackX, trackY));

	}

	private void startTracker(Point p)
	{
		// Only one shade exists at a time, so a new click drops the previous selection.
		if(trackerShell != null && !trackerShell.isDisposed()) trackerShell.dispose();
		Tracker tracker = new Tracker(window.getDisplay(), SWT.RESIZE | SWT.RIGHT | SWT.LEFT | SWT.UP
			| SWT.DOWN);
		tracker.setRectangles(new Rectangle[] { new Rectangle(trackX, trackY, 1, 1) });
		// open() returns when the user ends the drag; false means it was cancelled and no shade is
		// created. The tracker is disposed either way.
		if(tracker.open())
		{
			trackerShell = createTrackerShell(tracker);
			trackerShell.addMouseListener(this);
			trackerShell.addKeyListener(this);
		}
		tracker.dispose();
	}

	private void moveCursor(int x, int y)
	{
		// Moving the cursor drops the current shade, so arrow keys reposition before Space starts
		// a new selection.
		if(trackerShell != null && !trackerShell.isDisposed()) trackerShell.dispose();
		Point cursorPos = window.getDisplay().getCursorLocation();
		cursorPos.x += x;
		cursorPos.y += y;
		window.getDisplay().setCursorLocation(cursorPos);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
	 */
	public void keyPressed(KeyEvent e)
	{
		if(e.keyCode != SWT.ARROW_RIGHT && e.keyCode != SWT.ARROW_LEFT
			&& e.keyCode != SWT.ARROW_DOWN && e.keyCode != SWT.ARROW_UP) return;
		int x_move = 0;
		int y_move = 0;
		switch(e.keyCode)
		{
		case SWT.ARROW_DOWN:
			x_move = 0;
			// Each arrow press moves the cursor 2 pixels.
			y_move = 2;
			break;
		case SWT.ARROW_UP:
			x_move = 0;
			y_move = -2;
			break;
		case SWT.ARROW_LEFT:
			x_move = -2;
			y_move = 0;
			break;
		case SWT.ARROW_RIGHT:
			x_move = 2;
			y_move = 0;
			break;
		}
		moveCursor(x_move, y_move);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
	 */
	public void keyReleased(KeyEvent e)
	{
		switch(e.keyCode)
		{
		case SWT.CR:
			dispose();
			break;
		case SWT.SPACE:
			Point cursorPoint = window.getDisplay().getCursorLocation();
			// The cursor location is already in display coordinates, so no offset is applied,
			// unlike a mouse click.
			trackX = cursorPoint.x;
			trackY = cursorPoint.y;
			startTracker(cursorPoint);
			break;
		case SWT.ESC:
			// Clearing the shell before dispose() makes getSelectedArea() return null to
			// listeners, which marks a cancel.
			if(trackerShell != null && !trackerShell.isDisposed())
			{
				trackerShell.dispose();
				trackerShell = null;
			}
			dispose();
			break;
		}
	}

	/**
	 * Creates a shell for the transparent image's painter
	 * 
	 * @param tracker
	 *            : the tracker which create the event
	 * @return the sell for the painter
	 */
	private Shell createTrackerShell(Tracker tracker)
	{
		Shell ret = new Shell(window.getShell(), SWT.NO_BACKGROUND);
		Rectangle[] trackZones = tracker.getRectangles();
		trackX = trackZones[0].x;
		trackY = trackZones[0].y;
		trackWidth = trackZones[0].width;
		trackHeight = trackZones[0].height;
		ret.setLocation(trackX, trackY);
		ret.setSize(trackWidth, trackHeight);
		ret.setCursor(trackerCursor);
		ret.setVisible(true);
		return ret;
	}

	/**
	 * return the selection area as a rectangle in coordonates relative to the left top corner of
	 * the display
	 */
	public Rectangle getSelectedArea()
	{
		// be sure we have a shade window shell
		if(trackerShell != null && !trackerShell.isDisposed())
		{
			// Reverses the shell, trim and client offsets added in track(), shifted by the window
			// origin.
			int originX = window.getOrigin().x - window.getShell().getLocation().x + area.x
				- clientX;
			int originY = window.getOrigin().y - window.getShell().getLocation().y + area.y
				- clientY;
			return new Rectangle(trackX + originX, trackY + originY, trackWidth, trackHeight);
		}
		// null before any selection, after Esc, and once the tracker is disposed.
		return null;
	}

	/** 
	 * Add a new (non null ) listener to this snapshot tracker 
	 */
	public void addListener(SnapshotTrackerListener l)
	{
		listeners.add(l);
	}

	/** 
	 * Remove the snapshot listener 'l' from this snapshot tracker 
	 */
	public void removeListener(SnapshotTrackerListener l)
	{
		listeners.remove(l);
	}

	/** 
	 * Notify the listeners on the dispose call 
	 */
	protected void notifyDispose()
	{
		for(Iterator it = listeners.iterator(); it.hasNext();)
		{
			SnapshotTrackerListener l = (SnapshotTrackerListener) it.next();
			try
			{
				// A failing listener is logged so the rest are still notified and dispose()
				// completes.
				l.onSnapshotTrackerDispose(this);
			}
			catch(Throwable t)
			{
				RecorderCitrixSubComponent.logInternalError(t);
			}
		}
	}

}
