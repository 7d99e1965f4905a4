package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;

/**
 * Highlights a sash while the mouse is over it, fades the highlight out after the mouse leaves,
 * and can show a maximize handle.
 */
public class SashRevealer implements MouseTrackListener, PaintListener, FocusListener, MouseMoveListener, MouseListener {
	
	/**
	 * Also forced onto SashForm.SASH_WIDTH by the form constructor.
	 */
	public static final int PREFERED_SASH_WIDTH = 6;
	
	private Sash sash;
	private Color sash_color;
	
	/**
	 * 100 means full highlight and 0 or less means none. The fade starts 100 ms after exit and
	 * then drops 12 every 50 ms: 88, 76 … 4, -8, so about 500 ms in total.
	 */
	private int how_reveal; // percentage
	private Timer timer;
	
	private boolean is_maximizable;
	private boolean mouse_down_no_move_for_maximize;
	


	/**
	 * @param for_control
	 * @return a new color adjusted to the control background
	 */
	static public Color GetPreferredColor( Control for_control ) {
		// auto switch color depending on background
		final Color bg = for_control.getBackground();
		int r = bg.getRed();
		int g = bg.getGreen();
		int b = bg.getBlue();
		
		if ( (r > 200) && (g > 200) && (b > 200) )
			return new Color( for_control.getDisplay() , 130, 160, 220 ); // light -> blue highlight

		if ( (r < 50) && (g < 50) && (b < 50) )
			return new Color( for_control.getDisplay() , 255, 255, 255 ); // black -> white
		
		return new Color( for_control.getDisplay() , 255-r, 255-g, 255-b ); // auto invert
	}
	
	
	/** Use this constructor to add SashRevealer on ALL sashes in the SashForm
	 * @param form the SashForm
	 * @param a_sash_color the HIGHLIGHTED color
	 */
	public SashRevealer( final SashForm form, final Color a_sash_color ) {
	
		// wait for the SashForm layout to be done,
		// then add the revealers
		Control c = form.getChildren()[0];
		c.addControlListener(new ControlListener() {

			@Override
			public void controlMoved(ControlEvent e) {
			}
			@Override
			public void controlResized(ControlEvent e) {
				// the SashForm sashes are not known yet while it is created, therefore wait
				// for the first resize of its first child.
				Control[] ctrl = form.getChildren();

				for (int i=0; i < ctrl.length ; i++) {
					if ( ctrl[i] instanceof Sash ) {
						Sash a_sash = (Sash) ctrl[i];
						
						// Each per-sash revealer forwards doMaximize to this form-level instance,
						// so overriding doMaximize here covers every sash. is_maximizable is read
						// at the first resize, so setMaximizable must be called before then.
						SashRevealer sr = new SashRevealer( form, a_sash, a_sash_color ) {
							
							@Override
							public void doMaximize() {
								SashRevealer.this.doMaximize();
							}
							
						};
						sr.setMaximizable( is_maximizable );
					}
				}
				
				// The listener is removed, so the revealers are created only once and later
				// resizes add no duplicates.
				c.removeControlListener(this);
			}});
		
		form.SASH_WIDTH = PREFERED_SASH_WIDTH;
	}
	
	
	public boolean isMaximizable() {
		return is_maximizable;
	}



	public void setMaximizable( final boolean im) {
		is_maximizable = im;
	}



