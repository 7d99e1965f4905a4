package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A canvas to display a ruler for markers.
 * Example: to display a list of errors in the associated document(s).
 */
public class MarkerColumn extends Canvas
implements PaintListener, MouseListener, MouseMoveListener, MouseTrackListener {
	/**
	 * Marker: Error type
	 */
	public static final int T_ERROR = 0;
	/**
	 * Marker: Warning type
	 */
	public static final int T_WARNING = 1;

	// number of lines in the associated document
	private int totalLines;
	// collection of markers
	private ArrayList<IMarker> markers;
	// collection of selection listeners
	private ArrayList<SelectionListener> selListeners;
	// displays the document's current view range
	private Composite view_range;

	private static final int MARGIN = 2;
	private static final int HEIGHT = 4;

	/**
	 * Base interface for a marker
	 */
	public interface IMarker {
		/**
		 * Returns the 1 based associated line in the document
		 * @return the line (&gt;=1)
		 */
		public int getLine();
		/**
		 * Returns the marked column(from 0) in the line 
		 * (or -1 for the full line)
		 * @return The column index
		 */
		public int getColumn();
		/**
		 * Returns the type of this marker
		 * @return A T_XXX constant
		 */
		public int getType();
		/**
		 * Returns user's data associated with the marker
		 * (Example: can be an exception, ...)
		 * @return The associated data
		 */
		public Object getData();
		/**
		 * Returns a tooltip for the marker, <code>null</code> if there is none.
		 * @return A marker text
		 */
		public String getToolTipText();
		/**
		 * Returns the number of lines spanned by this marker (0:1 line)
		 * @return The nr of lines (>=0)
		 */
		public int getLength();
		/**
		 * Returns the marker color (for custom markers)
		 * @return A rgb value or <code>null</code>
		 */
		public RGB getRGB();
	}
	
	/**
	 * Implementation of the marker interface
	 */
	public static class Marker implements IMarker {
		private int line;
		private int col;
		private int type;
		private int length;
		private Object data;
		private String ttip;
		private RGB rgb;
		
		@Override
		public int getLine() {
			return line;
		}
		@Override
		public int getColumn() {
			return col;
		}
		@Override
		public int getType() {
			return type;
		}
		@Override
		public Object getData() {
			return data;
		}
		public void setData(Object d) {
			data = d;
		}
		public Marker(int line, int col, int type) {
			this.line = line;
			this.col = col;
			this.type = type;
		}
		public Marker(int line, int col, int length, int type) {
			this.line = line;
			this.col = col;
			this.type = type;
			this.length = length;
		}
		@Override
		public String getToolTipText() {
			return ttip;
		}
		public void setToolTipText(String t) {
			ttip = t;
		}
		public void setLength(int l) {
			length = l;
		}
		@Override
		public int getLength() {
			return length;
		}
		@Override
		public RGB getRGB() {
			return rgb;
		}
		public void setRGB(RGB rgb) {
			this.rgb = rgb;
		}
	}
	
	public static IMarker createErrorMarker(int line, int column, Object data) {
		Marker m = new Marker(line, column, T_ERROR);
		m.setData(data);
		return m;
	}

	/**
	 * Constructor
	 * @param parent The parent composite
	 * @param style The widget styles
	 */
	public MarkerColumn(final Composite parent, final int style) {
		super(parent, style);
		addPaintListener(this);
		addMouseListener(this);
		addMouseMoveListener(this);
		addMouseTrackListener(this);
	}
	/**
	 * Sets the number of lines in the associated document.
	 * Must be called for an ruler to be visible
	 * @param lines The total # of lines  (> 0)
	 */
	public void setTotalLines(final int lines) {
		this.totalLines = lines;
		redraw();
	}	
	/**
	 * Adds a marker
	 * @param marker The marker
	 */
	public void addMarker(final IMarker marker) {
		if ( markers == null ) {
			markers = new ArrayList<IMarker>(1);
		}
		markers.add(marker);
		sortMarkers();
		redraw();
	}
	/**
	 * Sets all the markers
	 * @param markers The list of markers 
	 * (<code>null</code> for no markers)
	 */
	public void setMarkers(final ArrayList<IMarker> markers) {
		this.markers = markers;
		sortMarkers();
		redraw();
	}
	/**
	 * Removes a marker
	 * @param marker The removed marker
	 */
	public void removeMaker(final IMarker marker) {
		if ( markers == null )
			return;
		// Removing keeps the remaining markers in order, so no re-sort is needed.
		markers.remove(marker);
		redraw();
	}
	/**
	 * Returns the list of markers (or <code>null</code>)
	 * @return A list of markers
	 */
	public List<IMarker> getMarkers() {
		return markers;
	}	
	/**
	 * Clear all the markers
	 */
	public void clearMarkers() {
		if ( markers == null )
			return;
		markers.clear();
		redraw();
		// The hovered marker no longer exists, so the hand cursor is reset.
		if ( markerUnderMouse != null ) {
			markerUnderMouse = null;
			setCursor(null);
		}
	}
	/**
	 * Sorts all the markers by line
	 */
	private void sortMarkers() {
		if ( markers == null )
			return;
		// Markers are kept in decreasing line order. Painting walks the list forward, so lower
		// lines are drawn last and end up on top. getMarkerAt walks it backward, so a click hits
		// that same topmost marker first.
		final Comparator<IMarker> c = new Comparator<IMarker>() {
			@Override
			public int compare(IMarker m1, IMarker m2) {
				// sort in decreasing order
				return m2.getLine() - m1.getLine();
			}		
		};
		// Arrays.sort on objects is stable, so markers on the same line keep their insertion
		// order.
		final IMarker[] s = markers.toArray( new IMarker[markers.size()] );
		Arrays.sort(s, c);
		markers.clear();
		for ( int i=0; i<s.length; i++ ) {
			markers.add(s[i]);
		}
	}
	@Override
	public void dispose() {
		if ( view_range != null && !view_range.isDisposed() ) {
			setViewRange(null);
		}
		super.dispose();
	}
	/**
	 * Adds a selection listener
	 * @param l The selection listener
	 */
	public void addSelectionListener(final SelectionListener l) {
		if ( selListeners == null )
			selListeners = new ArrayList<SelectionListener>(1);
		selListeners.add(l);
	}
	/**
	 * Removes a selection listener
	 * @param l The selection listener to remove
	 */
	public void removeSelectionListener(final SelectionListener l) {
		if ( selListeners == null )
			return;
		selListeners.remove(l);
	}
	/**
	 * Notifies listeners that a marker was selected
	 * @param m The selected marker
	 */
	private void fireMarkerSelected(final IMarker m) {
		if ( selListeners == null )
			return;
		final Event e = new Event();
		e.display = getDisplay();
		e.widget = this;
		// Listeners receive the selected marker through the event's data field.
		e.data = m;
		final SelectionEvent se = new SelectionEvent(e);
		for( final Iterator<SelectionListener> I = selListeners.iterator(); I.hasNext(); ) {
			final SelectionListener l = I.next();
			l.widgetSelected(se);
		}
	}
	
	/**
	 * Maps a 1-based line to a y position, scaling lines 1..totalLines over the client height
	 * minus HEIGHT and offset by MARGIN. Example: r.y=0, height=104, totalLines=10, line 6 gives
	 * 2+round(100*5/10)=52. Relies on setTotalLines having set a positive count.
	 */
	private int line2y(int line, Rectangle r) {
		final int y = r.y + MARGIN + Math.round(
			(float)((r.height-HEIGHT)*(line-1))/totalLines
		);
		return y;
	}
	
	public RGB getMarkerColor(IMarker m) {
		
		RGB rgb = m.getRGB();
		if ( rgb != null )
			return rgb;
		// the default color
		switch ( m.getType() ) {
			case T_ERROR: return MsgPrefs.GetRGB("SourceErrorColor"); //$NON-NLS-1$
		}
		throw new Error("Unsupported marker type="+m.getType()); //$NON-NLS-1$
	}

	@Override
	public void paintControl(final PaintEvent e) {
		// This listener is also registered on the view range composite; when that composite
		// repaints (for example after a scroll), the ruler repaints too.
		if ( e.getSource() == view_range ) {
			redraw();
			return;
		}
		Rectangle r = getClientArea();
		// Sets the view range background color
		if ( view_range != null && view_range.getVerticalBar() != null ) {
			ScrollBar sb = view_range.getVerticalBar();
			int view_range_start = sb.getSelection();
			int view_range_length = sb.getThumb();
			int view_range_max = sb.getMaximum();
			// Maps the scrollbar's visible span onto the ruler. Example: height 101, maximum 100,
			// selection 20, thumb 10 gives ys=1+20=21 and ye=1+29=30.
			int ys = r.y + 1 + Math.round(
					(float)((r.height-1)*(view_range_start))/view_range_max
				);
			int ye = r.y + 1 + Math.round(
					(float)((r.height-1)*(view_range_start+view_range_length-1))/view_range_max
				);
			if ( ys < ye ) {
				float[] hsb = getBackground().getRGB().getHSB();
				Color c;
				// changes the brightness
				if ( hsb[2] >= 0.5 ) {
					RGB rgb = new RGB(hsb[0], hsb[1], hsb[2]-0.35f );
					c = new Color( getDisplay(), rgb );
				} else {
					RGB rgb = new RGB(hsb[0], hsb[1], hsb[2]+0.35f );
					c = new Color( getDisplay(), rgb );
				}
				e.gc.setBackground(c);
				e.gc.fillRectangle(1, ys, r.width-1-1, ye-ys);
				// Colors are created on every paint, so each one is disposed here.
				c.dispose();
			}
		}
		// Draws the markers
		if ( markers == null )
			return;
		for ( final Iterator<IMarker> I = markers.iterator(); I.hasNext(); ) {
			final IMarker m = I.next();
			final int y = line2y(m.getLine(), r);
			RGB rgb = getMarkerColor(m);
			Color c = new Color(getDisplay(), rgb);
			e.gc.setBackground(c);
			// Computes the max marker height
			int h = HEIGHT;
			// A marker spanning lines reaches down to the y of line+length. The result never goes
			// below HEIGHT, so single-line markers stay clickable.
			if ( m.getLength() > 0 ) {
				h = line2y( m.getLine()+m.getLength(), r ) - y;
			}
			if ( h < HEIGHT )
				h = HEIGHT;
			e.gc.fillRectangle(MARGIN, y, r.width-2*MARGIN-1, h);
			// draws a border rectangle
			int i = 3, j = 4;
			// Border is three quarters of each fill component in integer math, e.g. red 200
			// becomes 150.
			Color dark = new Color(getDisplay(), 
				 i * rgb.red/j,
				 i * rgb.green/j,
				 i * rgb.blue/j);
			e.gc.setForeground(dark);
			e.gc.drawRectangle(MARGIN, y, r.width-2*MARGIN-1, h);
			dark.dispose();
			c.dispose();
		}
	}
	
	private IMarker markerUnderMouse;
	private IMarker getMarkerAt(final int y) {
		if ( markers == null )
			return null;
		Rectangle r = getClientArea();
		int h;
		// The height rule below must match the one in paintControl, or clicks and hover would miss
		// what is drawn. Both bounds are inclusive.
		for ( int i=markers.size()-1; i>=0; i-- ) {
			final IMarker m = markers.get(i);
			final int my = line2y(m.getLine(), r);
			h = HEIGHT;
			if ( m.getLength() > 0 ) {
				h = line2y( m.getLine()+m.getLength(), r ) - my;
			}
			if ( h < HEIGHT )
				h = HEIGHT;
			if ( my <= y && y <= my + h )
				return m;
		}
		return null;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}

	@Override
	public void mouseDown(MouseEvent e) {
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// Selection fires only when the last mouse move left the pointer inside a marker.
		if ( markerUnderMouse == null )
			return;
		fireMarkerSelected(markerUnderMouse);
	}

	@Override
	public void mouseMove(MouseEvent e) {
		if ( markers == null )
			return;
		final IMarker m = getMarkerAt(e.y);
		// Register when the mouse is inside a marker rectangle (only)
		if ( m == null ) {
			// sets back the cursor to default
			if ( markerUnderMouse != null ) { 
				setCursor(null);
			}
		} else {
			if ( markerUnderMouse == null ) {
				setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			}
		}
		markerUnderMouse = m;
	}

	@Override
	public void mouseEnter(MouseEvent e) {
	}

	@Override
	public void mouseExit(MouseEvent e) {
	}

	@Override
	public void mouseHover(MouseEvent e) {
		if ( markerUnderMouse == null )
			setToolTipText(null);
		else
			setToolTipText(markerUnderMouse.getToolTipText());
	}
	/**
	 * Sets the composite for which to display the view range.
	 * Leaves the default background color if either
	 * the composite is null or there is no vertical scrollbar
	 */
	public void setViewRange(Composite c) {
		// Detaches from the previous composite first, so no stale paint listener is left behind. A
		// composite without a vertical bar is never listened to.
		if ( view_range != null && view_range.getVerticalBar() != null ) {
			view_range.removePaintListener(this);
		}
		view_range = c;
		if ( view_range != null && view_range.getVerticalBar() != null ) {
			view_range.addPaintListener(this);
		}
	}
}
