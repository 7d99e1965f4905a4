/*
 * Draws a loaded trace (instances, messages, message calls and returns, notes, glyphs,
 * synchronisations, actions, instance deletes and loop markers) on a scrollable SWT canvas, finds
 * the object under the mouse, and turns mouse and key input into selection, scrolling, zoom and
 * popup-menu actions. Painting and hit-testing share one set of per-list iterators, each parked
 * near the first object at the current vertical offset. resyncIterators repositions them whenever
 * cy() differs from yvn_sync_, and setTDF or invalIterators(true) drops them entirely. A
 * mouse-mode state machine, driven by modifier keys and mouse buttons, decides how pointer moves
 * are read. Auto-scrolling runs on a java.util.Timer thread and hands each scroll step back to the
 * UI thread through syncExec.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.util.QAStAnalyseMsg;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFAction;
import com.ibm.rational.testrt.viewers.core.tdf.TDFGlyph;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDelete;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDeleteAbstract;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDeleteAll;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopEnd;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopStart;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageCall;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageReturn;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObjectList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFSynchronisation;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.cvi.EditSourceAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.ChangeTraceModeAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.FindAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.PrintAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.RemoveMessageOccurencesAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.ZoomInOutAction;
import com.ibm.rational.testrt.viewers.ui.trace.dialogs.TRCEditFilterDialog;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.DrawEvent;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFAction;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFGlyph;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFInstance;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFInstanceDelete;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFInstanceDeleteAll;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFLoopEnd;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFLoopStart;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessage;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessageCall;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessageReturn;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFNote;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFObject;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFSynchronisation;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The widget registers itself for all of the listener interfaces it implements: mouse, key, focus,
 * paint and dispose in the constructor, both scroll bars through SelectionListener, and the
 * plug-in preference store through IPropertyChangeListener. Every event for this canvas is
 * therefore handled by the methods below.
 */
