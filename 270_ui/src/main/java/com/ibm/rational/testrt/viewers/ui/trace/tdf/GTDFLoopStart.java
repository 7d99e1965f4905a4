/*
 * Draws the start of a loop as a downward triangle on the owning instance's lifeline, followed by
 * the loop's name and a time label on the left. compute places the triangle and measures the name
 * label for hit testing, using the same geometry as the loop end marker. draw paints the triangle,
 * the name (ellipsized to fit) and the time label, and highlights the name when the marker is
 * selected. computeVisible follows the owning instance. The popup menu links to the matching loop
 * end.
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
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class GTDFLoopStart extends GTDFObject
{
	private Rect rect_ = new Rect();
	/**
	 * Bounds of the loop name label. compute resets it to an empty -1 by -1 rectangle when the
	 * style has no font.
	 */
	private Rect r_text_ = new Rect();
	
	public GTDFLoopStart()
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
	
	public Rect rectText()
	{
		return r_text_;
	}
	
	/**
	 * Invisible markers never hit. Otherwise a point hits if it falls on the time label, in the
	 * triangle box (edges included) or on the name label.
	 */
	@Override
	public boolean containsPoint(int _x, int _y, QAGMetrics _M)
	{
		if (!visible())
			return false;
		if (r_time_.contains(_x, _y))
			return true;
		boolean mi = false;
		
		mi = (_x >= rect_.left() && _x <= rect_.right()
				&& _y >= rect_.top() && _y <= rect_.bottom());
		if (!mi)
			mi = r_text_.contains(_x, _y);
		return mi;
	}
	
	@Override
	public int preferredTimeDrawing(QAGMetrics _M, Rect _rt)
	{
		TDFInstance o_ins = ginstance(o().instance());
		_M.rectAtLeftOf(_rt, yg(), o_ins);
		return TRC.AlignRight | TRC.AlignVCenter;
	}
	
	@Override
	public void compute(GC gc, QAGMetrics _M)
	{
		TDFLoopStart o_lps = o();
	
		TDFInstance	o_ins = ginstance(o_lps.instance());
	
		int	xn;
		if (o_ins != null)
		{
			GTDFInstance g_ins = (GTDFInstance) o_ins.g();
			xn = g_ins.xc();
		}
		else
		{
			xn = _M.xWorld;
		}
		// This is the same geometry as the loop end: with dH=20, wI=4 and wI2=2, the box is 16
		// wide and 14 high, starts at xc-6 and is centred in its row.
		int hn = (int) (_M.dH - _M.wI - _M.wI2);
		int wn = (int) (_M.dH - _M.wI);
		xn -= wn / 2;
	
		xn += _M.wI2;
	
		int yn = (int) (yg_ * _M.dH + _M.dBI2 + ((_M.dH - hn) / 2));
	
		rect_.setRect(xn, yn, wn, hn);
	
	
		TRCStyle sty =_M.getStyle(o_lps, TCF.Type.LOOP_START);
		Font font = sty != null ? sty.font(_M.zoom_font) : null;
	
		// The label is cleared first, so that a style without a font leaves no hit area from an
		// earlier layout.
		r_text_.setRect(0, 0, -1, -1);
		if (font != null)
		{
			// The label is measured in row-local coordinates. With dH=20, the box starts 4 px down
			// and is 12 px high, and its width dBI - dH2 - 8 leaves room for the triangle. The
			// result is clipped to that box and then moved to the triangle's right edge, at the
			// top of the row.
			Rect	r = new Rect(0, 4, (int) (_M.dBI - _M.dH2 - 8), (int) (_M.dH - 8));
	
			TRC.boundingRect(r_text_, gc, r.x(), r.y(), r.w(), r.h(), TRC.AlignVCenter | TRC.AlignLeft, o_lps.name());
			r_text_.intersection(r);
			r_text_.translate(xn + wn, (int) (yg_ * _M.dH + _M.dBI2));
		}
	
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
	
		TDFLoopStart o_lps = o();
	
		TRCStyle sty = e.m.getStyle(o_lps, TCF.Type.LOOP_START);
	
		GTDFObject.Colors c = new GTDFObject.Colors();
	
		colors(sty, c, true);
	
		Font font = sty != null ? sty.font(e.m.zoom_font) : null;
	
		e.gc.setForeground(c.line);
		e.gc.setLineStyle(sty != null ? sty.penStyle() : SWT.LINE_SOLID);
		e.gc.setBackground(c.back);
	
		if (!e.m.isHidden(rect_))
		{
			// downward triangle: top left, top right, bottom middle
			int	xy[] = new int[6];
			xy[0] = rect_.x(); 						xy[1] = rect_.y();
			xy[2] = rect_.right();					xy[3] = rect_.y();
			xy[4] = rect_.x() + (rect_.w() >> 1);	xy[5] = rect_.bottom();
	
			e.gc.fillPolygon(xy);
			e.gc.drawPolygon(xy);
		}
	
		if (font != null)
		{
			String txt = o_lps.name();
	
			e.gc.setFont(font);
			e.gc.setForeground(c.text);
	
			// The drawn name starts 2 px to the right of the triangle and shares its top and
			// height.
			Rect rt = new Rect(rect_.right() + 2, rect_.top(), (int) (e.m.dBI - e.m.dH), rect_.h());
	
			if (!e.m.isHidden(rt))
			{
				Rect	rsel = new Rect();
				int 	align = TRC.AlignLeft | TRC.AlignVCenter;
				String tt = writeEllipsisText(e.gc, rt, align, txt, -1, rsel);
	
				// When the marker is selected, the measured text bounds are clipped to the box,
				// padded by 2 px on each side and filled with the background colour. The possibly
				// ellipsized text is then drawn again over the fill.
				if (selected())
				{
					rsel.intersection(rt);
					rsel.setRect(rsel.x() - 2, rsel.y() - 2, rsel.w() + 4, rsel.h() + 4);
					e.gc.fillRectangle(rsel.x(), rsel.y(), rsel.w(), rsel.h());
					TRC.drawText(e.gc, rt, align, tt);
				}
			}
		}
	
		writeTime(e);
	}
	
	public TDFLoopStart o()
	{
		return (TDFLoopStart) super.o();
	}
	@Override
	public void completePopupMenu(Menu menu, QATracerWidget w)
	{
		TDFLoopEnd o_lpe = o().loopEnd();
		
		new MenuItem(menu, SWT.SEPARATOR);

		// The jump item is enabled only when a loop end exists and the centre of its triangle is
		// currently off screen.
		boolean enabled = false;
		if (o_lpe != null)
		{
			GTDFLoopEnd g_lpe = (GTDFLoopEnd) o_lpe.g();
			int cx = g_lpe.rect().x() + g_lpe.rect().w() / 2;
			int cy = g_lpe.rect().y() + g_lpe.rect().h() / 2;
			enabled = !(w.visiblePoint(cx, cy));
		}

		EnsureVisibleAction a = new EnsureVisibleAction(MSG.GoToLoopEnd, o_lpe, w, true);
		a.setEnabled(enabled);
		MenuHelper.createItem(menu, a);
	}
}
