/*
 * Lays out, hit-tests and paints one action as a box on the trace diagram. compute places the box
 * in rect_ from the owning instance's centre, or from the world origin when there is none, and
 * from the element's row yg_. It then computes the time label rectangle, and containsPoint, ymin,
 * ymax and draw all read rect_, so compute must run before them. computeVisible makes the action
 * follow its instance's visibility. draw fills and outlines the box, writes the action name inside
 * it, then writes the time. completePopupMenu adds a style filter entry to the context menu.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFAction;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.ui.trace.MenuHelper;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCStyle;
import com.ibm.rational.testrt.viewers.ui.trace.actions.FilterStyleAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class GTDFAction extends GTDFObject
{
  ////////////////
  // FIELDS     //
  ////////////////

  private Rect  rect_ = new Rect();

  ////////////////
  // METHODS    //
  ////////////////

  @Override
  public TDFAction o() { return (TDFAction) super.o(); }

  public Rect rect() { return rect_; }
  @Override
  public int ymin()                 {  return rect_.top();          }
  @Override
  public int ymax()                 {  return rect_.bottom();          }

  ////////////////////////////////////////////////////////////////
  // COMPUTE, DRAW, ...                                         //
  ////////////////////////////////////////////////////////////////

  @Override
public boolean containsPoint(int _x, int _y, QAGMetrics _M)
  {
    if (!visible()) return false;
    // A click on the time label, held in the inherited r_time_, counts as a hit on the action even
    // outside the box.
    if (r_time_.contains(_x, _y))  return true;
    boolean mi = false;
    // Bounds are inclusive on all four sides, so a point exactly on the right or bottom edge is
    // inside.
    mi = (_x >= rect_.left())  &&  (_x <= rect_.right())  &&
         (_y >= rect_.top())   &&  (_y <= rect_.bottom());
    return mi;
  }

  @Override
public void compute(GC gc, QAGMetrics _M)
  {
    TDFInstance                 i    = o().instance();
    TDFInstance          gins = ginstance(i);
    int               xn, yn;

    // With an instance, xn starts just right of its centre: for example xc=100, wI=4 and dBI2=20
    // give 100+4-20=84.
    if (gins != null)  xn = (int)(((GTDFInstance)gins.g()).xc() + _M.wI - _M.dBI2);
    else               xn = (int)(_M.xWorld0 + _M.wI2 - _M.dBI2);
    // Rows are dH apart: yg_=3, dH=30, dBI2=20 and wI4=1 give yn=90+20+1=111, and the height is
    // dH-wI2.
    yn = (int)(yg_ * _M.dH + _M.dBI2 + _M.wI4);
    rect_.setRect(xn, yn, (int)(_M.dBI - _M.wI), (int)(_M.dH - _M.wI2));
    computeTimeRect(gc, _M);
  }

public void computeVisible()
  {
    TDFInstance i    = o().instance();
    TDFInstance gins = ginstance(i);
    
    // An action with no owning instance stays visible.
    if (gins != null)  setVisible(((GTDFObject)gins.g()).visible());
    else               setVisible(true);
  }

  @Override
public int preferredTimeDrawing(QAGMetrics _M, Rect _rt) {
    // The time text goes right of the box, starting wI2 past its right edge, and spans the full
    // row height so AlignVCenter centres it on the row.
    _rt.setRect(
        (int) (rect_.x() + rect_.w() + _M.wI2),
        (int) (_M.dBI2 + yg() * _M.dH),
        (int) (_M.dBI - rect_.w() / 2 - _M.wI - _M.wI2),
        (int) _M.dH
    );
    return  TRC.AlignLeft | TRC.AlignVCenter;
}

  @Override
public void draw(DrawEvent e)
  {
    if (!visible()) return;
                           
    TDFAction                 o_act = o();
    // The style may be null, in which case the line is solid and no font is chosen, so the name is
    // not written.
    TRCStyle                sty   = e.m.getStyle(o_act, TCF.Type.ACTION);
    Colors                        c     = new Colors();
    colors(sty, c, true);
    Font                          font  = (sty!=null ? sty.font(e.m.zoom_font) : null);

    e.gc.setForeground(c.line);
    e.gc.setLineWidth(0);
    e.gc.setLineStyle(sty!=null ? sty.penStyle() : SWT.LINE_SOLID);
    
    e.gc.setBackground(c.back);
    // A box that the metrics report as hidden is neither filled nor outlined, but its time is
    // still written below.
    if (!e.m.isHidden(rect_))
    {
      e.gc.fillRectangle(rect_.x(), rect_.y(), rect_.w(), rect_.h());
      e.gc.drawRectangle(rect_.x(), rect_.y(), rect_.w(), rect_.h());
      if (font!=null)  {
       e.gc.setFont(font);
       e.gc.setForeground(c.text);
       // The text rectangle is inset by 2 pixels on each side so the name does not touch the
       // border.
       writeEllipsisText(e.gc,
           new Rect(rect_.left()+2, rect_.top()+2, rect_.w()-4, rect_.h()-4),
           TRC.AlignHCenter | TRC.AlignVCenter,
           o_act.name());
      }
    }
    writeTime(e);
  }

  @Override
public void completePopupMenu(Menu menu, QATracerWidget w)
  {
    TDFAction o_note = o();

    new MenuItem(menu, SWT.SEPARATOR);

    Style sty = o_note.style();
    // Without its own style the action uses the diagram's default action style, and the filter
    // entry is disabled only when neither exists.
    if (sty == null)  sty = w.tcf().defaultStyle(TCF.Type.ACTION);
    FilterStyleAction filter_style_action = new FilterStyleAction(TDFAction.class, sty, w.tracer());
    filter_style_action.setEnabled(sty != null);
    MenuHelper.createItem(menu, filter_style_action);
  }

}
