/*
 * Lights up the sash of a SashForm while the mouse is over it, then fades the highlight out after
 * the mouse leaves. The two-argument constructor waits for the form's first child to be resized,
 * then attaches a revealer to the first Sash child it finds, using the three-argument constructor.
 * That revealer listens to the sash's mouse-track and paint events and to the form's focus. The UI
 * thread and a java.util.Timer thread share how_reveal and timer, and both guard them by
 * synchronizing on the instance.
 */
package com.ibm.rational.ttt.common.ui.utils;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;

/**
 * Friend of SashForm to make it light up the sash when the mouse is over
 */
public class SashRevealer implements MouseTrackListener, PaintListener, FocusListener {
	/**
	 * Empiric value. We can change if there is a significant preference
	 */
	public final static int PREFERED_SASH_WIDTH = 6;
	private Sash sash;
	private Color sash_color;
	/**
	 * Highlight strength in percent. At 100 or more sash_color is painted, and at 0 or less
	 * nothing is painted unless the sash or form has focus.
	 */
	private int how_reveal;
	/**
	 * Non-null only while a fade is running; the timer task stops once it finds this null.
	 */
	private Timer timer;
	
	/**
	 * Returns a sash color that contrasts with the background of the given control.
	 */
	public static Color GetPreferredColor(Control for_control) {
	
		Color bg= for_control.getBackground();
		int r= bg.getRed();
		int g= bg.getGreen();
		int b= bg.getBlue();
		// Near-white backgrounds get a fixed blue and near-black ones get white. Any other
		// background gets its channelwise inverse, so (100,150,200) gives (155,105,55). Each call
		// allocates a new Color, which the caller must dispose.
		if (r>200&& g>200&& b>200) {
			return new Color(for_control.getDisplay(), 130, 160, 220);
		} else if (r<50 && g<50 && b<50) {
			return new Color(for_control.getDisplay(), 255, 255, 255);
		} else {
			return new Color(for_control.getDisplay(), 255-r, 255-g, 255-b);
		}
	}
	
