/*
 * Draws the end of a loop in the trace diagram as an upward triangle on the owning instance's
 * lifeline, with its time label to the left. compute must run before draw and the hit test,
 * because it fills rect_ and the inherited time rectangle from the metrics. computeVisible copies
 * the owning instance's visibility. The popup menu offers a jump to the matching loop start.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopEnd;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopStart;
import com.ibm.rational.testrt.viewers.ui.trace.MenuHelper;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCStyle;
import com.ibm.rational.testrt.viewers.ui.trace.actions.EnsureVisibleAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class GTDFLoopEnd extends GTDFObject
{
	/**
	 * Triangle bounds, set by compute and read by draw, containsPoint, ymin/ymax and the loop
	 * start's popup menu.
	 */
	private Rect	rect_ = new Rect();

	public GTDFLoopEnd()
	{}
	
	public int ymin()
	{
		return rect_.top();
	}
	
	public int ymax()
	{
		return rect_.bottom();
	}
	
	public Rect rect()
	{
		return rect_;
	}
	
	/**
	 * The hit area is the time label plus the triangle's whole bounding box, not only the triangle
	 * itself.
	 */
	@Override
	public boolean containsPoint(int _x, int _y, QAGMetrics _M)
	{
		if (r_time_.contains(_x, _y))
			return true;
		if (rect_.contains(_x, _y))
			return true;
		return false;
	}
	
	@Override
	public int preferredTimeDrawing(QAGMetrics _M, Rect _rt)
	{
		TDFInstance o_ins = ginstance(o().instance());
		// Places the time label left of the instance on this row, right-aligned so that it ends
		// next to the lifeline.
		_M.rectAtLeftOf(_rt, yg(), o_ins);
		return TRC.AlignRight | TRC.AlignVCenter;
	}
	
	@Override
	public void compute(GC gc, QAGMetrics _M)
	{
		TDFInstance	o_ins = ginstance(o().instance());
	
		int	xn;
		// Without an owning instance, the marker falls back to the world x origin.
		if (o_ins != null)
		{
			GTDFInstance g_ins = (GTDFInstance) o_ins.g();
			xn = g_ins.xc();
		}
		else
		{
			xn = _M.xWorld;
		}
		// With dH=20, wI=4 and wI2=2: hn=14 and wn=16, so the box spans xc-6 to xc+10, and yn =
		// yg_*20 + dBI2 + 3, which centres it vertically in the row.
		int hn = (int) (_M.dH - _M.wI - _M.wI2);
		int wn = (int) (_M.dH - _M.wI);
		xn -= wn / 2;
	
		xn += _M.wI2;
	
		int yn = (int) (yg_ * _M.dH + _M.dBI2 + ((_M.dH - hn) / 2));
	
		rect_.setRect(xn, yn, wn, hn);
	
		computeTimeRect(gc, _M);
	}
	
	public void computeVisible()
	{
		TDFInstance	o_ins = ginstance(o().instance());
		if (o_ins != null)
		{
			GTDFInstance g_ins = (GTDFInstance) o_ins.g();
			setVisible(g_ins.visible());
		}
		else
		{
			setVisible(true);
		}
	}
	
	public void draw(DrawEvent e)
	{
		if (!visible())
			return;
	
		TDFLoopEnd o_lpe = o();
	
		TRCStyle sty = e.m.getStyle(o_lpe, TCF.Type.LOOP_END);
	
		GTDFObject.Colors c = new GTDFObject.Colors();
	
		colors(sty, c, true);
	
		e.gc.setForeground(c.line);
		e.gc.setLineStyle(sty != null ? sty.penStyle() : SWT.LINE_SOLID);
		// A width of 0 asks SWT for its thinnest line.
		e.gc.setLineWidth(0);
		e.gc.setBackground(c.back);
	
		if (!e.m.isHidden(rect_))
		{
			// upward triangle: top middle, bottom left, bottom right
			int	xy[] = new int[6];
			xy[0] = rect_.x() + (rect_.w() >> 1);	xy[1] = rect_.top();
			xy[2] = rect_.x(); 						xy[3] = rect_.bottom();
			xy[4] = rect_.right();					xy[5] = rect_.bottom();
	
			e.gc.fillPolygon(xy);
			// The outline is drawn after the fill so that the fill does not cover it.
			e.gc.drawPolygon(xy);
		}
	
		writeTime(e);
	}
	
	public TDFLoopEnd o()
	{
		return (TDFLoopEnd) super.o();
	}
	@Override
	public void completePopupMenu(Menu menu, QATracerWidget w)
	{
		TDFLoopStart o_lps = o().loopStart();
	
		new MenuItem (menu, SWT.SEPARATOR);
	
		// The jump item stays disabled when there is no loop start or when the centre of its
		// triangle is already visible in the widget; the item is added to the menu either way.
		boolean enabled = false;
		if (o_lps != null)
		{
			GTDFLoopStart g_lps = (GTDFLoopStart) o_lps.g();
			int cx = g_lps.rect().x() + g_lps.rect().w() / 2;
			int cy = g_lps.rect().y() + g_lps.rect().h() / 2;
			enabled = !(w.visiblePoint(cx, cy));
		}
	
		EnsureVisibleAction a = new EnsureVisibleAction(MSG.GoToLoopStart, o_lps, w, true);
		a.setEnabled(enabled);
		MenuHelper.createItem(menu, a);
	}
}
