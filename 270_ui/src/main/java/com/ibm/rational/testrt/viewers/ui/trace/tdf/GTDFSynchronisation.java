/*
 * Draws a synchronisation as a flat hexagon labelled with its name on each visible instance column
 * it spans, with its time label to the right of the rightmost column. compute turns the grid row
 * into the pixel bounds yn_ and yx_ and the width w_, then updates visibility and the time
 * rectangle. containsPoint and draw read those stored values. Instances inside collapsed groups
 * are first mapped through ginstance.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFSynchronisation;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCStyle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;

public class GTDFSynchronisation extends GTDFObject
{
	public GTDFSynchronisation()
	{
		super();
		// -1 marks height, bounds and width as not yet computed.
		h_ = -1;
		yx_ = -1;
		yn_ = -1;
	}

	private int yn_;
	private int yx_;
	private int h_;
	private int w_ = -1;
	
	@Override
	public int ymin() { return yn_; }
	@Override
	public int ymax() { return yx_; }

	public int yn() { return yn_; }
	public int yx() { return yx_; }
	public int w()  { return w_; }
	
	/**
	 * Left pixel of an instance column: xi*dBI + wI2 + xWorld0 - dBI2, where a null instance
	 * counts as column 0. For example, column 2 with dBI 100, wI2 5, xWorld0 0 and dBI2 50 gives
	 * 155.
	 */
	public int x(QAGMetrics _M, TDFInstance _GI)
	{
		int xi = 0;
		if (_GI != null) 
			xi = ((GTDFInstance)_GI.g()).xg();
		int xg = (int)(xi*_M.dBI + _M.wI2 + _M.xWorld0 - _M.dBI2);
		return xg;
	}
	
	@Override
	public boolean containsPoint(int _x, int _y, QAGMetrics _M)
	{
		// Cheap vertical rejection comes first, then the time label, then each visible column's
		// span [gx, gx + w].
		if (_y < yn_)
			return false;
		if (_y > yx_)
			return false;
		if (r_time_.contains(_x, _y))
			return true;
		boolean found = false;
		int gw = w();
		for (TDFInstance ins: o().toSynchronisation().instances())
		{
			TDFInstance gins = ginstance(ins);
			int gx = x(_M, gins);
			if (gins != null && !((GTDFObject)gins.g()).visible())
				continue;
			if (_x >= gx && _x <= gx + gw)
			{
				found = true;
				break;
			}
		}
		return found;
	}
	
	@Override
	public void compute(GC gc, QAGMetrics _M)
	{
		// Row to pixels: yg_ 3, dH 40, wI2 4 and dBI2 50 give yn_ 174, and wI 8 gives yx_ 206.
		yn_ = (int)(yg_ * _M.dH + _M.wI2 + _M.dBI2);
		yx_ = (int)(yn_ + _M.dH - _M.wI);
		w_ = (int)(_M.dBI - _M.wI);
		computeVisible();
		computeTimeRect(gc, _M);
	}

	public void computeVisible()
	{
		// Visible if any mapped instance is null or visible.
		boolean vis = false;
		for (TDFInstance ins: o().toSynchronisation().instances())
		{
			TDFInstance gins = ginstance(ins);
			if (gins == null || ((GTDFInstance)gins.g()).visible())
			{
				vis = true;
				break;
			}
		}
		setVisible(vis);
	}
	
	@Override
	public void draw(DrawEvent e)
	{
		if (!visible())
			return;
		TDFSynchronisation o_syn = o().toSynchronisation();
		int gx_max = -1;
		if (e.m.isHiddenV(yn_, yx_)) return;
		TRCStyle sty = e.m.getStyle(o_syn, TCF.Type.SYNCHRONISATION);
		GTDFObject.Colors c = new GTDFObject.Colors();
		colors(sty, c, true);
		


		Font font = sty != null ? sty.font(e.m.zoom_font) : null;
		e.gc.setForeground(c.line);
		e.gc.setLineWidth(0);
		e.gc.setLineStyle(sty != null ? sty.penStyle() : SWT.LINE_SOLID);
		e.gc.setBackground(c.back);
		int h = (int)(e.m.dH - e.m.wI);
		int w = w();
		// Half the height is cut from each end, giving pointed sides that meet at the middle
		// height ym.
		int dl = h / 2;
		int ym = yn_ + h / 2;
		int [] xy = new int[12];
		
		if (font != null)
			e.gc.setFont(font);
		
		for (TDFInstance ins: o_syn.instances())
		{
			TDFInstance gins = ginstance(ins);
			int gx = x(e.m, gins);
			
			if (gx > gx_max)
				gx_max = gx;
			
			if (gins != null && !((GTDFObject)gins.g()).visible())
				continue;

			if (e.m.isHiddenH(gx, gx+w))
				continue;
			
			int x1 = gx + dl;
			int x2 = gx + w - dl;
			xy[0] = x1;
			xy[1] = yn_;
			xy[2] = x2;
			xy[3] = yn_;
			xy[4] = gx + w;
			xy[5] = ym;
			xy[6] = x2;
			xy[7] = yx_;
			xy[8] = x1;
			xy[9] = yx_;
			xy[10] = gx;
			xy[11] = ym;
			e.gc.fillPolygon(xy);
			e.gc.drawPolygon(xy);
		
			if (font != null)
			{
				e.gc.setForeground(c.text);
				// The polygon is shifted by the view offset, plus the extra offset when
				// translate_more_ is set, so the clip region matches where the shape lands on
				// screen.
				int dx = -e.m.viewXn;
				int dy = -e.m.viewYn;
				if (e.m.translate_more_)
				{
					dx += e.m.translate_more_x_;
					dy += e.m.translate_more_y_;
				}
				TRC.translate(xy, dx, dy);/*translate the polygon points */
				Region region = new Region();
				region.add(xy);
				e.gc.setClipping(region);
				writeEllipsisText(e.gc, new Rect(gx, yn_+2, w - 4, h - 4), TRC.AlignCenter, o_syn.name());
				// Clipping is cleared and the region disposed before the next column.
				e.gc.setClipping((Rectangle)null);
				region.dispose();
				e.gc.setForeground(c.line);
			}
		}
		writeTime(e);
	}
	
	@Override
	public int preferredTimeDrawing(QAGMetrics _M, Rect _rt)
	{
		// The label starts just right of the rightmost column's shape, spans the rest of that
		// column slot and is centred on the row. If no column has x >= 0, the rectangle is left
		// empty.
		int gx_max = -1;
		for (TDFInstance ins: o().toSynchronisation().instances())
		{
			TDFInstance gins = ginstance(ins);
			int gx = x(_M, gins);
			if (gx > gx_max)
				gx_max = gx;
		}
		if (gx_max >= 0)
		{
			_rt.setRect((int)(gx_max + w() + _M.wI2),
						(int)(_M.dBI2 + yg()*_M.dH),
						(int)(_M.dBI - w()/2 - _M.wI - _M.wI2),
						(int)(_M.dH));
			return TRC.AlignLeft | TRC.AlignVCenter;
		}
		else
		{
			_rt.setRect(0, 0, -1, -1);
			return TRC.AlignCenter;
		}
	}
}