	/**
	 * Attaches a revealer to the sash of the form once its first child is resized,
	 * and sets the form's SASH_WIDTH to PREFERED_SASH_WIDTH.
	 * @param form
	 * @param sash_color
	 */
	public SashRevealer(final SashForm form, final Color sash_color) {
		// Relies on the widget creation order.
		final Control c= form.getChildren()[0];
		// The sash may not exist yet, so the search waits for the first resize. The listener then
		// removes itself, so at most one revealer is attached; if no Sash child exists, none is
		// attached.
		c.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}
			public void controlResized(ControlEvent e) {
				Control ctrl[]= form.getChildren();
				for (int i=0; i<ctrl.length; ++i) {
					if (ctrl[i] instanceof Sash) {
						Sash a_sash= (Sash)ctrl[i];
						new SashRevealer(form, a_sash, sash_color);
						break;
					}
				}
				c.removeControlListener(this);
			}
		});
		form.SASH_WIDTH= PREFERED_SASH_WIDTH;
	}
	
	/**
	 * how_reveal starts at 0, so nothing is painted until the mouse enters or the form gains
	 * focus.
	 */
	public SashRevealer(SashForm form, Sash sash, Color sash_color) {
		this.sash= sash;
		this.sash_color= sash_color;
		sash.addMouseTrackListener(this);
		sash.addPaintListener(this);
		form.addFocusListener(this);
	}
	
	public void mouseEnter(MouseEvent e) {
		// Cancelling a running fade here stops the timer thread from lowering how_reveal after the
		// mouse has come back.
		synchronized (this) {
			if (timer!=null) {
				timer.cancel();
				timer= null;
			}
			how_reveal= 100;
		}
		sash.redraw();
		sash.update();
	}

	public void mouseExit(MouseEvent e) {
		sash.setBackground(sash.getParent().getBackground());
		// In high-contrast mode the highlight is dropped at once; otherwise a new Timer starts the
		// fade 100 ms later.
		if (sash.getDisplay().getHighContrast()) {
			how_reveal= 0;
			sash.redraw();
			sash.update();
		} else {
			synchronized (this) {
				timer= new Timer();
				timer.schedule(new RedrawTimerTask(), 100);
			}
		}
	}

	public void mouseHover(MouseEvent e) {
	}

	public void paintControl(PaintEvent e) {
		// Change (light-up) the color of sash_color.. or draw a rectangle between
		//  sash_color and the background color
		
		boolean sash_focused= sash.isFocusControl() ||
			(sash.getParent() instanceof SashForm) && sash.getParent().isFocusControl();
		if (how_reveal <= 0 && !sash_focused) return;
		if (sash.isDisposed()) return;
		Rectangle r= sash.getBounds();
		boolean horizontal_sash= r.height>r.width;
		boolean use_gradient_color=
			((horizontal_sash && r.height>= 100) || (!horizontal_sash && r.width>=100));
		
		Color sc;
		// Partial strength blends sash_color with the parent background. At 40 %, sash red 130 on
		// background red 255 gives (40*130+60*255)/100 = 205.
		if (how_reveal >= 100) {
			sc= sash_color;
		} else {
			int hr= how_reveal<0 ? 0 : how_reveal;
			int inv= 100 - hr;
			Color bg= sash.getParent().getBackground();
			// Interpolate the color
			int red= (hr*sash_color.getRed() + inv*bg.getRed())/100;
			int grn= (hr*sash_color.getGreen() + inv*bg.getGreen())/100;
			int blu= (hr*sash_color.getBlue() + inv*bg.getBlue())/100;
			sc= new Color(sash_color.getDevice(), red, grn, blu);
		}
		
		// Sashes whose long side is at least 100 px fade in from the background over the first 25
		// px and out over the last 25 px, with a solid band in between.
		if (use_gradient_color) {
			int sz_gradient= 25;
			e.gc.setForeground(sash.getParent().getBackground());
			e.gc.setBackground(sc);
			if (horizontal_sash) {
				e.gc.fillGradientRectangle(0,0,r.width,sz_gradient,true);
				e.gc.fillRectangle(0,sz_gradient,r.width,r.height-sz_gradient-sz_gradient);
			} else {
				e.gc.fillGradientRectangle(0,0, sz_gradient, r.height, false);
				e.gc.fillRectangle(sz_gradient,0, r.width-sz_gradient-sz_gradient, r.height);
			}
			e.gc.setForeground(sc);
			e.gc.setBackground(sash.getParent().getBackground());
			if (horizontal_sash) {
				e.gc.fillGradientRectangle(0,r.height-sz_gradient,r.width,sz_gradient,true);
			} else {
				e.gc.fillGradientRectangle(r.width-sz_gradient, 0, sz_gradient, r.height, false);
			}
		} else {
			e.gc.setBackground(sc);
			e.gc.fillRectangle(0, 0, r.width, r.height);
		}
		// Only the blended color belongs to this method; sash_color is owned by the caller.
		if (sc!=sash_color) {
			sc.dispose();
		}
		if (sash_focused) {
			e.gc.drawFocus(1,1,r.width-2, r.height-2);
		}
	}
	
	/**
	 * Each run lowers how_reveal by 12 and reschedules itself 50 ms later; from 100 it stops after
	 * nine runs, when the value reaches -8.
	 */
	private class RedrawTimerTask extends TimerTask {
		@Override
		public void run() {
			synchronized (SashRevealer.this) {
				if (timer==null) return;
				if (sash.isDisposed()) {
					timer.cancel();
					timer= null;
					return;
				}
				how_reveal-= 12;
				if (how_reveal<=0) {
					timer.cancel();
					timer= null;
				} else {
					timer.schedule(new RedrawTimerTask(), 50);
				}
			}
			// Repainting must happen on the UI thread, and syncExec blocks the timer thread until
			// the redraw is queued. The last redraw paints nothing because how_reveal is no longer
			// positive.
			sash.getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					if (sash!=null && !sash.isDisposed()) {
						sash.redraw();
					}
				}
			});
		}
	}

	/**
	 * Redrawing on focus changes adds or removes the focus rectangle drawn in paintControl.
	 */
	public void focusGained(FocusEvent e) {
		if (sash!=null && !sash.isDisposed()) {
			sash.redraw();
		}
	}

	public void focusLost(FocusEvent e) {
		if (sash!=null && !sash.isDisposed()) {
			sash.redraw();
		}
	}
}
