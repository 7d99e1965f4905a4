/*
 * Draws problem markers in a ruler beside a StyledText and finds which ones lie under the mouse.
 * Markers come from the inherited registry and are kept only when their field id and model id
 * match the attribute name and the model set here. getMarkerOffset turns each marker into a text
 * offset, and painting and hover testing map that offset to the same y. While the text has focus,
 * a timer polls the caret so that the quick-fix indicator, which depends on the caret line, is
 * repainted when the caret moves. setControl must be called before painting, since painting reads
 * the caret of the text.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.quickfix.QuickFixService;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public abstract class StyledTextColumnMarker extends AbstractColumnMarker {

    private StyledText           parent;
    private EObjectWithID model;
    /**
     * Created anew on each focus gain, then cancelled and cleared on focus loss or disposal; null
     * whenever no polling runs.
     */
    private Timer caret_moves_pursuit_timer;
    /**
     * Caret offset seen by the last paint; the timer compares the current caret against it to
     * decide whether a repaint is due.
     */
    private int last_caret_offset;
    /**
     * When false, paintControl never asks for quick-fix availability, so the indicator is not
     * drawn.
     */
    private boolean display_qfx_available;
    
    public StyledTextColumnMarker(Composite _parent) {
        super(_parent);
    }

    public void setDisplayQuickFixAvailable(boolean available) {
        // Repaints only on an actual change, since the indicator is drawn during paint.
        if (display_qfx_available != available) {
            display_qfx_available = available;
            redraw();
        }
    }

    public boolean isDisplayQuickFixAvailable() {
        return display_qfx_available;
    }

    /**
     * Links the ruler to its text; a null text only registers the marker source and field name and
     * adds no listeners.
     */
    public void setControl(StyledText _parent, IMarkerRegistry _marker_provider, String _att_name) {
        parent = _parent;
        setMarkerRegistry(_marker_provider, _att_name);

        if (parent != null) {
            // Start/restart caret moves pursuit on focus gain, stop it on focus loss
            parent.addFocusListener(new FocusListener() {
    
                public void focusGained(FocusEvent e) {
                    startCaretMovesPursuit();
                }
    
                public void focusLost(FocusEvent e) {
                    stopCaretMovesPursuit();
                }
            });
            // A text disposed while focused gets no focus loss, so the pursuit ends here
            parent.addDisposeListener(new DisposeListener() {

                public void widgetDisposed(DisposeEvent e) {
                    if (caret_moves_pursuit_timer != null) {
                        caret_moves_pursuit_timer.cancel();
                        caret_moves_pursuit_timer = null;
                    }
                }
            });
        }
    }

    private void startCaretMovesPursuit() {
        // Paints at once so the ruler reflects the newly focused text, then replaces any running
        // timer so at most one polling thread exists per ruler.
        redraw();
        update();

        if (caret_moves_pursuit_timer != null) {
            caret_moves_pursuit_timer.cancel();
            caret_moves_pursuit_timer = null;
        }

        // Runs on the timer's own thread; the repaint is handed to the UI thread with asyncExec,
        // and disposal is checked again there because the text may be disposed before the runnable
        // runs.
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                if (!parent.isDisposed()) {
                    parent.getDisplay().asyncExec(new Runnable() {
                        public void run() {
                            if (!parent.isDisposed() && (parent.getCaretOffset() != last_caret_offset)) {
                                redraw();
                            }
                        }
                    });
                }
            }
        };

        caret_moves_pursuit_timer = new Timer("CaretMovesPursuit");
        // First poll after 750 ms, then every 750 ms; a caret moved within that window causes one
        // repaint, which also refreshes last_caret_offset.
        caret_moves_pursuit_timer.scheduleAtFixedRate(tt, 750, 750);
    }
    
    /**
     * Repaints after stopping because paintControl checks quick fixes only while the text has
     * focus, so the indicator goes away.
     */
    private void stopCaretMovesPursuit() {
        if (caret_moves_pursuit_timer != null) {
            caret_moves_pursuit_timer.cancel();
            caret_moves_pursuit_timer = null;
            redraw();
        }
    }

    public int getMarkerOffset(IMarker m) {
        int offset = m.getAttribute("MarkerOffset", -1); //$NON-NLS-1$
        if (offset < 0) {
            int l = m.getAttribute("lineNumber", -1); //$NON-NLS-1$
            int c = m.getAttribute("TestRTColumnNumber", -1); //$NON-NLS-1$
            if (l > 0) {
                l--;
                if ((l >= 0) && (l < parent.getLineCount())) {
                    offset = parent.getOffsetAtLine(l);
                    if (c > 1) {
                        c--;
                        String sl = parent.getLine(l);
                        if (c < sl.length())
                            offset += c;
                        else
                            offset += sl.length();
                    }
                } else {
                    offset = parent.getText().length();
                }
            }
        }
        return offset;
    }

    public void setModel(EObjectWithID _model) {
        model = _model;
        redraw();
    }

    /**
     * Returns the selected markers whose span touches the line holding offset, or every selected
     * marker when offset is negative; returns null when the registry lookup throws.
     */
    public List<IMarker> getMarkersForOffset(int offset) {
        IMarker[] m = (IMarker[]) null;
        try {
            m = marker_provider.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
        } catch (CoreException x) {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
        }
        if (m == null)
            return null;
        int line = (offset < 0) ? -1 : parent.getLineAtOffset(offset);
        ArrayList<IMarker> markers = new ArrayList<IMarker>();
        MARKERS: for (int i = 0; i < m.length; i++) {
            if(! selectMarker(m[i])){
                continue MARKERS;
            }
            if (offset < 0) {
                markers.add(m[i]);
            } else {
                // A marker with no resolvable position is kept for every line.
                int m_offset = getMarkerOffset(m[i]);
                if (m_offset < 0) {
                    markers.add(m[i]);
                } else {
                    int m_line = parent.getLineAtOffset(m_offset);
                    if (line == m_line)
                        markers.add(m[i]);
                    else {
                        // A marker spanning lines matches any line from its start line through the
                        // line at start plus MarkerLength; the length defaults to 0, so a marker
                        // without one matches only its own line.
                        int m_length = m[i].getAttribute("MarkerLength", 0); //$NON-NLS-1$
                        int m_line_2 = parent.getLineAtOffset(m_offset + m_length);
                        if ((m_line <= line) && (line <= m_line_2))
                            markers.add(m[i]);
                    }
                }
            }
        }
        return markers;
    }
    
    /**
     * True only when a model is set and has an existing id; without it no marker is selected and
     * painting stops after the background.
     */
    private  boolean hasMarkers(){
        if (model == null ||  model.getExistingId() == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Keeps a marker only when its TestRTFieldId equals the attribute name given to
     * setMarkerRegistry and its TestRTModelId equals the model's id.
     */
    public boolean selectMarker(IMarker m){
        if(!hasMarkers()){
            return false;
        }
        String mid = model.getExistingId() ;
        if(attribute_name.equals(m.getAttribute("TestRTFieldId", null)) //$NON-NLS-1$
              && mid.equals(m.getAttribute("TestRTModelId", null))){ //$NON-NLS-1$
            return true;
        }
        return false;
    }

    @Override
    public void paintControl(PaintEvent e) {
        //
        // Paints markers in the ruler, each one at the position of its offset.
        //
        Rectangle r = getClientArea();
        e.gc.fillRectangle(r);
        // Recorded before the early return so that the caret timer compares against the offset of
        // this paint even when nothing is drawn.
        last_caret_offset = parent.getCaretOffset();
        if(! hasMarkers())
            return;
        ScrollBar vb = parent.getVerticalBar();
        // Counts as scrolling only when the bar is shown, enabled and its thumb is smaller than
        // its range; markers are then spread proportionally over the whole text instead of sitting
        // at their visible line.
        boolean have_vb = (vb.isVisible() && vb.getEnabled() && vb.getThumb() < vb.getMaximum());
        int ht = parent.getBounds().height;
        int lc = parent.getLineCount();
        IMarker[] m = (IMarker[]) null;
        try {
            m = marker_provider.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
        } catch (CoreException x) {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
        }
        if (m == null)
            return;
        // Line of the caret; quick fixes are checked only for markers whose span covers it.
        int line = parent.getLineAtOffset(last_caret_offset);
        boolean have_quickfix = false;
        // Quick-fix availability is asked only when enabled and only while the text holds focus.
        boolean check_quickfix = display_qfx_available && parent.isFocusControl();
        for (int i = 0; i < m.length; i++) {
            boolean check_qf = false;
            int y ;
            if(selectMarker(m[i])){
                int offset = getMarkerOffset(m[i]);
                // A marker without a position is drawn at offset 0 and is always considered for
                // the quick-fix check.
                if (offset < 0) {
                    offset = 0;
                    check_qf = true;
                }else {
                    if (check_quickfix) {
                        int length = m[i].getAttribute("MarkerLength", 0); //$NON-NLS-1$
                        int line1 = parent.getLineAtOffset(offset);
                        int line2 = parent.getLineAtOffset(offset + length);
                        check_qf = (line1 <= line) && (line <= line2);
                    } 
                }
                if (have_vb) {
                    int l = parent.getLineAtOffset(offset);
                    y = (lc == 0) ? 5 : (ht - 3) * l / lc;
                } else {
                    Point l = parent.getLocationAtOffset(offset);
                    int hl = parent.getLineHeight(offset);
                    // Visible position, centred on the marker's line: a line at y 32 and 15 pixels
                    // high gives 32 + 6 = 38.
                    y = l.y + (hl - 3) / 2;
                }
                paintMarker(m[i], e.gc, r.x, y, r.width - 1);
            }
            // Stops asking once one marker has a quick fix, since a single indicator is drawn for
            // the whole ruler.
            if (!have_quickfix && check_qf) {
                if (check_quickfix)
                    have_quickfix = QuickFixService.isQuickFixAvailable(m[i],block_for_goto_marker);
            }
        }
        if (have_quickfix)
            paintQuickFixAvailable(e.gc);
    }

    /**
     * Rebuilds mouse_over on each move using the same y computation as paintControl, and changes
     * the cursor only when hovering starts or ends.
     */
    @Override
    public void mouseMove(MouseEvent e) {
        if(! hasMarkers())
            return;
        
        // Whether the previous move was over a marker; compared with the new result to detect
        // transitions.
        boolean have = (mouse_over != null);
        mouse_over = null;
        ScrollBar vb = parent.getVerticalBar();
        boolean have_vb = (vb.isVisible() && vb.getEnabled() && vb.getThumb() < vb.getMaximum());
        int ht = parent.getBounds().height;
        int lc = parent.getLineCount();
        try {
            IMarker[] m = marker_provider.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
            for (int i = 0; i < m.length; i++) {
                if(! selectMarker(m[i]))
                    continue;
                int offset = getMarkerOffset(m[i]);
                if (offset < 0)
                    offset = 0;
                //
                // Compute marker's y:
                //    with a vertical bar: proportional to the marker's line
                //    otherwise: centered on the line of the marker's offset
                //
                int y;
                if (have_vb) {
                    int l = parent.getLineAtOffset(offset);
                    y = (lc == 0) ? 5 : (ht - 3) * l / lc;
                } else {
                    Point l = parent.getLocationAtOffset(offset);
                    int hl = parent.getLineHeight(offset);
                    y = l.y + (hl - 3) / 2;
                }
                // A marker's hit band is the 4 pixel rows from y to y + 3.
                if ((e.y >= y) && (e.y <= y + 3)) {
                    if (mouse_over == null) {
                        mouse_over = m[i];
                    } else {
                        // mouse_over holds a single IMarker for one hit and becomes a list once
                        // several markers share the band.
                        if (mouse_over instanceof IMarker) {
                            ArrayList<IMarker> ml = new ArrayList<IMarker>();
                            ml.add((IMarker) mouse_over);
                            ml.add(m[i]);
                            mouse_over = ml;
                        } else {
                            ((ArrayList<IMarker>) mouse_over).add(m[i]);
                        }
                    }
                    // Markers in the same band may differ slightly in y; the y of the last hit is
                    // kept.
                    mouse_over_marker_y = y;
                }
            }
        } catch (CoreException e1) {
            // A failed lookup leaves mouse_over null, so any earlier hover state is cleared below.
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e1);
        }
        if (have && (mouse_over == null)) {
            //
            // Cancel custom cursor/tool tips
            //
            setCursor(null);
            setToolTipText(null);
        } else if (!have && (mouse_over != null)) {
            // Hand cursor on entering a marker; the tool tip is left to other code.
            setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        }
    }
}
