/*
 * Draws a Citrix mouse sequence on an SWT canvas, over the screenshots (or outlined rectangles) of
 * the windows open at that point of the test, and reports which sequence, element or window lies
 * under the pointer. Positions are virtual screen coordinates. They are mapped to pixels either by
 * scaling the aspect-corrected range into the client area (fit mode) or by a one-to-one offset
 * driven by the scroll bars. Painting goes paintControl, paintControl0, drawWindow, then
 * drawMouseSequence or drawChildren, and ends in renderElements. Hit-testing in mouseMove reuses
 * renderElements with a Locate target, then locateChildren and locateWindow, and mouseUp hands the
 * found object to objectIsClicked. The opened-window list and the screenshot image cache are
 * shared between painting and hit-testing; the list is rebuilt after setMouseSequence or a
 * preference change, and the images are freed when the widget is disposed.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.testeditor.label.CitrixLabelMouseSequence;
import com.ibm.rational.test.lt.ui.citrix.testeditor.label.CitrixLabelWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

/**
 * Registers itself in the constructor as its own paint, mouse, mouse-move and mouse-track
 * listener, and as a listener on the Citrix plugin preferences.
 */
public class MouseSequenceViewer
	extends	Canvas
	implements	PaintListener,
				MouseMoveListener,
				MouseTrackListener,
				MouseListener,
				Preferences.IPropertyChangeListener {

  /**
   * Normalized by setViewBounds so that each min is never greater than its max; this is the area
   * the caller wants visible.
   */
  protected int vb_xmin_;		// the view bounds (viewable area)
  protected int vb_ymin_;
  protected int vb_xmax_;
  protected int vb_ymax_;

  /**
   * The virtual range actually mapped onto the client area: the view bounds widened on one axis by
   * updateBoundsForAspectRatio; the constructor starts it at the default screen plus a 10-unit
   * margin.
   */
  protected int xmin_;		// always preserve aspect ratio of screen
  protected int ymin_;
  protected int xmax_;
  protected int ymax_;

  /**
   * Captured screen size in virtual units, used for the screen rectangle, for screenshot lookups
   * and to tell a full-screen screenshot from a window-sized one.
   */
  protected int scr_w_;
  protected int scr_h_;
  protected CitrixMouseSequence mouseq_;
  
  /**
   * Last object found under the pointer by mouseMove; read by mouseHover for the tooltip and by
   * mouseUp for the click.
   */
  private Object where_is_mouse_ ;
  /**
   * When true the virtual range is scaled into the client area and the scroll bars stay hidden;
   * when false one virtual unit is one pixel, offset by the scroll bar selections.
   */
  private boolean fit_to_widget_;
  /**
   * Lazily built by getOpenedWindows; null means it must be rebuilt on next use, which
   * clearOpenedWindows forces.
   */
  private ArrayList opened_windows_;
  /**
   * Maps a CitrixScreenshot to the SWT Image made from it; the images belong to this viewer and
   * are released by disposeScreenshots.
   */
  private HashMap screenshots_;
  
  /**
   * While true, each paint recenters the scroll position on the current sequence; scrolling,
   * dragging or a new sequence turns it off.
   */
  private boolean do_ensure_visible_;

  /**
   * Bounding box of all mouse positions (both positions for event types 3 and 4) of the current
   * sequence, set by setMouseSequence; all four are -1 when the sequence has no mouse element.
   */
  private int msxn, msxx;		// mouse sequences bounds
  private int msyn, msyx;

  /**
   * 0 when no button is down, 1 after a press with no movement yet, 2 once the pointer has moved
   * while pressed; drag_x_ and drag_y_ hold the last pointer pixel that actually moved a scroll
   * bar.
   */
  private int mouse_state_;
  private int drag_x_, drag_y_;
  
  // local variables available in recursive calls for locateChildren and draw children
  private boolean locate_children_started;
  /**
   * Both flags are reset by the top-level caller before each walk; the first turns true when the
   * search reaches its stop sequence, the second once the stop sequence has been drawn, and the
   * recursion unwinds on it.
   */
  private boolean draw_children_stopped;
  
  public MouseSequenceViewer(
    Composite parent,
    int flags) {
      
    // NO_BACKGROUND is possible because paintControl blits a full client-size image each time;
    // both scroll bars are created but stay hidden until updateScrollBars shows them.
    super(parent,
    		flags | SWT.NO_BACKGROUND | SWT.H_SCROLL | SWT.V_SCROLL);

    getHorizontalBar().setVisible(false);
    getVerticalBar().setVisible(false);
    
    // Initial scale mode comes from the plugin preference; setFitToWidget changes it later.
    fit_to_widget_ = PreferenceCst.GetBoolean("FitScreen");
    
    addPaintListener(this);
    addMouseTrackListener(this);
    addMouseListener(this);
    addMouseMoveListener(this);
    
    // Default screen size until setScreenSize is called.
    scr_w_ = 800;
    scr_h_ = 600;

    ymin_ = - 10;
    xmin_ = - 10;
    xmax_ = scr_w_ + 10;
    ymax_ = scr_h_ + 10;

    // -1 marks the sequence bounds as not yet computed.
    msxn = -1;
    
    // Preference changes must reach propertyChange so the cached window list is invalidated; the
    // listener is removed both in the dispose listener and in dispose().
    CitrixPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
    
    // Any scroll bar move repaints and cancels auto-centering, so the next paint keeps the user's
    // chosen position.
    SelectionListener lis = new SelectionListener() {
      public void widgetDefaultSelected (SelectionEvent e) {
      }
  	  public void widgetSelected (SelectionEvent e) {
        MouseSequenceViewer.this.redraw();
        MouseSequenceViewer.this.do_ensure_visible_ = false;
      }
    };
    getHorizontalBar().addSelectionListener(lis);
    getVerticalBar().addSelectionListener(lis);

    // On disposal the cached screenshot images are released and the preference listener is
    // removed.
    this.addDisposeListener(new DisposeListener() {

      public void widgetDisposed(DisposeEvent e) {
        MouseSequenceViewer.this.disposeScreenshots();
        CitrixPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(MouseSequenceViewer.this);
      }
      
    });
  }

  /**
   * Disposes every cached image and drops the map; returns at once when no cache exists, and
   * drawWindow creates a new map on the next screenshot it needs.
   */
  void disposeScreenshots() {
    if ( screenshots_ == null )
      return;
    Iterator I = screenshots_.values().iterator();
    while ( I.hasNext() ) {
      Image image = (Image) I.next();
      image.dispose();
    }
    screenshots_.clear();
    screenshots_ = null;
  }
  
  /**
   * Accepts the corners in either order: (700, 500, 100, 50) stores x 100..700 and y 50..500, then
   * widens them for the widget aspect ratio.
   */
  public void setViewBounds(
	      int xmin,
	      int ymin,
	      int xmax,
	      int ymax) {
	    
    if(xmin < xmax){
      vb_xmin_ = xmin;
      vb_xmax_ = xmax;
    }
    else{
      vb_xmin_ = xmax;
      vb_xmax_ = xmin;
    }
    
    if(ymin < ymax){
      vb_ymin_ = ymin;
      vb_ymax_ = ymax;
    }
    else{
      vb_ymin_ = ymax;
      vb_ymax_ = ymin;
    }
    updateBoundsForAspectRatio();
	  }
  
//*** The view bounds only contain the viewable area, the bounds extend
//    them so that the widget's aspect ratio is kept. ****//  
  private void updateBoundsForAspectRatio() {
    Point p = getSize();
    
    int dw = p.x - (vb_xmax_ - vb_xmin_);
    int dh = p.y - (vb_ymax_ - vb_ymin_);
    
    if (dw < dh) { // screen is taller than requested display
      double r = (vb_xmax_ - (double)vb_xmin_) / p.x;
      int m = (int) Math.round((r * p.y - vb_ymax_ + vb_ymin_) / 2d);
      if (m > 0) {
        ymin_ = vb_ymin_ - m;
        ymax_ = vb_ymax_ + m;
        xmin_ = vb_xmin_;
        xmax_ = vb_xmax_;
      }
      else {
        xmin_ = vb_xmin_ + m;
        xmax_ = vb_xmax_ - m;
        ymin_ = vb_ymin_;
        ymax_ = vb_ymax_;
      }
    }
    else {
      // Here the height ratio drives the fit, and the spare width is split evenly on both sides of
      // the x range.
      double r = (vb_ymax_ - (double)vb_ymin_) / p.y;
      int m = (int) Math.round((r * p.x - vb_xmax_ + vb_xmin_) / 2d);
      if (m > 0) {
        xmin_ = vb_xmin_ - m;
        xmax_ = vb_xmax_ + m;
        ymin_ = vb_ymin_;
        ymax_ = vb_ymax_;
      }
      else {
        r = (vb_xmax_ - (double)vb_xmin_) / p.x;
        m = (int) Math.round((r * p.y - vb_ymax_ + vb_ymin_) / 2d);
        ymin_ = vb_ymin_ - m;
        ymax_ = vb_ymax_ + m;
        xmin_ = vb_xmin_;
        xmax_ = vb_xmax_;
      }
    }
  }

  /**
   * Both bars are hidden first so the client area is measured at full size; in fit mode they stay
   * hidden.
   */
  private void updateScrollBars() {

    ScrollBar hb = getHorizontalBar();
    ScrollBar vb = getVerticalBar();

    hb.setVisible(false);
    vb.setVisible(false);
    
    if ( ! fit_to_widget_ ) {
      // The +1 counts both end units, so the default range -10..810 is 821 units wide.
      int disp_width = xmax_ - xmin_ + 1;
      int disp_height = ymax_ - ymin_ + 1;
      
      Rectangle ca = getClientArea();
      boolean hb_vis = disp_width > ca.width;
      boolean vb_vis = disp_height > ca.height;
      
      // A bar that is already visible takes client space, so the other axis is tested again
      // against the client area minus a scroll bar's size. Example: 811x611 content in an 820x600
      // area shows the vertical bar, and the width test is then repeated with that space removed.
      if ( vb_vis && ! hb_vis )
        hb_vis |= disp_width > ca.width - hb.getSize().y;
      if ( hb_vis && ! vb_vis )
        vb_vis |= disp_height > ca.height - vb.getSize().x;

      hb.setVisible(hb_vis);
      vb.setVisible(vb_vis);
      
      // The client area is read again because showing bars shrinks it. The thumb is the visible
      // size, so the selection runs from 0 to extent minus view, stepping by 10 units and paging
      // by 100.
      ca = getClientArea();
      hb.setValues(hb.getSelection(), 0, disp_width, ca.width, 10, 100);
      vb.setValues(vb.getSelection(), 0, disp_height, ca.height, 10, 100);
    }
  }

  /**
   * A resize changes both the aspect ratio and the visible area, so the virtual range and the
   * scroll bars are recomputed before the repaint.
   */
  public void setBounds(int x, int y, int w, int h) {
    
    super.setBounds(x, y, w, h);
    
    updateBoundsForAspectRatio();
    updateScrollBars();
    
    redraw();
  }

  /**
   * Only stores the size: the virtual range, the scroll bars and the display are left as they are
   * until setViewBounds, a resize or a redraw.
   */
  public void setScreenSize(int width, int height) {
    scr_w_ = width;
    scr_h_ = height;
  }

  /**
   * Returns without work when the mode is unchanged; otherwise the bars are shown or hidden and
   * the view is repainted.
   */
  public void setFitToWidget(boolean fit) {
    if (fit == fit_to_widget_)
      return;
    fit_to_widget_ = fit;
    updateScrollBars();
    redraw();
  }

  /**
   * A null sequence is accepted; painting then draws only the background, and mouseMove reports
   * only coordinates.
   */
  public void setMouseSequence(CitrixMouseSequence ms) {
    
    mouseq_ = ms;
    clearOpenedWindows();
    do_ensure_visible_ = false;
    msyx = msyn = msxx = msxn = -1;
    if ( mouseq_ != null ) {
      List list = mouseq_.getElements();
      if ( list != null ) {
        // The first mouse element seeds all four bounds, and later elements only extend them.
        boolean init = true;
        Iterator I = list.iterator();
        while ( I.hasNext() ) {
          Object obj = I.next();
          if ( obj instanceof CitrixMouse == false )
            continue;
          CitrixMouse cm = (CitrixMouse) obj;
          int mx = cm.getPosX1();
          int my = cm.getPosY1();
          if ( init ) {
            msxx = msxn = mx;
            msyx = msyn = my;
            init = false;
          }
          else {
            if ( mx < msxn )
              msxn = mx;
            else if ( mx > msxx )
              msxx = mx;
            if ( my < msyn )
              msyn = my;
            else if ( my > msyx )
              msyx = my;
          }
          // these event types also carry a second position
          if ( cm.getEventType() == 4
              || cm.getEventType() == 3 ) {
            mx = cm.getPosX2();
            my = cm.getPosY2();
            if ( mx < msxn )
              msxn = mx;
            else if ( mx > msxx )
              msxx = mx;
            if ( my < msyn )
              msyn = my;
            else if ( my > msyx )
              msyx = my;
          }
        }
      }
    }
  }
  
  private void clearOpenedWindows() {
    opened_windows_ = null;
  }
  /**
   * Builds the list by replaying the test elements that come before the current sequence, then
   * appends the sequence's parent window if it is missing. List order is drawing order, so the
   * last entry is painted on top and tested first by mouseMove. The caller must ensure that
   * mouseq_ is not null.
   */
  private ArrayList getOpenedWindows() {
    if ( opened_windows_ != null )
      return opened_windows_;
    
    opened_windows_ = new ArrayList();
    
    List list = CitrixBlock.GetTestElements(mouseq_);
    if ( list != null )
      getOpenedWindows(list.iterator());
    
    CitrixWindow wp = mouseq_.getParentWindow();
    if ( ! opened_windows_.contains(wp))
      opened_windows_.add(wp);
    
    // The cache is pruned to images that still belong to a listed window: kept images are removed
    // from the old map before disposeScreenshots, so only images no window uses any more are
    // disposed.
    if ( screenshots_ != null ) {
      HashMap scs = new HashMap();
      Iterator I = opened_windows_.iterator();
      while ( I.hasNext() ) {
        CitrixWindow win = (CitrixWindow) I.next();
        CitrixScreenshot wcs;
        wcs = win.getWindowScreenshot(mouseq_, scr_w_, scr_h_, false);
        Image image = (Image) screenshots_.remove(wcs);
        if ( image != null )
          scs.put(wcs, image);
      }
      disposeScreenshots();
      screenshots_ = scs;
    }
    return opened_windows_;
  }
  
  /**
   * Recursive walk that returns false as soon as the current sequence is met, and each caller then
   * stops at once. The first part of each window is added on first sight. For window events, kind
   * 3 removes that window and kind 1 moves it to the end of the list; both changes affect drawing
   * and hit-test order.
   */
  private boolean getOpenedWindows(Iterator iterator) {
      while ( iterator.hasNext() ) {
      Object o = iterator.next();
      if ( o instanceof CitrixWindow ) {
        CitrixWindow w = (CitrixWindow) o;
        CitrixWindow wfp = w.getWinFirstPart();
        if (! opened_windows_.contains(wfp))
          opened_windows_.add(wfp);
        List list = w.getElements();
        if ( list != null ) {
          if ( !getOpenedWindows(list.iterator()) )
            return false;
        }
      }
      else if ( o instanceof CitrixWindowEvent ) {
        CitrixWindowEvent evt = (CitrixWindowEvent) o;
        if ( evt.getKindOfEvent() == 3 ) {
          CitrixWindow wfp = evt.getParentWindow().getWinFirstPart();
          opened_windows_.remove(wfp);
        }
        else if ( evt.getKindOfEvent() == 1 ) {
          CitrixWindow wfp = evt.getParentWindow().getWinFirstPart();
          if ( opened_windows_.remove(wfp) )
            opened_windows_.add(wfp);
        }
      }
      else if ( o == mouseq_ ) {
        return false;
      }
      else if ( o instanceof LTBlock ) {
        LTBlock b = (LTBlock) o;
        List list = b.eContents();
        if ( list != null ) {
          if ( ! getOpenedWindows(list.iterator()) )
            return false;
        }
      }
    }
    return true;
  }

  /**
   * Public entry point: recenters the view and repaints; the flag it sets keeps recentering on
   * later paints until the user scrolls.
   */
  public void ensureVisibleCurrentMouseSequence() {
    ensureVisibleCurrentMouseSequence0();
    redraw();
  }
  /**
   * Does nothing without a sequence or in fit mode. The centre comes from the first position of
   * each mouse element only. Example: x 100..300, client width 200, xmin_ -10: centre 200,
   * selection 200 - 100 + 10 = 110, and virtualToPixelX(200) = 200 - 110 + 10 = 100, the middle of
   * the widget. With no mouse element the bounds stay 0 and the view centres on virtual 0.
   */
  private void ensureVisibleCurrentMouseSequence0() {
    
    if ( mouseq_ == null || fit_to_widget_ )
      return;

    do_ensure_visible_ = true;
    
    int xn = 0;
    int yn = 0;
    int xx = 0;
    int yx = 0;
    boolean init = true;
    Iterator I = mouseq_.getElements().iterator();
    while ( I.hasNext() ) {
      Object obj = I.next();
      if ( obj instanceof CitrixMouse == false )
        continue;
      CitrixMouse cm = (CitrixMouse) obj;
      if (init) {
        xx = xn = cm.getPosX1();
        yx = yn = cm.getPosY1();
        init = false;
      }
      else {
        int x = cm.getPosX1();
        int y = cm.getPosY1();
        if (x < xn) {
          xn = x;
        }
        else if (x > xx) {
          xx = x;
        }
        if (y < yn) {
          yn = y;
        }
        else if (y > yx) {
          yx = y;
        }
      }
    }
    Rectangle ca = getClientArea();
    int cx = (xx + xn) / 2;
    int cy = (yx + yn) / 2;
    getHorizontalBar().setSelection(cx - ca.width / 2 - xmin_);
    getVerticalBar().setSelection(cy - ca.height / 2 - ymin_);
  }
  
  /**
   * Returns a new Color that the caller must dispose. The current sequence gets its own color, a
   * sequence whose first mouse element has a button id other than 0 gets the drag color, and all
   * others get the move color.
   */
  private Color getMouseSequenceColor(CitrixMouseSequence ms) {
    if ( ms == mouseq_ )
      return new Color(getDisplay(), PreferenceCst.GetRGB("MSqCurrentColor"));
    CitrixMouse cm = ms.getFirstCitrixMouse();
    if ( cm != null ) {
      if ( cm.getButtonId() != 0 )
        return new Color(getDisplay(), PreferenceCst.GetRGB("MSqDragColor"));
    }
    
    return new Color(getDisplay(), PreferenceCst.GetRGB("MSqMoveColor"));
  }

  /**
   * New Color per call; drawWindow disposes it after drawing the border.
   */
  private Color getWindowBorderColor() {
    return new Color(getDisplay(), PreferenceCst.GetRGB("MSqWinColor"));
  }
  
  /**
   * Fit mode scales linearly; example with xmin_ -10, xmax_ 810 and width 411: vx 400 maps to
   * 410*410/820 = 205. A zero-width range returns xmax_ to avoid dividing by zero. In scroll mode
   * the pixel is the virtual offset from xmin_ minus the scroll selection.
   */
  private int virtualToPixelX(
      Rectangle client_area,
      int vx) {
    if ( fit_to_widget_ ) {
      if ( xmax_ == xmin_ )
        return xmax_;
      return (vx - xmin_) * (client_area.width-1) / (xmax_ - xmin_);
    }
    return vx - getHorizontalBar().getSelection() - xmin_;
  }
  
  private int virtualToPixelY(
      Rectangle client_area,
      int vy) {
    if ( fit_to_widget_ ) {
      if ( ymax_ == ymin_ )
        return ymax_;
      return (vy - ymin_) * (client_area.height-1) / (ymax_ - ymin_);
    }
    return vy - getVerticalBar().getSelection() - ymin_;
  }

  /**
   * Inverse of virtualToPixelX; integer division truncates, so a round trip in fit mode can be one
   * unit off.
   */
  private int pixelToVirtualX(
      Rectangle client_area,
      int px) {
    if ( fit_to_widget_ ) {
      return xmin_ + (xmax_ - xmin_) * px / (client_area.width - 1);
    }
    return px + getHorizontalBar().getSelection() + xmin_;
  }
  
  private int pixelToVirtualY(
      Rectangle client_area,
      int py) {
    if ( fit_to_widget_ )
      return ymin_ + (ymax_ - ymin_) * py / (client_area.height - 1);
    
    return py + getVerticalBar().getSelection() + ymin_;
  }

  /**
   * Double buffering: everything is drawn into an off-screen image of the client size and copied
   * in one step, which, with NO_BACKGROUND, avoids flicker; a zero-sized client area paints
   * nothing.
   */
  public void paintControl(PaintEvent e) {

    Rectangle ca = this.getClientArea();
    if ((ca.width > 0) && (ca.height > 0)) {
      
      Image img = new Image(getDisplay(), ca.width, ca.height);
      GC gc = new GC(img);
      
      // The event's GC is swapped so paintControl0 draws into the image without knowing about the
      // buffer, then restored for the final copy.
      GC old = e.gc;
      e.gc = gc;
      paintControl0(e);
      e.gc = old;
      e.gc.drawImage(img, 0, 0);

      gc.dispose();
      img.dispose();
    }
  }

  /**
   * Order matters: recentre first so all mappings use the final scroll position, then the backdrop
   * outside the screen, then windows in list order, then sequences on top.
   */
  private void paintControl0(PaintEvent e) {

    if ( do_ensure_visible_ )
      ensureVisibleCurrentMouseSequence0();

    Rectangle ca = this.getClientArea();

    // Pixel corners of the captured screen; the area outside them gets the tiled backdrop.
    int rsxn = virtualToPixelX(ca, 0);
    int rsyn = virtualToPixelY(ca, 0);
    int rsxx = virtualToPixelX(ca, scr_w_ - 1);
    int rsyx = virtualToPixelY(ca, scr_h_ - 1);
    
    GC gc = e.gc;
    
    Color s = gc.getBackground();
    
    // Up to four strips are filled; their corners overlap and are simply painted twice.
    if( rsyn > 0 )
      fillBackground(gc, 0, 0, ca.width, rsyn);
    if( rsyx < ca.height )
      fillBackground(gc, 0, rsyx, ca.width, ca.height - rsyx);
    if( rsxn > 0 )
      fillBackground(gc, 0, 0, rsxn, ca.height);
    if( rsxx < ca.width )
      fillBackground(gc, rsxx, 0, ca.width - rsxx, ca.height);
    
    gc.setBackground(s);
    
    if ( mouseq_ != null ) {
      
      Iterator I = getOpenedWindows().iterator();
      while ( I.hasNext() ) {
        CitrixWindow win = (CitrixWindow) I.next();
        drawWindow(gc, ca, win);
      }

      CitrixWindow wp = mouseq_.getParentWindow();

      int mode = PreferenceCst.GetInt("MSqDrawSequences");

      // Mode 0 draws only the current sequence, mode 1 draws the parent window's sequences up to
      // and including the current one, and mode 2 draws all of them; any other value draws no
      // sequence.
      switch ( mode ) {
        case 0:
          drawMouseSequence(gc, ca, mouseq_);
          break;
        case 1:
        case 2:
          if ( wp != null ) {
            draw_children_stopped = false;
            drawChildren(wp.getElements(), gc, ca,
                mode == 2 ? null : mouseq_);
          }
          break;
      }
    }
  }

  /**
   * Tiles a backdrop image over the rectangle, aligned to the scroll offset so the pattern moves
   * with the content. Example: tile 16 px, selection 40 (xo -40), x 0: i0 = 40/16 = 2, first tile
   * at 32 - 40 = -8. Clipping limits drawing to the rectangle and the previous clip is restored
   * afterwards.
   */
  private void fillBackground(GC gc, int x, int y, int w, int h) {
    
     Image background_  = UiCitrixPlugin.getResourceImage("misc/", "imagepreview_back.gif");

    ScrollBar sb = getHorizontalBar();
    int xo = sb.isVisible() ? - sb.getSelection() : 0;
    sb = getVerticalBar();
    int yo = sb.isVisible() ? - sb.getSelection() : 0;
    
    Rectangle rb = background_.getBounds();
    int i0 = (x - xo) / rb.width;
    int j0 = (y - yo) / rb.height;
    
    int xi0 = i0 * rb.width + xo;
    int yi0 = j0 * rb.height + yo;
    
    int xX = x + w;
    int yX = y + h;
    
    Region region = new Region(getDisplay());
    gc.getClipping(region);
    gc.setClipping(x, y, w, h);
    
    for ( int yi = yi0 ; yi < yX ; yi += rb.height )
      for ( int xi = xi0 ; xi < xX ; xi += rb.width )
        gc.drawImage(background_, xi, yi);

    gc.setClipping(region);
    region.dispose();
  }
  
//*** window *** //
  private void drawWindow(
      GC gc,
      Rectangle client_area,
      CitrixWindow win) {

    // A null window draws nothing. The window that owns the current sequence shows its last
    // screenshot taken before this sequence, found by ids, after which its id search state is
    // reset; every other window shows its screenshot for the current sequence.
    if ( win == null )
      return;

    int wx = win.getPosX();
    int wy = win.getPosY();
    int ww = win.getWidth();
    int wh = win.getHeight();

    CitrixScreenshot wcs = null;
    if ( ! mouseq_.getParent().equals(win) ) {
      
      wcs = win.getWindowScreenshot(mouseq_, scr_w_, scr_h_, false);
    }
    else {
      wcs = win.getWindowLastScreenshot(win.getId(), mouseq_.getId(), scr_w_, scr_h_);
      win.resetIdFound();
    }
    
    // The inclusive pixel rectangle of the window; width and height add 1 because both end pixels
    // count.
    int wpxn = this.virtualToPixelX(client_area, wx);
    int wpyn = this.virtualToPixelY(client_area, wy);
    int wpxx = this.virtualToPixelX(client_area, wx + ww - 1);
    int wpyx = this.virtualToPixelY(client_area, wy + wh - 1);
    int wpw = wpxx - wpxn + 1;
    int wph = wpyx - wpyn + 1;
    
    boolean draw_win = (wcs == null);
    if ( wcs != null ) {
      
      try {
        Image image = null;
        if ( screenshots_ != null )
          image = (Image) screenshots_.get(wcs);
        
        // Images are made once per screenshot and cached, so repeated paints reuse them until they
        // are pruned or disposed.
        if ( image == null ) {
          image = new Image(getDisplay(), wcs.getScreenShot());
          if ( screenshots_ == null )
            screenshots_ = new HashMap();
          screenshots_.put(wcs, image);
        }
        if ( image != null ) {
          Rectangle ri = image.getBounds();
          // A screenshot as large as the screen is drawn over the whole screen rectangle; any
          // other size is stretched into the window rectangle.
          if ( ri.width == scr_w_ && ri.height == scr_h_ )
            gc.drawImage(image,
                0, 0, ri.width, ri.height,
                virtualToPixelX(client_area, 0), virtualToPixelY(client_area, 0),
                virtualToPixelX(client_area, scr_w_ -1)
                    - virtualToPixelX(client_area, 0) + 1,
                virtualToPixelY(client_area, scr_h_ -1)
                    - virtualToPixelY(client_area, 0) + 1);
          else 
            gc.drawImage(image,
                0, 0, ri.width, ri.height,
                wpxn, wpyn, wpw, wph);
        }
        else 
          draw_win = true;
      }
      catch ( Exception e ) {
        draw_win = true;
      }
    }
    
    // Fallback: background fill, border in the window color, and the window label clipped inside
    // the border.
    if ( draw_win ) {
      
      gc.setBackground(getBackground());
      gc.fillRectangle(wpxn, wpyn, wpw, wph);
      
      Color svg_fg = gc.getForeground();
      Color bc = getWindowBorderColor();
      gc.setForeground(bc);
      
      gc.drawRectangle(wpxn, wpyn, wpw, wph);

      Region region = new Region(getDisplay());
      gc.getClipping(region);
      
      // The clip is inset by 2 pixels so the label cannot draw over the border.
      gc.setClipping(wpxn + 2, wpyn + 2, wpw - 4, wph - 4);
      gc.drawText(win.getCitrixLabel(), wpxn + 2, wpyn + 2, true);
      
      gc.setClipping(region);
      region.dispose();
      
      gc.setForeground(svg_fg);
      
      bc.dispose();
    }
  }

//*** mouse_sequence *** //
  private void drawMouseSequence(
    GC gc,
    Rectangle client_area,
    CitrixMouseSequence ms) {
      
    // Nothing is drawn for a null sequence. Lines use the sequence's color, and a width of 2 when
    // this is the current sequence and the bold preference is set. The GC's foreground and line
    // width are restored afterwards.
    if ( ms == null )
        return;

    Color svg_fg = gc.getForeground();
    Color msc = getMouseSequenceColor(ms);
    gc.setForeground(msc);
    int lw = gc.getLineWidth();
    boolean bold = (ms == mouseq_) && PreferenceCst.GetBoolean("MSqCurrentUseBold");
        if ( bold )
            gc.setLineWidth(2);
    // Starts with one pen point that draws no line, so the first mouse position only places the
    // pen.
    DrawPoint p = new DrawPoint();
    ArrayList points = new ArrayList(1);
    points.add(p);
    renderElements(ms,
        ms.getElements(),
        points,
        gc,
        client_area);
    if ( bold )
      gc.setLineWidth(lw);
    gc.setForeground(svg_fg);
    msc.dispose();
  }
  
  /**
   * A pen position in pixels; do_line stays false until a first position is known, so no line is
   * drawn from the origin.
   */
  private static class DrawPoint {
    
    public int x;
    public int y;
    public boolean do_line;
    
    public DrawPoint() {
      do_line = false;
    }

    public DrawPoint(int _x, int _y, boolean _dl) {
      x = _x;
      y = _y;
      do_line = _dl;
    }
    
    /**
     * Copy constructor used by duplicate to give each branch its own points.
     */
    public DrawPoint(DrawPoint p) {
      x = p.x;
      y = p.y;
      do_line = p.do_line;
    }

    public void copy(DrawPoint p) {
      x = p.x;
      y = p.y;
      do_line = p.do_line;
    }
  }
  
  /**
   * Deep copy, so the then and else branches can move their pens independently of each other and
   * of the caller's list.
   */
  private ArrayList duplicate(ArrayList list) {
    ArrayList copy = new ArrayList(list.size());
    Iterator I = list.iterator();
    while ( I.hasNext() ) {
      DrawPoint p = (DrawPoint) I.next();
      DrawPoint c = new DrawPoint(p);
      copy.add(c);
    }
    return copy;
  }
  
  /**
   * Hit-test target passed to renderElements in place of a GC: every near segment appends its
   * owner to result. getLocated returns the last one added, which is the one drawn last and so
   * appears on top; it returns null when nothing was hit.
   */
  private static class Locate {
    public int x;
    public int y;
    public ArrayList result;

    public Locate(int _x, int _y) {
      x = _x;
      y = _y;
      result = new ArrayList();
    }
    
    public Object getLocated() {
      int size = result.size();
      if ( size == 0 )
        return null;
      return result.get(size - 1);
    }
  }
  
  /**
   * Shared walk for drawing and hit-testing: what is either a GC or a Locate. rendered_obj is the
   * innermost container being walked, and it is what a hit reports. last_points holds every
   * possible pen position, so after an if with an else the next mouse position gets a line from
   * each branch end. Element types not listed below are skipped.
   */
  private void renderElements(
      Object rendered_obj,
      List elements,
      ArrayList last_points,
      Object what,
      Rectangle client_area) {

    Iterator I = elements.iterator();
    while ( I.hasNext() ) {
      Object obj = I.next();

      if ( obj instanceof CBElementHost ) {
        CBElementHost host = (CBElementHost) obj;
        renderElements(host,
            host.getElements(),
            last_points,
            what,
            client_area);
      }
      else if ( obj instanceof LTContainer ) {
        LTContainer cont = (LTContainer) obj;
        renderElements(cont,
            cont.getElements(),
            last_points,
            what,
            client_area);
      }
      else if ( obj instanceof LTIf ) {
        LTIf ltif = (LTIf) obj;
        LTContainer cthen = ltif.getTrueContainer();
        LTContainer celse = ltif.getFalseContainer();
        // Without an else branch the pen simply continues through the then branch and no second
        // path is kept.
        if ( celse == null ) {
          if ( cthen != null )
            renderElements(ltif,
                cthen.getElements(),
                last_points,
                what,
                client_area);
          continue;
        }
        ArrayList then_point = duplicate(last_points);
        ArrayList else_point = duplicate(last_points);
        renderElements(cthen,
            cthen.getElements(),
            then_point,
            what,
            client_area);
        renderElements(celse,
            celse.getElements(),
            else_point,
            what,
            client_area);
        // The pen set becomes the union of both branch ends. Example: pen at A, the then branch
        // ends at B and the else branch at C; the next mouse position D draws B-D and C-D.
        last_points.clear();
        last_points.addAll(then_point);
        last_points.addAll(else_point);
      }
      else if ( obj instanceof CBIf ) {
        CBIf cbif = (CBIf) obj;
        CBContainer cthen = cbif.getTrueContainer();
        CBContainer celse = cbif.getFalseContainer();
        if ( celse == null ) {
          if ( cthen != null )
            renderElements(cbif,
                cthen.getElements(),
                last_points,
                what,
                client_area);
          continue;
        }
        ArrayList then_point = duplicate(last_points);
        ArrayList else_point = duplicate(last_points);
        renderElements(cthen,
            cthen.getElements(),
            then_point,
            what,
            client_area);
        renderElements(celse,
            celse.getElements(),
            else_point,
            what,
            client_area);
        last_points.clear();
        last_points.addAll(then_point);
        last_points.addAll(else_point);
      }
      else if ( obj instanceof CitrixMouse ) {
        CitrixMouse me = (CitrixMouse) obj;
        int mx = virtualToPixelX(client_area, me.getPosX1());
        int my = virtualToPixelY(client_area, me.getPosY1());

        Iterator P = last_points.iterator();
        while ( P.hasNext() ) {
          DrawPoint p = (DrawPoint) P.next();
          if ( p.do_line ) {
            if ( what instanceof GC )
              ((GC)what).drawLine(p.x, p.y, mx, my);
            else {
              Locate locate = (Locate) what;
              if ( isNearSegment(locate.x, locate.y, p.x, p.y, mx, my) )
                locate.result.add(rendered_obj);
            }
          }
        }
        // The first point object is reused and the set collapses to the single new position, which
        // now draws lines.
        DrawPoint p = (DrawPoint) last_points.get(0);
        p.x = mx;
        p.y = my;
        p.do_line = true;
        last_points.clear();
        last_points.add(p);
      }
    }
  }

  public void mouseEnter(MouseEvent e) {
  }

  /**
   * Leaving the widget removes any tooltip.
   */
  public void mouseExit(MouseEvent e) {
    setToolTipText(null);
  }

  /**
   * The tooltip depends on the type of the object under the pointer. Action elements take their
   * label from the active load test editor's label provider; if that lookup fails, or another
   * editor is active, no tooltip is shown.
   */
  public void mouseHover(MouseEvent e) {
    if ( where_is_mouse_ == null )
      setToolTipText(null);
    else if ( where_is_mouse_ instanceof CitrixWindow ) {
      CitrixWindow win = (CitrixWindow) where_is_mouse_;
      setToolTipText(
          CitrixLabelWindow.GetText(win)
          + "\n"
          + UiCitrixPlugin.getResourceString("MOUSE_SEQUENCE_VIEWER_CLICK_MSG"));
    }
    else if ( where_is_mouse_ instanceof CitrixMouseSequence ) {
      setToolTipText(
          CitrixLabelMouseSequence.GetText((CitrixMouseSequence) where_is_mouse_)
          + "\n"
          + UiCitrixPlugin.getResourceString("MOUSE_SEQUENCE_VIEWER_CLICK_MSG"));
    }
    else if ( where_is_mouse_ instanceof CBActionElement ) {
      String tip = null;
      try {
        IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        if ( part instanceof LoadTestEditor ) {
          TestEditor editor = (TestEditor) part;
          CBActionElement elm = (CBActionElement) where_is_mouse_;
          String name = editor.getProviders(elm).getLabelProvider().getText(elm);
          tip = name;
        }
      } catch ( Exception ex ) {
      }
      setToolTipText(tip);
    }
    else
      setToolTipText(null);
  }


  /**
   * Inclusive pixel rectangle test using the same mapping as drawWindow; a null window is never
   * hit.
   */
  private boolean locateWindow(
      int px,
      int py,
      Rectangle client_area,
      CitrixWindow window) {
    
        if ( window == null )
      return false;

    int wx = window.getPosX();
    int wy = window.getPosY();
    int ww = window.getWidth();
    int wh = window.getHeight();
        
    int wpxn = this.virtualToPixelX(client_area, wx);
    int wpyn = this.virtualToPixelY(client_area, wy);
    int wpxx = this.virtualToPixelX(client_area, wx + ww - 1);
    int wpyx = this.virtualToPixelY(client_area, wy + wh - 1);

    if ( px < wpxn || px > wpxx || py < wpyn || py > wpyx )
      return false;
    
    return true;
  }

  /**
   * First rejects points outside the segment's bounding box grown by 3 pixels, and accepts
   * horizontal or vertical segments at once. Otherwise it computes the foot of the perpendicular
   * and accepts a squared distance of 9 or less (3 pixels). Example: segment (0,0)-(10,10), point
   * (5,7): x = (500 + 0 + 700)/200 = 6, y = (50 + 70 - 60)/10 = 6, squared distance 1 + 1 = 2, so
   * it is near.
   */
  private boolean isNearSegment(
      int px,
      int py,
      int x1,
      int y1,
      int x2,
      int y2) {

    int xn, xx ;
    if ( x1 < x2 ) {
      xn = x1;
      xx = x2;
    }
    else {
      xn = x2;
      xx = x1;
    }
    
    if ( px < xn - 3 ) return false;
    if ( px > xx + 3 ) return false;
    
    int yn ;
    int yx ;
    if ( y1 < y2 ) {
      yn = y1;
      yx = y2;
    }
    else {
      yn = y2;
      yx = y1;
    }
    
    if ( py < yn - 3 ) return false;
    if ( py > yx + 3 ) return false;
    
    if ( x1 == x2 || y1 == y2 )
      return true;
    
    int xba = x2 - x1; 
    int yba = y2 - y1;
    int xba2 = xba * xba;
    int yba2 = yba * yba;
    
    double x = (double)(px * xba2 + x1 * yba2 + xba * yba * (py - y1)) / (xba2 + yba2);
    double y = (px * xba + py * yba - x * xba) / yba;

    double dx = x - px;
    double dy = y - py;

    double dist = dx * dx + dy * dy;
    
    if ( dist <= 9 )
      return true;

    return false;
  }

  public void mouseDoubleClick(MouseEvent e) {
  }

  /**
   * Starts a possible click or drag and anchors the drag at the press position.
   */
  public void mouseDown(MouseEvent e) {
    mouse_state_ = 1;
    drag_x_ = e.x;
    drag_y_ = e.y;
  }

  /**
   * A click is reported only when no movement followed the press (state still 1) and something is
   * under the pointer.
   */
  public void mouseUp(MouseEvent e) {
    if ( where_is_mouse_ != null && mouse_state_ == 1)
      objectIsClicked(where_is_mouse_);
    mouse_state_ = 0;
  }

  /**
   * Hook for subclasses; the base class ignores clicks.
   */
  protected void objectIsClicked(Object object) {
  }

  /**
   * With a button down, any movement turns the press into a drag that pans the view and cancels
   * auto-centering. The anchor moves only on axes whose scroll bar actually changed, so movement
   * beyond a clamped end keeps accumulating from the old anchor.
   */
  public void mouseMove(MouseEvent e) {
    
    if ( mouse_state_ != 0 ) {
      
      do_ensure_visible_ = false;
      mouse_state_ = 2;
      
      int dx = e.x - drag_x_;
      int dy = e.y - drag_y_;

      ScrollBar hb = getHorizontalBar();
      ScrollBar vb = getVerticalBar();

      boolean update = false;
      if ( hb.isVisible() ) {
        int s = hb.getSelection();
        hb.setSelection(s - dx);
        if ( hb.getSelection() != s ) {
          drag_x_ = e.x;
          update = true;
        }
      }
      if ( vb.isVisible() ) {
        int s = vb.getSelection();
        vb.setSelection(s - dy);
        if ( vb.getSelection() != s ) {
          drag_y_ = e.y;
          update = true;
        }
      }

      if ( update )
        redraw();
      
      return;
    }
    
    // Without a drag, the status line shows the pointer's virtual coordinates, and the hit test
    // runs again.
    Rectangle r = this.getClientArea();
    int mx = pixelToVirtualX(r, e.x);
    int my = pixelToVirtualY(r, e.y);

    Object [] args = { new Integer(mx), new Integer(my) };
    String txt = UiCitrixPlugin.getResourceString("MOUSE_SEQUENCE_VIEWER_POS_STATUS", args);
    TestEditor editor = TestEditorPlugin.getDefault().getActiveEditor();
    if ( editor != null )
      editor.getEditorSite().getActionBars().getStatusLineManager().setMessage(txt);
    
    where_is_mouse_ = null;

    if (mouseq_ == null)
      return;

    Rectangle ca = getClientArea();
    
    int mode = PreferenceCst.GetInt("MSqDrawSequences");

    CitrixWindow wp = mouseq_.getParentWindow();

    // The hit test follows the same mode as painting, so only drawn sequences can be found.
    switch ( mode ) {
      case 0:
          {
      Locate locate = new Locate(e.x, e.y);
      DrawPoint pt = new DrawPoint();
      ArrayList last_points = new ArrayList(1);
      last_points.add(pt);
      renderElements(mouseq_,
          mouseq_.getElements(),
          last_points,
          locate,
          ca);
      where_is_mouse_ = locate.getLocated();
      break;
    }
      case 1:
      case 2:
        if ( wp != null ) {
          locate_children_started = false;
          where_is_mouse_ =
            locateChildren(
                wp.getElements(),
                e.x,
                e.y,
                ca,
                mode == 2 ? null : mouseq_);
        }
        break;
    }

    // Windows are tested from the last listed, which is drawn on top, to the first; a sequence hit
    // takes priority over a window.
    if( where_is_mouse_ == null ) 
    {
      List ow = getOpenedWindows();
      for ( int i = ow.size() - 1 ; i >= 0 ; i-- ) {
        CitrixWindow window = (CitrixWindow) ow.get(i);
        if ( locateWindow(e.x, e.y, ca, window) ) {
          where_is_mouse_ = window;
          break;
        }
      }
    }
    // A hand cursor signals that something is clickable.
    if ( where_is_mouse_ == null )
      setCursor(null);
    else if ( where_is_mouse_ != null )
      setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
  }

  /**
   * Mirror of drawChildren, walking in reverse drawing order so the topmost sequence wins. With
   * stop_at set, no sequence is tested until stop_at is reached, after which the earlier ones are
   * tested too, which matches the set drawChildren paints. Else containers are searched before
   * then containers, and windows are skipped. Returns the first hit, or null.
   */
  private Object locateChildren(
    List list,
    int x,
    int y,
    Rectangle client_area,
    CitrixMouseSequence stop_at) {

    if ( list == null )
      return null;
    
    for ( int i = list.size() - 1 ; i >= 0 ; i-- ) {
      Object obj = list.get(i);
      
      if ( obj instanceof CitrixMouseSequence ) {
        if ( ! locate_children_started )
          locate_children_started = stop_at == null || stop_at == obj;
        if ( locate_children_started ) {
          Locate locate = new Locate(x, y);
          DrawPoint pt = new DrawPoint();
          ArrayList last_points = new ArrayList(1);
          last_points.add(pt);
          CitrixMouseSequence cms = (CitrixMouseSequence) obj;
          renderElements(
              cms,
              cms.getElements(),
              last_points,
              locate,
              client_area);
          Object loc = locate.getLocated();
          if ( loc != null )
            return loc;
        }
      }
      else if ( obj instanceof CitrixWindow ) {
      }
      else if ( obj instanceof CBElementHost ) {
        CBElementHost host = (CBElementHost) obj;
        Object loc = locateChildren(host.getElements(), x, y, client_area, stop_at);
        if ( loc != null )
          return loc;
      }
      else if ( obj instanceof LTContainer ) {
        LTContainer cont = (LTContainer) obj;
        Object loc = locateChildren(cont.getElements(), x, y, client_area, stop_at);
        if ( loc != null )
          return loc;
      }
      else if ( obj instanceof LTIf ) {
        LTIf ltif = (LTIf) obj;
        LTContainer cont;
        cont = ltif.getFalseContainer();
        if ( cont != null ) {
          Object loc = locateChildren(cont.getElements(), x, y, client_area, stop_at);
          if ( loc != null )
            return loc;
        }
        cont = ltif.getTrueContainer();
        if ( cont != null ) {
          Object loc = locateChildren(cont.getElements(), x, y, client_area, stop_at);
          if ( loc != null )
            return loc;
        }
      }
      else if ( obj instanceof CBIf ) {
        CBIf cbif = (CBIf) obj;
        CBContainer cont;
        cont = cbif.getFalseContainer();
        if ( cont != null ) {
          Object loc = locateChildren(cont.getElements(), x, y, client_area, stop_at);
          if ( loc != null )
            return loc;
        }
        cont = cbif.getTrueContainer();
        if ( cont != null ) {
          Object loc = locateChildren(cont.getElements(), x, y, client_area, stop_at);
          if ( loc != null )
            return loc;
        }
      }
    }
    
    return null;
  }

  /**
   * Draws sequences in document order, recursing into hosts, containers and both branches of ifs
   * (else first). After stop_at is drawn the shared flag makes every level return; a null stop_at
   * draws all sequences. Windows are skipped.
   */
  private void drawChildren(
    List list,
    GC gc,
    Rectangle client_area,
    CitrixMouseSequence stop_at) {

    if ( list == null )
      return;
    
    for ( int i = 0, size = list.size() ; i < size ; i++ ) {
      Object obj = list.get(i);
      
      if ( obj instanceof CitrixMouseSequence ) {
        if ( ! draw_children_stopped ) {
          CitrixMouseSequence cms = (CitrixMouseSequence) obj;
          drawMouseSequence(gc, client_area, cms);
          draw_children_stopped = stop_at == obj;
        }
        if ( draw_children_stopped )
          return;
      }
      else if ( obj instanceof CitrixWindow ) {
      }
      else if ( obj instanceof CBElementHost ) {
        CBElementHost host = (CBElementHost) obj;
        drawChildren(host.getElements(), gc, client_area, stop_at);
        if ( draw_children_stopped )
                  return;
      }
      else if ( obj instanceof LTContainer ) {
        LTContainer cont = (LTContainer) obj;
        drawChildren(cont.getElements(), gc, client_area, stop_at);
        if ( draw_children_stopped )
                  return;
      }
      else if ( obj instanceof LTIf ) {
        LTIf ltif = (LTIf) obj;
        LTContainer cont;
        cont = ltif.getFalseContainer();
        if ( cont != null ) {
          drawChildren(cont.getElements(), gc, client_area, stop_at);
          if ( draw_children_stopped )
                      return;
        }
        cont = ltif.getTrueContainer();
        if ( cont != null ) {
          drawChildren(cont.getElements(), gc, client_area, stop_at);
          if ( draw_children_stopped )
                      return;
        }
      }
      else if ( obj instanceof CBIf ) {
        CBIf cbif = (CBIf) obj;
        CBContainer cont;
        cont = cbif.getFalseContainer();
        if ( cont != null ) {
          drawChildren(cont.getElements(), gc, client_area, stop_at);
          if ( draw_children_stopped )
                      return;
        }
        cont = cbif.getTrueContainer();
        if ( cont != null ) {
          drawChildren(cont.getElements(), gc, client_area, stop_at);
          if ( draw_children_stopped )
                      return;
        }
      }
    }
  }

  /**
   * Any property except MSqDrawOpenedWin drops the cached window list so the next paint or move
   * rebuilds it; no repaint is requested here.
   */
  public void propertyChange(Preferences.PropertyChangeEvent event) {
    String prop = event.getProperty();

    boolean draw_opened_window_id = ! "MSqDrawOpenedWin".equals(prop);

    if ( draw_opened_window_id )
      clearOpenedWindows();
  }

  /**
   * Removes the preference listener before the widget is disposed.
   */
  public void dispose() {
    CitrixPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(this);
    super.dispose();
  }
}
