/*
 * Canvas that scrolls over a virtual content area of a given size; cx and cy hold the content
 * offset shown at the top-left. Scroll bars appear only when the content exceeds the client area.
 * Bar drags, resizes, centring and setContentPos all take cx and cy from the bar selections.
 * Registered listeners then receive an event carrying the offset and the content size. The
 * conversion helpers map between window and content coordinates using that offset.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

class QATScrollView extends Canvas implements ControlListener
{
	public QATScrollView(Composite parent, int style) 
	{
		// Both bars are requested up front but stay hidden until updateScrollBars finds the
		// content does not fit.
		super(parent,style|SWT.H_SCROLL | SWT.V_SCROLL);
		getHorizontalBar().setVisible(false);
		getVerticalBar().setVisible(false);
		addControlListener(this);
	    cy = 0;
	    cx = 0;
		getHorizontalBar().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
				cx = getHorizontalBar().getSelection();
				fireContentPosChanged();
			}
		});
		getVerticalBar().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
				cy = getVerticalBar().getSelection();
				fireContentPosChanged();
			}
		});
	}
	public int cx()
	{
		return cx;
	}
	public int cy()
	{
		return cy;
	}
	public int cw()
	{
		return c_width;
	}
	public int ch()
	{
		return c_height;
	}
	public int cxx()
	{
		return cx + c_width;
	}
	public int cyx()
	{
		return cy + c_height;
	}
	/**
	 * Window to content adds the offset: with cx 200, window x 30 is content x 230; toWX reverses
	 * it.
	 */
	public int toCX(int wx)
	{
		return (wx + cx);
	}
	public int toCY(int wy)
	{
		return (wy + cy);
	}
	public int toWX(int _cx)
	{
		return (_cx - cx());
	}
	public int toWY(int _cy)
	{
		return (_cy - cy());
	}
	/**
	 * Inclusive bounds on both sides, checked against the current client area rather than the
	 * content size.
	 */
	public boolean visiblePoint(int _x,int _y)
	{
		if (_y < cy) return false;
		if (_x < cx) return false;
		Rectangle ca = getClientArea();
		if (_y > (cy+ca.height)) return false;
		if (_x > (cx+ca.width)) return false;
		return true;
	}
	/**
	 * Must be called whenever the content size changes; before that the size is 0 and no bar
	 * shows.
	 */
	void setContentSize(int w, int h) 
	{
		c_width = w;
		c_height = h;
		updateScrollBars();
	}
	private void updateScrollBars()
	{
		// detach the resize listener so toggling the scrollbars does not call back into this method
		removeControlListener(this);
		setRedraw(false);
		ScrollBar hb = getHorizontalBar();
		ScrollBar vb = getVerticalBar();
		hb.setVisible(false);
		vb.setVisible(false);
		boolean oh = false;
		boolean ov = false;
		int i = 4;
		boolean hv,vv;
		do
		{
			Rectangle ca = getClientArea();
			hv = ca.width < c_width; 
			hb.setVisible(hv);
			vv = ca.height < c_height;
			vb.setVisible(vv);
		}
		while ((ov != vv || oh != hv) && --i > 0); // showing one scrollbar shrinks the client area for the other, so retry a few times
		// Selections are read before setValues so that clamping to the new range can be detected
		// and reported below.
		int ocx = getHorizontalBar().getSelection();
		int ocy = getVerticalBar().getSelection();
		Rectangle ca = getClientArea();
		// The range is the content size with a thumb one client area long, so the selection stays
		// within 0 to content minus visible size; increment 10, page 100.
		hb.setValues(hb.getSelection(), 0, c_width, ca.width, 10, 100);
		vb.setValues(vb.getSelection(), 0, c_height, ca.height, 10, 100);
		cx = getHorizontalBar().getSelection();
		cy = getVerticalBar().getSelection();
		addControlListener(this);
		setRedraw(true);
		if (ocx != cx || ocy != cy)
		{
			fireContentPosChanged();
		}
	}
	public void controlMoved(ControlEvent e) 
	{
	}
	public void controlResized(ControlEvent e) 
	{
		updateScrollBars();
	}
	public void center(int x, int y)
	{
		center(x, y, 1.0, 1.0);
	}
	/**
	 * Scrolls so the content point lands in the middle of the client area; points outside the
	 * content are ignored. The bars clamp the selection, so with a client width of 600, x 100 asks
	 * for -200 and gets 0. It redraws and notifies only when the offset actually changed.
	 */
	public void center(int x, int y, double a, double b) 
	{
		if (x < 0 || x > c_width) return;
		if (y < 0 || y > c_height) return;
		Rectangle ca = getClientArea();
		int ocx = getHorizontalBar().getSelection();
		int ocy = getVerticalBar().getSelection();
		getHorizontalBar().setSelection(x - ca.width / 2);
		getVerticalBar().setSelection(y - ca.height / 2);
		cx = getHorizontalBar().getSelection();
		cy = getVerticalBar().getSelection();
		if (cx != ocx || cy != ocy)
		{
			redraw();
			fireContentPosChanged();
		}
	}
	/**
	 * Only axes that differ from the current offset are moved; the bar clamps the value, so cx and
	 * cy can end up different from the request.
	 */
	public void setContentPos(int x, int y) 
	{
		boolean moved = false;
		if (x != cx)
		{
			moved = true;
			getHorizontalBar().setSelection(x);
			cx = getHorizontalBar().getSelection();
		}
		if (y != cy)
		{
			moved = true;
			getVerticalBar().setSelection(y);
			cy = getVerticalBar().getSelection();
		}
		if (moved)
		{
			redraw();
			fireContentPosChanged();
		}
	}
	public void scrollBy(int dx, int dy) 
	{
		setContentPos(cx() + dx, cy() + dy);
	}
	public void addContentPosChangedListener(SelectionListener l)
	{
		if (content_pos_changed_listeners == null) content_pos_changed_listeners = new ArrayList<SelectionListener>();
		content_pos_changed_listeners.add(l);
	}
	public void removeContentPosChangedListener(SelectionListener l)
	{
		if (content_pos_changed_listeners != null) content_pos_changed_listeners.remove(l);
	}
	private void fireContentPosChanged()
	{
		if (content_pos_changed_listeners == null) return;
		// Listeners are copied to an array first, so one can add or remove listeners while being
		// notified.
		SelectionListener[] lis = content_pos_changed_listeners.toArray(new SelectionListener[content_pos_changed_listeners.size()]);
		Event ev = new Event();
		ev.widget = this;
		ev.x = cx;
		ev.y = cy;
		ev.width = c_width;
		ev.height = c_height;
		SelectionEvent e = new SelectionEvent(ev);
		for (int i=0;i<lis.length;++i)
		{
			lis[i].widgetSelected(e);
		}
	}
	/**
	 * Content size set through setContentSize and current scroll offset, both in content pixels.
	 */
	private int c_width, c_height;
	private int cx,cy;
	private ArrayList<SelectionListener> content_pos_changed_listeners;
}
