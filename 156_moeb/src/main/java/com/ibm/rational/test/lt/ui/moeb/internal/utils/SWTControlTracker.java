/*
 * Highlights whichever control the mouse is over, across a whole display, and prints its container
 * chain when the mouse hovers. The constructor registers the tracker as a display-wide filter for
 * mouse enter, exit and hover. On enter, the control's background is saved into save and replaced
 * by a tint, and the tracker becomes a Paint listener on that control and every ancestor up to its
 * shell. Each paint then draws the widget's toString text and a border. The next enter, an exit,
 * or dispose calls removePainters, which restores the saved background and drops those listeners,
 * so last and save always describe the one highlighted control.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Display event filter that highlights the control under the mouse
 * and, on hover, prints its parents hierarchy to the console
 *
 */
public class SWTControlTracker implements Listener {

	private Display display;
	/**
	 * Background of last before tinting, written back by removePainters; null when nothing is
	 * highlighted.
	 */
	private Color save;
	/**
	 * Control currently tinted and carrying paint listeners, or null.
	 */
	private Control last;
	private Color bg;
	private Color fg;
	private Color bgt;
	
	private SWTControlTracker( final Display d ) {
		display = d;
		bg = new Color( null, 255, 200, 200); 
		fg = new Color( null, 180, 0, 0); 
		bgt = new Color( null, 255, 255, 200); 
		// Display filters see these events for every widget of the display, not only for one
		// control.
		display.addFilter( SWT.MouseHover, this );
		display.addFilter( SWT.MouseEnter, this );
		display.addFilter( SWT.MouseExit, this );
	}
	
	public void dispose() {
		bg.dispose();
		fg.dispose();
		bgt.dispose();
		display.removeFilter( SWT.MouseHover, this );
		display.removeFilter( SWT.MouseEnter, this );
		display.removeFilter( SWT.MouseExit, this );
		removePainters();
	}
	
	
	private void setPainters( final Control ctrl, final boolean add ) {		
		// Removing before adding keeps a control from getting this listener twice when the same
		// control is entered again.
		ctrl.removeListener( SWT.Paint, this );
		if ( add ) {
			ctrl.addListener( SWT.Paint, this );
			ctrl.redraw();
		}
		// Walks ancestors up to and including the shell, then stops, so parent shells are never
		// decorated.
		Composite p = ctrl.getParent();
		while (p != null) {
			p.removeListener( SWT.Paint, this );
			if ( add ) {
				p.addListener( SWT.Paint, this );
				p.redraw();
			}
			if ( p instanceof Shell) {
				break;
			}			
			p = p.getParent();
		}
	}
	
	
	/** Display the (control) widget - if this is a Composite - whole parents hierarchy is displayed with its content as String
	 * @param ctrl the control whose parents hierarchy is printed, up to its shell
	 */
	private void displayParents( final Control ctrl ) {
		int cnt = 0;
		
		Composite parent = ctrl.getParent();
		// For a composite the listing starts at the control itself, so it is counted as
		// composite[0].
		if ( ctrl instanceof Composite ) {
			parent = (Composite) ctrl; 
		}
		
		Composite p = parent;
		while (p != null) {
			System.out.print("  composite["+cnt+"] "+p);
			if ( p instanceof CTabFolder ) {
				CTabFolder f = (CTabFolder) p;
				int c = f.getItemCount();
				System.out.print("  "+c+" items: ");
				for ( int i=0; i < c ; i++ ) {
					System.out.print( f.getItem(i).getText()+",");
				}
			} else
			if ( p instanceof Shell ) {
				Shell s = (Shell) p;
				System.out.print("  shell-title: '"+s.getText()+"'");
				System.out.println();
				break;
			}
			if ( p.getData() != null )
				System.out.print(",  data:"+p.getData());

			final Rectangle r = p.getBounds();
			System.out.print(", bounds: "+r.x+","+r.y+","+r.width+"x"+r.height);
			System.out.println();
			
			p = p.getParent();
			cnt++;
		}
		System.out.println("@@ DisplayTracker: nested composite size="+cnt);
	}
	

	
	private void paint( final Event e ) {
		// Paint listeners are only added by setPainters on controls, so the widget is a Control
		// here.
		final Control c = (Control) e.widget;
		final String text = c.toString();
		
		e.gc.setForeground( fg );
		e.gc.setBackground( bgt );
		e.gc.drawText( text, 0 ,0 );
		
		final Rectangle r = c.getBounds();
		// Width and height minus one keep the right and bottom edges of the outline on the widget.
		e.gc.drawRectangle( 0, 0, r.width - 1, r.height -1 );
	}
	

	private void removePainters() {		
		// Skips controls already disposed, since setting the background of a disposed widget
		// throws in SWT.
		if ( ( last != null ) && ( ! last.isDisposed() ) ) {
			
			if (save!=null) {
				last.setBackground( save );
			}
			setPainters( last , false );
			
			last = null;
			save = null;
		}
	}
	
	@Override
	public void handleEvent(Event e) {
		
		// paint listeners are added on the hovered control and its parents, and removed when the mouse leaves
		
		switch (e.type) {
		
		case SWT.MouseEnter:
			// Clears the previous highlight before last is overwritten; otherwise its tint and
			// listeners would stay behind.
			removePainters();
			last = (Control) e.widget;
			// The background is saved before tinting so that removePainters can restore it.
			save = last.getBackground();			
			last.setBackground( bg);			
			setPainters( last , true );			
			break;
		
		case SWT.MouseExit:
			removePainters();
			last = null;
			save = null;			
			break;
			
			
		// Paint events come from the listeners added by setPainters, not from the display filters.
		case SWT.Paint:
			paint( e );			
			break;
			
		case SWT.MouseHover:
			displayParents( (Control) e.widget );
			break;
			
		default:
			break;
		}
		
	}
	
}
