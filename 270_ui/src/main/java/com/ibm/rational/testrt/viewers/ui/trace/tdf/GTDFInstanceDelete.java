/*
 * Draws and hit-tests the destruction marker of an instance as an X inside a square on the
 * instance's column at this object's row. Its compute reads the owning instance's column and calls
 * setYMax on it with the square's middle, so it must run after that instance's compute, which
 * resets ymax. Visibility follows the owning instance. The popup menu offers a jump back to the
 * instance header.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDelete;
import com.ibm.rational.testrt.viewers.ui.trace.MenuHelper;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCStyle;
import com.ibm.rational.testrt.viewers.ui.trace.actions.SetContentPosAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class GTDFInstanceDelete extends GTDFObject {

  public GTDFInstanceDelete() {
    super();
    rect_ = new Rect();
  }

  public int ymin() {
    return rect_.top();
  }

  public int ymax() {
    return rect_.bottom();
  }

  public Rect rect() {
    return rect_;
  }

  public boolean containsPoint(int _x, int _y, QAGMetrics _M) {
    if (!visible()) return false;
    if (r_time_.contains(_x, _y)) return true;
    boolean mi = _x >= rect_.x() && _x <= rect_.right() && _y >= rect_.y() && _y <= rect_.bottom();
    return mi;
  }

  /**
   * The time label goes right of the marker unless the instance receiving the delete's message
   * return lies further right, in which case it goes left and is right-aligned.
   */
  public int preferredTimeDrawing(QAGMetrics _M, Rect _rt) {
    boolean time_at_right_side = true;
    TDFInstanceDelete o_ide = o().toInstanceDelete();
    if (o_ide.messageReturn() != null) {
      TDFInstance to = ginstance(o_ide.messageReturn().to());
      TDFInstance mr_ins = ginstance(o_ide.instance());
      if (to != null && mr_ins != null && ((GTDFInstance)to.g()).xc() > ((GTDFInstance)mr_ins.g()).xc()) time_at_right_side = false;
    }
    int wr = (int)(_M.dBI - rect_.w() / 2 - _M.wI - _M.wI2);
    if (time_at_right_side) {
      _rt.setRect((int)(rect_.right() + _M.wI2), rect_.y(), wr, rect_.h());
      return TRC.AlignLeft | TRC.AlignVCenter;
    }
    _rt.setRect((int)(rect_.left() - wr - _M.wI2), rect_.y(), wr, rect_.h());
    return TRC.AlignRight | TRC.AlignVCenter;
  }

  public void computeVisible() {
    TDFInstance o_ins = o().toInstanceDelete().instance();
    GTDFInstance g_ins = o_ins != null ? (GTDFInstance)o_ins.g() : null;
    // With no owning instance the marker is hidden.
    if (o_ins != null) setVisible(g_ins.visible());
    else setVisible(false);
  }
  
  public void compute(GC gc, QAGMetrics _M) {
    TDFInstance o_ins = o().toInstanceDelete().instance();
    GTDFInstance g_ins = (GTDFInstance)o_ins.g();
    // The square side is dH - wI, and it is placed on the owning instance's column, so the marker
    // moves with that instance.
    int xn = (int)(_M.xWorld0 + g_ins.xg() * _M.dBI - _M.dH / 2.0F + _M.wI2);
    int yn = (int)(yg_ * _M.dH + _M.wI2 + _M.dBI2);
    int wn, hn;
    wn = hn = (int)(_M.dH - _M.wI);
    rect_.setRect(xn, yn, wn, hn);
    // Ends the owning instance's lifeline at the marker's middle row.
    g_ins.setYMax(yn + hn / 2);
    computeTimeRect(gc, _M);
  }
  
  public void draw(DrawEvent e) {
    if (!visible()) return;
    // Controle la zone vide
    if (e.m.isHidden(rect_)) return;
    TDFInstanceDelete o_ide = o().toInstanceDelete();
    TRCStyle sty = e.m.getStyle(o_ide, TCF.Type.INSTANCE_DELETE);
    Colors c = new Colors();
    colors(sty, c, true);
    if (selected()) c.line = c.text;
    // The cross line width grows with zoom, e.g. zoom 1.5 gives 4 pixels, and the selection frame
    // extends that width around the square.
    int pw = (int)(3.0F * e.m.zoom.value());
    int _2pw = pw << 1;
    e.gc.setForeground(c.line);
    e.gc.setLineWidth(pw);
    e.gc.setLineStyle(sty != null ? sty.penStyle() : SWT.LINE_SOLID);
    if (selected()) { // desgin petit cadre de selection
      e.gc.setBackground(c.back);
      e.gc.fillRectangle(rect_.left() - pw, rect_.top() - pw, rect_.w() + _2pw, rect_.w() + _2pw);
    }
    // Dessin
    e.gc.drawLine(rect_.left(), rect_.top(), rect_.right(), rect_.bottom());
    e.gc.drawLine(rect_.left(), rect_.bottom(), rect_.right(), rect_.top());
    // Line width is reset so later drawing is not affected.
    e.gc.setLineWidth(0);
    writeTime(e);
  }

  public TDFInstanceDelete o() {
    return (TDFInstanceDelete)super.o();
  }
  
  public void completePopupMenu(Menu menu, QATracerWidget w) {
    TDFInstance o_ins = o().instance();
		new MenuItem(menu, SWT.SEPARATOR);
    int cx = w.cx();
    int cy = o_ins != null ? ((GTDFInstance)o_ins.g()).rect().top() - 10 : 0;
    SetContentPosAction a = new SetContentPosAction(MSG.GoToHead, cx, cy, w);
    // Disabled when there is no owning instance or when the header point is already visible.
    a.setEnabled(o_ins != null && !w.visiblePoint(cx, cy));
    MenuHelper.createItem(menu, a);
  }

  // R毅le attributs
  private Rect rect_;
}