	/** Override this method to provide the maximize behavior (click or double-click on the sash handle) */
	public void doMaximize() {
		// do nothing on this SashRevealer - to override
	}
	
	
	/** Use this constructor to reveal a single sash.
	 * @param form used to track focus ON the sash when sash is width 1
	 * @param _sash the sash (there will be NO control children added to that sash)
	 * @param _sash_color the HIGHLIGHTED color
	 */
	public SashRevealer( final SashForm form, final Sash _sash, final Color _sash_color ) {
		sash = _sash;
		sash_color = _sash_color;

		// add sash handlers
		_sash.addMouseTrackListener( this );
		_sash.addPaintListener( this );
		_sash.addMouseMoveListener( this );
		_sash.addMouseListener( this );
		
		// add form handlers (this only redraws the sash)
		form.addFocusListener( this );
	}

	
	@Override
	public void mouseEnter(MouseEvent e) {
		// Cancels a pending fade, so it cannot dim the sash while it is hovered again.
		synchronized ( this ) {
			if ( timer != null ) {
				timer.cancel();
				timer = null;
			}
			how_reveal = 100;
		}
		sash.redraw();
		sash.update();
	}
	
	

	
	@Override
	public void mouseExit(MouseEvent e) {
		sash.setBackground( sash.getParent().getBackground() );
		if ( ! sash.getDisplay().getHighContrast() ) {
			
			// fade-out color
			synchronized ( this ) {
				timer = new Timer();
				// The Timer runs its task on its own thread, not on the UI thread.
				timer.schedule( new RedrawTimerTask(), 100 /*waiting*/ );
			}
		
		} else {
			// no fading, instantly remove highlight
			how_reveal = 0;
			sash.redraw();
			sash.update();
		}
	}

	
	// fade-out, remove highlight
	private class RedrawTimerTask extends TimerTask {
		
		public void run() {
			synchronized ( SashRevealer.this ) {
				if ( timer == null ) {
					return;
				}
				if ( sash.isDisposed() ) {
					timer.cancel();
					timer = null;
					return;
				}
				
				how_reveal -= 12; // fade out
				if ( (how_reveal <= 0) ) {
					timer.cancel();
					timer = null;	
				} else {
					// A TimerTask can be scheduled only once, so each step schedules a new task.
					timer.schedule( new RedrawTimerTask(), 50 /*waiting*/ );
				}
			}
			
			// Widgets may only be touched on the UI thread, so the redraw is handed to syncExec.
			sash.getDisplay().syncExec( new Runnable() {
				public void run() {
					if ( (sash != null) && (! sash.isDisposed()) )		
						sash.redraw();
				}});
		}
		
	}
	
	@Override
	public void mouseHover(MouseEvent e) {
	}
	

	@Override
	public void paintControl(PaintEvent e) {
		
		// Focus on the parent SashForm also counts, so keyboard users keep a visible highlight.
		final boolean sash_focused =  sash.isFocusControl() || 
			( ( sash.getParent() instanceof SashForm ) && sash.getParent().isFocusControl() );
		
		if ( ( how_reveal <= 0 ) && ( ! sash_focused) )
			return;
		if ( sash.isDisposed() )
			return;
		
		final Rectangle r = sash.getBounds();
		final boolean horizontal_sash = ( r.height > r.width );
		// Gradients are drawn only when the long side is at least 100 px, so the two 25 px ramps
		// leave at least 50 px of solid color.
		final boolean use_gradient_color = 
			( horizontal_sash && (r.height >= 100) ) ||
			( (! horizontal_sash) && (r.width >= 100) );

		Color sc = sash_color;
		if ( how_reveal >= 100 )	{
			sc = sash_color;
		} else {			
			int hr = (how_reveal < 0) ? 0 : how_reveal;
			int inv = (100 - hr);
			
			// blend the sash color with the parent background according to the reveal percentage
			final Color bg = sash.getParent().getBackground();
			// Example: with hr=50, a sash red of 130 and a background red of 240, (6500+12000)/100
			// gives 185.
			int red = ( (hr*sash_color.getRed()) + (inv*bg.getRed() ) ) / 100;
			int grn = ( (hr*sash_color.getGreen()) + (inv*bg.getGreen())) / 100;
			int blu = ( (hr*sash_color.getBlue()) + (inv*bg.getBlue())) / 100;
			
			sc = new Color( sash_color.getDevice() , red, grn, blu );	
		}
		
		if ( use_gradient_color ) {
			
			int sz_gradient = 25;
			
			// gradient from the background at both ends of the sash, uniform color in the middle
			e.gc.setForeground( sash.getParent().getBackground() );
			e.gc.setBackground( sc );
			if ( horizontal_sash ) {
				e.gc.fillGradientRectangle(  0, 0, r.width, sz_gradient, true );
				e.gc.fillRectangle( 0, sz_gradient, r.width, r.height-sz_gradient-sz_gradient );
			} else {
				e.gc.fillGradientRectangle(  0, 0, sz_gradient, r.height, false );
				e.gc.fillRectangle( sz_gradient, 0, r.width-sz_gradient-sz_gradient, r.height );
			}
			e.gc.setForeground( sc );
			e.gc.setBackground( sash.getParent().getBackground() );
			if ( horizontal_sash ) {
				e.gc.fillGradientRectangle(  0, r.height-sz_gradient, r.width, sz_gradient, true );
			} else {
				e.gc.fillGradientRectangle(  r.width-sz_gradient, 0, sz_gradient, r.height, false );
			}
			
			if ( is_maximizable ) {
				
				e.gc.setBackground( sash.getForeground() );
				
				if ( horizontal_sash ) {
					final int w = r.width;
					final int y = r.height / 2;
					// This is a triangle with its apex at the sash's centre edge and a base 2w
					// long. mouseDown and mouseMove use the same y-w..y+w band as the hit area, so
					// keep the three in step.
					final int[] polygon = { 0,y , w,y-w , w,y+w , 0,y };
					e.gc.fillPolygon( polygon );					
				} else {
					final int h = r.height;
					final int x = r.width / 2;
					final int[] polygon = { x,0 , x+h,h , x-h,h , x,0 };
					e.gc.fillPolygon( polygon );					
				}					
			}
			
		} else {
			// simple use uniform color, everything is colored, no gradient
			e.gc.setBackground( sc );
			e.gc.fillRectangle( 0, 0, r.width, r.height );
		}
		
		// Only the blended color is created per paint. sash_color belongs to the caller.
		if ( sc != sash_color ) {
			sc.dispose();
		}
		
		if (sash_focused ) {
			e.gc.drawFocus( 1, 1, r.width - 2, r.height -2 );
		}
	}
	

	
	@Override
	public void focusGained(FocusEvent e) {
		if ( (sash != null) && (! sash.isDisposed()) )
			sash.redraw();
	}
	
	
	@Override
	public void focusLost(FocusEvent e) {
		if ( (sash != null) && (! sash.isDisposed()) )
			sash.redraw();
	}

	
	@Override
	public void mouseDoubleClick(MouseEvent e) {
		
		// A double-click maximizes from anywhere on the sash, not only on the handle.
		if ( is_maximizable ) {
			doMaximize();
		}
	}

	
	
