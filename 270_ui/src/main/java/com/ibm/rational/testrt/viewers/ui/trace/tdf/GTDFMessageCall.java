/*
 * Draws a message call as a short horizontal arrow that starts just right of the sender's
 * lifeline, followed by the message text, with a time label to the left. computeVisible hides the
 * call when it has no message, when the message has no model, or when the sending instance is
 * filtered. compute derives the arrow's start point and the text bounds, which draw,
 * containsPoint, ymin/ymax and the xf/yf getters then read.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageCall;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCStyle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;

public class GTDFMessageCall extends GTDFObject
{
	/**
	 * Start point of the arrow. ymin and ymax both return yf_ because the arrow is horizontal.
	 */
	private int yf_;
	private int xf_;
	private Rect r_text_ = new Rect();
	
	public GTDFMessageCall()
	{}
	
	@Override
	public boolean containsPoint(int _x, int _y, QAGMetrics _M)
	{
		boolean mi = r_text_.contains(_x, _y);
		if (r_time_.contains(_x, _y))
			return true;
		if (!mi)
		{
			// The arrow's hit box runs wI wide from xf_ and reaches wI2 above and below yf_. For
			// example, wI=4 and wI2=2 give a 4 by 4 box.
			mi = (_x >= xf_ && _x <= xf_ + _M.wI && _y >= yf_ - _M.wI2 && _y <= yf_ + _M.wI2);
		}
		return mi;
	}
	
	public boolean computeVisible()
	{
		TDFMessageCall o_mc = o().toMessageCall();
		TDFMessage o_msg = o_mc.message();
		if (o_msg == null)
		{
			setVisible(false);
			return false;
		}
		if (o_msg.model() == null)
		{
			setVisible(false);
			return false;
		}
		TDFInstance o_ins = o_msg.from();
		if (o_ins != null)
		{
			GTDFInstance g_ins = (GTDFInstance) o_ins.g();
			if (g_ins.filtered())
			{
				setVisible(false);
				return false;
			}
		}
	
		setVisible(true);
		return true;
	}
	
	public void compute(GC gc, QAGMetrics _M)
	{
		TDFMessageCall o_mc = o().toMessageCall();
		TDFMessage o_msg = o_mc.message();
		GTDFMessage g_msg = (GTDFMessage) o_msg.g();
	
		// The arrow uses the message's gfrom instance. Without one, it starts at the world x
		// origin.
		TDFInstance o_gf = g_msg.gfrom();
		GTDFInstance g_gf = o_gf != null ? (GTDFInstance) o_gf.g() : null;
	
		if (g_gf != null)
			xf_ = g_gf.xc();
		else
			xf_ = _M.xWorld;
		// The start is shifted wI right of the lifeline, and yf_ sits wI below the top of the row
		// (dBI2 + yg*dH).
		xf_ += (int) _M.wI;
		yf_ = (int) (_M.dBI2 + yg() * _M.dH + _M.wI);
		
	
		r_text_.setRect(0, 0, -1, -1);
	
		TRCStyle sty =_M.getStyle(o_mc, TCF.Type.MESSAGE_BODY);
		Font font = sty != null ? sty.font(_M.zoom_font) : null;
	
		if (font != null)
		{
			// The text is measured in a local box inset by 4 px. The box is dBI wide minus the
			// arrow length and the margins. The result is clipped to that box, then moved to start
			// wI past xf_, and raised by dH2 so that it is centred on yf_.
			Rect	r = new Rect(4, 4, (int) (_M.dBI - _M.wI - 8), (int) (_M.dH - 8));
	
			TRC.boundingRect(r_text_, gc, r, TRC.AlignVCenter | TRC.AlignLeft, g_msg.text());
			r_text_.intersection(r);
			r_text_.translate((int) (xf_ + _M.wI), (int) (yf_ - _M.dH2));
		}
	
		computeTimeRect(gc, _M);
	}
	
	@Override
	public int preferredTimeDrawing(QAGMetrics _M, Rect _rt)
	{
		TDFMessageCall o_mc = o().toMessageCall();
		TDFMessage o_msg = o_mc.message();
		GTDFMessage g_msg = (GTDFMessage) o_msg.g();
	
		_M.rectAtLeftOf(_rt, yg(), g_msg.gfrom());
	
		return TRC.AlignRight | TRC.AlignVCenter;
	}
	
	public void draw(DrawEvent e)
	{
		if (!visible())
			return;
	
		TDFMessageCall o_mc = o().toMessageCall();
		TDFMessage o_msg = o_mc.message();
	
		GTDFMessage g_msg = (GTDFMessage) o_msg.g();
	
		TRCStyle sty = e.m.getStyle(o_mc, TCF.Type.MESSAGE_BODY);
	
		GTDFObject.Colors c = new GTDFObject.Colors();
	
		colors(sty, c, false);
	
		Font font = sty != null ? sty.font(e.m.zoom_font) : null;
	
		e.gc.setForeground(c.line);
		e.gc.setLineStyle(sty != null ? sty.penStyle() : SWT.LINE_SOLID);
		e.gc.setLineWidth(0);
	
		// The shaft runs from xf_ to x2, and two strokes go wI2 back and wI2 up or down to form a
		// head pointing right. The arrow is skipped when that horizontal span is out of view.
		int x2 = (int) (xf_ + e.m.wI);
	
		if (!e.m.isHiddenH(xf_, x2))
		{
			e.gc.drawLine(xf_, yf_, x2, yf_);
			e.gc.drawLine(x2, yf_, (int) (x2 - e.m.wI2), (int) (yf_ - e.m.wI2));
			e.gc.drawLine(x2, yf_, (int) (x2 - e.m.wI2), (int) (yf_ + e.m.wI2));
		}
	
		if (font != null)
		{
			// The text box starts 4 px past the arrowhead. Its height dH - wI is placed so that it
			// is centred on the arrow line.
			Rect	tr = new Rect(x2 + 4, (int) (yf_ - e.m.dH2 + e.m.wI2), (int) (e.m.dBI - e.m.wI - 8), (int) (e.m.dH - e.m.wI));
	
			if (!e.m.isHidden(tr))
			{
				g_msg.drawText(e, tr, font, c.text, c.back, TRC.AlignLeft | TRC.AlignVCenter, selected());
			}
		}
	
		writeTime(e);
	}
	
	public int ymin()
	{
		return yf_;
	}
	
	public int ymax()
	{
		return yf_;
	}
	
	public Rect rectText()
	{
		return r_text_;
	}
	
	public int xf()
	{
		return xf_;
	}
	
	public int yf()
	{
		return yf_;
	}
}
