package com.ibm.rational.test.lt.recorder.ui.internal.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Class allowing to manage the displacement of a control by mouse
 **/
public class WidgetMover {
	/** The main shell */
	private final Control shell;
	/** The listener attached to all managed widgets */
	private final Listener listener;
	/** The display client area (the shell should not go out of it) */
	private final Rectangle dispSize;
	
	/**
	 * The screen bounds are read once, so later display changes are not seen by the clamping
	 * below.
	 */
	public WidgetMover(final Control mainShell) {
		shell = mainShell;
		
		dispSize = shell.getDisplay().getClientArea(); 
		/** The offset for the move */
				
		final Point[] offset = new Point[2];
		
		/**
		 * The listener to manage mouse movement for the shell
		 **/
		listener = new Listener() {
			public void handleEvent(Event event) {
				Rectangle rect = shell.getBounds();
				switch (event.type) {
				case SWT.MouseDown:
					if(event.widget instanceof Control) {
						Control w = (Control)event.widget;
						// Shell origin and press point are both stored in display coordinates, so
						// a drag started on any attached widget moves the shell the same way.
						offset[0] = shell.toDisplay(0, 0);
						offset[1] = w.toDisplay(event.x, event.y);						
					}
					break;
				case SWT.MouseUp:
					// A null origin stops further moves until the next press.
					offset[0] = null;
					break;
				case SWT.MouseMove:
					// The shell moves only while button 1 is held.
					if ((event.stateMask & SWT.BUTTON1) == 0)
						return;
					if ((offset[0]!=null)&&(event.widget instanceof Control)) {
						Control w = (Control)event.widget;
						int newx, newy;
						Point pt = w.toDisplay(event.x, event.y);
						// Example: shell at (100,50), press at (120,60), mouse now at (150,90)
						// gives a new location of (130,80).
						newx = offset[0].x + pt.x - offset[1].x;
						newy = offset[0].y + pt.y - offset[1].y;
						
						//+ Checks that the shell does not go out of the screen
						if(newx < 0) newx = 0;
						if(newy < 0) newy = 0;
						
						// The right and bottom clamps run after the left and top ones, so a shell
						// larger than the area ends at a negative position.
						if(newx > dispSize.width - rect.width) newx = dispSize.width - rect.width;
						if(newy > dispSize.height - rect.height) newy = dispSize.height - rect.height;
						
						shell.setLocation(newx, newy);
					}
					break;
				}
			}			
		};
			
		shell.addListener(SWT.MouseDown, listener);
		shell.addListener(SWT.MouseUp, listener);
		shell.addListener(SWT.MouseMove, listener);
	}
	
	/**
	 * Attaches the same listeners on another widget,
	 * so that dragging this widget also moves the main shell.
	 **/
	public void addMoverOn(Control shell) {
		shell.addListener(SWT.MouseDown, listener);
		shell.addListener(SWT.MouseUp, listener);
		shell.addListener(SWT.MouseMove, listener);
	}
}
