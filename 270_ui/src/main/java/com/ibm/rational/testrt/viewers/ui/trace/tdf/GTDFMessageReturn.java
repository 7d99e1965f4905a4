/*
 * Lays out, paints and hit-tests the return arrow of a traced message. compute takes the endpoint
 * instances of the message being answered and swaps them, so the return starts at that message's
 * receiver and ends at its sender. It caches the pixel endpoints, the same-instance flag,
 * visibility and the time rectangle. draw, containsPoint, preferredTimeDrawing and
 * completePopupMenu only read those cached values, so compute must run first. A return to the same
 * instance is drawn as a half-circle loop, and any other return as a horizontal line.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageReturn;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadInfo;
import com.ibm.rational.testrt.viewers.ui.trace.MarkerList;
import com.ibm.rational.testrt.viewers.ui.trace.MenuHelper;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCStyle;
import com.ibm.rational.testrt.viewers.ui.trace.actions.EnsureVisibleAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.MarkMessageOccurencesAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.SetContentPosAction;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class GTDFMessageReturn extends GTDFObject {

	/**
	 * Pixel endpoints: the start is (xf_, yf_) and the end is (xt_, yt_). They are -1 until
	 * compute sets them.
	 */
	private int xf_, xt_;
	private int yf_;
	private int yt_ = -1;
	/**
	 * Loop diameter is one row height minus twice the instance width. For example, dH 30 and wI 6
	 * give 18, which is exactly the yt_ - yf_ span that compute gives a same-instance return.
	 */
	public static int getDiameter(QAGMetrics _M) {
		return (int)(_M.dH - 2*_M.wI);
	}
	
	public GTDFMessageReturn() {
		yf_ = -1;
		xf_ = xt_ = -1;
	}

	public int ymin() {
		return yf_;
	}
	public int ymax() {
		return yt_;
	}

	
	public TDFMessageReturn o() {
		return (TDFMessageReturn)super.o();
	}


	
	public int xfrom() {
		return xf_;
	}
	public int yfrom() {
		return yf_;
	}

	public int xto() {
		return xt_;
	}
	public int yto() {
		return yt_;
	}

	public int preferredTimeDrawing(QAGMetrics _M, Rect _rt) {
		TDFMessageReturn o_mr = o();
		TDFInstance o_gto = ginstance(o_mr.to());
		// A self-return has xf_ == xt_, because compute adds wI to both ends, so it falls here
		// with leftward arrows. Its time goes to the left of the target column, right-aligned.
		// Otherwise the time sits just right of the arrow head.
		if((o_gto == null) || (xf_ >= xt_)) {
			_M.rectAtLeftOf(_rt, yg(), o_gto);
			return TRC.AlignRight | TRC.AlignVCenter;
		}
		_rt.setRect((int)(xt_ + _M.wI + _M.wI2), (int)(_M.dBI2 + yg()*_M.dH), (int)(_M.dBI - _M.wI - _M.wI), (int)_M.dH);
		return TRC.AlignLeft | TRC.AlignVCenter;
	}

	public boolean containsPoint(int _x, int _y, QAGMetrics _M) {
		if(!visible()) return false;
		
		
		if(r_time_.contains(_x, _y)) return true;
		
		boolean mi = false;

		// Self-loop hit box runs from xf_ across the loop's radius, with a wI2 margin on each
		// side, and vertically from yf_ to yt_ with a wI2 pad.
		if((flags_ & TRC.F_SAME_INS) != 0) {
			int d = getDiameter(_M), r = d >>1;
			mi = _x >= xf_ && _x <= xf_ + _M.wI2 + r + _M.wI2 &&
				_y >= yf_ - _M.wI2 && _y <= yt_ + _M.wI2;
		} else {
			int xn, xx;
			// Orders the x range whichever way the arrow points. The hit band is wI2 above and
			// below the line.
			if(xf_ <= xt_) {
				xn = xf_;
				xx = xt_;
			} else {
				xn = xt_;
				xx = xf_;
			}
			mi = _x >= xn && _x <= xx &&
				_y >= yf_ - _M.wI2 && _y <= yf_ + _M.wI2;
	    }
		return mi;
	}
	public void draw(DrawEvent e) {
		if(!visible()) return;
		// Padding by half a row keeps the arrowhead and time text from being skipped at the view
		// edges.
		if(e.m.isHiddenV((int)(yf_ - e.m.dH2), (int)(yt_ + e.m.dH2)))
			return;
		
		TDFMessageReturn o_mr = o();
		TRCStyle sty = e.m.getStyle(o_mr, TCF.Type.MESSAGE_RETURN);

		Colors c = new Colors();
		colors(sty, c, true);
		if(selected()) c.line = c.text;
		e.gc.setForeground(c.line);
		e.gc.setLineStyle(sty != null ? sty.penStyle() : SWT.LINE_SOLID);
		e.gc.setLineWidth(0);
		
		Color mbg = null, mfg = null;
		// Marker tint comes from the first marker on the object, plus a lighter shade for the
		// band. Both colors are disposed at the end of draw.
		if(haveMarker()) {
			MarkerList ml = e.viewer.getMarkerForTDFObject(o());
			IMarker m = ml.get(0);
			mfg = TPrefs.getBookmarkColor(MarkerList.getColor(m));
			mbg = TRC.lighter(mfg, 0.7F);
		}
		
		if((flags_ & TRC.F_SAME_INS) != 0) {
			int d = getDiameter(e.m);
			int r = d >> 1;
			
			if(!e.m.isHiddenH(xf_, xf_ + (int)e.m.wI + r)) {
			
				// x2 is the loop's center x. The arc starts at 270° and sweeps 180°, tracing the
				// right half of a circle of diameter d from yf_ down to yf_ + d, which equals yt_.
				// The two stubs join that arc to the lifeline.
				int x2 = (int)(xf_ + e.m.wI2);
				
				if(selected()) {
					e.gc.setBackground(c.back);
					e.gc.fillRectangle(xf_, yf_ - 2, (int)e.m.wI2 + r + 2, (int)(yt_ - yf_ + e.m.wI2 + 4));
				}

				e.gc.setForeground(c.line);
				e.gc.drawLine(xf_, yf_, x2, yf_);
				e.gc.drawLine(xt_, yt_, x2, yt_);
				e.gc.drawArc((int)(xf_ + e.m.wI2 - r), yf_, d, d, 270, 180);
				e.m.drawArrow(e.gc, xt_, yt_, true, 
						sty != null ? sty.arrowStyle() : Style.Arrow.OPEN_ARROW);
				
				drawMarker((int)(xf_ + e.m.wI), (yt_ + yf_)/2, e);
			}
			
			if(e.m.printTime()) {
				Rect rect = e.m.rectAtLeftOf(null, yg(), ginstance(o_mr.to()));					
				writeTime(e, rect, TRC.AlignRight | TRC.AlignVCenter);
			}
		} else {
			int xn, xx;
			if(xf_ <= xt_) {
				xn = xf_;
				xx = xt_;
			} else {
				xn = xt_;
				xx = xf_;
			}
			if(!e.m.isHiddenH(xn, xx)) {
				e.gc.setLineStyle(SWT.LINE_SOLID);
				if(selected()) {
					e.gc.setBackground(c.back);
					e.gc.fillRectangle(xn, yf_ - (int)e.m.wI2 - 2, xx - xn, (int)(e.m.wI + 4));
				}
				if(mbg != null) {
					e.gc.setBackground(mbg);
					e.gc.fillRectangle(xn, yf_ - 3, xx - xn, 6);
				}
				e.gc.setForeground(c.line);
				int pen_style = sty != null ? sty.penStyle() : SWT.LINE_SOLID;
				// Dashed lines go through the metrics helper over the full xf_..xt_ span. Solid
				// lines are first clipped to the visible x range.
				if(pen_style == SWT.LINE_DASH)
					e.m.drawDashHLine(e.gc, xf_, yf_, xt_);
				else {
					if(xn < e.m.viewXn) xn = e.m.viewXn;
					if(xx > e.m.viewXx) xx = e.m.viewXx;
					e.gc.drawLine(xn, yf_, xx, yf_);
				}
				// The arrowhead is drawn only when a style exists. The flag is true when the arrow
				// points left.
				if(sty != null)
					e.m.drawArrow(e.gc, xt_, yf_, xf_ >= xt_, sty.arrowStyle());
			}
			if(e.m.printTime())
				writeTime(e);
		}
		if(mfg != null) mfg.dispose();
		if(mbg != null) mbg.dispose();
	}

	public void compute(GC gc, QAGMetrics _M) {
		TDFMessageReturn o_mr = o();
		TDFMessage o_msg = o_mr.message();
		GTDFMessage g_msg = (GTDFMessage)o_msg.g();
		TDFInstance o_gfrom = g_msg.gto();
		// Deliberate swap: the return's source is the original message's target, and its target is
		// the message's source.
		TDFInstance o_gto = g_msg.gfrom();
		GTDFInstance g_gfrom = (GTDFInstance)((o_gfrom != null) ? o_gfrom.g() : null);
		GTDFInstance g_gto = (GTDFInstance)((o_gto != null) ? o_gto.g() : null);
		// Start x is the instance's center. It is shifted right by wI when the start column is at
		// or left of the end column. With no instance it falls back to xWorld + wI.
		if(o_gfrom != null) {
			xf_ = g_gfrom.xc();
			if(o_gto != null && g_gfrom.xg() <= g_gto.xg())
				xf_ += (int)_M.wI;
		} else {
			xf_ = (int)(_M.xWorld + _M.wI);
		}
		if(o_gto != null) {
			xt_ = g_gto.xc();
			if(o_gfrom != null && g_gfrom.xg() >= g_gto.xg())
				xt_ += (int)_M.wI;
		} else {
			xt_ = _M.xWorld + (int)_M.wI;
		}
		// y is the top of row yg_. A self-return spans y+wI to y+dH-wI. For example, with dBI2 10,
		// yg_ 3, dH 30 and wI 6, y is 100 and the span is 106..124. Other returns sit at the row
		// center, y+dH2.
		float y = _M.dBI2 + yg_*_M.dH;
		if(o_gfrom == o_gto) {
			yf_ = (int)(y + _M.wI);
			yt_ = (int)(y + _M.dH - _M.wI);
		} else {
			yf_ = yt_ = (int)(y + _M.dH2);
		}

		computeVisible();

		// The flag is recomputed on each layout, so a stale same-instance bit is cleared.
		if(o_gfrom == o_gto)
			flags_ |= TRC.F_SAME_INS;		
		else
			flags_ &= TRC.F_SAME_INS_MASK;
		
		computeTimeRect(gc, _M);
		
		// Walks backward through the thread-info list from this return's node. Each entry whose yg
		// is still -1 gets this row's pixel y and this return's visibility. The walk stops at the
		// first entry already placed, or when prev() reaches the node the iterator held before it
		// was moved.
		NodeList.Node current_node = o().threadInfoNode();
		if (null != current_node) {
			GTDFThreadInfo current_thread_info = (GTDFThreadInfo) ((TDFThreadInfo)current_node.value()).g();
			NodeList.Iterator threadInfo = _M.tdf.threadInfos().last();
			NodeList.Node last = threadInfo.currentNode();
			threadInfo.setCurrentNode(current_node);
			while(null != current_thread_info && -1 == current_thread_info.yg()) {
				current_thread_info.setYg((int)(yg() * _M.dH + _M.dBI2));
				current_thread_info.setVisible(visible());
				threadInfo.prev();
				if(threadInfo.currentNode() == last) {
					current_node = null;
					current_thread_info = null;
				}
				else current_node = threadInfo.currentNode();
				if (null != current_node)
					current_thread_info = (GTDFThreadInfo) ((TDFThreadInfo)current_node.value()).g();
			}
			
		}
	}
    /**
     * An untriggered message's return mirrors the message's visibility. A trigger-filtered one is
     * visible only if the message isn't filtered and every present endpoint instance is visible.
     * With no message, the return is visible.
     */
    public void computeVisible() {
    	TDFMessageReturn o_mr = o();
    	TDFMessage o_msg = o_mr.message();
    	if(o_msg != null) {
			GTDFMessage g_msg = (GTDFMessage)o_msg.g();
	    	if(!g_msg.triggerFiltered()) {
	    	setVisible(g_msg.visible());
	    } else {
	    	TDFInstance g_ins_from = g_msg.gfrom();
	    	TDFInstance g_ins_to = g_msg.gto();
			boolean vis = !g_msg.filtered();
			if(g_ins_to != null)
				vis = vis && ((GTDFInstance)g_ins_to.g()).visible();
			if(g_ins_from != null)
				vis = vis && ((GTDFInstance)g_ins_from.g()).visible();
	    	setVisible(vis);
	    }
    	} else {
    		setVisible(true);
    	}
	}
 	
   public void completePopupMenu(Menu menu, QATracerWidget w) {
		TDFMessageReturn o_mr = o();
		TDFMessage o_msg = o_mr.message();
		new MenuItem(menu, SWT.SEPARATOR);		

		Rectangle ca = w.getClientArea();
		int cx, cy;
		// Scrolls so the start lands 10 px inside the view, on the side the arrow leaves from. A
		// coordinate keeps its current scroll when both ends share it. For example, with xf_ 500,
		// xt_ 200 and width 400, cx is 110, which puts xf_ 10 px from the right edge.
		if(xf_ == xt_) cx = w.cx();
		else if(xf_ <= xt_) cx = xf_ - 10;
		else cx = xf_ + 10 - ca.width;
		if(yf_ == yt_) cy = w.cy();
		else cy = yf_ - 10;
		SetContentPosAction scpa;
		scpa = new SetContentPosAction(
			MSG.GoToSender, cx, cy, w);
		scpa.setEnabled(!w.visiblePoint(xf_, yf_));
		MenuHelper.createItem(menu, scpa);
		
		// Same rule for the receiver end. cy = yt_ + 10 - height puts yt_ 10 px above the bottom
		// edge.
		if(xf_ == xt_) cx = w.cx();
		else if(xf_ < xt_) cx = xt_ + 10 - ca.width;
		else cx = xt_ - 10;

		if(yf_ == yt_) cy = w.cy();
		else cy = yt_ + 10 - ca.height;
		scpa = new SetContentPosAction(
			MSG.GoToReceiver, cx, cy, w);
		scpa.setEnabled(!w.visiblePoint(xt_, yt_));
		MenuHelper.createItem(menu, scpa);
		
		EnsureVisibleAction eva = new EnsureVisibleAction(MSG.ShowMessage, o_msg, w, true);
		MenuHelper.createItem(menu, eva);
		addBookmarkAction(menu, w);
		if(o().message() != null)
			MenuHelper.createItem(menu, new MarkMessageOccurencesAction(o().message(), true, w));
    }
}
