/*
 * Shows a horizontal timeline with the bounds as numbers on either side, and lets the user select
 * a sub-range of it and move coloured time slices drawn as rows under it. Bounds and range are set
 * through setTimeBounds and setTimeRange; the canvas listeners registered on this object turn
 * mouse drags, double-clicks, arrow keys and tab traversal into range changes. Range changes are
 * applied here and reported through Listener.timeRangeChanged. Slices are never changed here: new
 * slice times are only proposed to listeners through sliceTimeRangeChanged. Pixel positions come
 * from getX and getTime, which scale times by the width of the canvas client area.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class TimeSelector extends Composite implements PaintListener, ControlListener, MouseListener, MouseMoveListener, KeyListener, FocusListener, TraverseListener {

    /**
     * Snapshot of the bounds and the selected range, filled by getTimes and read back by setTimes
     * so a caller can save and restore the selector state.
     */
    public static class Times {

        /**
         * Outer bounds of the timeline; the selected range is kept inside them.
         */
        long				start_time;
        long				end_time;
        /**
         * Selected sub-range, in the same time units as the bounds.
         */
        long				range_start_time;
        long				range_end_time;

    }

    /**
     * Callbacks are invoked on a copy of the listener list, in registration order.
     */
    public static interface Listener {

        /**
         * Called after the selected range changes through the mouse, the keyboard, a double-click,
         * or setTimeRange with fire_event set.
         */
        public void timeRangeChanged(TimeSelector sel);

        /**
         * Receives proposed new times for a slice. moving is true for each step of a drag and
         * false once when the move ends; arrow keys send one true event and then one false event
         * with the same times.
         */
        public void sliceTimeRangeChanged(TimeSelector sel, TimeSlice slice, long start_time, long end_time, boolean moving);

    }

    /**
     * One row drawn under the range, between getStartTime and getEndTime on the same time scale as
     * the bounds.
     */
    public static interface TimeSlice {

        public long getStartTime();

        public long getEndTime();

        /**
         * A null color makes the row paint in the widget foreground.
         */
        public Color getColor();

    }

    private Label								lbl_left;
    private Label								lbl_right;
    private Canvas							canvas;
    private long								start_time;
    private long								end_time;
    private long								range_start_time;
    private long								range_end_time;
    /**
     * Zero means the range itself has keyboard focus; a value k from 1 to slices.size() means the
     * slice at index k - 1 has focus.
     */
    private int									index_of_focused_slice_plus_1	= 0;
    /**
     * Created lazily by addListener; null means nobody is registered.
     */
    private ArrayList<Listener>	listeners;
    private ArrayList<TimeSlice>	slices												= new ArrayList<TimeSlice>();

    /**
     * Vertical pitch of each slice row in pixels, used both to paint rows and to map a mouse y
     * back to a row in getArea.
     */
    private static final int		H_SLICE												= 9;

    /**
     * Line width of a slice row; also the pixel distance within which a press grabs a range edge
     * in getArea.
     */
    private static final int		DY_SLICE											= 5;

    /**
     * The canvas does all the painting and input handling, with this object registered as its
     * paint, mouse, key, focus and traverse listener. The labels on either side of it are filled
     * by setTimeBounds.
     */
    public TimeSelector( Composite parent ) {
        super(parent, SWT.NONE);
        GridLayout gl = new GridLayout(4, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        setLayout(gl);

        lbl_left = new Label(this, SWT.NONE);
        lbl_left.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));

        // Double buffering avoids flicker, since every drag step redraws the canvas.
        canvas = new Canvas(this, SWT.DOUBLE_BUFFERED | SWT.BORDER);
        canvas.setBackground(getBackground());
        canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Starting height for a canvas with no slices; setCanvasHeight later adds one row per
        // slice.
        Toolkit.setHeight(canvas, 1.5f);
        canvas.addPaintListener(this);
        canvas.addMouseListener(this);
        canvas.addMouseMoveListener(this);
        canvas.addKeyListener(this);
        canvas.addFocusListener(this);
        canvas.addTraverseListener(this);

        lbl_right = new Label(this, SWT.NONE);
        lbl_right.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * Grows the canvas by H_SLICE pixels per slice on top of the base height for the factor 1.5.
     * For example, 3 slices add 27 pixels.
     */
    private void setCanvasHeight() {
        int ht = Toolkit.getHeight(canvas, 1.5f);
        Toolkit.setHeight(canvas, ht + H_SLICE * slices.size());
        // The layout of the grandparent is redone so the taller or shorter canvas is given room in
        // the enclosing layout.
        getParent().getParent().layout(true);
    }

    public TimeSlice getTimeSlice( int index ) {
        return slices.get(index);

    }

    /**
     * Each slice mutator resizes the canvas, then lays out and repaints, because the number of
     * rows sets the canvas height.
     */
    public void addTimeSlice( TimeSlice s ) {
        slices.add(s);
        setCanvasHeight();
        layout(true);
        canvas.redraw();
    }

    /**
     * Inserts at index, shifting later slices down one row. The focus index is not adjusted, so it
     * may then point at a different slice.
     */
    public void addTimeSlice( int index, TimeSlice s ) {
        slices.add(index, s);
        setCanvasHeight();
        layout(true);
        canvas.redraw();
    }

    /**
     * Replaces the slices with the contents of s; the given list itself is not kept.
     */
    public void setTimeSlices( List<TimeSlice> s ) {
        slices.clear();
        slices.addAll(s);
        setCanvasHeight();
        layout(true);
        canvas.redraw();
    }

    /**
     * Only a slice that was actually removed triggers the resize and repaint.
     */
    public void removeTimeSlice( TimeSlice s ) {
        if (slices.remove(s)) {
            setCanvasHeight();
            layout(true);
            canvas.redraw();
        }
    }

    /**
     * With no slices left the canvas returns to its base height.
     */
    public void clearTimeSlice() {
        slices.clear();
        setCanvasHeight();
        layout(true);
        canvas.redraw();
    }

    public long getStartTime() {
        return start_time;
    }

    public long getEndTime() {
        return end_time;
    }

    public long getRangeStartTime() {
        return range_start_time;
    }

    public long getRangeEndTime() {
        return range_end_time;
    }

    /**
     * False when the range covers the whole bounds, which is the state Enter or space switches to.
     */
    public boolean hasTimeRange() {
        if (range_start_time == start_time && range_end_time == end_time) {
            return false;
        }
        return true;
    }

    /**
     * The returned object is a new copy, so changing it does not affect the selector.
     */
    public Times getTimes() {
        Times t = new Times();
        t.start_time = start_time;
        t.end_time = end_time;
        t.range_start_time = range_start_time;
        t.range_end_time = range_end_time;
        return t;
    }

    /**
     * Bounds are applied before the range, so the range is clamped against the new bounds.
     */
    public void setTimes( Times t ) {
        setTimes(t.start_time, t.end_time, t.range_start_time, t.range_end_time);
    }

    public void setTimes( long start, long end, long range_start, long range_end ) {
        setTimeBounds(start, end);
        setTimeRange(range_start, range_end);
    }

    /**
     * Sets the bounds and pulls the existing range inside them. A range of 0..0 counts as never
     * set and becomes the full bounds. For example, bounds 100..500 and range 50..300 give range
     * 100..300. No listener is notified here.
     */
    public void setTimeBounds( long start, long end ) {
        start_time = start;
        end_time = end;
        if (range_start_time == 0 && range_end_time == 0) {
            range_start_time = start_time;
            range_end_time = end_time;
        } else {
            if (range_start_time < start_time) {
                range_start_time = start_time;
            }
            if (range_end_time > end_time) {
                range_end_time = end_time;
            }
            // The clamps above can leave the end before the start; the end is then moved up to the
            // start.
            if (range_end_time < range_start_time) {
                range_end_time = range_start_time;
            }
        }
        // Only the right label carries the ms unit suffix.
        lbl_left.setText(Long.toString(start_time));
        lbl_right.setText(Long.toString(end_time) + "ms");
        layout();
        canvas.redraw();
    }

    public void setTimeRange( long start, long end ) {
        setTimeRange(start, end, false);
    }

    /**
     * Clamps start and end to the bounds and keeps the range at least 1 unit wide. For example,
     * 400..400 inside bounds 0..1000 becomes 400..401. The canvas is repainted, and listeners are
     * told when fire_event is set, only if the result differs from the current range.
     */
    public void setTimeRange( long start, long end, boolean fire_event ) {
        long ns = Math.max(start, start_time);
        long ne = Math.min(end, end_time);
        // Also catches an inverted request such as 600..500, which becomes 600..601.
        if (ne <= ns) {
            ne = ns + 1;
        }
        if (ns != range_start_time || ne != range_end_time) {
            range_start_time = ns;
            range_end_time = ne;
            canvas.redraw();
            if (fire_event) {
                fireRangeModified();
            }
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice.
     */
    public void addListener( Listener l ) {
        if (listeners == null) {
            listeners = new ArrayList<TimeSelector.Listener>();
        }
        listeners.add(l);
    }

    public void removeListener( Listener l ) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    /**
     * Repaints because paintControl draws the enabled and disabled states differently.
     */
    @Override
    public void setEnabled( boolean enabled ) {
        super.setEnabled(enabled);
        lbl_left.setEnabled(enabled);
        lbl_right.setEnabled(enabled);
        canvas.setEnabled(enabled);
        canvas.redraw();
    }

    private void fireRangeModified() {
        if (listeners == null) {
            return;
        }
        // Iterating over an array copy lets a listener add or remove listeners during the callback
        // without disturbing the loop.
        Listener[] ls = listeners.toArray(new Listener[] {});
        for (Listener l : ls) {
            l.timeRangeChanged(this);
        }
    }

    /**
     * Same copy-then-notify pattern as fireRangeModified, for proposed slice times.
     */
    private void fireSliceRangeModified( TimeSlice s, long n_start_time, long n_end_time, boolean moving ) {
        if (listeners == null) {
            return;
        }
        Listener[] ls = listeners.toArray(new Listener[] {});
        for (Listener l : ls) {
            l.sliceTimeRangeChanged(this, s, n_start_time, n_end_time, moving);
        }
    }

    /**
     * Paints the selected range as a shaded band with its duration in ms and arrows, then the
     * slices as thick lines below, then a focus rectangle. Nothing is painted while the bounds or
     * the range are empty or inverted, because getX would then divide by a zero or negative span.
     */
    public void paintControl( PaintEvent e ) {
        if (start_time >= end_time) {
            return;
        }
        if (range_start_time >= range_end_time) {
            return;
        }
        int xs = getX(range_start_time);
        int xe = getX(range_end_time);
        Rectangle r = canvas.getClientArea();

        Point sz;

        e.gc.setFont(getFont());
        sz = e.gc.textExtent("Fg");
        int ht = sz.y;
        // The duration text is drawn in a band 1.5 text heights tall at the top of the canvas, and
        // slice rows start below that band.
        int hduration = Math.round(ht * 1.5f);
        // paint the region bars
        if (getDisplay().getHighContrast()) {
            // In high-contrast mode only the outline of the range is drawn, with no fill, duration
            // or slices.
            if (isEnabled()) {
                e.gc.setForeground(getForeground());
            } else {
                e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND));
            }
            e.gc.drawRectangle(xs, r.y, xe - xs - 1, r.height - 1);
        } else {
            if (isEnabled()) {
                e.gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
                e.gc.fillRectangle(xs, r.y, xe - xs, r.height);
                e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
                e.gc.drawRectangle(xs, r.y, xe - xs - 1, r.height - 1);
                // paint the time duration
                long d = range_end_time - range_start_time;
                String t = Long.toString(d) + "ms";
                sz = e.gc.textExtent(t);
                int w = (xe - xs);
                int yt = (hduration - sz.y) / 2;
                // sz.y = Text height
                int ym = yt + sz.y / 2;
                // The label is centred inside the range only if it fits with 4 pixels to spare.
                // Otherwise it goes outside the range, further down.
                if (sz.x + 4 < w) {
                    int xt = xs + (w - sz.x) / 2;
                    // An arrow on a side is drawn only when the gap between the range edge and the
                    // centred label is more than about 10 pixels.
                    if (xt > xs + 10) {
                        e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
                        e.gc.drawLine(xs + 2, ym, xt - 4, ym);
                        e.gc.drawLine(xs + 2, ym, xs + 2 + 4, ym - 4);
                        e.gc.drawLine(xs + 2, ym, xs + 2 + 4, ym + 4);
                    }
                    if (xt + sz.x + 10 < xe - 2) {
                        int xas = xt + sz.x + 4;
                        e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
                        e.gc.drawLine(xas, ym, xe - 3, ym);
                        e.gc.drawLine(xe - 3, ym, xe - 3 - 4, ym - 4);
                        e.gc.drawLine(xe - 3, ym, xe - 3 - 4, ym + 4);
                    }
                    e.gc.setForeground(getForeground());
                    e.gc.drawText(t, xt, yt, true);
                } else {
                    // The label goes to the left of the range if there is room, otherwise to the
                    // right, otherwise it is not drawn.
                    if (xs > r.x + sz.x + 2) {
                        int xt = xs - 2 - sz.x;
                        e.gc.setForeground(getForeground());
                        e.gc.drawText(t, xt, yt, true);
                    } else if (xe + 2 + sz.x < (r.x + r.width)) {
                        int xt = xe + 2;
                        e.gc.setForeground(getForeground());
                        e.gc.drawText(t, xt, yt, true);
                    }
                    // A range wider than 16 pixels still gets a double-headed arrow across it when
                    // the label could not fit inside.
                    if (xs + 16 < xe) {
                        e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
                        e.gc.drawLine(xs + 2, ym, xe - 3, ym);
                        e.gc.drawLine(xs + 2, ym, xs + 2 + 4, ym - 4);
                        e.gc.drawLine(xs + 2, ym, xs + 2 + 4, ym + 4);
                        e.gc.drawLine(xe - 3, ym, xe - 3 - 4, ym - 4);
                        e.gc.drawLine(xe - 3, ym, xe - 3 - 4, ym + 4);
                    }
                }
                // paint the time slices
                int ys = hduration + DY_SLICE;
                // Row i is drawn at hduration + DY_SLICE + i * H_SLICE. For example, with a text
                // height of 16, hduration is 24 and the rows sit at y = 29, 38, 47 and so on.
                for (int i = 0; i < slices.size(); i++) {
                    TimeSlice s = slices.get(i);
                    int sxs = getX(s.getStartTime());
                    int sxe = getX(s.getEndTime());
                    Color c = s.getColor();
                    if (c == null) {
                        c = getForeground();
                    }
                    e.gc.setForeground(c);
                    // ms_slice is the slice under the pointer or being pressed, set by getArea,
                    // and it is drawn 2 pixels thicker.
                    e.gc.setLineWidth(i == ms_slice ? DY_SLICE + 2 : DY_SLICE);
                    e.gc.drawLine(sxs, ys, sxe, ys);
                    // The focus rectangle marks the slice chosen by tab or by a click, and it is
                    // taller when that slice is also the highlighted one.
                    if (canvas.isFocusControl() && i + 1 == index_of_focused_slice_plus_1) {
                        if (i == ms_slice) {
                            e.gc.drawFocus(sxs - 1, ys - 4, sxe - sxs + 1, 9);
                        } else {
                            e.gc.drawFocus(sxs - 1, ys - 3, sxe - sxs + 1, 7);
                        }
                    }
                    ys += H_SLICE;
                }
            } else {
                e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND));
                e.gc.drawRectangle(xs, r.y, xe - xs - 1, r.height - 1);
            }

        }
        // paint focus
        if (canvas.isFocusControl() && index_of_focused_slice_plus_1 == 0) {
            // Focus index 0 means the range has focus, so the rectangle is drawn inside the range
            // band.
            e.gc.drawFocus(xs + 1, r.y + 1, xe - xs - 2, r.height - 2);
        }
    }

    /**
     * Maps a time linearly onto the client width. With bounds 0..1000 and a width of 200, time 250
     * gives f = 0.25 and x = 50. Callers must keep end_time > start_time.
     */
    private int getX( long time ) {
        Rectangle r = canvas.getClientArea();
        float f = (float) (time - start_time) / (end_time - start_time);
        return Math.round(r.width * f);
    }

    /**
     * Inverse of getX. With bounds 0..1000 and a width of 200, f is 5 ms per pixel, and x = 50
     * maps back to 250.
     */
    private long getTime( int x ) {
        Rectangle r = canvas.getClientArea();
        float f = (float) (end_time - start_time) / r.width;
        int t = Math.round(x * f + start_time);
        return t;
    }

    public void controlMoved( ControlEvent e ) {
    }

    public void controlResized( ControlEvent e ) {
    }

    /**
     * Range saved before a switch to the full bounds or to a slice, so the next switch can restore
     * it. last_range_end_time < 0 means nothing is saved.
     */
    private long					last_range_start_time	= -1;
    private long					last_range_end_time		= -1;
    /**
     * Index of the slice whose times the range was switched to by a double-click, or -1.
     */
    private int						last_range_on_slice		= -1;
    /**
     * Drag modes stored in ms_state and returned by getArea.
     */
    private static final int		M_NONE					= 0;
    private static final int		M_MOVE_LEFT				= 1;
    private static final int		M_MOVE_RIGHT			= 2;
    private static final int		M_MOVE_RANGE			= 3;
    private static final int		M_MOVE_SLICE			= 4;
    /**
     * Pixel offset between the press point and the grabbed edge or start, subtracted during a drag
     * so the grabbed point stays under the pointer.
     */
    private int						msdx;
    private int						ms_state;
    /**
     * Slice under the pointer or being dragged, -1 if none. It is reset by every getArea call and
     * read by paintControl for highlighting.
     */
    private int						ms_slice;
    /**
     * Last slice times proposed during the current press; a start of -1 means no move was
     * proposed, so mouseUp sends no final event.
     */
    private long					ms_last_slice_start_time_fired;
    private long					ms_last_slice_end_time_fired;

    /**
     * The preceding press has already run getArea, so ms_slice still holds the slice that was
     * double-clicked, if any.
     */
    public void mouseDoubleClick( MouseEvent e ) {
        doSwitchRange(true);
    }

    /**
     * Switches the range between views and always repaints and notifies. With a slice selected,
     * the range jumps to that slice's times, and a second double-click on the same slice restores
     * the saved range. Otherwise the range toggles between the full bounds and the saved range.
     * For example, range 200..400 becomes 0..1000 and then 200..400 again.
     */
    private void doSwitchRange( boolean selected_slice_range ) {
        if (selected_slice_range && ms_slice >= 0 && ms_slice < slices.size()) {
            // Restore only if the range was last switched to this same slice and a saved range
            // still exists.
            if (last_range_on_slice == ms_slice && last_range_end_time >= 0) {
                range_start_time = last_range_start_time;
                range_end_time = last_range_end_time;
                last_range_end_time = -1;
                last_range_on_slice = -1;
            } else {
                // The range is saved only when nothing is saved yet, so jumping from one slice to
                // another still returns to the range from before the first jump.
                if (last_range_end_time < 0) {
                    last_range_start_time = range_start_time;
                    last_range_end_time = range_end_time;
                }
                TimeSlice s = slices.get(ms_slice);
                range_start_time = s.getStartTime();
                range_end_time = s.getEndTime();
                last_range_on_slice = ms_slice;
            }
        } else {
            // This branch also handles a double-click that missed every slice.
            if (last_range_end_time < 0) {
                last_range_start_time = range_start_time;
                last_range_end_time = range_end_time;
                range_start_time = start_time;
                range_end_time = end_time;
            } else {
                range_start_time = last_range_start_time;
                range_end_time = last_range_end_time;
                last_range_end_time = -1;
            }
        }
        canvas.redraw();
        fireRangeModified();
    }

    /**
     * Classifies the pointer position and records ms_slice and msdx as side effects. Rows below
     * the base height map to slice i = (y - ht) / H_SLICE; for example, ht 24 and y 40 give row 1.
     * That slice is hit only if x lies within its pixel extent.
     */
    private int getArea( int x, int y ) {
        int ht = Toolkit.getHeight(this, 1.5f);
        ms_slice = -1;
        if (y > ht) {
            int i = (y - ht) / H_SLICE;
            if (i >= 0 && i < slices.size()) {
                TimeSlice s = slices.get(i);
                int xs = getX(s.getStartTime());
                int xe = getX(s.getEndTime());
                if (x >= xs && x <= xe) {
                    ms_slice = i;
                    msdx = x - xs;
                    return M_MOVE_SLICE;
                }
            }
        }
        // Range edges and the range body are tested only when no drag is in progress.
        if (ms_state == M_NONE) {
            int xs = getX(range_start_time);
            int xe = getX(range_end_time);
            int ds = Math.abs(xs - x);
            int de = Math.abs(xe - x);
            // An edge is grabbed within DY_SLICE pixels, and the nearer edge wins. When both edges
            // are equally near, neither is grabbed and the body test below decides.
            if (ds < de && ds < DY_SLICE) {
                msdx = x - xs;
                return M_MOVE_LEFT;
            }
            if (de < ds && de < DY_SLICE) {
                msdx = x - xe;
                return M_MOVE_RIGHT;
            }
            // Strictly inside the range, so a press exactly on an edge pixel outside the grab
            // distance is not a move.
            if (xs < x && x < xe) {
                msdx = x - xs;
                return M_MOVE_RANGE;
            }
            return M_NONE;
        }
        return M_NONE;
    }

    /**
     * Resets the drag state before the enabled check, so a disabled widget never drags. Then it
     * picks the drag mode and moves keyboard focus to the pressed slice or to the range.
     */
    public void mouseDown( MouseEvent e ) {
        ms_state = M_NONE;
        ms_slice = -1;
        // Marks that no slice move has been proposed yet during this press.
        ms_last_slice_start_time_fired = -1;
        if (!isEnabled()) {
            return;
        }
        ms_state = getArea(e.x, e.y);
        if (ms_state == M_MOVE_SLICE) {
            // Pressing a slice also makes it the tab-focused one, so the arrow keys then move it.
            if (index_of_focused_slice_plus_1 != ms_slice + 1) {
                index_of_focused_slice_plus_1 = ms_slice + 1;
                canvas.redraw();
            }
        } else if (ms_state != M_NONE) {
            if (index_of_focused_slice_plus_1 != 0) {
                index_of_focused_slice_plus_1 = 0;
                canvas.redraw();
            }
        }
        // Focus is requested so that the key and traverse handlers receive input after a click.
        setFocus();
    }

    /**
     * Ends the drag. If slice moves were proposed, the last proposed times are sent once more with
     * moving = false so listeners can commit them.
     */
    public void mouseUp( MouseEvent e ) {
        ms_state = M_NONE;
        if (ms_last_slice_start_time_fired >= 0) {
            TimeSlice s = slices.get(ms_slice);
            fireSliceRangeModified(s, ms_last_slice_start_time_fired, ms_last_slice_end_time_fired, false);
        }
    }

    /**
     * With no button held, it only updates the cursor for the area under the pointer and repaints
     * when the hovered slice changes. With button 1 held, it applies the drag mode chosen on
     * press.
     */
    public void mouseMove( MouseEvent e ) {
        if ((e.stateMask & SWT.BUTTON_MASK) == 0) {
            int osi = ms_slice;
            int area = getArea(e.x, e.y);
            if (area == M_MOVE_LEFT) {
                canvas.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_SIZEE));
            } else if (area == M_MOVE_RIGHT) {
                canvas.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_SIZEW));
            } else if (area == M_MOVE_RANGE) {
                canvas.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            } else if (area == M_MOVE_SLICE) {
                canvas.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE));
            } else {
                canvas.setCursor(null);
            }
            // osi keeps the previous hover so the thicker-line highlight is repainted only when it
            // moves to another slice.
            if (osi != ms_slice) {
                canvas.redraw();
            }
        } else if ((e.stateMask & SWT.BUTTON1) != 0) {
            // dragging with the first button
            if (ms_state == M_MOVE_LEFT) {
                int xs = e.x - msdx;
                long nt = getTime(xs);
                if (nt < start_time) {
                    nt = start_time;
                }
                // The new start is accepted only while it stays before the current end, so
                // dragging the left edge past the right edge stops there.
                if (nt != range_start_time && nt < range_end_time && nt >= start_time) {
                    range_start_time = nt;
                    canvas.redraw();
                    // A manual edge drag discards the saved range, so the next Enter or
                    // double-click saves this new range instead of restoring an older one.
                    last_range_end_time = -1;
                    fireRangeModified();
                }
            } else if (ms_state == M_MOVE_RIGHT) {
                int xe = e.x - msdx;
                long nt = getTime(xe);
                if (nt > end_time) {
                    nt = end_time;
                }
                if (nt != range_end_time && nt > range_start_time && nt <= end_time) {
                    range_end_time = nt;
                    canvas.redraw();
                    last_range_end_time = -1;
                    fireRangeModified();
                }
            } else if (ms_state == M_MOVE_RANGE) {
                int xs = e.x - msdx;
                long nst = getTime(xs);
                if (nst < start_time) {
                    nst = start_time;
                }
                // Moving the whole range keeps its width. If it would pass end_time, it is pinned
                // to the end. For example, with bounds 0..1000 and range 200..500, a drag to 800
                // gives 700..1000.
                long ned = nst + (range_end_time - range_start_time);
                if (ned > end_time) {
                    ned = end_time;
                    nst = end_time - (range_end_time - range_start_time);
                }
                if (nst >= start_time && nst != range_start_time && ned <= end_time) {
                    range_start_time = nst;
                    range_end_time = ned;
                    canvas.redraw();
                    fireRangeModified();
                }
            } else if (ms_state == M_MOVE_SLICE) {
                // A slice drag uses the same clamping as a range drag but does not change the
                // slice; it only proposes the new times to listeners.
                TimeSlice s = slices.get(ms_slice);
                int xs = e.x - msdx;
                long nst = getTime(xs);
                if (nst < start_time) {
                    nst = start_time;
                }
                long ned = nst + (s.getEndTime() - s.getStartTime());
                if (ned > end_time) {
                    ned = end_time;
                    nst = end_time - (s.getEndTime() - s.getStartTime());
                }
                if (nst >= start_time && nst != s.getStartTime() && ned <= end_time) {
                    canvas.redraw();
                    ms_last_slice_start_time_fired = nst;
                    ms_last_slice_end_time_fired = ned;
                    // The proposed times are stored so that mouseUp can repeat them with moving =
                    // false.
                    fireSliceRangeModified(s, nst, ned, true);
                }
            }
        }

    }

    /**
     * Keyboard step size: a tenth of the bounds span, at least 1. Bounds 0..1000 give 100; bounds
     * 0..5 give 0, which becomes 1.
     */
    private long getTimeInc() {
        long inc = (end_time - start_time) / 10;
        if (inc == 0) {
            inc = 1;
        }
        return inc;
    }

    /**
     * Enter or space toggles the full range. A plain arrow shifts the focused range or slice by
     * one step. Ctrl+arrow moves the range start, and Shift+arrow moves the range end. Each range
     * change goes through setTimeRange with events on.
     */
    public void keyPressed( KeyEvent e ) {
        if (e.keyCode == SWT.CR || e.keyCode == ' ') {
            doSwitchRange(false);
        } else if (e.keyCode == SWT.ARROW_LEFT) {
            if ((e.stateMask & SWT.MODIFIER_MASK) == 0) {
                if (index_of_focused_slice_plus_1 == 0) {
                    // Shifting keeps the width. If the start would pass start_time, the range is
                    // pinned there. For example, bounds 0..1000 and range 50..250 give 0..200.
                    long ns = range_start_time - getTimeInc();
                    long ne = range_end_time - getTimeInc();
                    if (ns < start_time) {
                        long dt = ne - ns;
                        ns = start_time;
                        ne = start_time + dt;
                    }
                    setTimeRange(ns, ne, true);
                } else if (index_of_focused_slice_plus_1 <= slices.size()) {
                    TimeSlice s = slices.get(index_of_focused_slice_plus_1 - 1);
                    long ns = s.getStartTime() - getTimeInc();
                    long ne = s.getEndTime() - getTimeInc();
                    if (ns < start_time) {
                        long dt = ne - ns;
                        ns = start_time;
                        ne = start_time + dt;
                    }
                    // The focused slice gets a moving event followed at once by a final one, the
                    // same sequence as a drag that ends with mouseUp.
                    fireSliceRangeModified(s, ns, ne, true);
                    fireSliceRangeModified(s, ns, ne, false);
                }
            } else if ((e.stateMask & SWT.CTRL) != 0) {
                // control depressed
                if (index_of_focused_slice_plus_1 == 0) {
                    long ns = range_start_time - getTimeInc();
                    if (ns < start_time) {
                        ns = start_time;
                    }
                    setTimeRange(ns, range_end_time, true);
                }
            } else if ((e.stateMask & SWT.SHIFT) != 0) {
                // shift depressed
                if (index_of_focused_slice_plus_1 == 0) {
                    long ne = range_end_time - getTimeInc();
                    // The end never moves to or before the start, so Shift+Left stops 1 unit after
                    // the start.
                    if (ne <= range_start_time) {
                        ne = range_start_time + 1;
                    }
                    setTimeRange(range_start_time, ne, true);
                }
            }
        } else if (e.keyCode == SWT.ARROW_RIGHT) {
            if ((e.stateMask & SWT.MODIFIER_MASK) == 0) {
                if (index_of_focused_slice_plus_1 == 0) {
                    long ns = range_start_time + getTimeInc();
                    long ne = range_end_time + getTimeInc();
                    if (ne > end_time) {
                        long dt = ne - ns;
                        ne = end_time;
                        ns = end_time - dt;
                    }
                    setTimeRange(ns, ne, true);
                } else if (index_of_focused_slice_plus_1 <= slices.size()) {
                    TimeSlice s = slices.get(index_of_focused_slice_plus_1 - 1);
                    long ns = s.getStartTime() + getTimeInc();
                    long ne = s.getEndTime() + getTimeInc();
                    if (ne > end_time) {
                        long dt = ne - ns;
                        ne = end_time;
                        ns = end_time - dt;
                    }
                    fireSliceRangeModified(s, ns, ne, true);
                    fireSliceRangeModified(s, ns, ne, false);
                }
            } else if ((e.stateMask & SWT.CTRL) != 0) {
                // control depressed
                if (index_of_focused_slice_plus_1 == 0) {
                    long ns = range_start_time + getTimeInc();
                    // The start may not pass the end. For example, range 900..950 with a step of
                    // 100 gives a start of 949.
                    if (ns > range_end_time) {
                        ns = range_end_time - 1;
                    }
                    setTimeRange(ns, range_end_time, true);
                }
            } else if ((e.stateMask & SWT.SHIFT) != 0) {
                // shift depressed
                if (index_of_focused_slice_plus_1 == 0) {
                    long ne = range_end_time + getTimeInc();
                    if (ne > end_time) {
                        ne = end_time;
                    }
                    setTimeRange(range_start_time, ne, true);
                }
            }
        }
        System.out.println("keyCode=" + e.keyCode + " msk=" + e.stateMask);
    }

    public void keyReleased( KeyEvent e ) {
    }

    public void focusGained( FocusEvent e ) {
        canvas.redraw();
    }

    public void focusLost( FocusEvent e ) {
        canvas.redraw();
    }

    /**
     * Tab and Shift+Tab step the focus index through the range and each slice before letting focus
     * leave the canvas. For example, with 2 slices, Tab moves focus from the range to slice 0,
     * then to slice 1, then out of the widget.
     */
    public void keyTraversed( TraverseEvent e ) {
        e.doit = true;
        switch (e.detail) {
            case SWT.TRAVERSE_TAB_NEXT:
                System.out.println("<< TRAVARSE_TAB_NEXT>>");
                if (index_of_focused_slice_plus_1 < slices.size()) {
                    index_of_focused_slice_plus_1++;
                    canvas.redraw();
                    // Cancelling the traversal keeps focus on the canvas while the focus moves
                    // inside it.
                    e.doit = false;
                }
                break;

            case SWT.TRAVERSE_TAB_PREVIOUS:
                System.out.println("<< TRAVARSE_TAB_PREV>>");
                if (index_of_focused_slice_plus_1 > 0) {
                    index_of_focused_slice_plus_1--;
                    canvas.redraw();
                    e.doit = false;
                }
                break;

            // These keys are let through so the enclosing dialog or editor can handle them.
            case SWT.TRAVERSE_ESCAPE:
            case SWT.TRAVERSE_RETURN:
            case SWT.TRAVERSE_PAGE_NEXT:
            case SWT.TRAVERSE_PAGE_PREVIOUS:
                e.doit = true;
                break;
        }
    }

    /**
     * Both ends are inclusive, so times equal to range_start_time or range_end_time count as
     * inside.
     */
    public boolean isInTimeRange( long time ) {
        if (time < range_start_time) {
            return false;
        }
        if (time > range_end_time) {
            return false;
        }
        return true;
    }

}
