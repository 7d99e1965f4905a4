/*
 * Draws a narrow vertical strip that gives an overview of the tracer's markers beside a
 * QATracerWidget. The widget's full content height is scaled onto the strip's height, a lighter
 * band marks the visible part, and each visible marked object becomes a small colored rectangle.
 * The same scaling, through toPY, drives hit testing in getMarkersAt, which the click,
 * context-menu and tooltip handlers all share. Nothing is drawn or hit until setMarkers supplies
 * the widget. The strip redraws when the widget scrolls, reported through widgetSelected, and when
 * bookmark colors change in the preferences.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.trace.actions.RemoveBookmarkAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.SetBookmarkAction;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFObject;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class MarkerBar
		extends Canvas implements PaintListener, MouseListener,
			MouseMoveListener, MouseTrackListener, IPropertyChangeListener, DisposeListener, SelectionListener {
	private QATracerWidget widget;
	int paint_count, time;
	int m_width;
	private int mouse_y;
	
	/**
	 * Registers for paint, mouse and dispose events and on the shared preference store;
	 * widgetDisposed removes the store registration so the store stops notifying a disposed strip.
	 */
	public MarkerBar(Composite parent) {
		super(parent, SWT.DOUBLE_BUFFERED);
		addPaintListener(this);
		addMouseListener(this);
		addMouseMoveListener(this);
		addMouseTrackListener(this);
		TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		addDisposeListener(this);
	}
	
	public void widgetDisposed(DisposeEvent e) {
		TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}
	
	/**
	 * Must be called before anything is painted or hit; it also subscribes to the widget's content
	 * position changes, which arrive in widgetSelected.
	 */
	public void setMarkers(QATracerWidget w) {
		widget = w;
		redraw();
		widget.addContentPosChangedListener(this);
	}
	
	public void paintControl(PaintEvent e) {
		if (widget == null) return;

		long t0 = System.currentTimeMillis();
		MarkerList ml = widget.tracer().getMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerMarker");
		if (ml == null) return;
		
		Rectangle ca = getClientArea();
		int H = widget.ch();
		int cy = widget.cy();
		int ch = widget.getClientArea().height;
			
		// Maps the visible window with the same ca.height-5 scale as toPY: height 205, content
		// 1000, top 250 and view 100 give rows 50 to 70. hr is at least 1, so the band never
		// vanishes.
		int ryn = Math.round((ca.height-5)*((float) cy/H));
		int ryx = Math.round((ca.height-5)*((float) (cy+ch)/H));
		int hr = Math.max(ryx-ryn, 1);
		Color bg = e.gc.getBackground();
		Color lg = TRC.lighter(bg, 0.6f);
		e.gc.setBackground(lg);
		e.gc.fillRectangle(1, ryn, ca.width-2, hr);
		
		Color[] clrs = new Color[TPrefs.BOOKMARK_COUNT];
		Color[] lgts = new Color[TPrefs.BOOKMARK_COUNT]; 
		
		// First build a list of markers at different y positions
		// The map contains a marker at the y position (the last bookmark wins, so we do
		// not have to draw all the other bookmarks).
		HashMap<Integer, IMarker> markers_at_y = new HashMap<Integer, IMarker>();
		for (IMarker m : ml) {
			TDFObject o = widget.tracer().getTDFObjectForMarker(m);
			if (o == null) continue;
			GTDFObject g = (GTDFObject) o.g();
			// Hidden objects get no rectangle, which keeps the drawing in step with what
			// getMarkersAt can hit.
			if (!g.visible()) continue;
			
			// The rectangle sits at the strip row for the vertical middle of the object's graphic
			// extent.
			int yg = (g.ymin()+g.ymax())/2;
			int y = toPY(yg, H, ca);
			markers_at_y.put(y, m);
		}
		
		for (Map.Entry<Integer, IMarker> entry : markers_at_y.entrySet()) {
			int y = entry.getKey();
			IMarker m  = entry.getValue();
			// Each color index is created at most once per paint and disposed after drawing, since
			// SWT colors hold system resources.
			int ic = MarkerList.getColor(m) % clrs.length;
			if (clrs[ic] == null) {
				clrs[ic] = TPrefs.getBookmarkColor(MarkerList.getColor(m));
				lgts[ic] = TRC.lighter(clrs[ic], 0.7f);
			}
			e.gc.setBackground(lgts[ic]);
			e.gc.setForeground(clrs[ic]);
			// Each rectangle covers rows y to y+4, because drawRectangle spans height+1 pixels;
			// the -5 in the scale keeps the lowest one inside the strip.
			e.gc.fillRectangle(3, y, m_width, 4);
			e.gc.drawRectangle(3, y, m_width, 4);
		}
		
		for (int i = 0; i < clrs.length; i++) {
			if (clrs[i] != null) {
				clrs[i].dispose();
				lgts[i].dispose();
			}
		}
		
		long d = System.currentTimeMillis()-t0;
		time += d;
		paint_count += 1;
		
		if (paint_count >= 100) {
			int i = time/100;
			paint_count = 0;
			time = 0;
		}
	}

	/**
	 * Scales a tracer y to a strip row as (ca.height-5)*tracer_y/tracer_H, rounded: height 105, y
	 * 500 and H 1000 give 50. It also refreshes m_width from the current client width, which
	 * paintControl uses for the rectangles.
	 */
	private int toPY(int tracer_y, int tracer_H, Rectangle ca) {
		m_width = ca.width-7;
		return Math.round((ca.height-5)*((float) tracer_y/tracer_H));
	}
	
	/**
	 * Returns the first hit, which is the last matching marker in the tracer's list because
	 * getMarkersAt walks that list backwards, or null.
	 */
	private IMarker getMarkerAt(int my) {
		MarkerList ml = getMarkersAt(my);
		if (ml != null && ml.size() > 0)
			return ml.get(0);
		return null;
	}
	
	/**
	 * Collects the markers whose rectangle covers row my, from y to y+4 inclusive, with the same
	 * visibility and mid-point rules as paintControl. It returns null without a widget or marker
	 * list, and otherwise a list that may be empty.
	 */
	private MarkerList getMarkersAt(int my) {
		if (widget == null) return null;
		MarkerList markers = widget.tracer().getMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerMarker");
		if (markers == null) return null;
		
		Rectangle ca = getClientArea();
		int len = markers.size();
				
		int H = widget.ch();
		
		MarkerList ml = new MarkerList();
		
		// Order is important to present the right marker(s) when they overlap
		// Last markers come first
		for (int i = len-1; i >= 0; i--) {
			IMarker m = markers.get(i);
			TDFObject o = widget.tracer().getTDFObjectForMarker(m);
			if (o == null) continue;
			GTDFObject g = (GTDFObject) o.g();
			if (g.visible()) {
				int yg = (g.ymin()+g.ymax())/2;
				int y = toPY(yg, H, ca);
				if (y <= my && my <= y+4)
					ml.add(m);
			}
		}
		return ml;
	}

	public void mouseDoubleClick(MouseEvent e) {
		// unused
	}

	/**
	 * Left button: one marker under the pointer selects its object alone and scrolls to it,
	 * several open a chooser menu, and none scrolls the widget. Right button opens a removal menu.
	 */
	public void mouseDown(MouseEvent e) {
		if (e.button == 1) {
			MarkerList ml = getMarkersAt(e.y);
			if (ml != null && ml.size() > 0) {
				if (ml.size() == 1) {
					IMarker m = ml.get(0);
					final TDFObject obj = widget.tracer().getTDFObjectForMarker(m);
					widget.tracer().unSelectAll(false);
					widget.tracer().addObjectToSelection(obj, true);
					widget.ensureVisible(obj);
				} else {
					Menu menu = new Menu(this);
					// ml is in reverse list order, so walking it backwards lists the menu entries
					// in the tracer's original marker order.
					for (int i = ml.size()-1; i >= 0; i--) {
						IMarker m = ml.get(i);
						final TDFObject obj = widget.tracer().getTDFObjectForMarker(m);
						MenuItem mi = new MenuItem(menu, SWT.NONE);
						// Only the first line of the object message becomes the menu label.
						String str = widget.objectMessage(obj, true);
						int index = str.indexOf('\n');
						if (index >= 0) str = str.substring(0, index);
						mi.setText(str);
						ImageDescriptor id = SetBookmarkAction.getMarkerImageDescriptor(MarkerList.getColor(m));
						final Image img = id.createImage();
						mi.setImage(img);
						// The image created for this item is released together with the item.
						mi.addDisposeListener(new DisposeListener() { public void widgetDisposed(DisposeEvent ee) { img.dispose(); } }); 
						
						mi.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent ee) {
								widget.tracer().unSelectAll(false);
								widget.tracer().addObjectToSelection(obj, true);
								widget.ensureVisible(obj);
							}
						});
						
					}
					menu.setVisible(true);
				}
			} else {
				// Inverse of the strip scale, keeping the horizontal position: with content height
				// 1000, strip height 200 and a click at 50, the widget scrolls to y 250.
				int y = Math.round(widget.ch() * ((float) e.y/getClientArea().height));
				widget.setContentPos(widget.cx(), y);
			}
		} else if (e.button == 3) {
			IMarker m = getMarkerAt(e.y);
			MarkerList ml = widget.tracer().getMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerMarker");
			// The menu appears when a marker is under the pointer or when the tracer has any
			// markers at all.
			if (m != null || (ml != null && ml.size() > 0)) {
				Menu menu = new Menu(this);
				// Removing a single bookmark is offered only for a bookmark directly under the
				// pointer.
				if (m != null && MarkerList.isBookmark(m)) {
					final TDFObject obj = widget.tracer().getTDFObjectForMarker(m);
					MenuHelper.createItem(menu, new RemoveBookmarkAction(obj, widget));
					new MenuItem(menu, SWT.SEPARATOR);
				}
				
				int count = 0;
				// Adds one remove-all item for each bookmark color index that has at least one
				// bookmark; count tracks how many such indexes there are.
				for (int i = 0; i < TPrefs.BOOKMARK_COUNT; i++) {
					boolean found = false;
					for (IMarker mm : ml) {
						if (MarkerList.isBookmark(mm) && MarkerList.getColor(mm) == i) {
							found = true;
							break;
						}
					}
					if (!found) continue;
					count++;
					MenuItem mi = new MenuItem(menu, SWT.PUSH);
					mi.setText(NLS.bind(MSG.MKB_remove_all_menu, TPrefs.getBookmarkName(i)));
					
					// Copied to a final local so the anonymous listener can capture it.
					final int ii = i;
						
					mi.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent ee) {
							if (MessageDialog.openQuestion(getShell(), MSG.MKB_remove_all_title, NLS.bind(MSG.MKB_remove_all_question, TPrefs.getBookmarkName(ii))))
								widget.tracer().removeMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerBookmarkMarker", ii);
						}
					});
					
					ImageDescriptor d = SetBookmarkAction.getMarkerImageDescriptor(i);
					final Image img = d.createImage();
					Image ovr = VIMG.GetWithOverlay(img, "ovr16/remove_ovr.gif", ImageUtils.OVR.TOP_RIGHT);
					mi.setImage(ovr);
					mi.addDisposeListener(new DisposeListener() { public void widgetDisposed(DisposeEvent ee) { img.dispose(); } }); 
				}
				// The remove-every-bookmark item passes -1 instead of a color index and is added
				// only when more than one color is in use.
				if (count > 1) {
					new MenuItem(menu, SWT.SEPARATOR);
					MenuItem mi = new MenuItem(menu, SWT.PUSH);
					mi.setText(MSG.MKB_remove_all_bookmarks_menu);
					mi.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent ee) {
							if (MessageDialog.openQuestion(getShell(), MSG.MKB_remove_all_bookmarks_title, MSG.MKB_remove_all_bookmarks_question))
								widget.tracer().removeMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerBookmarkMarker", -1);
						}
					});
				}
				
				boolean have_occ = false;
				for (IMarker ma : ml) {
					if (MarkerList.isOccurence(ma)) {
						have_occ = true;
						break;
					}
				}
				// Occurrence markers are removed without a confirmation dialog, unlike bookmarks.
				if (have_occ) {
					if (menu.getItemCount() > 0)
						new MenuItem(menu, SWT.SEPARATOR);
					MenuItem mi = new MenuItem(menu, SWT.PUSH);
					mi.setText(MSG.MKB_remove_all_occurences_menu);
					mi.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent ee) {
							widget.tracer().removeMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerOccurenceMarker", -1);
						}
					});
				}
				
				menu.setVisible(true);
			}			
		}
	}

	public void mouseUp(MouseEvent e) {
	}

	/**
	 * Repaints whenever the pointer row changes, then rebuilds the tooltip and cursor from the
	 * markers under the pointer.
	 */
	public void mouseMove(MouseEvent e) {
		if (e.y != mouse_y)
		{
			mouse_y = e.y;
			redraw();
			update();
		}
			
		
		MarkerList ml = getMarkersAt(e.y);
		String tip = null;
		
		if (ml != null && ml.size() > 0) {
			if (ml.size() != 1) {
				tip = MSG.MKB_tooltip;
				// Lists up to 30 messages, but lists them all if no more than 5 would be left out:
				// 33 markers are all shown, while 40 show 30 plus a note about 10 more.
				int limit = Math.min(30, ml.size());
				int missed = ml.size() - limit;
				if (missed <= 5) {
					limit = ml.size();
					missed = 0;
				}
				// Entries come from the front of ml, which holds the newest markers, and are
				// printed in reverse; continuation lines of a message are indented under its dash.
				for(int i = limit-1; i >= 0; i--) {
					IMarker m = ml.get(i);
					tip += "\n - ";
					String str = m.getAttribute(IMarker.MESSAGE, "");
					tip += str.replaceAll("\n", "\n   ");
				}
				if (limit != ml.size()) {
					tip += "\n\n ";
					tip += NLS.bind(MSG.MKB_tooltip_more_markers, missed);
				}
			} else {
				IMarker m = ml.get(0);
				tip = m.getAttribute(IMarker.MESSAGE, "");
			}
			
			// A hand cursor signals that a click will act on a marker.
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		} else {
			setCursor(null);
		}
		
		setToolTipText(tip);
	}
	
	public void mouseEnter(MouseEvent e) {
	}

	public void mouseExit(MouseEvent e) {
		setCursor(null);
	}

	public void mouseHover(MouseEvent e) {
	}

	/**
	 * Reacts only to bookmark color preferences, repainting both the strip and the widget.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getProperty().startsWith(TPrefs.BOOKMARK_COLOR_PREFIX)) {
			redraw();
			widget.redraw();
		}
    }

	public void widgetDefaultSelected(SelectionEvent e) {
		// unused
	}

	// Listen to content position changes of the widget
	public void widgetSelected(SelectionEvent e) {
		// update forces the repaint now, so the viewport band follows scrolling immediately.
		if (e.getSource() == widget) {
			redraw();
			update();
		}		
	}
	
}