public class QATracerWidget extends QATScrollView
	implements FocusListener, KeyListener, PaintListener, MouseListener, MouseTrackListener,
               SelectionListener, MouseMoveListener, IPropertyChangeListener, DisposeListener
{
    /**
     * Mouse modes stored in mouse_mode_. setMouseMode also uses the values 1 to 4 as indexes into
     * cursors, so reordering them would change which cursor each mode shows.
     */
    private static final int MODE_NORMAL           = 0;
    private static final int MODE_SELECT           = 1;
    private static final int MODE_HAND_SCROLL_ARMED= 2;
    private static final int MODE_HAND_SCROLLING   = 3;
    private static final int MODE_AUTO_SCROLL_ARMED= 4;
    private static final int MODE_AUTO_SCROLLING   = 5;
    private static final int MODE_LINE_SELECT      = 6;

    /**
     * Size of the cursors array. The constructor fills only indexes 0 to 4. Index 0 is the link
     * hand cursor, and 1 to 4 match the mode constants that setMouseMode uses as indexes.
     */
    private static final int NB_TRACE_CURSOR = 7;

    private TRCViewer tracer_;
    private QAGMetrics m_;
    /**
     * Object found by the last hit test in normal or select mode. It decides the link cursor, the
     * tooltip text, the pointed-object popup items, Shift+click selection and
     * click-to-open-source.
     */
    private TDFObject mouse_over_;
    private int mouse_mode_;
    /**
     * Mouse position in widget coordinates. During hand scrolling it is updated on every move so
     * each delta is incremental. During auto-scrolling it stays fixed at the press point and
     * serves as the anchor.
     */
    private int scrolling_mx_;
    private int scrolling_my_;
    /**
     * Per-tick content offset that ScrollingTimerTask adds to the content position every 50 ms.
     * Once a scroll step is computed, each of these holds either zero or the signed distance from
     * the anchor.
     */
    private int scrolling_dx_; // set in mouse move in auto scrolling mode
    private int scrolling_dy_; // set in mouse move in auto scrolling mode
    /**
     * Marker shown at the press point while auto-scrolling. It is created in mouseDown and
     * disposed when the mode returns to normal or on Ctrl+click.
     */
    private AScrollCenter ascroll_center_;
    /**
     * Created on the first auto-scroll move and cancelled on return to MODE_NORMAL, on Ctrl+click
     * and on disposal. A non-null value means ticks are still being scheduled.
     */
    private Timer scrolling_timer_;

    /**
     * Selection rectangle in content coordinates. paintSelectionRect reads it and sets rsel_on_,
     * and paintControl redraws the rectangle only while rsel_on_ is true.
     */
    private int  rsel_x_, rsel_y_;
    private int  rsel_w_, rsel_h_;
    private boolean rsel_on_;
    /**
     * Anchor (f) and moving end (l) of a line selection, counted in rows. mouseMove copies them,
     * smaller first, into m_.selected_line_b and m_.selected_line_e. line_sel_moved_ tells mouseUp
     * whether a drag took place.
     */
    private long line_sel_f_, line_sel_l_;
    private boolean line_sel_moved_;
        
    private Cursor cursors[];
    private Menu popup_menu_;

    // Variables for iterators
    private TDFObject     for_find_next_message_;

    /**
     * One iterator per trace list. Each is positioned by resyncIterators at or just before the
     * first object reaching the top of the view, and stays null until the first resync or after a
     * full invalidation. Paint and hit-test loops start from the iterator's current position and
     * never scan the part of a list above it.
     */
    private NodeList.ListIterator i_msg_;
    private NodeList.ListIterator i_ret_;
    private NodeList.ListIterator i_nte_;
    private NodeList.ListIterator i_gl_;
    private NodeList.ListIterator i_syn_;
    private NodeList.ListIterator i_act_;
    private NodeList.ListIterator i_ide_;
    private NodeList.ListIterator i_lps_;
    private NodeList.ListIterator i_lpe_;

    /**
     * Value of cy() at the last resync. -1 forces the next paint or hit test to resync, because no
     * real offset compares equal to it.
     */
    int  yvn_sync_;

    /**
     * Created on the first addTracerWidgetListener call, so it is null until then.
     */
    private ArrayList<ITracerWidgetListener> listeners;

	 //----------------------------------------------------------------------------------- action ids
    private static final String A_FIND_NEXT_MESSAGE             = "findNextMessage";
    /**
     * Action ids stored as MenuItem data by createPopupMenu and matched in doAction when the item
     * is selected.
     */
    private static final String A_TOGGLE_HEAP_STACK_BAR         = "toggleHSBar";
    private static final String A_TOGGLE_COVERAGE_BAR           = "toggleCovBar";
    private static final String A_TOGGLE_HEAP_AND_COVERAGE_BAR  = "toggleCovBar";
    private static final String A_TOGGLE_THREAD_BAR             = "toggleThreadBar";
    private static final String A_EDIT_FILTER                   = "editFilter";

    //----------------------------------------------------------------------------- compute tool tip
    private void maybeTip(int px, int py) {
        // Tooltips are computed only when the preference allows them. Otherwise the previous
        // tooltip text is left untouched.
        if (!TPrefs.showTracerToolTip())
            return;

        // object
        TDFObject tipobj = mouse_over_;
        // A pointed object takes priority over the world area. The world text appears only when no
        // object is under the mouse.
        if (tipobj != null) {
            // Passing true makes objectMessage put the time-from-selection part on its own line,
            // which suits a tooltip.
            String tipmsg = objectMessage(tipobj, true);

            // Compute  tip zone
            int tipzone;

            tipzone = (int)(10 * m_.zoom.value());
            if (tipzone <= 0) tipzone = 1;

            setToolTipText(tipmsg);
        }

        // World
        else if (worldAt(px,py)) {
            int tipzone;
            tipzone = (int)(6 * m_.zoom.value());
            if (tipzone <= 0) tipzone = 1;

            setToolTipText(MSG.WDG_world);
        }
    }

    //--------------------------------------------------------------------------------------------
    //---- Set mouse mode ----------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
    void setMouseMode(int _mmode) {
        // Repeated calls with the same mode, such as those from auto-repeating modifier key
        // events, change nothing. This keeps a running timer and the cursor intact.
        if (mouse_mode_ == _mmode)
            return;

        mouse_mode_ = _mmode;
        switch(mouse_mode_) {
        // Returning to normal ends any auto-scroll: the timer is cancelled and the centre marker
        // is disposed. The cursor is then reset, and set back to the hand only if the pointed
        // object carries a non-empty link.
        case MODE_NORMAL:
            if (scrolling_timer_ != null) {
                scrolling_timer_.cancel();
                scrolling_timer_ = null;
            }
            if (ascroll_center_ != null) {
                ascroll_center_.dispose();
                ascroll_center_ = null;
            }
            setCursor(null);
            if (mouse_over_ != null && mouse_over_.link() != null && mouse_over_.link().length() > 0)
                setCursor(cursors[0]);
            break;
        // Line selection keeps whatever cursor was already set.
        case MODE_LINE_SELECT:
            break;
        // These four modes index cursors by their own value. For example MODE_AUTO_SCROLL_ARMED
        // (4) picks cursors[4], loaded from scrollw.gif.
        case MODE_SELECT:
        case MODE_HAND_SCROLL_ARMED:
        case MODE_HAND_SCROLLING:
        case MODE_AUTO_SCROLL_ARMED:
            setCursor(cursors[mouse_mode_]);
            break;
        // While auto-scrolling, the centre marker sets the cursor. The zero offsets ask it for the
        // no-direction cursor until the mouse moves.
        case MODE_AUTO_SCROLLING:
            if (ascroll_center_ != null) {
                ascroll_center_.setCursor(this,0,0);
            }
            break;
        }
    }

    //----------------------------------------------------------------------------------- Tracer
    public QATracerWidget(TRCViewer _tracer, Composite _parent) {
        // With double buffering and no background, paintControl must fill the whole client area
        // itself before drawing anything.
        super(_parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
        tracer_ = _tracer;
        mouse_over_ = null;
        mouse_mode_ = MODE_NORMAL;
        ascroll_center_ = null;
        // The metrics object must exist before setZoom, which delegates to it.
        m_ = new QAGMetrics(getDisplay());
        this.setZoom(ZoomType.ZoomPreset3);
        m_.tdf = null;
        rsel_on_ = false;
        // Null iterators and a sync value of -1 make the first paint or hit test build every
        // iterator through resyncIterators.
        i_msg_ = i_ret_ = i_nte_ = i_gl_ = i_act_ = i_syn_ = i_ide_ = i_lps_ = i_lpe_ = null;
        yvn_sync_ = -1;
        addMouseListener(this);
        addMouseTrackListener(this);
        addMouseMoveListener(this);  
        addKeyListener(this); 
        addFocusListener(this);
        addPaintListener(this);
        // Cursor slots 5 and 6 stay null. setMouseMode does not index the array for
        // MODE_AUTO_SCROLLING or MODE_LINE_SELECT, so those slots are never read.
        cursors = new Cursor[NB_TRACE_CURSOR];
        cursors[0] = getDisplay().getSystemCursor(SWT.CURSOR_HAND);
        cursors[1] = VIMG.GetCursor("cursor/hand2.gif",6,2);
        cursors[2] = VIMG.GetCursor("cursor/hand2.gif",6,2);
        cursors[3] = VIMG.GetCursor("cursor/hand3.gif",6,2);
        cursors[4] = VIMG.GetCursor("cursor/scrollw.gif",8,8);
        // Scroll-bar moves arrive in widgetSelected, which repaints. The new cy() then triggers an
        // iterator resync during painting.
        this.getVerticalBar().addSelectionListener(this);
        this.getHorizontalBar().addSelectionListener(this);
        // The widget listens for preference changes that need a repaint. widgetDisposed removes
        // this registration so the store does not keep calling a disposed widget.
        TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
        addDisposeListener(this);
    }

    //---------------------------------------------------------------------------------- disposeListener
    public void widgetDisposed(DisposeEvent e)
    {
        // Disposal undoes what the constructor and auto-scroll set up: the preference listener, a
        // still-running timer, and the metrics resources.
        TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
        if (scrolling_timer_ != null) {
            scrolling_timer_.cancel();
            scrolling_timer_ = null;
        }
        m_.dispose();
    }

    //---------------------------------------------------------------------------------- Zoom
    public void setZoom(ZoomType _zt) { m_.setZoom(_zt); }
    public ZoomType zoom() { return m_.zoom; }

    //---------------------------------------------------------------------------------- TCF
    public void setTCF(TCF _tcf) { m_.setTCF(_tcf); }
    public TCF tcf() { return m_.tcf; }

    //---------------------------------------------------------------------------------- TRACE
    public void setTDF(TDF _tdf) {
        // The old iterators point into the previous trace's lists, so they are discarded
        // completely. The pointed object is cleared for the same reason before the repaint.
        m_.tdf = _tdf;
        invalIterators(true);
        mouse_over_ = null;
        redraw();
    }
    public TDF tdf() { return m_.tdf; }
    public QAGMetrics metrics() { return m_; }
    public TRCViewer tracer() { return tracer_; }

    //-------------------------------------------------------------------------------- repaint all
    public void repaintAll() {
        redraw();
    }

    //---------------------------------------------------------------------------------- ensure visible
    public void ensureVisible(TDFObject _obj) {
        // Each branch picks a centre point in content coordinates for the object's kind and
        // scrolls there with center(). An object of an unlisted kind only causes a repaint.
        if (_obj == null)
            return;

        GTDFObject g_obj = (GTDFObject)_obj.g();
        if (_obj instanceof TDFMessage) {
            GTDFMessage gm = (GTDFMessage)g_obj;
            // A message is centred on the midpoint of its two ends. For example xf=100, xt=300,
            // yf=yt=500 gives (200, 500).
            int cx = (gm.xt() + gm.xf())/2;
            int cy = (gm.yt() + gm.yf())/2;
            center(cx,cy,1,1);
        }
        else if (_obj instanceof TDFMessageCall) {
            // A call whose message is incomplete is centred on the call's own end point. Otherwise
            // the call recurses on its message and is centred as a message.
            TDFMessageCall o_mc = _obj.toMessageCall();
            GTDFMessageCall g_mc = (GTDFMessageCall)g_obj;
            TDFMessage o_mg = o_mc.message();
            if (o_mg.incomplete())
                center(g_mc.xf(), g_mc.yf(),1,1);
            else
                ensureVisible(o_mg);
        }
        else if (_obj instanceof TDFNote) {
            Rect r = ((GTDFNote)g_obj).rect();
            center(r.left() + r.w()/2, r.top() + r.h()/2,1,1);
        }
        else if (_obj instanceof TDFGlyph) {
            Rect r = ((GTDFGlyph)g_obj).rect();
            center(r.left() + r.w()/2, r.top() + r.h()/2,1,1);
        }
        else if (_obj instanceof TDFAction) {
            Rect r = ((GTDFAction)g_obj).rect();
            center(r.left() + r.w()/2, r.top() + r.h()/2,1,1);
        }
        else if (_obj instanceof TDFInstance) {
            // Center on the instance rectangle
            Rect r = ((GTDFInstance)g_obj).rect();
            center(r.left() + r.w()/2, r.top() + r.h()/2,1,1);
        }
        else if (_obj instanceof TDFSynchronisation) {
            // The synchronisation's x position depends on an instance, so the first instance it
            // links is used. This case calls the two-argument center, unlike the others.
            TDFSynchronisation o_syn = _obj.toSynchronisation();
            GTDFSynchronisation g_syn = (GTDFSynchronisation)g_obj;
            TDFInstance first_ins = o_syn.instances().firstElement();
            int x  = g_syn.x(m_, first_ins);
            int yn = g_syn.yn();
            int w  = g_syn.w();
            int yx = g_syn.yx();
            center(x + w/2, (yn + yx)/2);
        }
        else if (_obj instanceof TDFInstanceDelete) {
            GTDFInstanceDelete g_ide = (GTDFInstanceDelete)g_obj;
            Rect r = g_ide.rect();
            center(r.left() + r.w()/2, r.top() + r.h()/2,1,1);
        }
        else if (_obj instanceof TDFMessageReturn) {
            GTDFMessageReturn g_mr = (GTDFMessageReturn)g_obj;
            int xf = g_mr.xfrom();
            int yf = g_mr.yfrom();
            int xt = g_mr.xto();
            int yt = g_mr.yto();

            int dm = GTDFMessageReturn.getDiameter(m_);
            int xc,yc;
            // Equal x ends mean the return comes back to the same instance. The centre is then
            // pushed right by the return diameter, for example xt=200 and dm=30 give xc=230.
            if (xf == xt) {
                // recursive call, center on a larger place
                xc = xt + dm;
                yc = (yt+yf)/2;
            }
            else {
                xc = (xt+xf)/2;
                yc = (yt+yf)/2;
            }

            center(xc,yc,1,1);
        }
        else if (_obj instanceof TDFLoopStart) {
            GTDFLoopStart g_lps = (GTDFLoopStart)g_obj;
            int xc = g_lps.rect().x() + g_lps.rect().w()/2;
            int yc = g_lps.rect().y() + g_lps.rect().h()/2;
            center(xc,yc,1,1);
        }
        else if (_obj instanceof TDFLoopEnd) {
            GTDFLoopEnd g_lpe = (GTDFLoopEnd)g_obj;
            int xc = g_lpe.rect().x() + g_lpe.rect().w()/2;
            int yc = g_lpe.rect().y() + g_lpe.rect().h()/2;
            center(xc,yc,1,1);
        }
        // The repaint runs even when no branch matched.
        repaintAll();
    }

    //--------------------------------------------------------------------------------------------
    //---- GET POINTED OBJECT  ---------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    private <T extends TDFObject, G extends GTDFObject>
    TDFObject objectAt(
                       int _obj_x,
                       int _obj_y,
                       int yvx,
                       int yvn,
                       NodeList.ListIterator _iter)
    {
        // The generic hit test scans one list from its iterator's current position. A null
        // iterator, meaning a list never synced or empty at sync time, finds nothing.
        if (_iter == null)
            return null;

        // The scan stops at the first visible object that starts below the view bottom yvx, so it
        // relies on the list being in increasing vertical order. Objects ending above the view top
        // yvn are skipped without testing the point.
        NodeList.ListIterator I = _iter.iteratorFromCurrent();
        while(!I.end()) {
            // T and G are never bound by the callers, so after erasure these casts only check
            // TDFObject and GTDFObject.
            T o = (T)I.current();
            G g = (G)o.g();
            if (g.visible()) {
                if (g.ymin() > yvx)
                    break;
                if (g.ymax() > yvn) {
                    if (g.containsPoint(_obj_x,_obj_y,m_))
                        return o;
                }
            }

            I.next();
        }

        return null;
    }

    /**
     * The checks run in a fixed priority order and the first hit wins: glyphs, instance deletes,
     * messages without calls, message calls, returns, notes, synchronisations, actions, loop
     * starts, loop ends and finally instances. For example, a glyph drawn over an instance bar is
     * returned instead of the instance.
     */
    public TDFObject objectAt(int _obj_x, int _obj_y)
    {
        if (m_.tdf == null)
            return null;

        // The left bound is widened by m_.dBI. Only instances whose centre lies right of it are
        // hit-tested.
        int xvn = cx() - (int)m_.dBI;
        int yvn = cy();
        int yvx = cyx();
        // The iterators must start at the top of the visible area for the loops below to find
        // anything, so a changed cy() triggers resyncIterators before the first scan.
        TDFObject o = null;

        // Iterators must start at the beginning of the visible area otherwise
        //  0 messages/objects/returns may be found.
        // Resynchronise iterators if necessary
        if (yvn_sync_ != yvn)
            resyncIterators();

        // Iterate through glyphs
        o = objectAt(_obj_x, _obj_y, yvx, yvn, i_gl_);
        if (o != null)
            return o;
        // Iterate through instance deletes
        if (i_ide_ != null) {
            // The delete list mixes single deletes and delete-all entries. The graphic's class
            // decides which cast applies, and the delete-all graphic may be null.
            NodeList.ListIterator DI = i_ide_.iteratorFromCurrent();
            while(!DI.end()) {
                TDFInstanceDeleteAbstract o_ide = (TDFInstanceDeleteAbstract)DI.current();
                if (o_ide.g() instanceof GTDFInstanceDelete) {
                    GTDFInstanceDelete g_ide = (GTDFInstanceDelete)o_ide.g();
                    if (g_ide.visible()) {
                        if (g_ide.ymin() > yvx)
                            break;
                        if (g_ide.ymax() > yvn) {
                            if (g_ide.containsPoint(_obj_x,_obj_y,m_))
                                return o_ide;
                        }
                    }
                }
                else {
                    GTDFInstanceDeleteAll g_ida = (GTDFInstanceDeleteAll)o_ide.g();
                    if (g_ida != null && g_ida.visible()) {
                        if (g_ida.ymin() > yvx)
                            break;
                        if (g_ida.ymax() > yvn) {
                            if (g_ida.containsPoint(_obj_x,_obj_y,m_))
                                return o_ide;
                        }
                    }
                }
                DI.next();
            }
        }

        // Iterate through messages without message call
        if (i_msg_ != null) {
            // This scan covers only messages that have no message call. Those with a call are
            // tested in the message-call loop below, which matches how _syncSearchME positions
            // this iterator.
            NodeList.ListIterator MSG = i_msg_.iteratorFromCurrent();
            while(!MSG.end()) {
                TDFMessage o_msg = (TDFMessage)MSG.current();
                GTDFMessage g_msg = (GTDFMessage)o_msg.g();
                if (g_msg.visible() && o_msg.messageCall() == null) {
                    if (g_msg.yt() > yvn) {
                        if (g_msg.containsPoint(_obj_x,_obj_y,m_))
                            return o_msg;
                    }
                    if (g_msg.yf() > yvx)
                        break;
                }
                
                MSG.next();
            }
        }

        // Iterate through message and message calls
        NodeList.ListIterator MC = m_.tdf.messageCalls().new ListIterator(m_.tdf.messageCalls());
        // Message calls have no synced iterator, so this loop starts at the head of the whole list
        // each time. Its work grows with the number of calls above the view.
        while(!MC.end()) {
            TDFMessageCall o_mc  = (TDFMessageCall)MC.current();
            GTDFMessageCall g_mc = (GTDFMessageCall)o_mc.g();
            TDFMessage o_msg = o_mc.message();
            GTDFMessage g_msg = (o_msg != null) ? (GTDFMessage)o_msg.g() : null;
            if (g_msg != null && g_msg.visible()) {
                // For an incomplete message the call's own graphic is hit-tested. For a complete
                // one the message graphic is tested, but only when it spans across the view, from
                // above the bottom to below the top.
                if (o_msg != null && o_msg.incomplete()) {
                    if (g_mc.ymin() > yvx)
                        break;
                    if (g_mc.ymax() > yvn) {
                        if (g_mc.containsPoint(_obj_x,_obj_y,m_))
                            return o_mc;
                    }
                }
                else {
                    if (g_msg.yf() < yvx && g_msg.yt() > yvn) {
                        if (g_msg.containsPoint(_obj_x,_obj_y,m_))
                            return o_msg;
                    }
                    if (g_msg.yf() > yvx)
                        break;
                }
            }

            MC.next();
        }

        // Iterate through returns
        if (i_ret_ != null) {
            // A return is skipped once its yfrom passes the view bottom, and is tested only if its
            // yto lies below the view top.
            NodeList.ListIterator MR = i_ret_.iteratorFromCurrent();
            while(!MR.end()) {
                TDFMessageReturn o_mr = (TDFMessageReturn)MR.current();
                GTDFMessageReturn g_mr = (GTDFMessageReturn)o_mr.g();
                if (g_mr.visible()) {
                    if (g_mr.yfrom() > yvx)
                        break;
                    if (g_mr.yto() > yvn) {
                        if (g_mr.containsPoint(_obj_x,_obj_y,m_))
                            return o_mr;
                    }
                }

                MR.next();
            }
        }

        // Iterate through Notes (they are on top of the instance bars in the drawing z-order)
        o = objectAt(_obj_x, _obj_y, yvx, yvn, i_nte_);
        if (o != null)
            return o;

        // Iterate through Synchronisations
        o = objectAt(_obj_x, _obj_y, yvx, yvn, i_syn_);
        if (o != null)
            return o;

        // Iterate through Actions
        o = objectAt(_obj_x, _obj_y, yvx, yvn, i_act_);
        if (o != null)
            return o;

        // Iterate through LoopStart
        o = objectAt(_obj_x, _obj_y, yvx, yvn, i_lps_);
        if (o != null)
            return o;

        // Iterate through LoopEnd
        o = objectAt(_obj_x, _obj_y, yvx, yvn, i_lpe_);
        if (o != null)
            return o;

        // Iterate through instances
        NodeList.ListIterator I = m_.tdf.instances().new ListIterator(m_.tdf.instances());
        // Instances are scanned over the whole list with no vertical filter. They come last, so
        // any object drawn over a bar wins.
        while(!I.end()) {
            TDFInstance o_ins = (TDFInstance)I.current();
            GTDFInstance g_ins = (GTDFInstance)o_ins.g();
            if (g_ins.visible() && g_ins.xc() > xvn) {
                if (g_ins.containsPoint(_obj_x,_obj_y,m_))
                    return o_ins;
            }

            I.next();
        }
        
        return null;
    }
    //--------------------------------------------------------------------------------------------
    //---- IS IN WORLD  ------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
    public boolean worldAt(int _x, int _y) {
        // The world area test is delegated to the metrics object.
        return m_.isWorld(_x,_y);
    }

    //------------------------------------------------------------------------------ invalidate iterators
    public void invalIterators() { invalIterators(false); }
    /**
     * A partial invalidation forces only a resync, and the old positions remain as starting points
     * for _syncIterator. A full one drops them, so every list is searched again from its first
     * element.
     */
    public void invalIterators(boolean _full_inval) {
        // Iterators list must always be faced on the first visible object.
        yvn_sync_ = -1;
        if (_full_inval)
            i_msg_ = i_ret_ = i_nte_ = i_gl_ = i_syn_ = i_act_ = i_ide_ = i_lps_ = i_lpe_ = null;
    }

    //----------------------------------------------------------------------------- object message
    public String objectMessage(TDFObject _O, boolean _for_tooltip)
    {
        // A null object gives an empty string, so callers can use the result directly as tooltip
        // or status text.
        if (_O == null)
            return "";

        // When the trace has time, the text starts with the object's time and the kind-specific
        // text is appended to it.
        boolean  time = (m_.tdf != null && m_.tdf.hasTime());
        String  txt;

        txt = "";

        // Add time
        if (m_.tdf != null && m_.tdf.hasTime())
            m_.tdf.timeUnit();
        if (time)
            txt = NLS.bind(MSG.WDG_time,m_.tdf.strTime(_O.time()));

        // Add object message
        if (_O instanceof TDFNote) {
            // Most kinds append to the time prefix. Glyphs replace it, and unknown kinds reset the
            // text to empty.
            txt += ((TDFNote)_O).name();
        }
        else if (_O instanceof TDFSynchronisation || _O instanceof TDFAction || _O instanceof TDFInstance) {
            txt += _O.name();
        }
        else if (_O instanceof TDFInstanceDelete) {
            // A delete names the destroyed instance, or uses a fixed text when the instance is
            // missing.
            TDFInstanceDelete ide = _O.toInstanceDelete();
            TDFInstance ins = ide.instance();
            if (ins != null)
                txt += NLS.bind(MSG.WDG_destruction,ins.name());
            else
                txt += MSG.WDG_destruction_unknown;
        }
        else if (_O instanceof TDFInstanceDeleteAll) {
            txt += MSG.WDG_destruction_all;
        }
        else if (_O instanceof TDFMessage) {
            // A message gives its label, then its call-to-return time range if it has a call, then
            // coverage and heap size values on separate lines when the trace records them.
            TDFMessage msg = _O.toMessage();
            txt += ((GTDFMessage)msg.g()).text();
            if (time && msg.messageCall() != null)
                txt += NLS.bind(MSG.WDG_time_range, 
                                new Object[] {m_.tdf.strTime(msg.messageCall().time()),m_.tdf.strTime(msg.time())});
            if (m_.tdf.hasCoverage() ||
                m_.tdf.hasHs()) {
                txt = txt + "\n";
            }

            if (m_.tdf.hasCoverage())
                txt += NLS.bind(MSG.WDG_coverage, TRCHeapAndCoverageBar.getCoverageValue(msg.coverage(), m_.tdf.maxCoverage(), 2));
            
            if (m_.tdf.hasHs())
                txt += "\n"+NLS.bind(MSG.WDG_heapsize, TRCHeapAndCoverageBar.getHeapSizeValue(msg.heapSize(), m_.tdf.maxHeapSize(), false));
        }
        else if (_O instanceof TDFMessageCall) {
            TDFMessageCall mc = _O.toMessageCall();
            TDFMessage msg = mc.message();
            txt += ((GTDFMessage)msg.g()).text();
        }
        else if (_O instanceof TDFMessageReturn) {
            // A return shows the label of its message and, when heap data exists, the heap size
            // after a blank line.
            TDFMessageReturn mr = _O.toMessageReturn();
            TDFMessage msg = mr.message();
            txt += NLS.bind(MSG.WDG_return_of, ((GTDFMessage)msg.g()).text());

            if (m_.tdf.hasHs())
                txt += "\n\n"+NLS.bind(MSG.WDG_heapsize, TRCHeapAndCoverageBar.getHeapSizeValue(mr.heapSize(), m_.tdf.maxHeapSize(), false));
        }
        else if (_O instanceof TDFGlyph) {
            // For a glyph the text is replaced, which drops any time prefix. If the model name is
            // empty, the glyph's own name is used, or the empty model name when the glyph name is
            // null. Otherwise the glyph name is used.
            TDFGlyph gl = _O.toGlyph();
            if (gl.model() != null && gl.model().name().length() == 0) { 
                if(gl.name() != null)
                    txt = gl.name();
                else
                    txt = gl.model().name();
            }
            else
                txt = gl.name();
        }
        else if (_O instanceof TDFLoopStart) {
            // A loop start shows its name followed by its iteration count.
            TDFLoopStart lps = _O.toLoopStart();
            txt += lps.name();
            txt += NLS.bind(MSG.WDG_iterations,lps.iterations());
        }
        else if (_O instanceof TDFLoopEnd) {
            // A loop end names its matching loop start, or uses a fixed text when it has none.
            TDFLoopEnd lpe = _O.toLoopEnd();
            TDFLoopStart lps = lpe.loopStart();
            if (lps != null)
                txt += NLS.bind(MSG.WDG_end_of, lps.name());
            else
                txt += MSG.WDG_end_of_unknown_loop;
        }
        else
            txt = "";

        // With exactly one selected object and a timed trace, the signed time from the selection
        // is appended. It goes on a new line for tooltips and in parentheses otherwise.
        TDFObjectList selection = tracer_.selection();
        if (selection.size() == 1 && tdf().hasTime()) {
            String s_time;
            long select_time = selection.firstElement().time();
            long object_time = _O.time();

            // A leading minus marks an object earlier than the selection. For example, selection
            // at 500 and object at 200 give "-" plus strTime(300), while the reverse gives
            // strTime(300).
            boolean neg = (select_time > object_time);
            if (neg)
                s_time = "-" + m_.tdf.strTime(select_time-object_time);
            else
                s_time = m_.tdf.strTime(object_time-select_time);


            // Add time from selection
            if (_for_tooltip)
                txt += " \n" + NLS.bind(MSG.WDG_from_selection,s_time);
            else
                txt += " ("+NLS.bind(MSG.WDG_from_selection,s_time)+")";
        }

        return txt;
    }

    //----------------------------------------------------------------------------------- find object
    public GTDFMessage getFirstMessage() 
    {
		// Returns the graphic of the message at i_msg_'s current position. After a resync that is
		// usually one message before the first visible one, and the result is null if the iterator
		// was never built.
		GTDFMessage g_msg = null;

        if (i_msg_ != null) {
			g_msg = (GTDFMessage)((TDFMessage)(i_msg_.current())).g();
        }
		return g_msg;
	}

    /**
     * The position in the message list is taken from cur's own list node, not from the shared
     * iterator. The method returns the next message's graphic, or null when cur is not a message,
     * is last, or i_msg_ was never built.
     */
    public GTDFMessage getNextMessage(GTDFMessage cur) 
    {
		GTDFMessage g_msg = null;

        if (i_msg_ != null) {
			NodeList.ListIterator MSG = i_msg_.iteratorFromCurrent();
            if (cur.o().toMessage()==null)
                return null;
			MSG.setCurrentNode(cur.o().toMessage().messageListNode());
            if (MSG.end())
                return null;

			MSG.next();
            if (MSG.end())
                return null;
			g_msg = (GTDFMessage)((TDFMessage)(MSG.current())).g();
        }
		return g_msg;
	}

    //---------------------------------------------------------------------------------- listener
    void addTracerWidgetListener(ITracerWidgetListener l) {
        // The list is created on first use, so removal before any addition does nothing.
        if ( listeners == null ) {
            listeners = new ArrayList<ITracerWidgetListener>();
        }
        listeners.add(l);
    }
    void removeTracerWidgetListener(ITracerWidgetListener l) {
        if ( listeners != null ) {
            listeners.remove(l);
        }
    } 

    //--------------------------------------------------------------------------------------------
    //---- Compute Size -------------------------------------------------------
    //--------------------------------------------------------------------------------------------
	@Override
    public Point computeSize(int w, int h, boolean f)
    {
        // The preferred size is fixed at 800 by 600 whatever hints are passed, so the layout gets
        // the same preferred size every time.
        return new Point(800,600);
    }


    //--------------------------------------------------------------------------------------------
    //---- SHOW TOOL TIP  ----------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
    protected void showTooltip() {
                                             
    }

    //----------------------------------------------------------------------------- find next message
    protected void pmFindNextMessage() {
        // The message is the one captured when the popup menu was built, not the current pointed
        // object. It is made the only selection before searching for other messages with the same
        // label.
        if (tracer_ == null)
            return;
        if (!(for_find_next_message_ instanceof TDFMessage))
            return;

        String name = ((GTDFMessage)for_find_next_message_.g()).text();
        tracer_.unSelectAll(true);
        tracer_.addObjectToSelection(for_find_next_message_, false);
        tracer_.find(name,true);
    }

    //---------------------------------------------------------------------------------- select obj
    protected void pmSelectObject() {
        // The selection is replaced by the pointed object. With nothing pointed, it is only
        // cleared.
        tracer_.unSelectAll(mouse_over_ == null);
        if (mouse_over_ != null)
            tracer_.addObjectToSelection(mouse_over_,true);
    }
    
    //---------------------------------------------------------------------------------- edit filter
    protected void editFilters() {
        // The dialog edits the viewer's filter set in place, using the editor site's shell as
        // parent.
        TRCEditFilterDialog dlg = new TRCEditFilterDialog(tracer_.filters(), tracer_.getSite().getShell());
        dlg.open();
    }

    //---------------------------------------------------------------------------------- hide/show thread bar
    protected void hideShowThreadBar() {
        // The flag is set before the toggle. The bar is shown when it does not exist yet, and
        // hidden otherwise.
        tracer_.user_bar_action = true;
        tracer_.displayThreadBar(tracer_.threadBar() == null);
    }
    
    //---------------------------------------------------------------------------------- hide/show coverage bar
    protected void hideShowHeapAndCoverageBar() {
        tracer_.user_bar_action = true;
    	tracer_.displayHeapAndCoverageBar(tracer_.getHeapAndCoverageBar() == null);
    }
    
    //---------------------------------------------------------------------------------- ScrollingTimerTask
    private class ScrollingTimerTask extends TimerTask {
        
        /**
         * Runs on the Timer thread every 50 ms while auto-scrolling. The disposal check avoids
         * calling getDisplay on a disposed widget.
         */
        public void run() {
        	if ( !isDisposed() ) {
		        // Synchronisation with UI :
		        // QATracerWidget is drawn by the UI Thread, but this TimerTask is executed by a
        		// java.util.Timer, so another Thread than the UI Thread.
        		// As a result, operations performed in this TimerTask must be done by the UI Thread,
        		// through the 'syncExec' method of the Display.
		    	final Runnable syncRunnable = new Runnable()
		    	{
		    		public void run()
		    		{
		    		    // The widget can be disposed between the check on the Timer thread and the
		    		    // moment the UI thread runs this, so it is checked again.
		    		    if ( !isDisposed() ) {
		    			// Each tick shifts the content by the current step. For example, a step of
		    			// (0, 12) scrolls 12 pixels down every 50 ms until the step changes or the
		    			// timer stops.
		    			setContentPos(cx() + scrolling_dx_, cy() + scrolling_dy_);
		    		    }
		    		}
		    	};
		    	// syncExec blocks the Timer thread until the UI thread has run the step, so ticks
		    	// cannot pile up faster than the UI handles them.
		    	getDisplay().syncExec( syncRunnable );
	    	}
        }
    }

    //------------------------------------------------------------------------------- center view
    protected void centerView(int a, int b) {
        center(a,b,1,1);
    }


    //--------------------------------------------------------------------------------------------
    //---- Set cursor on or off according to location ----------------------------------------
    //--------------------------------------------------------------------------------------------
    protected void leavingObject(TDFObject _obj) {
        // The hand cursor shows only for objects with a link, and only in normal mode. The tooltip
        // is cleared on leaving any object.
        if (mouse_mode_ == MODE_NORMAL) {
            if (_obj != null && !TRC.isEmpty(_obj.link()))
                setCursor(null);
        }
        setToolTipText(null);
    }

    /**
     * The hand cursor is the only feedback when entering. The tooltip is set separately by
     * maybeTip on move and hover.
     */
    protected void enteringObject(TDFObject _obj) {
        if (mouse_mode_ == MODE_NORMAL) {
            if (_obj != null && !TRC.isEmpty(_obj.link()))
                setCursor(cursors[0]);
        }
    }

    //---------------------------------------------------------------------------------- SELECTION
    public void widgetDefaultSelected(SelectionEvent e) {}
    /**
     * Both scroll bars and the popup menu items send their selection events here. A scroll only
     * needs a repaint, because painting resyncs the iterators to the new offset. A menu item
     * carries its action id in its data, and any other source raises an Error.
     */
    public void widgetSelected(SelectionEvent e) {
        Object src = e.getSource();
        if (src instanceof ScrollBar) {
            // scroll event
            redraw();
        }
        else if (src instanceof MenuItem) {
            // popup-menu event
            MenuItem mi = (MenuItem)e.getSource();
            String action_id = (String) mi.getData();
            doAction(action_id, mi);
        }
		else {
			throw new Error("unhandled source: " + src);
		}
    }

    //---------------------------------------------------------------------------------- doAction
    private void doAction(String id, MenuItem mi)
    {
        // Ids not listed here raise an Error. A new menu item id must therefore be added to this
        // chain as well as to createPopupMenu.
        if (A_FIND_NEXT_MESSAGE.equals(id))
            pmFindNextMessage();
        else if (A_TOGGLE_HEAP_AND_COVERAGE_BAR.equals(id))
            hideShowHeapAndCoverageBar();
        else if (A_TOGGLE_THREAD_BAR.equals(id))
        	hideShowThreadBar();
        else if (A_EDIT_FILTER.equals(id))
            editFilters();
		else {
			throw new Error("unhandled action id: " + id);
		}
    
    }

    //---------------------------------------------------------------------------------- POP UP MENU
    protected Menu createPopupMenu() {
        // The menu is rebuilt on every right-button press, so its labels and enabled states
        // reflect the bars, pointed object and markers at that moment.
        Menu menu = new Menu(this);
        MenuHelper.createItem(menu, new ZoomInOutAction(true, tracer_));
        MenuHelper.createItem(menu, new ZoomInOutAction(false, tracer_));
        new MenuItem(menu, SWT.SEPARATOR);
        MenuHelper.createItem(menu, getFindAction());
        if (mouse_over_ instanceof TDFMessage) {
            // The pointed message is captured here so that Find Next still acts on it after the
            // pointer moves away while the menu is open.
            for_find_next_message_ = mouse_over_;
            MenuHelper.createItem(menu, MSG.WDG_menu_FindNextMessage, 
                                  null, A_FIND_NEXT_MESSAGE, this);
        }

        // Display mode
        new MenuItem(menu, SWT.SEPARATOR);
        MenuItem mi;
        mi = new MenuItem(menu,SWT.CASCADE);
        mi.setText(MSG.WDG_menu_DisplayMode);
        Menu menu2 = new Menu(mi);
		mi.setMenu(menu2);

        // Display mode items
        MenuHelper.createItem(menu2, new ChangeTraceModeAction(this.tracer_, 0));
        MenuHelper.createItem(menu2, new ChangeTraceModeAction(this.tracer_, 3));
        MenuHelper.createItem(menu2, new ChangeTraceModeAction(this.tracer_, 1));

        new MenuItem(menu, SWT.SEPARATOR);
       	String str;
        // Each label reflects whether the bar currently exists. The item is enabled only when the
        // trace has coverage or heap data, and the thread bar item only when the trace has thread
        // data.
        if (tracer_.getHeapAndCoverageBar() != null) {
            str = MSG.WDG_menu_HideHSAndCoverageBars;
        }
        else {
            str = MSG.WDG_menu_ShowHSAndCoverageBars;
        }                                
        mi = MenuHelper.createItem(menu, str, null, A_TOGGLE_HEAP_AND_COVERAGE_BAR, this);
        mi.setEnabled(this.tracer_.tdf().hasCoverage() || this.tracer_.tdf().hasHs());
        
        if (tracer_.threadBar() != null) {
            str = MSG.WDG_menu_HideThreadBar;
        }
        else
        	str = MSG.WDG_menu_ShowThreadBar;
        mi = MenuHelper.createItem(menu, str, null, A_TOGGLE_THREAD_BAR, this);
        mi.setEnabled(this.tracer_.tdf().hasThread());

        new MenuItem(menu, SWT.SEPARATOR);
        MenuHelper.createItem(menu, MSG.WDG_menu_EditFilters, 
                              VIMG.Get("obj16/filter_active.gif"), A_EDIT_FILTER, this);

        // Items about the pointed object come last: a select action, then whatever entries the
        // object's own graphic adds.
        if (mouse_over_ != null) {
            new MenuItem(menu, SWT.SEPARATOR);
            MenuHelper.createItem(menu, MSG.WDG_menu_SelectObject, 
                                  null, null, new ActionSelectObject(mouse_over_, this, false));
            ((GTDFObject)mouse_over_.g()).completePopupMenu(menu, this);
        }

        // Removing occurrences is offered only while occurrence markers of this type exist.
        if (tracer_.haveMarkers("com.ibm.rational.testrt.viewers.ui.TRCViewerOccurenceMarker")) {
            new MenuItem(menu, SWT.SEPARATOR);
            MenuHelper.createItem(menu, new RemoveMessageOccurencesAction(this));
        }
       
        return menu;
    }

    //---------------------------------------------------------------------------------- set pointed
    protected void setPointedObject(TDFObject _obj) {
        // Leave and enter run only when the pointed object changes, so the cursor and tooltip are
        // not reset on every mouse move over the same object.
        if (_obj != mouse_over_) {
            if (mouse_over_ != null) {
                leavingObject(mouse_over_);
            }
            mouse_over_ = _obj;
            if (mouse_over_ != null) {
                enteringObject(mouse_over_);
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    //---- RE-SYNCHRONISATION ------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------

    //---- search Methods ----------------------------------------------------------------------
    private ISearchMethod _syncSearch = new ISearchMethod() {
    	// Accepts any visible object as a start point for most lists.
    	public boolean search(TDFObject _obj) { return ((GTDFObject)_obj.g()).visible();}
    };

    private ISearchMethod _syncSearchME = new ISearchMethod() {
    	// Messages that have a call are skipped because the paint and hit-test message loops
    	// ignore them, and the message-call loop handles them instead.
    	public boolean search(TDFObject _obj) { if (_obj.toMessage().messageCall() != null) return false; return ((GTDFObject)_obj.g()).visible();}
    };
    /**
     * The offset is recorded first, so later calls at the same cy() skip the resync. Each list's
     * iterator is then moved near the first object at that offset, starting from its previous
     * position.
     */
    protected void resyncIterators() {
        int yvn = cy();
        yvn_sync_ = yvn;
        
        if (m_.tdf != null) {
            // ITERATOR Notes
            i_nte_ = _syncIterator(m_.tdf.notes(),i_nte_,yvn,_syncSearch); 
            
            // ITERATOR Glyphs
            i_gl_ = _syncIterator(m_.tdf.glyphs(),i_gl_,yvn,_syncSearch);

            // ITERATOR Actions
            i_act_ = _syncIterator(m_.tdf.actions(),i_act_,yvn,_syncSearch);

            // ITERATOR Synchronisations
            i_syn_ = _syncIterator(m_.tdf.synchronisations(),i_syn_,yvn,_syncSearch);

             // ITERATOR Messages
           i_msg_ = _syncIterator(m_.tdf.messages(), i_msg_,yvn,_syncSearchME); 

            // ITERATOR Returns
            i_ret_ = _syncIterator(m_.tdf.messageReturn(), i_ret_,yvn,_syncSearch);

            // ITERATOR Instance Deletes
            i_ide_ = _syncIterator(m_.tdf.instanceDelete(), i_ide_,yvn,_syncSearch);

            // ITERATOR Loop starts
            i_lps_ = _syncIterator(m_.tdf.loopStart(), i_lps_, yvn, _syncSearch);
            
            // ITERATOR Loop ends
            i_lpe_ = _syncIterator(m_.tdf.loopEnd(), i_lpe_, yvn, _syncSearch);

            // The extra step back applies only when there are more than two messages and the
            // iterator is neither at the end nor already on the first message.
            if (i_msg_ != null) {
                // The list iterator is faced on the First message, move 1 backward, for drawing
                // message call from first message.
                if (m_.tdf.messages() != null && m_.tdf.messages().size()> 2 &&
                    !i_msg_.end() && i_msg_.current() != m_.tdf.messages().firstElement())
                    i_msg_.prev();
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    //---- SELECTION RECTANGLE  ----------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
    protected void paintSelectionRect(GC gc, boolean _draw)
    {
        // Each of the four edges is drawn only if its fixed coordinate lies inside the visible
        // content range, with its span clipped to that range. For example rsel_x_=50, rsel_w_=300,
        // xmin=100 and xmax=300 draw a horizontal edge from 100 to 300, then shift it by cx() and
        // cy().
        gc.setBackground(gc.getDevice().getSystemColor (SWT.COLOR_BLACK));
        // Recording the flag lets paintControl redraw the rectangle after each full repaint.
        rsel_on_ = _draw;

        int x1,x2;
        int y1,y2;

        int xmin = cx();
        int ymin = cy();
        int xmax = cxx();
        int ymax = cyx();

        // Horizontal lines
        y1 = y2 = rsel_y_;
        if (y1 >= ymin && y1 <= ymax) {
            x1 = rsel_x_;
            x2 = rsel_x_ + rsel_w_;
            if (x1 < xmin) x1 = xmin;
            if (x2 > xmax) x2 = xmax;
            x1 -= cx();
            x2 -= cx();
            y1 -= cy();
            y2 -= cy();
            gc.drawLine(x1,y1,x2,y2);
        }

        y1 = y2 = rsel_y_ + rsel_h_;
        if (y1 >= ymin && y1 <= ymax) {
            x1 = rsel_x_;
            x2 = rsel_x_ + rsel_w_;
            if (x1 < xmin) x1 = xmin;
            if (x2 > xmax) x2 = xmax;
            x1 -= cx();
            x2 -= cx();
            y1 -= cy();
            y2 -= cy();
            gc.drawLine(x1,y1,x2,y2);
        }

        // Vertical lines
        x1 = x2 = rsel_x_;
        if (x1 >= xmin && x1 <= xmax) {
            y1 = rsel_y_;
            y2 = rsel_y_ + rsel_h_;
            if (y1 < ymin) y1 = ymin;
            if (y2 > ymax) y2 = ymax;
            x1 -= cx();
            x2 -= cx();
            y1 -= cy();
            y2 -= cy();
            gc.drawLine(x1,y1,x2,y2);
        }

        x1 = x2 = rsel_x_ + rsel_w_;
        if (x1 >= xmin && x1 <= xmax) {
            y1 = rsel_y_;
            y2 = rsel_y_ + rsel_h_;
            if (y1 < ymin) y1 = ymin;
            if (y2 > ymax) y2 = ymax;
            x1 -= cx();
            x2 -= cx();
            y1 -= cy();
            y2 -= cy();
            gc.drawLine(x1,y1,x2,y2);
        }


    }
    
    //---------------------------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
	private <T extends TDFObject>
    NodeList.ListIterator 
    _syncIterator(NodeList<T> _list, NodeList.ListIterator _iter, int _yvn, ISearchMethod _sync_search)
    {
        TDFObject  o_obj;
        GTDFObject g_obj;

        boolean    search_forward; // true to search forward, false to search backward

        // An empty list leaves the iterator as given, which may be null. Callers then skip that
        // list.
        if (_list.size()==0)
            return _iter;

        // A previous iterator is reused only if it is not at the end and the list has at least 10
        // entries. Shorter lists are simply searched from the first element.
        if (_iter != null && !_iter.end() && _list.size() >= 10) {
            // Move back to the nearest searchable object (or to the first one)
            while (_iter.current() != _list.firstElement() &&
                   !_sync_search.search((TDFObject)_iter.current()))
            {
                // Before measuring, the iterator backs up to an object the search accepts, or to
                // the first element, so its ymin is meaningful.
                _iter.prev();
            }
            // The start point is whichever of first, current or last element has its ymin nearest
            // the target. For example dvf=500, dvc=40 and dvl=900 select case 2, the current
            // element.
            int dvf = Math.abs(((GTDFObject)(((TDFObject)_list.firstElement()).g())).ymin()-_yvn);
            int dvc = Math.abs(((GTDFObject)((TDFObject)_iter.current()).g()).ymin()-_yvn);
            int dvl = Math.abs(((GTDFObject)(((TDFObject)_list.lastElement()).g())).ymin()-_yvn);
            int min;
            if (dvf < dvc)
                if (dvf < dvl) // dvf < dvc
                    min = 1;
                else
                    min = 3;   // dvl < dvf < dvc
            else 
                if (dvc < dvl)  
                    min = 2; // dvc < dvl < dvf
                else
                    min = 3; // dvl < dvc < dvf

            switch(min) {
            case 1: // First element
                _iter.first();
                search_forward = true;
                break;
            case 2: // current element
                // From the current element the search goes forward if it starts above the target,
                // and backward otherwise.
                if (((GTDFObject)((TDFObject)_iter.current()).g()).ymin() < _yvn) {
                    search_forward = true;
                } else {
                    search_forward = false;
                }
                break;
            case 3: // Last element
            default:
                _iter.last();
                search_forward = false;
                break;
            }
        } else {
            // No usable iterator, start from the beginning
            _iter = _list.firstListIterator();
            _iter.first();
            search_forward = true;
        }

        boolean found = false;
        // The forward search stops at the first accepted object whose ymin is at or below the
        // target. It then steps back to the previous visible object, or to the first element, so
        // an object starting just above the view is still drawn.
        if (search_forward) {
            while(!_iter.end()) {
                o_obj = (TDFObject)_iter.current();
                g_obj = (GTDFObject)o_obj.g();
                if (_sync_search.search(o_obj) && g_obj.ymin() >= _yvn) {
                    found = true;
                    // Iterator should started one element before the first visible one
                    // for message calls display
                    while (o_obj != _list.firstElement()) {
                        _iter.prev();
                        o_obj = (TDFObject)_iter.current();
                        g_obj = (GTDFObject)o_obj.g();
                        if (g_obj.visible())
                            break;
                    }
                    break;
                }

                _iter.next();
            }
        } else {
            // beginning iterator too far

            // If _iter is already face to the first object, do nothing
            if (_iter.current() == _list.firstElement())
                ;
            else {
                while(!_iter.end()) {
                    o_obj = (TDFObject)_iter.current();
                    g_obj = (GTDFObject)o_obj.g();
                    if (_sync_search.search(o_obj) && g_obj.ymin() < _yvn) {
                        found = true;
                        break;
                    }

                    _iter.prev();
                }
            }
        }

        // If no object qualifies, the iterator restarts at the first element, so paint and
        // hit-test loops scan the list from its start.
        if (!found) 
            _iter.first();

        return _iter;
    }

    
    private FindAction a_find;
	//---------------------------------------------------------------------------------------------
    private FindAction getFindAction()
    {
        // Created once and reused, so focusGained installs the same handler every time.
        if(a_find == null) 
            a_find = new FindAction(tracer_);
		return a_find;
	}
    
    
    //---------------------------------------------------------------------------------------------
    public static final String P_PAGE_WIDTH_INCH = "pageWidthInch";
    /**
     * Persistent property keys giving the page size in inches. paintControl reads them to draw
     * print-zone lines.
     */
    public static final String P_PAGE_HEIGHT_INCH = "pageHeightInch";
    private PrintAction a_print;

	//---------------------------------------------------------------------------------------------
    private PrintAction getPrintAction()
    {
        if(a_print == null) 
        	a_print = new PrintAction(this);
		return a_print;
	}
    
    //--------------------------------------------------------------------------------------------
    //---- KEY EVENTS --------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
	public void focusGained(FocusEvent e)
	{
        // The global Find and Print handlers point at this widget only while it has focus.
        // focusLost clears them.
        IActionBars bar = tracer_.getEditorSite().getActionBars();
        bar.setGlobalActionHandler(ActionFactory.FIND.getId(), getFindAction());
        bar.setGlobalActionHandler(ActionFactory.PRINT.getId(), getPrintAction());
	}

	public void focusLost(FocusEvent e) {
        IActionBars bar = tracer_.getEditorSite().getActionBars();
        bar.setGlobalActionHandler(ActionFactory.FIND.getId(), null);
        bar.setGlobalActionHandler(ActionFactory.PRINT.getId(), null);
        // Resetting the mode ensures a modifier released while unfocused does not leave selection
        // or auto-scroll armed.
        setMouseMode(MODE_NORMAL);
	}

    public void keyPressed(KeyEvent e) {
        // The flag starts true. Only the inner default case clears it, so navigation keys, the
        // three modifier keys and '+' or '-' are all marked handled through e.doit.
        boolean consummed = true;

        switch(e.keyCode) {
        case SWT.ARROW_RIGHT:
            // Arrow keys scroll by the scroll bar's line increment, and Page Up and Page Down by
            // its page increment.
            scrollBy(getHorizontalBar().getIncrement(), 0); consummed = true;
            break;
        case SWT.ARROW_LEFT:
            scrollBy(-getHorizontalBar().getIncrement(), 0); consummed = true;
            break;
        case SWT.ARROW_UP:
            scrollBy(0, -getVerticalBar().getIncrement()); consummed = true;
            break;
        case SWT.ARROW_DOWN:
            scrollBy(0, getVerticalBar().getIncrement()); consummed = true;
            break;
        case SWT.PAGE_UP:
            scrollBy(0, -getVerticalBar().getPageIncrement()); consummed = true;
            break;
        case SWT.PAGE_DOWN:
            scrollBy(0, getVerticalBar().getPageIncrement()); consummed = true;
            break;
        case SWT.HOME:
            setContentPos(0,0); consummed = true; break;
        case SWT.END: {
            Rectangle ca = getClientArea();
            // End scrolls so that the bottom-right corner of the content fills the view. For
            // example cw()=2000 and a client width of 800 give x=1200.
            setContentPos(cw()-ca.width, ch()-ca.height);
            consummed = true; break;
        }

        // Holding a modifier hides the link hand cursor so it does not mix with the modifier's own
        // cursor.
        case SWT.ALT:
            if (mouse_over_ != null && !TRC.isEmpty(mouse_over_.link()))
                setCursor(null);
            break;

        case SWT.SHIFT:
            if (mouse_over_ != null && !TRC.isEmpty(mouse_over_.link()))
                setCursor(null);
            // Shift arms selection mode and shows the hand2 cursor.
            setMouseMode(MODE_SELECT);
            break;

        case SWT.CTRL:
            if (mouse_over_ != null && !TRC.isEmpty(mouse_over_.link()))
                setCursor(null);
            // Ctrl arms auto-scroll. A left press then starts it in mouseDown.
            setMouseMode(MODE_AUTO_SCROLL_ARMED);
            break;
        default:
            // Other keys are matched by character, so '+' and '-' zoom whichever key produced
            // them.
            switch(e.character) {
            case '+':
                new ZoomInOutAction(true, tracer_).run();
                break;
            case '-':
                new ZoomInOutAction(false, tracer_).run();
                break;
            default:
                consummed = false;
                break;
            }
        }

        if (consummed)
            e.doit = false;
    }

    public void keyReleased(KeyEvent e) {
        // Releasing any of the modifiers returns to normal mode, which also stops a running
        // auto-scroll.
        switch(e.keyCode) {
        case SWT.ALT:
        case SWT.SHIFT:
            setMouseMode(MODE_NORMAL);
            break;
    
        case SWT.CTRL:
            setMouseMode(MODE_NORMAL);
            break;
        }
    }

    //--------------------------------------------------------------------------------------------
    //---- MOUSE EVENTS ------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
    public void mouseDoubleClick(MouseEvent e) {}
    public void mouseDown(MouseEvent e) {
        // Taking focus here makes later key events and the global Find and Print handlers apply to
        // this widget.
        setFocus();
        // The right button disposes any previous popup menu before showing a new one, so only one
        // menu exists at a time.
        if (e.button == 3) {
            if (popup_menu_ != null && !popup_menu_.isDisposed())
                popup_menu_.dispose();
            popup_menu_ = createPopupMenu();
            popup_menu_.setVisible(true);
        }
        else if (e.button == 2) {
            // The middle button starts hand scrolling at once and stores the press point as the
            // first anchor.
            setMouseMode(MODE_HAND_SCROLLING);
            scrolling_mx_ = e.x;
            scrolling_my_ = e.y;
        }
        else if (mouse_mode_ == MODE_AUTO_SCROLL_ARMED) {
            setMouseMode(MODE_AUTO_SCROLLING);
            scrolling_mx_ = e.x;
            scrolling_dx_ = 0;
            scrolling_my_ = e.y;
            scrolling_dy_ = 0;
            ascroll_center_ = new AScrollCenter(this, e.x, e.y);
            ascroll_center_.setVisible(true);
            ascroll_center_.setCursor(this,0,0);
        }
    }

    public void mouseUp(MouseEvent e) {
        // Ending a line selection without a drag sets both bounds to -1, which paintControl reads
        // as no selected lines.
        if (mouse_mode_ == MODE_LINE_SELECT) {
            setMouseMode(MODE_NORMAL);
            if (!line_sel_moved_) {
                // let 'b' and 'e' to -1 on single click so user knows there is no
                // current selection
                m_.selected_line_e = m_.selected_line_b = -1;
                repaintAll();
            }
        }
        else if (e.button == 1 && (e.stateMask & SWT.SHIFT) == SWT.SHIFT) {
            // SHIFT + click to complete/un-complete a selection
            if (mouse_over_ != null) 
                pmSelectObject();
        }
        else if (e.button == 1 && (e.stateMask & SWT.CONTROL) == SWT.CONTROL) {
            // CONTROL + click to cancel auto scroll

            if (scrolling_timer_ != null) {
                scrolling_timer_.cancel();
                scrolling_timer_ = null;
            }
            setMouseMode(MODE_AUTO_SCROLL_ARMED);
            if (ascroll_center_ != null) {
                ascroll_center_.dispose();
                ascroll_center_ = null;
            }
        }
        else if (e.button == 1) {
            // A plain left click on an object with a link parses the link into a file and a line
            // and opens it. If parsing fails, an information dialog shows the raw link. A click on
            // empty space clears the selection.
            if (mouse_over_ != null) {
                if (mouse_mode_== MODE_NORMAL && !TRC.isEmpty(mouse_over_.link())) {
                    QAStAnalyseMsg am = new QAStAnalyseMsg();

                    if (am.analyze(mouse_over_.link()))
                    	EditSourceAction.edit(am.filename(), am.line());
                    else
                        MessageDialog.openInformation(
                                                         getShell(),
                                                         MSG.WDG_runtime_tracing,
                                                         NLS.bind(MSG.WDG_cannotOpenFile,mouse_over_.link())
                                                         );
                }
            }
            else if (tracer_ != null) {
                tracer_.unSelectAll(true);
            }
        }
        else if (e.button == 2) {
            // Releasing the middle button returns to the mode that matches the modifier still
            // held.
            if ((e.stateMask & SWT.CONTROL) == SWT.CONTROL) {
                setMouseMode(MODE_AUTO_SCROLL_ARMED);
            }
            else if ((e.stateMask & SWT.SHIFT) == SWT.SHIFT) {
                setMouseMode(MODE_SELECT);
            }
            else {
                setMouseMode(MODE_NORMAL);
            }
        }
    }

    public void mouseEnter(MouseEvent e) {}
    public void mouseExit(MouseEvent e) {}
    /**
     * Hover gives the same tooltip as a move, in content coordinates.
     */
    public void mouseHover(MouseEvent e) {
        // Display tip
        maybeTip(toCX(e.x), toCY(e.y));
    }

    //--------------------------------------------------------------------------------------------
    //---- PAINT SIMPLE OBJECTS ----------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
    private <T extends TDFObject>
    void paintSimpleObjects(DrawEvent e, int yvn, int yvx, NodeList.ListIterator iter)
    {
        // Drawing counterpart of the generic objectAt, with the same early stop below yvx. Here an
        // object ending exactly on the top line is still drawn.
        if (iter == null)
            return;
        NodeList.ListIterator I = iter.iteratorFromCurrent();
        while(!I.end()) {
            GTDFObject g_nt = (GTDFObject)((T)I.current()).g();
            if (g_nt.visible()) {
                if (g_nt.ymin() > yvx)
                    break;
                if (g_nt.ymax() >= yvn) {
                    g_nt.draw(e);
                }
            }
            
            I.next();
        }
    }
    
    
    //--------------------------------------------------------------------------------------------
    //---- PAINT ITEM --------------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
    public void paintControl(PaintEvent e) {
        // The bars are reset and re-seeded before drawing because the message, return and call
        // loops below feed them points for this paint.
        if (m_.tdf != null) {
            
        	if (tracer_.getHeapAndCoverageBar() != null) {
            	tracer_.getHeapAndCoverageBar().invalidateGraph();
        		
            	// Initialize heap and coverage graphs
	            tracer_.getHeapAndCoverageBar().setCoverage(m_.tdf.hasCoverage(), m_.tdf.maxCoverage(), m_.tdf.currentCoverage());
	            tracer_.getHeapAndCoverageBar().setHeapSize(m_.tdf.hasHs(), m_.tdf.maxHeapSize(), m_.tdf.maxHeapSize());
        	}
            
            if (tracer_.threadBar() != null) {
                // Browse threads
                tracer_.threadBar().invalidateThreadBar(tracer_.tdf(), (int)m_.dBI2);
            }
        }

         // The horizontal range is widened by m_.dBI on both sides, so instance bars just outside
         // the view are still drawn.
         Rectangle ca = getClientArea();

        int   xvn = cx() - (int)m_.dBI;
        int   xvx = cx() + ca.width + (int)m_.dBI;
        int   yvn = cy();
        int   yvx = cy() + ca.height;

        // Iterators must start at the beginning of the visible area otherwise
        //  0 messages/objects/returns may be found.
        // Resynchronise iterators if necessary
        if (yvn_sync_ != yvn)
            resyncIterators();

        GC gc = e.gc;
        // The whole client area is filled first because the widget was created with NO_BACKGROUND.
        gc.setBackground(TPrefs.backgroundColor());
        gc.fillRectangle(0,0,ca.width, ca.height);
        // The visible bounds in content coordinates are stored in m_ for the draw methods of the
        // graphic objects.
        m_.viewXn = cx();
        m_.viewYn = cy();
        m_.viewXx = cx() + ca.width;
        m_.viewYx = cy() + ca.height;

        m_.yDrawMax = (ch() - (int)m_.dBI10);

        // After this transform, drawing uses content coordinates. The transform can be disposed
        // right away because setTransform copies its values into the GC.
        Transform tf = new Transform(e.gc.getDevice());
        tf.translate(-cx(),-cy());
        e.gc.setTransform(tf);
        tf.dispose();

        // Fill debug rectangles
        if (tracer_.debug1 != null) {
            e.gc.setBackground(this.getDisplay().getSystemColor(SWT.COLOR_RED));
            e.gc.fillRectangle(tracer_.debug1);
        }
        if (tracer_.debug2 != null) {
            e.gc.setBackground(this.getDisplay().getSystemColor(SWT.COLOR_GREEN));
            e.gc.fillRectangle(tracer_.debug2);
        }

        // Draw print zones
        if (TPrefs.printZoneOn()) {
            // Print zone lines come from the stored page size in inches times the display DPI. For
            // example 8.5 inches at 96 DPI give 816 pixels per page width.
            gc.setForeground(TPrefs.printZoneColor());
            gc.setLineWidth(0);

            String s_pwi = tracer().getPersistentProperty(P_PAGE_WIDTH_INCH);
            String s_phi = tracer().getPersistentProperty(P_PAGE_HEIGHT_INCH);
            if (s_pwi != null && s_phi != null) {
                float pwi = Float.parseFloat(s_pwi);
                float phi = Float.parseFloat(s_phi);

                Point dpi = e.display.getDPI();
                int pwp = Math.round(pwi * dpi.x);
                int php = Math.round(phi * dpi.y);

                // A zero page size would make the divisions below fail, so no zone lines are drawn
                // in that case.
                if (!(pwp == 0 || php == 0)) {
                    int px,py;
                    int ipx,ipy;
                    // The first boundary is taken at a whole page multiple at or past the view
                    // start, and never at 0. For example cx()=1000 and pwp=816 give ipx=1 and
                    // px=816, which moves on to 1632.
                    ipx= cx()/pwp;
                    ipy= cy()/php;
                    if (ipx == 0) ipx++;
                    if (ipy == 0) ipy++;

                    // First page boundaries inside the view
                    px = pwp*ipx;
                    py = php*ipy;
                    if (px<cx())
                        px += pwp;
                    if (py<cy())
                        py += php;

                    // Lines are repeated one page apart until they pass the right edge, and then
                    // the bottom edge.
                    while(px<=m_.viewXx) {
                        gc.drawLine(px,m_.viewYn,px,m_.viewYx);
                        px += pwp;
                    }
                    while(py<=m_.viewYx) {
                        gc.drawLine(m_.viewXn,py,m_.viewXx,py);
                        py += php;
                    }
                }
            }
        }
             
        // The selected rows and the world are drawn before any trace object, so the objects appear
        // on top of them.
        if (m_.selected_line_b >= 0) {
            m_.drawSelectedLines(gc);
        }
        
        m_.drawWorld(gc);

        // Without a trace, only the background, print zones and world are painted.
        if (m_.tdf == null)
            return;

        // Paint instances
        DrawEvent de = new DrawEvent();
        de.gc = gc;
        de.m = m_;
        de.viewer = tracer();

        // Draw all visible instances
        {
            // All instances are drawn first so that every other object lies over the instance
            // bars. The filter uses the centre x against the widened horizontal range.
            for(TDFInstance ins: m_.tdf.instances()) {
                GTDFInstance g_ins = (GTDFInstance)ins.g();
                if (g_ins.visible() && g_ins.xc() > xvn && g_ins.xc() <= xvx) {
                    g_ins.draw(de);
                }
            }
        }

        // Draw notes, glyphs, synchronisations, actions and loop symbols
        paintSimpleObjects(de,yvn,yvx,i_nte_);
        paintSimpleObjects(de,yvn,yvx,i_gl_);
        paintSimpleObjects(de,yvn,yvx,i_syn_);
        paintSimpleObjects(de,yvn,yvx,i_act_);
        paintSimpleObjects(de,yvn,yvx,i_lps_);
        paintSimpleObjects(de,yvn,yvx,i_lpe_);

        // Deletes mix single and delete-all graphics, matched the same way as in objectAt.
        if (i_ide_ != null) {
            NodeList.ListIterator DI = i_ide_.iteratorFromCurrent();
            while(!DI.end()) {
                TDFInstanceDeleteAbstract o_di = (TDFInstanceDeleteAbstract)DI.current();
                GTDFInstanceDelete g_di = (o_di.g() instanceof GTDFInstanceDelete) ? (GTDFInstanceDelete)o_di.g() : null;
                if (null != g_di) {
                    if (g_di.visible()) {
                        if (g_di.ymin() > yvx)
                            break;
                        if (g_di.ymax() >= yvn)
                            g_di.draw(de);
                    }
                }
                else {
                    GTDFInstanceDeleteAll g_da = (GTDFInstanceDeleteAll)o_di.g();
                    if (g_da != null && g_da.visible()) {
                        if (g_da.ymin() > yvx)
                            break;
                        if (g_da.ymax() >= yvn)
                            g_da.draw(de);
                    }
                }
                DI.next();
            }
        }

        //------------------------------------------------------------------------------------------
        //---- MESSAGES, RETURNS AND MESSAGE CALLS -----------------------------------------------
        //------------------------------------------------------------------------------------------

        if (i_msg_ != null) {
            // Only messages without a call are drawn here. Bar points are added for every visible
            // one, including messages just above the view, and the loop stops once a message
            // starts a row below the bottom.
            NodeList.ListIterator MSG = i_msg_.iteratorFromCurrent();
            while(!MSG.end()) {
                TDFMessage msg = (TDFMessage)MSG.current();
                GTDFMessage g_msg = (GTDFMessage)msg.g();

                if (msg.messageCall() == null && g_msg.visible()) {
                    // The bar y position is derived from yg. For example yg=4, m_.dH=20 and
                    // m_.dBI2=10 give y=90.
                    int y = (int)(g_msg.yg() * m_.dH + m_.dBI2);
                    if (g_msg.yt() + m_.wI > yvn) {
                        g_msg.draw(de);
                    }
                    if(tracer_.getHeapAndCoverageBar() != null) {
	                    tracer_.getHeapAndCoverageBar().addCoverage(y, g_msg.o().toMessage().coverage());
	                    tracer_.getHeapAndCoverageBar().addHeapSize(y, g_msg.o().toMessage().heapSize());
                    }

                    if (g_msg.yf() - m_.dH > yvx)
                        break;
                }

                MSG.next();
            }
        }

        // A return is drawn, and its heap size recorded, once its lower end reaches into the view.
        // The loop stops when its upper end passes the bottom.
        if (i_ret_!= null) {
            NodeList.ListIterator MR = i_ret_.iteratorFromCurrent();
            while(!MR.end()) {
                GTDFMessageReturn g_mr = (GTDFMessageReturn)((TDFMessageReturn)MR.current()).g();
                if (g_mr.visible()) {
                    if (g_mr.yto() + m_.wI > yvn){
                        g_mr.draw(de);
                        int y = (int)(g_mr.yg() * m_.dH + m_.dBI2);
                        if(tracer_.getHeapAndCoverageBar() != null) {
                        	tracer_.getHeapAndCoverageBar().addHeapSize(y, g_mr.o().toMessageReturn().heapSize());
                        }
                    }

                    if (g_mr.yfrom() - m_.wI > yvx)
                        break;
                }

                MR.next();
            }
        }

        // Message calls are walked from the start of the full list. Incomplete ones are drawn with
        // no range check. Complete ones are drawn when they overlap the view, and the loop stops
        // at the first complete message starting below it.
        for(TDFMessageCall o_mc : m_.tdf.messageCalls()) {
            GTDFMessageCall g_mc = (GTDFMessageCall)o_mc.g();
            if (o_mc.message() == null)
                continue;

            TDFMessage o_msg = o_mc.message();
            GTDFMessage g_msg = (GTDFMessage)o_msg.g();
            if (o_msg.incomplete()) {
                g_mc.draw(de);
                int y = (int)(g_mc.yg() * m_.dH + m_.dBI2);
                if(tracer_.getHeapAndCoverageBar() != null) {
                	tracer_.getHeapAndCoverageBar().addHeapSize(y, g_mc.o().toMessageCall().heapSize());
                }
            }
            else {
                if (g_msg.yf() - m_.dH > yvx)
                    break;

				if (g_msg.yf() - m_.dH <= yvx && g_msg.yt() + m_.wI >= yvn) {
                    g_msg.draw(de);
                    int y = (int)(g_mc.yg() * m_.dH + m_.dBI2);
                    if(tracer_.getHeapAndCoverageBar() != null) {
                    	tracer_.getHeapAndCoverageBar().addHeapSize(y, g_mc.o().toMessageCall().heapSize());
                    }
                }
            }
        }

        // The selection rectangle is drawn last so it stays on top of all objects.
        if (rsel_on_) {
            paintSelectionRect(gc, true);
        }
        
        // The bars get the final offset and row layout only after all points for this paint have
        // been added.
        if(tracer_.getHeapAndCoverageBar() != null) {
        	tracer_.getHeapAndCoverageBar().graphReady(cy(), (int)m_.dH, (int)m_.dBI2, m_.yDrawMax);
        }
        
        if(tracer_.threadBar() != null) {
        	tracer_.threadBar().threadBarReady(cy(), m_.yDrawMax);
        }
    }

    /**
     * Status text goes to the editor site's status line.
     */
    private void setStatus(String msg) { 
        tracer_.getEditorSite().getActionBars().getStatusLineManager().setMessage(msg);
    }
    //--------------------------------------------------------------------------------------------
    //---- MOVE MODIFIERS ----------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------
    
    public void mouseMove(MouseEvent e) {
        // Coordinates are converted with toCX and toCY before hit-testing and tooltips, so both
        // work in content coordinates.
        int mx = toCX(e.x);
        int my = toCY(e.y);

        // The tooltip is refreshed on every move, in every mode.
        maybeTip(mx, my);

        switch(mouse_mode_) {
        case MODE_NORMAL:
        // Hit-testing runs only in normal and select modes, which keeps scrolling drags cheap. The
        // status line shows the world text only over the world with no object.
        case MODE_SELECT: {
            if (m_.tdf == null) 
                break;

            TDFObject obj = objectAt(mx,my);

            // set pointed object
            setPointedObject(obj);
            if (obj == null && worldAt(mx, my)) 
                setStatus(MSG.WDG_world);          
            break;
        }

        // Content moves opposite to the mouse and the anchor follows each move. For example, a 5
        // pixel move to the right decreases cx() by 5.
        case MODE_HAND_SCROLLING:
       		// Hand scrolling: move the content with the mouse
       	    int ndx = e.x - scrolling_mx_;
            int ndy = e.y - scrolling_my_;

            scrolling_mx_ = e.x;
            scrolling_my_ = e.y;

            setContentPos(cx()-ndx, cy()-ndy);
            break;

        // The step is snapped to one axis unless the move is diagonal. For example, an offset of
        // (10, 3) has 3 <= 10/2, so the step becomes (10, 0). An offset of (6, 5) keeps both axes.
        case MODE_AUTO_SCROLLING:
            // Auto scroll mode
            int dx =  Math.abs(e.x - scrolling_mx_);
            int dy =  Math.abs(e.y - scrolling_my_);

            // Scroll along one axis only when its move is at least twice
            //  the move on the other axis
            if (dy >= 2*dx) {
                // Mostly vertical move
                dx = 0; dy = 1;
            }
            else if (dy <= dx/2) {
                // Mostly horizontal move
                dx = 1; dy =0;
            }
            else {
                // Diagonal move
                dx = 1; dy = 1;
            }

            scrolling_dx_ = dx * (e.x - scrolling_mx_);
            scrolling_dy_ = dy * (e.y - scrolling_my_);

            // The timer is started on the first move only, with a 50 ms delay and period. Later
            // moves only change the step it reads.
            if (scrolling_timer_ == null) {
                scrolling_timer_ = new Timer("TraceViewerAutoScroll");
                scrolling_timer_.schedule(new ScrollingTimerTask(),50,50);
            }

            // Update the auto scroll center cursor to the scrolling direction
            ascroll_center_.setCursor(this,scrolling_dx_,-(scrolling_dy_));
            break;

        case MODE_LINE_SELECT: {
            boolean extend = ((e.stateMask & SWT.SHIFT) == SWT.SHIFT);
    
            long ny = 0;
            // The row under the mouse is (my - m_.dBI2) / m_.dH, and positions above m_.dBI2 count
            // as row 0. For example my=130, m_.dBI2=10 and m_.dH=20 give row 6.
            if (my > m_.dBI2) {
                ny = (long)((my - m_.dBI2) / m_.dH);
            }
            line_sel_moved_ = true;
            boolean redraw = true;
            // With Shift, the range only grows, at whichever end the row passes. A row already
            // inside the range changes nothing and skips the repaint.
            if (extend) {
                if (ny < m_.selected_line_b) {
                    line_sel_f_ = m_.selected_line_b = ny;
                }
                else if (ny > m_.selected_line_e) {
                    line_sel_l_ = m_.selected_line_e = ny;
                }
                else
                    redraw = false;

            }
            else {
                // Without Shift, the moving end follows the mouse and the bounds are reordered so
                // the smaller row is always stored as b.
                if (ny == line_sel_l_)
                    break;
                line_sel_l_ = ny;
                if (line_sel_l_ < line_sel_f_) {
                    m_.selected_line_b = line_sel_l_;
                    m_.selected_line_e = line_sel_f_;
                }
                else  {
                    m_.selected_line_e = line_sel_l_;
                    m_.selected_line_b = line_sel_f_;
                }
            }

            // Adjust scrolling location
            int scy = 0;
            // Dragging past the top or bottom of the client area scrolls by the overshoot. The
            // repaint below is then skipped.
            Rectangle ca = getClientArea();
            if (e.y > ca.y+ca.height) {
                scy = e.y-(ca.y+ca.height);
            }
            else if (e.y < ca.y) {
                scy = (e.y-ca.y);
            }
            if (scy != 0) {
                setContentPos(cx(),cy()+scy);
                redraw = false;
            }

            if (redraw)
                repaintAll();
            break;
        }
        }
    }


    public void propertyChange(PropertyChangeEvent e) {
        // Background colour and print-zone changes only need a repaint. Properties prefixed with
        // the TCF name also re-apply the TCF to the metrics before repainting.
        String p = e.getProperty();
        if ("bgColor@TPrefs".equals(p) || "printZoneOn@TPrefs".equals(p))
            redraw();
        else if (tcf() != null && p.startsWith(tcf().name())) {
            m_.setTCF(tcf());
            redraw();
        }
    }
}