	@Override
	public void mouseDown(MouseEvent e) {
		if ( is_maximizable ) {
			// a mouse down on the handle, not followed by a move, is a click and not a drag
			final Rectangle r = sash.getBounds();
			final boolean horizontal_sash = ( r.height > r.width );

			if ( horizontal_sash) {
				final int y = r.height / 2;
				final int w = r.width;
				if ( ( e.y >= (y-w) ) && ( e.y <= (y+w) ) ) {
					// mouseMove clears this flag, so pressing and then dragging resizes the sash
					// instead of maximizing.
					mouse_down_no_move_for_maximize = true;
				}
			} else {
				final int h = r.height;
				final int x = r.width / 2;
				if ( ( e.x >= (x-h) ) && ( e.x <= (x+h) ) ) {
					mouse_down_no_move_for_maximize = true;
				}		
			}
		}
	}

	
	@Override
	public void mouseUp(MouseEvent e) {
		if ( mouse_down_no_move_for_maximize ) {
			// then this is a "click" - maximize
			doMaximize();
		}
	}
	

	@Override
	public void mouseMove(MouseEvent e) {
		if ( is_maximizable ) {
			mouse_down_no_move_for_maximize = false;
			
			final Rectangle r = sash.getBounds();
			
			
			boolean inside;
			final boolean horizontal_sash = ( r.height > r.width );

			if ( horizontal_sash) {
				final int y = r.height / 2;
				final int w = r.width;
				inside = ( e.y >= (y-w) ) && ( e.y <= (y+w) );
			} else {
				final int h = r.height;
				final int x = r.width / 2;
				inside = ( e.x >= (x-h) ) && ( e.x <= (x+h) );				
			}
			
			if ( inside ) {
				// The arrow cursor over the handle signals a click rather than a resize. A null
				// cursor restores the sash default.
				sash.setCursor( sash.getDisplay().getSystemCursor( SWT.CURSOR_ARROW ) );
			} else {
				sash.setCursor( null );
			}			
		}
	}
	
	

}
