/*
 * Lays out and paints a note, which is a box with a folded corner attached either to an instance
 * or to a message, plus a connector line to its anchor. compute places the box in the note's row
 * next to the anchor instance's column and widens it to fit the text. It also derives the
 * connector endpoints, the vertical extent and the time rectangle. draw, containsPoint and
 * contained read these cached values. compute leaves the box empty and off-screen when the note is
 * invisible, so computeVisible must run before it.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;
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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class GTDFNote extends GTDFObject {
	/**
	 * rect_ is the box, (x1_, y1_)-(x2_, y2_) is the connector, and ymin_/ymax_ bound both, for
	 * vertical culling.
	 */
	private Rect rect_;
	private int x1_, x2_;
	private int y1_, y2_;
	private int ymin_, ymax_;

	public GTDFNote() {
		yg_ = -1;
		rect_ = new Rect();
	}
	
	public TDFNote o() {
		return (TDFNote)super.o();
	}		

	
	public boolean containsPoint(int _x, int _y, QAGMetrics m) {
		if(!visible()) return false;
		if(r_time_.contains(_x, _y)) return true;
		// Hit test includes the box edges.
		boolean mi = _x >= rect_.x() && _x <= rect_.right() && _y >= rect_.y() && _y <= rect_.bottom();
		return mi;
	}
	public boolean contained(Rect _rect, QAGMetrics m) {
		return _rect.contains(rect_);
	}
	
	private TRCStyle getStyle(QAGMetrics _M) {
		TDFNote o_note = o();
		TRCStyle sty;
		if(o_note.attachedToInstance())
			sty = _M.getStyle(o_note, TCF.Type.INSTANCE_NOTE);
		else
			sty = _M.getStyle(o_note, TCF.Type.MESSAGE_NOTE);
		return sty;
	}
	
	public void draw(DrawEvent e) {
		if(!visible()) return;
		
		TDFNote o_note = o();
		TRCStyle sty = getStyle(e.m);
		Colors c = new Colors();
		colors(sty, c, true);
		Font font = sty != null ? sty.font(e.m.zoom_font) : null;
		boolean selected = selected();

		if(selected)
			e.gc.setForeground(c.text);
		else
			e.gc.setForeground(c.line);
		e.gc.setLineStyle(sty == null ? SWT.LINE_SOLID : sty.penStyle());
		if(!e.m.isHidden(rect_)) {
		
		// Five-point outline with the top-right corner cut off by wI2. The two lines after the
		// polygon draw the fold.
		int[] xy = new int[10];
		int x1 = (int)(rect_.right() - e.m.wI2), y1 = (int)(rect_.y() + e.m.wI2);
		xy[0] = rect_.x();
		xy[1] = rect_.y();
		xy[2] = x1;
		xy[3] = rect_.y();
		xy[4] = rect_.right();
		xy[5] = y1;
		xy[6] = rect_.right();
		xy[7] = rect_.bottom();
		xy[8] = rect_.x();
		xy[9] = rect_.bottom();
		e.gc.setBackground(c.back);
		e.gc.fillPolygon(xy);
		e.gc.drawPolygon(xy);
		e.gc.drawLine(x1, rect_.y(), x1, y1);
		e.gc.drawLine(x1, y1, rect_.right(), y1);
		
		if(font != null) {
			int dx = -e.m.viewXn, dy = -e.m.viewYn;
			if(e.m.translate_more_) {
				dx += e.m.translate_more_x_;
				dy += e.m.translate_more_y_;
			}
			TRC.translate(xy, dx, dy);
			// Clipping to the box keeps long names inside it. The text is inset 4 px on the left
			// and 2 px on the top.
			e.gc.setClipping(rect_.toRectangle(null));
			e.gc.setForeground(c.text);
			e.gc.setFont(font);
			Rect r = new Rect(rect_.x() + 4, rect_.y() + 2, rect_.w() - 4, rect_.h() - 4);
			int align = TRC.AlignLeft | TRC.AlignVCenter;
			String txt = o_note.name();
			writeEllipsisText(e.gc, r, align, txt);
			e.gc.setClipping((Rectangle)null);
		}
		drawMarker(rect_.right(), rect_.cy(), e);
		}
		// The connector is drawn only if both its x and y ranges reach the view. Its y ends are
		// clamped to the view first.
		if(!e.m.isHiddenH(x1_, x2_)) {
			int yn, yx;
			if(y1_ < y2_) {
				yn = y1_;
				yx = y2_;
			} else {
				yn = y2_;
				yx = y1_;
			}
			if(!e.m.isHiddenV(yn, yx)) {
				if(yn < e.m.viewYn) yn = e.m.viewYn;
				if(yx > e.m.viewYx) yx = e.m.viewYx;
				e.gc.setForeground(c.line);
				e.gc.drawLine(x1_, yn, x2_, yx);
			}
		}
		writeTime(e);
	}
	
	public void compute(GC gc, QAGMetrics _M) {
		TDFNote o_note = o();
		int xi = 0, yn, xn, wn, hn;
		boolean left_side = false;
		// An invisible note gets an empty box at (-1,-1). The connector and extent fields keep
		// their old values.
		if(!visible()) { rect_.setRect(-1,  -1, 0, 0); return; }
			TDFInstance o_ins;
			if(o_note.attachedToInstance()) {
				o_ins = (TDFInstance)o_note.attachedTo();
				o_ins = ginstance(o_ins);
			} else {
				// A message note anchors to the message's target column. left_side is set when the
				// source is missing or lies left of the target, which moves the box one column
				// left, toward the source.
				TDFMessage msg = (TDFMessage)o_note.attachedTo();
				GTDFMessage gm = (GTDFMessage)msg.g();
				o_ins = gm.gto();
				TDFInstance gfrom = gm.gfrom();

				if(o_ins != gfrom) {
					if(gfrom == null) left_side = true;
					else if(o_ins != null && ((GTDFInstance)gfrom.g()).xg() < ((GTDFInstance)o_ins.g()).xg())
						left_side = true;
				}
			}
			if(o_ins != null) xi = ((GTDFInstance)o_ins.g()).xg();
			
			// Box sits just right of the column's lifeline. For example, xWorld0 0, column 2, dBI
			// 100, wI2 3 and wI 6 give x 209. The default size is dBI-3wI by dH-wI, and the width
			// grows to the text width plus 10.
			xn = (int)(_M.xWorld0 + xi*_M.dBI + _M.wI2 + _M.wI);
			yn = (int)(yg_*_M.dH + _M.wI2 + _M.dBI2);
			wn = (int)(_M.dBI - 3*_M.wI); hn = (int)(_M.dH - _M.wI);
			String text = o_note.name();
			if(!TRC.isEmpty(text)) {
				TRCStyle sty = getStyle(_M);
				Font font = sty != null ? sty.font(_M.zoom_font) : null;
				if(font != null) {
					gc.setFont(font);
					Point sz = gc.textExtent(text);
					wn = Math.max(wn, sz.x + 10);
				}
			}
			if(left_side) { xn -= (int)_M.dBI; }
			rect_.setRect(xn, yn, wn, hn);
			int top = rect_.top(), btm = rect_.bottom();
			

			// An instance note gets a short horizontal stub at mid-row, running from wI left of
			// the box to just before its left edge.
			if(o_note.attachedToInstance()) {
				x1_ = (int)(xn - _M.wI);
				x2_ = xn - 1;
				y1_ = y2_ = (int)(yn - _M.wI2 + _M.dH2);
			} else {
				TDFMessage msg = (TDFMessage)o_note.attachedTo();
				GTDFMessage gm = (GTDFMessage)msg.g();
				int xm = xn + (wn >> 1);
				// For a self-message, the connector runs from the loop's right side, one radius
				// above its end, to the box's top-left corner.
				if(gm.c_gfrom() == gm.c_gto()) {
					int r = GTDFMessage.getRadius(_M);
					x1_ = (int)(gm.xf() + _M.wI2 + r);
					y1_ = gm.yt() - r;
					x2_ = xn;
					y2_ = yn;
				} else {
					int ym;
					// ym is the message line's y at the box center xm, found by linear
					// interpolation. For example, xf 100, yf 50, xt 300, yt 90 and xm 200 give ym
					// 70. A horizontal message skips the division.
					if(gm.yf() == gm.yt())
						ym = gm.yf();
					else
						ym = (xm - gm.xf())*(gm.yt() - gm.yf()) / (gm.xt()- gm.xf()) + gm.yf();
					// The connector runs from ym to the box top when ym is above the box bottom.
					// Otherwise it runs from the box bottom down to ym.
					if(ym < btm) {
						y1_ = ym;
						y2_ = top;
					} else {
						y1_ = btm;
						y2_ = ym;
					}					
					x2_ = xm;
					x1_ = xm;
				}
			}

			// Takes the min and max over the box top and bottom and both connector ends.
			ymin_ = top;
			ymax_ = top;
			if(btm < ymin_) ymin_ = btm;
			if(btm > ymax_) ymax_ = btm;
			if(y1_ < ymin_) ymin_ = y1_;
			if(y1_ > ymax_) ymax_ = y1_;
			if(y2_ < ymin_) ymin_ = y2_;
			if(y2_ > ymax_) ymax_ = y2_;
			
			computeTimeRect(gc, _M);
	}
    /**
     * An instance note follows its instance's visibility, and is visible when there is no
     * graphical instance. A message note follows the message's visibility.
     */
    public void computeVisible() {
    	TDFNote o_note = o();
    	if(o_note.attachedToInstance()) {
			TDFInstance ins = (TDFInstance)o_note.attachedTo();
			TDFInstance gins = ginstance(ins);
			if(gins != null)
				setVisible(((GTDFObject)gins.g()).visible());
			else
				setVisible(true);
    	} else {
			TDFMessage msg = (TDFMessage)o_note.attachedTo();
			setVisible(((GTDFObject)msg.g()).visible());
    	}
    }

	public int preferredTimeDrawing(QAGMetrics _M, Rect _rt) {
		TDFNote o_note = o();
		TDFInstance left_ins = null;
		if(o_note.attachedToInstance()) {
			TDFInstance ins = (TDFInstance)o_note.attachedTo();
			left_ins = ginstance(ins);
		} else {
			TDFMessage msg = (TDFMessage)o_note.attachedTo();
			if(msg.from() != null && msg.to() != null) {
			TDFInstance fr = ginstance(msg.from());
			TDFInstance to = ginstance(msg.to());
			// Uses the leftmost endpoint by center x, falling back to the target when the source
			// is missing. If the message lacks either end, left_ins stays null.
			if(to == null || fr != null && ((GTDFInstance)fr.g()).xc() < ((GTDFInstance)to.g()).xc())
				left_ins = fr;
			else
				left_ins = to;
			}
		}
		_M.rectAtLeftOf(_rt, yg(), left_ins);
		return TRC.AlignRight | TRC.AlignVCenter;
	}
	public Rect rect() { return rect_; }
	public int ymin() {
		return ymin_;
	}
	public int ymax() {
		return ymax_;
	}

    public void completePopupMenu(Menu menu, QATracerWidget w) {
		TDFNote o_note = o();
		new MenuItem(menu, SWT.SEPARATOR);		
		// Falls back to the default style for the note's attachment kind. The filter action is
		// disabled if no style is found.
		Style sty = o_note.style();
		if(sty == null) {
			if(o_note.attachedToInstance())
				sty = w.tcf().defaultStyle(TCF.Type.INSTANCE_NOTE);
			else
				sty = w.tcf().defaultStyle(TCF.Type.MESSAGE_NOTE);
		}
		FilterStyleAction fsa = new FilterStyleAction(TDFNote.class, sty, w.tracer());
		fsa.setEnabled(sty != null);
		MenuHelper.createItem(menu, fsa);
		addBookmarkAction(menu, w);
    }
}
