/*
 * Builds an SWT panel that edits an XYSurfaceGradient. It has a gradient toolbar with preset,
 * reset, invert, add and remove items, the inner GE canvas, a colour selector for the selected
 * stop, a shadow check box, and four check items for the gradient flags. The canvas paints the
 * colour bar with one triangular handle per stop. The index curr_handle is state shared by the
 * canvas, keyboard and toolbar, and each of them changes it through setCurrHandle. Every edit
 * writes directly into the configuration's GradientGenerator and then repaints, so setInput has to
 * be called before any user event reaches the handlers.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.igc.swt.SWTSystemColor;
import com.ibm.rational.igc.util.GradientGenerator;
import com.ibm.rational.igc.util.RGBA;
import com.ibm.rational.testrt.viewers.rtx.config.XYSurfaceGradient;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

/**
 * One listener object serves every button and tool item as a SelectionListener and the colour
 * selector as an IPropertyChangeListener; the handlers tell the widgets apart by comparing the
 * event source.
 */
public class XYSurfaceGradientComposite
  extends Composite
  implements SelectionListener,
             IPropertyChangeListener {
///////////////////////////
////// constructor ////////
///////////////////////////

  public
  XYSurfaceGradientComposite(Composite parent) {
    super(parent, SWT.NONE);

    // ************************************************************* color table
    this.setLayout(new GridLayout(2, false));
    ToolBar tb = new ToolBar(this, SWT.FLAT);
      tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false, 2, 1));
      this.createToolBarGradient(tb);
    // Created after the gradient toolbar, so the editor sits on the second grid row, under the
    // toolbar.
    editor = new GE(this);
      editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

    // ************************************************************* other params
    lbl_color = new Label(this, SWT.NONE);
      lbl_color.setText(MSG.XYSG_color);
    cs_color = new ColorSelector(this);
      // Colour changes come back through propertyChange, which stores the new colour on the
      // selected stop.
      cs_color.addListener(this);

    chk_shadow = new Button(this, SWT.CHECK);
      chk_shadow.setText(MSG.XYSG_use_shadow);
      chk_shadow.addSelectionListener(this);
      chk_shadow.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

    lbl_gradient = new Label(this, SWT.NONE);
      lbl_gradient.setText(MSG.XYSG_gradient_along);
    // The local tb is reused for the second toolbar, which holds the four flag check items beside
    // the gradient label.
    tb = new ToolBar(this, SWT.FLAT);
      tb.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, true, false));
      this.createToolBar(tb);
  }

  @Override
  public void
  setEnabled(boolean en) {
    // ti_add_l and ti_x belong to the two toolbars, so enabling their parents switches each whole
    // toolbar at once.
    ti_add_l.getParent().setEnabled(en);
    editor.setEnabled(en);
    lbl_color.setEnabled(en);
    cs_color.setEnabled(en);
    lbl_gradient.setEnabled(en);
    ti_x.getParent().setEnabled(en);
    chk_shadow.setEnabled(en);
  }

  private void
  setCurrHandle(int c) {
    // Tool item states follow from the index: add-left needs a stop to the left, add-right one to
    // the right, and remove needs both, so the two end stops can never be removed. With three
    // stops, index 0 enables only add-right, index 1 enables all three, and index 2 disables
    // add-right and remove.
    curr_handle = c;
    GradientGenerator gg = cfg.getGradient();
    ti_add_l .setEnabled(curr_handle>0);
    ti_add_r .setEnabled(curr_handle<gg.size()-1);
    ti_remove.setEnabled(ti_add_l.getEnabled() && ti_add_r.getEnabled());
    // Invert and the colour selector follow the editor's enabled state, so they go dark together
    // with the canvas.
    ti_inverse.setEnabled(editor.getEnabled());
    cs_color.setEnabled(editor.getEnabled());
    if (cfg!=null)
      cs_color.setColorValue(SWTSystemColor.RGB(gg.getColorAt(curr_handle)));
    editor.redraw();
  }

  /////////////////////////
  ////// gradient editor //
  /////////////////////////

  private class
  GE
    extends Canvas
    implements PaintListener,
               MouseMoveListener,
               MouseListener,
               KeyListener,
               FocusListener,
               TraverseListener
  {
    /**
     * Double buffered because the canvas is repainted on every drag step; it registers itself for
     * all of its own input events.
     */
    public
    GE(Composite parent) {
      super(parent, SWT.DOUBLE_BUFFERED);
      this.addPaintListener(this);
      this.addMouseListener(this);
      this.addMouseMoveListener(this);
      this.addKeyListener(this); 
      this.addFocusListener(this);
      this.addTraverseListener(this);
    }

    @Override
    public void
    setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      this.redraw();
    }

    @Override
    public Point
    computeSize(int w,
                int h,
                boolean f) {
      Point p = super.computeSize(w, h, f);
      // Height is capped at 25 px: the bar then spans rows 1 to 15 (height minus 10) and the
      // handles rows 16 to 24.
      if (p.y>25) p.y = 25;
      return p;
    }

    /**
     * True only while an interior handle is being dragged; mouseUp clears it.
     */
    private boolean moving;
    /**
     * Set by any mouse motion and cleared on press, so mouseDown can tell a repeated click at the
     * same spot.
     */
    private boolean moved;
    /**
     * Offset between the pointer and the handle tip at press time, subtracted while dragging so
     * the handle does not jump under the pointer.
     */
    private int     ms_dx;
    /**
     * Mirrors focus, kept current by the focus listeners; it gates the focus rectangle and the
     * keyboard handling.
     */
    private boolean is_focus_control = this.isFocusControl();

    @Override
    public void 
    paintControl(PaintEvent e) {
      Rectangle r = this.getClientArea();

      // Nothing is painted before setInput supplies a configuration.
      if (cfg==null || cfg.getGradient()==null) return;
      GradientGenerator gg = cfg.getGradient();

      // The same 5 px side margins and the xl + (xr-xl)*k mapping recur in getHandleAt, mouseMove
      // and moveCurrHandle; they must stay in step or clicks miss the drawn handles.
      int xl = 5; 
      int xr = r.width-5;
      int w  = xr-xl;
      int yt = 1;
      int yb = r.height-10;

      // **************************************************** color bar
      RGB rgb = new RGB(0, 0, 0);
      Color fg = e.gc.getForeground();
      Color bg = e.gc.getBackground();
      boolean disabled = !this.isEnabled();
      for (int ix=xl; ix<xr; ix++) {
        // Each pixel column samples the gradient at a fraction in [0,1): with a width of 110,
        // xl=5, xr=105, w=100, so column 55 samples k=0.5.
        double k = (double)(ix-xl)/w;
        int rgba = gg.getRGBA(k);
        if (disabled)
          rgba = RGBA.ToBW(rgba);
        rgb.red   = RGBA.GetR(rgba);
        rgb.green = RGBA.GetG(rgba); 
        rgb.blue  = RGBA.GetB(rgba);
        // Each column's Color is disposed right after drawing, since SWT colours hold native
        // resources that are not freed automatically.
        Color c = new Color(this.getDisplay(), rgb);
        e.gc.setForeground(c);
        e.gc.drawLine(ix, yt, ix, yb);
        c.dispose();
      }
      e.gc.setForeground(fg);
      // Foreground is restored first so the frame, one pixel outside the bar, and the handle
      // outlines use the normal colour.
      e.gc.drawRectangle(xl-1, yt-1, w+1, yb-yt+2);

      // **************************************************** handles
      int[] xy = new int[8];
      // Handles start on the row just under the bar.
      yb++;
      int xch = -1;
      e.gc.setAntialias(SWT.ON);
      for (int i=0; i<gg.size(); i++) {
        double k  = gg.getValueAt(i);
        // A stop value k maps to pixel xl+w*k rounded: with w=100, k=0.25 lands on x=30.
        int    xk = (int)Math.round(xl+w*k);

        // An upward triangle: tip at (xk, yb), base 8 px lower and 8 px wide, with the first point
        // repeated to close it.
        xy[0]=xk;     xy[1]=yb;
        xy[2]=xk+4; xy[3]=yb+8;
        xy[4]=xk-4; xy[5]=yb+8;
        xy[6]=xy[0];  xy[7]=xy[1];

        // The selected handle is filled with the foreground colour, the others with the
        // background; xch keeps its x for the focus rectangle.
        if (i==curr_handle) {
          e.gc.setBackground(fg);
          xch = xk;
        }
        else
          e.gc.setBackground(bg);
        e.gc.fillPolygon(xy);
        e.gc.drawPolygon(xy);
      }
      e.gc.setAntialias(SWT.OFF);
      if (is_focus_control) {
        // A 9 px focus rectangle centred on the selected handle.
        e.gc.drawFocus(xch-4, yt, 9, yb-yt);
      }
    }

    /**
     * Side result of getHandleAt: the pointer's offset from the tip of the handle it last found.
     */
    private int getHandleAt_dx;
    /**
     * Returns the first stop from from_index whose tip is within 3 px of x (the bounds are strict,
     * so x-xk runs from -3 to 3), or -1. Only the bottom 10 rows count. With w=100 and a stop at
     * 0.5, the tip is at 55, so x=52..58 hit.
     */
    private int
    getHandleAt(int x,
                int y,
                int from_index) {
      Rectangle r = this.getClientArea();
      if (y<r.height-10) return -1;
      int xl = 5, xr = r.width-5;
      GradientGenerator gg = cfg.getGradient();
      for (int i=from_index; i<gg.size(); i++) {
        double k  = gg.getValueAt(i);
        int    xk = (int)Math.round(xl+(xr-xl)*k);
        if (x>xk-4 && x<xk+4) {
          getHandleAt_dx = x-xk;
          return i;
        }
      }
      return -1;
    }

    @Override
    public void
    mouseDoubleClick(MouseEvent e) {
      chooseColor();
    }

    @Override
    public void
    mouseDown(MouseEvent e) {
      // select next handle if pressed again at the same place
      int i = getHandleAt(e.x, e.y, !moved ? curr_handle+1 : 0);
      if (i>=0) {
        GradientGenerator gg = cfg.getGradient();
        if (i!=curr_handle) {
          setCurrHandle(i);
        }
        // End stops can be selected but never dragged, so the gradient always keeps its full
        // extent.
        if (i!=0 && i!=gg.size()-1) {
          moving = true;
          ms_dx  = getHandleAt_dx;
        }
      }
      // Cleared after each press so a second press without motion counts as the same spot.
      moved = false;
    }

    @Override
    public void mouseUp(MouseEvent e) {
      moving = false;
    }

    public void mouseMove(MouseEvent e) {
      moved = true;
      if (!moving) return;
      // The new tip is clamped to stay at least one pixel right of the left neighbour and left of
      // the right one, or inside the bar for an end stop, so the stops keep their order.
      int xk = e.x-ms_dx;
      GradientGenerator gg = cfg.getGradient();
      Rectangle r = this.getClientArea();
      int xl = 5, xr = r.width-5;
      if (curr_handle==0) {
        if (xk<xl) xk = xl;
      }
      else {
        int xk_l = (int)Math.round(xl+(xr-xl)*gg.getValueAt(curr_handle-1));
        if (xk<xk_l+1) xk = xk_l+1;
      }
      if (curr_handle==gg.size()-1) {
        if (xk>xr) xk = xr;
      }
      else {
        int xk_r = (int)Math.round(xl+(xr-xl)*gg.getValueAt(curr_handle+1));
        if (xk>xk_r-1) xk = xk_r-1;
      }
      // Pixel back to a value: xk=55 with xl=5, xr=105 gives k=0.5.
      double k = (double)(xk-xl)/(xr-xl);
      if (k!=gg.getValueAt(curr_handle)) {
        gg.setValueAt(curr_handle, k);
        this.redraw();
        // update paints immediately so the bar follows the pointer during the drag.
        this.update();
      }
    }

    /**
     * Keyboard nudge by dx pixels with the same neighbour clamp as dragging; end stops are left in
     * place.
     */
    private void
    moveCurrHandle(int dx) {
      GradientGenerator gg = cfg.getGradient();
      if (curr_handle==0 || curr_handle==gg.size()-1) return;

      Rectangle r = this.getClientArea();
      int xl = 5, xr = r.width-5;
      int oxk = (int)Math.round(xl+(xr-xl)*gg.getValueAt(curr_handle));
      int nxk = oxk+dx;
      int xk_l = (int)Math.round(xl+(xr-xl)*gg.getValueAt(curr_handle-1));
      int xk_r = (int)Math.round(xl+(xr-xl)*gg.getValueAt(curr_handle+1));
      if (nxk<xk_l+1) nxk = xk_l+1;
      if (nxk>xk_r-1) nxk = xk_r-1;
      if (oxk!=nxk) {
        double nk = (double)(nxk-xl)/(xr-xl);
        gg.setValueAt(curr_handle, nk);
        editor.redraw();
      }
    }

    @Override
    public void
    keyPressed(KeyEvent e) {
      // Keys act only while the canvas holds focus.
      if (!is_focus_control) return;
      GradientGenerator gg = cfg.getGradient();
      switch (e.keyCode) {
        case SWT.ARROW_LEFT:
          // A plain arrow moves the selection and wraps around at the ends; with any modifier
          // held, the selected stop moves by 2 px instead.
          if (e.stateMask==0) {
            if (curr_handle>0)
              setCurrHandle(curr_handle-1);
            else
              setCurrHandle(gg.size()-1);
          }
          else {
            moveCurrHandle(-2);
          }
          break;
        case SWT.ARROW_RIGHT:
          if (e.stateMask==0) {
            if (curr_handle<gg.size()-1)
              setCurrHandle(curr_handle+1);
            else
              setCurrHandle(0);
          }
          else {
            moveCurrHandle(2);
          }
          break;
        case SWT.HOME:
          setCurrHandle(0);
          break;
        case SWT.END:
          setCurrHandle(gg.size()-1);
          break;
        case SWT.DEL:
          // Delete follows the remove item's state, so end stops survive it too.
          if (ti_remove.isEnabled()) removeColor();
          break;
      }
    }

    @Override
    public void keyReleased(KeyEvent e) {}

    @Override
    public void
    focusGained(FocusEvent e) {
      is_focus_control = true;
      this.redraw();
      this.update();
    }

    @Override
    public void
    focusLost(FocusEvent e) {
      is_focus_control = false;
      this.redraw();
      this.update();
    }

    @Override
    public void
    keyTraversed(TraverseEvent e) {
      // Arrow keys would normally move focus; while the canvas is focused, traversal is cancelled
      // so they reach keyPressed instead.
      e.doit = true;
      switch (e.keyCode) {
        case SWT.ARROW_LEFT:
        case SWT.ARROW_RIGHT:
          e.doit = !is_focus_control;
          break;
      }
    }
  }

  //////////////////////////////
  ///////// methods ////////////
  //////////////////////////////

  public void
  setInput(XYSurfaceGradient config) {
    cfg = config;

    // The colour is read at the first stop; the setCurrHandle(0) below then reselects the
    // first stop and refreshes the selector and tool items.
    int rgba = cfg.getGradient().getColorAt(0);
    // The colour is read at the first stop; setCurrHandle(0) below then reselects that stop and
    // refreshes the selector and tool items.
    cs_color.setColorValue(SWTSystemColor.RGB(rgba));
    chk_shadow.setSelection(cfg.isApplyShadow());

    // The flag items must show cfg's flags before any of them is clicked, as widgetSelected
    // rewrites the flags from their state.
    updateFlagButton();
    setCurrHandle(0);
    editor.redraw();
  }

  // can be called by setInput or by the listener
  private void
  updateFlagButton() {
    // Listeners are detached while the check states are rewritten from cfg and reattached
    // afterwards.
    ti_x.removeSelectionListener(this);
    ti_y.removeSelectionListener(this);
    ti_z.removeSelectionListener(this);
    ti_r.removeSelectionListener(this);
    // ************************************************************ flags (1=x, 2=y, 4=z, 8=view)
    ti_x.setSelection((cfg.getFlags() & 1) != 0);
    // For example, flags 6 checks the y and z items and leaves x and the view item unchecked.
    ti_y.setSelection((cfg.getFlags() & 2) != 0);
    ti_z.setSelection((cfg.getFlags() & 4) != 0);
    ti_r.setSelection((cfg.getFlags() & 8) != 0);
    ti_x.addSelectionListener(this);
    ti_y.addSelectionListener(this);
    ti_z.addSelectionListener(this);
    ti_r.addSelectionListener(this);
  }

  private void chooseColor() {
    GradientGenerator gg = cfg.getGradient();
    ColorDialog dlg = new ColorDialog(this.getShell());
    // The dialog opens on the selected stop's colour; cancelling returns null and leaves the
    // gradient unchanged.
    dlg.setRGB(SWTSystemColor.RGB(gg.getColorAt(curr_handle)));
    RGB rgb = dlg.open();
    if (rgb==null) return;
    gg.setColorAt(curr_handle, SWTSystemColor.RGBA(rgb));
    editor.redraw();
  }

  /**
   * Proposes a stop halfway between stops li and ri, with the 50% blend of their colours as the
   * dialog's default. Values 0.2 and 0.6 give 0.4. Both callers pass ri as new_handle_index, the
   * index between the two neighbours. Cancelling inserts nothing.
   */
  private void addColor(int li, int ri, int new_handle_index) {
    GradientGenerator gg = cfg.getGradient();
    // ************************************************************ value
    double k1 = gg.getValueAt(li);
    double k2 = gg.getValueAt(ri);
    double k = 0.5*(k1+k2);
    // ************************************************************ color
    int c1 = gg.getColorAt(li);
    int c2 = gg.getColorAt(ri);
    int c = RGBA.Gradient(c1, c2, 0.5);
    // ************************************************************ dialog
    ColorDialog dlg = new ColorDialog(this.getShell());
    dlg.setRGB(SWTSystemColor.RGB(c));
    RGB rgb = dlg.open();
    if (rgb==null) return;
    c = SWTSystemColor.RGBA(rgb);
    // ************************************************************ insert
    gg.insertColor(k, c);
    setCurrHandle(new_handle_index);
  }

  private void
  removeColor() {
    GradientGenerator gg = cfg.getGradient();
    // The same index is then re-applied so the buttons and selector refresh for whichever stop now
    // holds it.
    gg.removeColorAt(curr_handle);
    setCurrHandle(curr_handle);
  }

  private void
  resetGradient() {
    // Keeps only the two end stops, with their values and colours, and discards every interior
    // stop.
    GradientGenerator gg = cfg.getGradient();
    int l = gg.size()-1;
    double k[] = { gg.getValueAt(0), gg.getValueAt(l) };
    int    c[] = { gg.getColorAt(0), gg.getColorAt(l) };
    gg.setGradient(k, c);
    setCurrHandle(0);
  }

  ////////////////////////////////////
  ////////////  selection /////////////
  ///////////////////////////////////

  @Override
  public void
  widgetDefaultSelected(SelectionEvent e) {
  }

  @Override
  public void
  widgetSelected(SelectionEvent e) {
    // Each case below is chosen by identity of the source widget; a source that matches none is an
    // Error.
    Object src = e.getSource();

    if (src==chk_shadow) {
      // The shadow box only sets the configuration flag; no repaint of the editor is needed.
      cfg.setApplyShadow(chk_shadow.getSelection());
    }
    else

    if (src==ti_add_l) addColor(curr_handle-1, curr_handle, curr_handle);
    else if (src==ti_add_r) addColor(curr_handle, curr_handle+1, curr_handle+1);
    else if (src==ti_remove) removeColor();
    else if (src==ti_inverse) {
      GradientGenerator gg = cfg.getGradient();
      // Inverting keeps curr_handle, so the same index now shows the stop mirrored onto it.
      gg.invert();
      editor.redraw();
    }
    else if (src==ti_reset) resetGradient();

    // ************************************************************ predefined gradients
    else if (src==ti_g_light) {
      GradientGenerator gg = cfg.getGradient();
      // The presets replace all stops from a colour list and reselect the first stop, since the
      // old index may be out of range.
      gg.setGradient(new int[] { 0xff0000ff, 0xffa000ff, 0x00ff00ff });
      setCurrHandle(0);
    }      
    else if (src==ti_g_fire) {
      GradientGenerator gg = cfg.getGradient();
      gg.setGradient(new int[] { 0x000000ff, 0xffa000ff, 0xffff00ff, 0xffffffff });
      setCurrHandle(0);
    }      
    else if (src==ti_g_rainbow) {
      GradientGenerator gg = cfg.getGradient();
      gg.setGradient(new int[] {
        0xff0000ff, 0xffa000ff, 0xffff00ff, 0x00ff00ff, 0x0000ffff, 0xff00ffff
      });
      setCurrHandle(0);
    }      
    // ************************************************************ flags
    else if (src==ti_x) {
      // Choosing any axis clears the view flag 8. If clearing the clicked axis leaves no flag,
      // that axis is set again, so one flag is always set. With flags 1, unchecking x gives 0,
      // then 1 again, and updateFlagButton rechecks the item.
      cfg.removeFlags(8);
      if (ti_x.getSelection()) cfg.addFlags(1);
      else                     cfg.removeFlags(1);
      if (cfg.getFlags()==0) cfg.setFlags(1);
      updateFlagButton();
    }
    else if (src==ti_y) {
      cfg.removeFlags(8);
      if (ti_y.getSelection()) cfg.addFlags(2);
      else                     cfg.removeFlags(2);
      if (cfg.getFlags()==0) cfg.setFlags(2);
      updateFlagButton();
    }
    else if (src==ti_z) {
      cfg.removeFlags(8);
      if (ti_z.getSelection()) cfg.addFlags(4);
      else                     cfg.removeFlags(4);
      if (cfg.getFlags()==0) cfg.setFlags(4);
      updateFlagButton();
    }
    else if (src==ti_r) {
      // The view flag replaces every axis flag: flags 3 (x and y) becomes 8.
      if (ti_r.getSelection()) cfg.setFlags(8);
      else                     cfg.removeFlags(8);
      if (cfg.getFlags()==0) cfg.setFlags(8);
      updateFlagButton();
    }
    else throw new Error("unhandled source:"+src);
  }

  @Override
  public void
  propertyChange(PropertyChangeEvent event) {
    Object src = event.getSource();
    // Only the colour selector reports here; its value goes straight onto the selected stop.
    if (src==cs_color) {
      int rgba = SWTSystemColor.RGBA(cs_color.getColorValue());
      cfg.getGradient().setColorAt(curr_handle, rgba);
      editor.redraw();
    }
    else throw new Error("unhandled source:"+src);
  }

  /////////////////////////////
  /////// widgets /////////////
  /////////////////////////////

  private XYSurfaceGradient cfg;
  /**
   * The editor and curr_handle, the selected stop's index, are shared by the canvas and the outer
   * handlers.
   */
  private GE                editor;
  private ColorSelector     cs_color;
  private Button            chk_shadow;
  private ToolItem
    ti_g_light, ti_g_fire, ti_g_rainbow,
    ti_reset, ti_inverse, ti_add_l, ti_add_r, ti_remove, 
    ti_x, ti_y, ti_z, ti_r;

  private Label lbl_color, lbl_gradient;
  private int   curr_handle;

  /**
   * Check items for flag bits 1, 2, 4 and 8; their initial state comes from updateFlagButton
   * during setInput.
   */
  private void
  createToolBar(ToolBar tb) {
    ti_x = new ToolItem(tb, SWT.CHECK);
      ti_x.setToolTipText(MSG.XYSG_gradient_x);
      ti_x.setImage(VIMG.Get("obj16/gradient_x.gif"));
      ti_x.addSelectionListener(this);
    ti_y = new ToolItem(tb, SWT.CHECK);
      ti_y.setToolTipText(MSG.XYSG_gradient_y);
      ti_y.setImage(VIMG.Get("obj16/gradient_y.gif"));
      ti_y.addSelectionListener(this);
    ti_z = new ToolItem(tb, SWT.CHECK);
      ti_z.setToolTipText(MSG.XYSG_gradient_z);
      ti_z.setImage(VIMG.Get("obj16/gradient_z.gif"));
      ti_z.addSelectionListener(this);
    ti_r = new ToolItem(tb, SWT.CHECK);
      ti_r.setToolTipText(MSG.XYSG_gradient_view);
      ti_r.setImage(VIMG.Get("obj16/gradient_r.gif"));
      ti_r.addSelectionListener(this);
  }

  /**
   * The stop-dependent items start disabled until setCurrHandle enables them for the selected
   * stop.
   */
  private void
  createToolBarGradient(ToolBar tb) {
    ti_g_light = new ToolItem(tb, SWT.PUSH);
      ti_g_light.setToolTipText(MSG.XYSG_light_gradient);
      ti_g_light.setImage(VIMG.Get("obj16/gradient_light.gif"));
      ti_g_light.addSelectionListener(this);
    ti_g_fire = new ToolItem(tb, SWT.PUSH);
      ti_g_fire.setToolTipText(MSG.XYSG_fire_gradient);
      ti_g_fire.setImage(VIMG.Get("obj16/gradient_fire.gif"));
      ti_g_fire.addSelectionListener(this);
    ti_g_rainbow = new ToolItem(tb, SWT.PUSH);
      ti_g_rainbow.setToolTipText(MSG.XYSG_rainbow_gradient);
      ti_g_rainbow.setImage(VIMG.Get("obj16/gradient_rainbow.gif"));
      ti_g_rainbow.addSelectionListener(this);
    // Separates the preset gradients from the items that edit individual stops.
    new ToolItem(tb, SWT.SEPARATOR);
    ti_reset = new ToolItem(tb, SWT.PUSH);
      ti_reset.setToolTipText(MSG.XYSG_reset_gradient);
      ti_reset.setImage(VIMG.Get("obj16/gradient_reset.gif"));
      ti_reset.addSelectionListener(this);
    ti_inverse = new ToolItem(tb, SWT.PUSH);
      ti_inverse.setToolTipText(MSG.XYSG_inverse_gradient);
      ti_inverse.setImage(VIMG.Get("obj16/left_right.gif"));
      ti_inverse.addSelectionListener(this);
      ti_inverse.setEnabled(false);
    ti_add_l = new ToolItem(tb, SWT.PUSH);
      ti_add_l.setToolTipText(MSG.XYSG_add_left_color);
      ti_add_l.setImage(VIMG.Get("obj16/new_color_left.gif"));
      ti_add_l.addSelectionListener(this);
      ti_add_l.setEnabled(false);
    ti_add_r = new ToolItem(tb, SWT.PUSH);
      ti_add_r.setToolTipText(MSG.XYSG_add_right_color);
      ti_add_r.setImage(VIMG.Get("obj16/new_color_right.gif"));
      ti_add_r.addSelectionListener(this);
      ti_add_r.setEnabled(false);
    ti_remove = new ToolItem(tb, SWT.PUSH);
      ti_remove.setToolTipText(MSG.XYSG_remove_color);
      ti_remove.setImage(VIMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
      ti_remove.addSelectionListener(this);
      ti_remove.setEnabled(false);
  }
}
