/*
 * Computes and draws one trace message as an arrow between two instance lifelines, and hit-tests
 * it against the mouse. compute() derives the sender and receiver end points, the label rectangle
 * and the slant angle from the instances and the metrics, and caches them in fields. draw() and
 * containsPoint() read those fields, so compute() must run before either of them. Four shapes
 * exist: an immediate horizontal arrow, an immediate self loop, a slanted line running from the
 * paired message call's row to this row, and a non-immediate self bracket. computeVisible() hides
 * a message whose endpoint instances are filtered, and completePopupMenu() adds actions that
 * scroll to either end.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageCall;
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
import com.ibm.rational.testrt.viewers.ui.trace.actions.FilterMessageAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.MarkMessageOccurencesAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.SetContentPosAction;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * <code>GTDFMessage</code> is a particular graphic adapter class for
 * <code>TDFMessage</code>.
 * <p>
 * The class is responsible for computing the shape of its associated message,
 * so as to draw it in graphic form.
 * <p>
 * It also contains logic for message interaction with mouse.
 * 
 * @see GTDFObject
 * @see TDFMessage
 * 
 */
public class GTDFMessage extends GTDFObject {

	/**
	 * Radius of the self-message loop arc, computed as dH2 minus wI; for example, dH2=10 and wI=4
	 * give a radius of 6 and a loop 12 pixels tall.
	 */
	static int getRadius(final QAGMetrics _GM) {
		return (int)(_GM.dH2 - _GM.wI);
	}

	/**
	 * Construct a graphic message.
	 * 
	 */

	public GTDFMessage() {
		// All coordinates start at -1 and both cached instances start null until compute() fills
		// them.
		yg_ = -1;
		r_text_ = new Rect();
		yt = -1;
		xt = -1;
		yf = -1;
		xf = -1;
		gto = null;
		gfrom = null;
	}

	/**
	 * @return the object
	 */
	@Override
	public TDFMessage o() {
		return (TDFMessage) super.o();
	}

	/**
	 * Message sender end X coordinate.
	 * 
	 * @return x coordinate
	 */

	public int xf() {
		return xf;
	}

	/**
	 * Message receiver end X coordinate.
	 * 
	 * @return x coordinate
	 */

	public int xt() {
		return xt;
	}

	/**
	 * Message sender end Y coordinate.
	 * 
	 * @return y coordinate
	 */

	public int yf() {
		return yf;
	}

	/**
	 * Message receiver end Y coordinate.
	 * 
	 * @return y coordinate
	 */

	public int yt() {
		return yt;
	}

	/**
	 * Caller instance.
	 */

	public TDFInstance c_gfrom() {
		return gfrom;
	}

	/**
	 * Called instance.
	 */

	public TDFInstance c_gto() {
		return gto;
	}

	@Override
	public boolean containsPoint(final int _x, final int _y, final QAGMetrics _M) {
		// Hit order is this message's time label, then the paired call's time label, then the
		// label text, then the line shape; hidden messages never hit.
		boolean mi = false;
		if(!visible())
			return false;
		final TDFMessage o_msg = o();
		if(r_time_.contains(_x, _y))
			return true;
		// Guarded because an immediate message may have no message call.
		final TDFMessageCall o_mc = o_msg.messageCall();
		final GTDFMessageCall g_mc = o_mc != null ? (GTDFMessageCall) o_mc.g() : null;
		if(g_mc != null && g_mc.r_time_.contains(_x, _y))
			return true;
		// Immediate and self messages draw their label unrotated, so the point is tested directly.
		if(o_msg.immediate() || gfrom == gto)
			mi = r_text_.contains(_x, _y);
		else {
			// rotate the mouse point into the frame of the slanted text
			final float[] xy = new float[] { _x - xf, _y - yf };
			// The point is shifted so (xf, yf) is the origin, rotated by -angle_ to undo the label
			// rotation, then shifted back. The Transform is an SWT resource, so it is disposed
			// here.
			final Transform rot = new Transform(null);
			rot.rotate(-angle_);
			rot.transform(xy);
			rot.dispose();
			xy[0] += xf;
			xy[1] += yf;

			mi = r_text_.contains((int)(xy[0]), (int)(xy[1]));
		}
		// The label missed, so the drawn line shape is tested next, using the same four cases as
		// compute().
		if(!mi)
			if(o_msg.immediate()) {
				final int r = GTDFMessage.getRadius(_M);
				// For a self loop, x runs from xf to xf+r+wI and y from yf-wI2 to yt+wI2; for
				// example, xf=100, r=6 and wI=4 give x in 100..110.
				if(gfrom == gto)
					mi = _x >= xf && _x <= xf + r + (int) _M.wI && _y >= yf - (int) _M.wI2 && _y <= yt + (int) _M.wI2;
				else {
					int xn;
					int xx;
					// The ends are ordered so the band test also works for leftward messages.
					if(xf <= xt) {
						xn = xf;
						xx = xt;
					} else {
						xn = xt;
						xx = xf;
					}
					// A horizontal band that extends wI2 above and below the line.
					mi = _x >= xn && _x <= xx && _y >= yf - _M.wI2 && _y <= yf + _M.wI2;
				}
			} else if(gfrom == gto) {
				// A self bracket is hit inside a box wI2+dH4 wide, running from the sender end
				// down to yt+wI2.
				final int dl = (int)(_M.wI2 + _M.dH4);
				final Rect ar = new Rect(xf, yf, dl, yt + (int) _M.wI2 - yf);
				mi = _x >= ar.left() && _x <= ar.right() && _y >= ar.top() && _y <= ar.bottom();
			} else {
				// A parallelogram extending wI above and below the slanted line; the SWT Region
				// does the polygon containment test and is disposed afterwards.
				final int[] xy = new int[8];
				xy[0] = xf;
				xy[1] = yf - (int) _M.wI;
				xy[2] = xf;
				xy[3] = yf + (int) _M.wI;
				xy[4] = xt;
				xy[5] = yt + (int) _M.wI;
				xy[6] = xt;
				xy[7] = yt - (int) _M.wI;
				final Region r = new Region();
				r.add(xy);
				mi = r.contains(_x, _y);
				r.dispose();
			}
		return mi;
	}

	@Override
	public void compute(final GC gc, final QAGMetrics _GM) {
		final TDFMessage o_msg = o();
		// The displayed instances are cached; the gfrom == gto self-message test everywhere
		// compares these references.
		final TDFInstance __gfrom = gfrom();
		final TDFInstance __gto = gto();
		gfrom = __gfrom;
		gto = __gto;
		int yi = -1;
		// Creation messages sit on the created instance's row, and other messages on their own
		// row.
		if(o_msg.instanceCreation() && o_msg.to() != null) {
			final GTDFInstance g_to = (GTDFInstance) o_msg.to().g();
			yi = g_to.yg();
		} else
			yi = yg_;
		// By default the leftmost end is moved right by wI; for example, xf=100, xt=300 and wI=4
		// give xf=104.
		boolean chg_for_i_body = true;
		if(__gfrom != null)
			xf = ((GTDFInstance) __gfrom.g()).xc();
		else
			xf = _GM.xWorld;
		// A missing endpoint falls back to xWorld.
		if(__gto != null) {
			final GTDFInstance g_gto = (GTDFInstance) __gto.g();
			xt = g_gto.xc();
			// Creation of a non-group instance ends at the near edge of its rect instead: the left
			// edge when arriving from the left (the sender is still shifted by wI), otherwise the
			// right edge. The generic shift is then skipped.
			if(o_msg.instanceCreation() && !g_gto.groupInstance()) {
				final Rect rit = g_gto.rect();
				if(xf < xt) {
					xt = rit.left();
					xf += (int) _GM.wI;
				} else
					xt = rit.right();
				chg_for_i_body = false;
			}
		} else
			xt = _GM.xWorld;
		if(chg_for_i_body)
			if(xf <= xt)
				xf += (int) _GM.wI;
			else
				xt += (int) _GM.wI;
		// A self message collapses to one x, taken after the shift.
		if(__gfrom == __gto)
			xt = xf;
		// yt is the bottom of row yi minus wI; for example, dBI2=20, yi=3, dH=24 and wI=4 give
		// 20+72+24-4 = 112. An immediate self loop starts 2r higher, and any other immediate
		// message stays horizontal.
		if(o_msg.immediate()) {
			yt = (int)(_GM.dBI2 + yi * _GM.dH + _GM.dH - _GM.wI);
			if(__gfrom == __gto) {
				final int r = GTDFMessage.getRadius(_GM);
				yf = yt - 2 * r;
			} else
				yf = yt;
		} else {
			// Non-immediate messages start on the message call's row, so messageCall() must be
			// non-null here. A self bracket starts at the top of that row plus wI, and other
			// messages start at the row's bottom minus wI.
			final int yif = ((GTDFMessageCall) o_msg.messageCall().g()).yg();
			yt = (int)(_GM.dBI2 + yi * _GM.dH + _GM.dH - _GM.wI);
			if(__gfrom == __gto)
				yf = (int)(_GM.dBI2 + yif * _GM.dH + _GM.wI);
			else
				yf = (int)(_GM.dBI2 + yif * _GM.dH + _GM.dH - _GM.wI);
		}
		// Without a style or font, no label geometry is computed and r_text_ keeps the reset
		// values below.
		final TRCStyle sty = _GM.getStyle(o_msg, TCF.Type.MESSAGE_BODY);
		final Font font = sty != null ? sty.font(_GM.zoom_font) : null;
		int xn;
		if(xf <= xt) {
			xn = xf;
			final int xt = this.xt;
		} else {
			xn = xt;
			final int xf = this.xf;
		}
		// Both values are reset so nothing from a previous layout survives when the shape changes.
		angle_ = 0;
		r_text_.setRect(0, 0, -1, -1);
		if(font != null) {
			final Rect r_text = new Rect();
			// Each label box is built in a local frame, fitted to the text, clipped to that frame,
			// then translated into place.
			if(o_msg.immediate())
				if(gfrom == gto) {
					// The self-loop label starts just past the loop (wI + r from xf), and the time
					// label sits left of the sender.
					final int dl = (int) _GM.wI + GTDFMessage.getRadius(_GM);
					final Rect r = new Rect(dl, -(int) _GM.wI2, (int)(_GM.dBI - dl - _GM.wI), (int)(_GM.dH - _GM.wI));
					TRC.boundingRect(r_text, gc, r, TRC.AlignLeft | TRC.AlignVCenter, text());
					r_text.intersection(r);
					r_text.translate(xf, yf);
					final Rect rtm = new Rect();
					_GM.rectAtLeftOf(rtm, yg(), gfrom);
					computeTimeRect(gc, _GM, rtm, TRC.AlignRight | TRC.AlignVCenter);
				} else {
					// The horizontal-message label sits above the line, bottom aligned, spanning
					// |xt-xf| from the leftmost end.
					final Rect r = new Rect(0, (int)(_GM.wI - _GM.dH), Math.abs(xt - xf), (int)(_GM.dH - 2 * _GM.wI + _GM.wI2));
					TRC.boundingRect(r_text, gc, r, TRC.AlignHCenter | TRC.AlignBottom, text());
					r_text.intersection(r);
					r_text.translate(xn, yf);
					final Rect rtm = new Rect();
					int align;
					// The time label sits left of the sender for rightward arrows, and right of
					// the sender's centre line, left aligned, for leftward ones.
					if(xf < xt) {
						_GM.rectAtLeftOf(rtm, yg(), gfrom);
						align = TRC.AlignRight | TRC.AlignVCenter;
					} else {
						rtm.setRect((int)(xf + _GM.wI + _GM.wI2), (int)(_GM.dBI2 + yg() * _GM.dH), (int)(_GM.dBI - _GM.wI - _GM.wI), (int) _GM.dH);
						align = TRC.AlignLeft | TRC.AlignVCenter;
					}
					computeTimeRect(gc, _GM, rtm, align);
				}
			else if(gfrom != gto) {
				// The angle is in degrees, taken from atan2 of the sender-minus-receiver vector,
				// plus 180 for rightward lines. For example, (100,50)→(200,150) gives -135+180 =
				// 45.
				double angle = Math.atan2(yf - yt, xf - xt);
				angle = angle * 180.0 / 3.1415900000000001;
				if(xf <= xt)
					angle += 180;
				angle_ = (float) angle;
				// Length of the slanted line; the label box is inset 4 pixels from each end along
				// it.
				final double dl = Math.sqrt((double)(xf - xt) * (xf - xt) + (double)(yt - yf) * (yt - yf));
				final Rect r = new Rect(4, -4, (int)(dl - 8), -(int)(_GM.dH - _GM.wI - 8));
				TRC.boundingRect(r_text, gc, r, TRC.AlignHCenter | TRC.AlignBottom, text());
				r_text.intersection(r);
				if(xf <= xt)
					r_text.translate(xf, yf);
				else
					r_text.translate(xt, yf);
				// Two time labels are placed here: the call's time on the sender side at the call
				// row, and this message's time on the receiver side. For creation messages, the
				// receiver label lies between the ends, bottom aligned.
				final Rect rf = new Rect();
				final Rect rt = new Rect();
				final TDFMessageCall o_mc = o_msg.messageCall();
				final GTDFMessageCall g_mc = (GTDFMessageCall) o_mc.g();
				int af = TRC.AlignRight | TRC.AlignVCenter;
				int at = TRC.AlignLeft | TRC.AlignVCenter;
				final int wr = (int)(_GM.dBI - _GM.wI - _GM.wI);
				if(xt > xf) {
					_GM.rectAtLeftOf(rf, g_mc.yg(), gfrom);
					if(o_msg.instanceCreation()) {
						rt.setRect((int)(xf + _GM.wI2), (int)(_GM.dBI2 + yg() * _GM.dH), (int)(xt - xf - _GM.wI), (int) _GM.dH);
						at = TRC.AlignRight | TRC.AlignBottom;
					} else {
						final GTDFInstance gt = (GTDFInstance) gto.g();
						rt.setRect((int)(gt.xc() + _GM.wI + _GM.wI2), (int)(_GM.dBI2 + yg() * _GM.dH), wr, (int) _GM.dH);
					}
				} else {
					final GTDFInstance gf = (GTDFInstance) gfrom.g();
					rf.setRect((int)(gf.xc() + _GM.wI + _GM.wI2), (int)(_GM.dBI2 + g_mc.yg() * _GM.dH), wr, (int) _GM.dH);
					af = TRC.AlignLeft | TRC.AlignVCenter;
					if(o_msg.instanceCreation()) {
						rt.setRect((int)(xt + _GM.wI2), (int)(_GM.dBI2 + yg() * _GM.dH), (int)(xf - xt - _GM.wI), (int) _GM.dH);
						at = TRC.AlignLeft | TRC.AlignBottom;
					} else {
						at = TRC.AlignRight | TRC.AlignVCenter;
						_GM.rectAtLeftOf(rt, yg(), gto);
					}
				}
				g_mc.computeTimeRect(gc, _GM, rf, af);
				computeTimeRect(gc, _GM, rt, at);
			} else {
				// The self-bracket label starts wI2+dH4 right of xf, and both time labels sit left
				// of the lifelines.
				final int dl = (int)(_GM.wI2 + _GM.dH4);
				final Rect r = new Rect(dl, -(int) _GM.wI2, (int)(_GM.dBI - dl - _GM.wI - _GM.wI2), (int)(_GM.dH - _GM.wI));
				TRC.boundingRect(r_text, gc, r, TRC.AlignLeft | TRC.AlignVCenter, text());
				r_text.intersection(r);
				r_text.translate(xf, yf);
				final TDFMessageCall o_mc = o_msg.messageCall();
				final GTDFMessageCall g_mc = (GTDFMessageCall) o_mc.g();
				final Rect rf = new Rect();
				final Rect rt = new Rect();
				_GM.rectAtLeftOf(rf, g_mc.yg(), gfrom);
				_GM.rectAtLeftOf(rt, yg(), gto);
				g_mc.computeTimeRect(gc, _GM, rf, TRC.AlignRight | TRC.AlignVCenter);
				computeTimeRect(gc, _GM, rt, TRC.AlignRight | TRC.AlignVCenter);
			}
			r_text_ = r_text;
		}

		NodeList.Node current_node = o().threadInfoNode();
		if(current_node != null) {
			// walk back over the thread infos attached to this message that aren't placed yet, updating their yg_
			GTDFThreadInfo current_thread_info = (GTDFThreadInfo) ((TDFThreadInfo) current_node.value()).g();
			// The iterator is first placed at last() to remember a stop node, then moved to this
			// message's thread-info node and walked backwards. Each unplaced info (yg == -1) gets
			// the top of this message's row and this message's visibility. The walk ends at an
			// already placed info or on reaching the remembered node.
			final NodeList.Iterator threadInfo = _GM.tdf.threadInfos().last();
			final NodeList.Node last = threadInfo.currentNode();
			threadInfo.setCurrentNode(current_node);
			while(current_thread_info != null && current_thread_info.yg() == -1) {
				current_thread_info.setYg((int)(yg() * _GM.dH + _GM.dBI2));
				current_thread_info.setVisible(visible());
				threadInfo.prev();
				if(threadInfo.currentNode() == last)
					current_node = null;
				else
					current_node = threadInfo.currentNode();
				if(current_node != null)
					current_thread_info = (GTDFThreadInfo) ((TDFThreadInfo) current_node.value()).g();
				else
					current_thread_info = null;
			}
		}
	}

	/**
	 * Hidden when the message has no model, or when an existing endpoint instance is filtered or
	 * trigger-filtered. A missing endpoint does not hide the message, and the result is also
	 * stored through setVisible.
	 */
	public boolean computeVisible() {
		final TDFMessage o_msg = o();
		if(o_msg.model() == null) {
			setVisible(false);
			return false;
		}
		TDFInstance o_ins;
		GTDFInstance g_ins;
		if((o_ins = o_msg.from()) != null) {
			g_ins = (GTDFInstance) o_ins.g();
			if(g_ins.filtered() || g_ins.triggerFiltered()) {
				setVisible(false);
				return false;
			}
		}
		if((o_ins = o_msg.to()) != null) {
			g_ins = (GTDFInstance) o_ins.g();
			if(g_ins.filtered() || g_ins.triggerFiltered()) {
				setVisible(false);
				return false;
			}
		}
		setVisible(true);
		return true;
	}

	@Override
	public int ymin() {
		// Returns yf as computed, without ordering it against yt.
		return yf;
	}

	@Override
	public int ymax() {
		return yt;
	}

	/**
	 * Get message name, falling back to the model name or id.
	 * 
	 * @return the name
	 */
	public String text() {
		// Falls back from the message name to the model name, then to the model id. It returns the
		// name unchanged, possibly null or empty, when there is no model.
		final TDFMessage o_msg = o();
		String txt = o_msg.name();
		if((txt == null || txt.length() == 0) && o_msg.model() != null)
			txt = o_msg.model().name();
		if((txt == null || txt.length() == 0) && o_msg.model() != null)
			txt = Integer.toString(o_msg.model().id());
		return txt;
	}

	/**
	 * Get the message name rectangle.
	 * 
	 * @return the rectangle
	 */
	public Rect rectText() {
		return r_text_;
	}

	/**
	 * Get the displayed instance for the message emitter.
	 * 
	 * @return the object
	 */

	public TDFInstance gfrom() {
		// Maps the sender to its displayed instance through ginstance(), and returns null when
		// there is no sender.
		final TDFInstance ins = o().from();
		if(ins == null)
			return null;
		return ginstance(ins);
	}

	/**
	 * Get the displayed instance for the message receiver.
	 * 
	 * @return the object
	 */

	public TDFInstance gto() {
		final TDFInstance ins = o().to();
		if(ins == null)
			return null;
		return ginstance(ins);
	}

	/**
	 * The text is ellipsized to fit _r, and its drawn bounds are returned in rt.
	 */
	void drawText(final DrawEvent e, final Rect _r, final Font _f, final Color _ctext, final Color _cback, final int _align, final boolean _force_selection) {
		e.gc.setFont(_f);
		e.gc.setForeground(_ctext);
		String txt = text();
		final Rect rt = new Rect();
		txt = writeEllipsisText(e.gc, _r, _align, txt, -1, rt);
		// When selected or forced, rt is clipped to _r, grown by 2 pixels on each side, filled
		// with _cback, and the text is drawn over the fill.
		if(selected() || _force_selection) {
			rt.intersection(_r);
			rt.setRect(rt.x() - 2, rt.y() - 2, rt.w() + 4, rt.h() + 4);
			TRC.fillRect(e.gc, rt, _cback);
			TRC.drawText(e.gc, _r, _align, txt);
		}
		// The marker sits at the right-middle of the drawn text, except for creation messages.
		if(!o().instanceCreation())
			drawMarker(rt.right(), rt.cy(), e);
	}

	@Override
	public void draw(final DrawEvent e) {
		// Follows the same four shape cases as compute(), using the cached coordinates.
		if(!visible())
			return;
		final TDFMessage o_msg = o();
		final TRCStyle sty = e.m.getStyle(o_msg, TCF.Type.MESSAGE_BODY);
		final GTDFObject.Colors c = new GTDFObject.Colors();
		colors(sty, c, false);
		final Font font = sty != null ? sty.font(e.m.zoom_font) : null;
		e.gc.setLineStyle(sty.penStyle());
		e.gc.setForeground(c.line);
		int xn;
		int xx;
		if(xf <= xt) {
			xn = xf;
			xx = xt;
		} else {
			xn = xt;
			xx = xf;
		}
		if(o_msg.immediate())
			if(gfrom == gto) {
				// The self loop is two wI2-long stubs at yf and yt joined by a half circle of
				// diameter 2r, with the arrow at the receiver end. It is skipped when either
				// extent is hidden.
				final int r = GTDFMessage.getRadius(e.m);
				final int d = r << 1;
				if(!e.m.isHiddenH(xf, (int)(xf + e.m.wI2 + r)) && !e.m.isHiddenV(yf, (int)(yf + d + e.m.wI2))) {
					e.gc.drawLine(xf, yf, (int)(xf + e.m.wI2), yf);
					e.gc.drawLine(xt, yt, (int)(xt + e.m.wI2), yt);
					e.gc.drawArc((int)(xf + e.m.wI2 - r), yf, d, d, 270, 180);
					e.m.drawArrow(e.gc, xt, yt, true, sty.arrowStyle());
				}
				if(font != null) {
					final int dl = (int) e.m.wI + r;
					int inc = 0;
					// The label shifts right by the glyph icon width times zoom; for example, a
					// 16-pixel icon at zoom 1.5 shifts it 24 pixels.
					if(o_msg.glyph() != null){
						
						String icon = o_msg.glyph().glyphModel().iconTag();
						if(icon != null && icon.length() != 0) {
							Image pixmap = VIMG.GetPixmap(icon);
							if(pixmap != null){
								//increment the label pos according to icon size
								double factor = e.m.zoom.value();
								inc = (int)(pixmap.getBounds().width * factor);
							}
						}
					}
					final Rect rect = new Rect(xf + dl + inc, yf - (int) e.m.wI2, (int)(e.m.dBI - dl - e.m.wI - inc), (int)(e.m.dH - e.m.wI));
					if(!e.m.isHidden(rect))
						drawText(e, rect, font, c.text, c.back, TRC.AlignLeft | TRC.AlignVCenter, false);
				}
				if(e.m.printTime()) {
					final Rect rect = e.m.rectAtLeftOf(null, yg(), gfrom);
					writeTime(e, rect, TRC.AlignRight | TRC.AlignVCenter);
				}
			} else {
				if(!e.m.isHiddenV((int)(yf - e.m.wI2), (int)(yf + e.m.wI2)) && !e.m.isHiddenH(xn, xx)) {
					// The line is clipped to the horizontal view range before drawing.
					final int xvn = xn < e.m.viewXn ? e.m.viewXn : xn;
					final int xvx = xx > e.m.viewXx ? e.m.viewXx : xx;
					// Bookmarked messages get a band in a lightened colour from the first marker,
					// 6*zoom tall with a minimum of 5 and inset 1 pixel at each end; zoom 0.5
					// gives 3, which is raised to 5.
					if(haveMarker()) {
						final MarkerList ml = e.viewer.getMarkerForTDFObject(o());
						final IMarker m = ml.get(0);
						final Color clr = TPrefs.getBookmarkColor(MarkerList.getColor(m));
						final Color l = TRC.lighter(clr, .7F);
						final Color save = e.gc.getBackground();
						int h = (int)(6 * e.m.zoom.value());
						if(h < 5)
							h = 5;
						e.gc.setBackground(l);
						e.gc.fillRectangle(xvn + 1, yf - h / 2, xvx - xvn - 2, h);
						e.gc.setBackground(save);
					}
					e.gc.drawLine(xvn, yf, xvx, yt);
					e.m.drawArrow(e.gc, xt, yt, xf > xt, sty.arrowStyle());
				}
				if(font != null) {
					final Rect r = new Rect(xn, (int)(yf + e.m.wI - e.m.dH), Math.abs(xt - xf), (int)(e.m.dH - 2 * e.m.wI + e.m.wI2));
					if(!e.m.isHidden(r))
						drawText(e, r, font, c.text, c.back, TRC.AlignHCenter | TRC.AlignBottom, false);
				}
				if(e.m.printTime()) {
					final Rect r = new Rect();
					int align;
					if(xf < xt) {
						e.m.rectAtLeftOf(r, yg(), gfrom);
						align = TRC.AlignRight | TRC.AlignVCenter;
					} else {
						final GTDFInstance gf = (GTDFInstance) gfrom.g();
						r.setRect((int)(gf.xc() + e.m.wI + e.m.wI2), (int)(e.m.dBI2 + yg() * e.m.dH), (int)(e.m.dBI - e.m.wI - e.m.wI), (int) e.m.dH);
						align = TRC.AlignLeft | TRC.AlignVCenter;
					}
					writeTime(e, r, align);
				}
			}
		else if(gfrom != gto) {
			// The same angle as in compute(), used to rotate the arrow head and label.
			double angle = Math.atan2(yf - yt, xf - xt);
			angle = angle * 180.0 / 3.1415900000000001;
			if(xf <= xt)
				angle += 180;
			final boolean visible = !e.m.isHiddenH(xn, xx) && !e.m.isHiddenV((int)(yf - e.m.dH), (int)(yt + e.m.wI));
			if(visible) {
				e.gc.drawLine(xf, yf, xt, yt);
				// draw the arrow head rotated along the slanted line
				final Transform save = new Transform(e.gc.getDevice());
				// The current transform is saved, then a copy is translated to the receiver end
				// and rotated, so the arrow is drawn at the origin along the line. The saved
				// transform is restored afterwards and both transforms are disposed.
				e.gc.getTransform(save);
				final Transform tf = new Transform(e.gc.getDevice());
				e.gc.getTransform(tf);
				tf.translate(xt, yt);
				tf.rotate((float) angle);
				e.gc.setTransform(tf);
				e.m.drawArrow(e.gc, 0, 0, xf > xt, sty.arrowStyle());
				if(font != null && visible) {
					final double dl = Math.sqrt((double)(xf - xt) * (xf - xt) + (double)(yt - yf) * (yt - yf));
					final Rect r = new Rect();
					// In the rotated frame, a rightward line ends at the origin, so its label box
					// starts at -dl; a leftward line starts at the origin.
					if(xf <= xt)
						r.setRect((int) -dl, (int)(-e.m.dH + e.m.wI), (int)(dl - e.m.wI2), (int)(e.m.dH - 2 * e.m.wI + e.m.wI2));
					else
						r.setRect((int) e.m.wI2, (int)(-e.m.dH + e.m.wI), (int)(dl - e.m.wI2), (int)(e.m.dH - 2 * e.m.wI + e.m.wI2));
					e.gc.setFont(font);
					drawText(e, r, font, c.text, c.back, TRC.AlignHCenter | TRC.AlignBottom, false);
				}
				e.gc.setTransform(save);
				tf.dispose();
				save.dispose();
			}
			// The time labels are placed as in compute().
			if(e.m.printTime()) {
				final Rect rf = new Rect();
				final Rect rt = new Rect();
				final TDFMessageCall o_mc = o_msg.messageCall();
				final GTDFMessageCall g_mc = (GTDFMessageCall) o_mc.g();
				int af = TRC.AlignRight | TRC.AlignVCenter;
				int at = TRC.AlignLeft | TRC.AlignVCenter;
				final int wr = (int)(e.m.dBI - e.m.wI - e.m.wI);
				if(xt > xf) {
					e.m.rectAtLeftOf(rf, g_mc.yg(), gfrom);
					if(o_msg.instanceCreation()) {
						rt.setRect((int)(xf + e.m.wI2), (int)(e.m.dBI2 + yg() * e.m.dH), (int)(xt - xf - e.m.wI), (int) e.m.dH);
						at = TRC.AlignRight | TRC.AlignBottom;
					} else {
						final GTDFInstance gt = (GTDFInstance) gto.g();
						rt.setRect((int)(gt.xc() + e.m.wI + e.m.wI2), (int)(e.m.dBI2 + yg() * e.m.dH), wr, (int) e.m.dH);
					}
				} else {
					final GTDFInstance gf = (GTDFInstance) gfrom.g();
					rf.setRect((int)(gf.xc() + e.m.wI + e.m.wI2), (int)(e.m.dBI2 + g_mc.yg() * e.m.dH), wr, (int) e.m.dH);
					af = TRC.AlignLeft | TRC.AlignVCenter;
					if(o_msg.instanceCreation()) {
						rt.setRect((int)(xt + e.m.wI2), (int)(e.m.dBI2 + yg() * e.m.dH), (int)(xf - xt - e.m.wI), (int) e.m.dH);
						at = TRC.AlignLeft | TRC.AlignBottom;
					} else {
						at = TRC.AlignRight | TRC.AlignVCenter;
						e.m.rectAtLeftOf(rt, yg(), gto);
					}
				}
				g_mc.writeTime(e, rf, af);
				writeTime(e, rt, at);
			}
		} else {
			// The self bracket is a top stub drawn only below the view top, a vertical line at
			// xf+wI clamped to the view, a bottom stub drawn only above the view bottom, two
			// quarter arcs and the arrow.
			final Rect ar = new Rect(xf, yf, (int) e.m.wI, (int)(yt + e.m.wI2 - yf));
			if(!e.m.isHidden(ar)) {
				final int x2 = xf + (int) e.m.wI;
				if(yf > e.m.viewYn)
					e.gc.drawLine(xf, yf, (int)(xf + e.m.wI2), yf);
				final int r = GTDFMessage.getRadius(e.m);
				final int d = r << 1;
				int y1 = yf + r;
				if(y1 < e.m.viewYn)
					y1 = e.m.viewYn;
				int y2 = yt - r;
				if(y2 > e.m.viewYx)
					y2 = e.m.viewYx;
				e.gc.drawLine(x2, y1, x2, y2);
				if(yt < e.m.viewYx)
					e.gc.drawLine(xt, yt, (int)(xt + e.m.wI2), yt);
				e.gc.drawArc(xf, yf, d, d, 0, 90);
				e.gc.drawArc(xt, yt - d, d, d, 270, 90);
				e.m.drawArrow(e.gc, xt, yt, true, sty.arrowStyle());
			}
			if(font != null) {
				final int dl = (int)(e.m.wI2 + e.m.dH4);
				final Rect tr = new Rect(xf + dl, yf - (int) e.m.wI2, (int)(e.m.dBI - dl - e.m.wI - e.m.wI2), (int)(e.m.dH - e.m.wI));
				if(!e.m.isHidden(tr))
					drawText(e, tr, font, c.text, c.back, TRC.AlignLeft | TRC.AlignVCenter, false);
			}
			if(e.m.printTime()) {
				final TDFMessageCall o_mc = o_msg.messageCall();
				final GTDFMessageCall g_mc = (GTDFMessageCall) o_mc.g();
				final Rect rf = e.m.rectAtLeftOf(null, g_mc.yg(), gfrom);
				final Rect rt = e.m.rectAtLeftOf(null, yg(), gto);
				g_mc.writeTime(e, rf, TRC.AlignRight | TRC.AlignVCenter);
				writeTime(e, rt, TRC.AlignRight | TRC.AlignVCenter);
			}
		}
	}

	@Override
	public void completePopupMenu(final Menu menu, final QATracerWidget w) {
		// Adds a filter action, then actions that scroll to the sender and the receiver, each
		// enabled only when that end is off screen.
		final TDFMessage o_msg = o();
		new MenuItem(menu, SWT.SEPARATOR);
		FilterMessageAction fma = new FilterMessageAction(o_msg, w.tracer());
		MenuHelper.createItem(menu, fma);
		new MenuItem(menu, SWT.SEPARATOR);
		int cx;
		int cy;
		final Rectangle ca = w.getClientArea();
		int min_x = w.cx();
		int max_x = w.cx() + ca.width;
		int min_y = w.cy();
		int max_y = w.cy() + ca.height;
		// Scroll targets keep a 10-pixel margin. For a rightward message with xf=500, the sender
		// target is cx=490, and the receiver target is xt+10-width, placing xt 10 pixels from the
		// right edge. Equal ends keep the current position unless the end lies outside the client
		// area.
		if(xf == xt) {
			if(xf < min_x)
				cx = xf - 10;
			else if(xf > max_x)
				cx = xf + 10 - ca.width;
			else
				cx = w.cx();
		} else if(xf <= xt)
			cx = xf - 10;
		else
			cx = xf + 10 - ca.width;
		if(yf == yt) {
			if(yf < min_y)
				cy = yf - 10;
			else if(yf > max_y)
				cy = yf + 10 - ca.height;
			else
				cy = w.cy();
		} else
			cy = yf - 10;
		SetContentPosAction scpa = new SetContentPosAction(MSG.GoToSender, cx, cy, w);
		scpa.setEnabled(!w.visiblePoint(xf, yf));
		MenuHelper.createItem(menu, scpa);
		if(xf == xt) {
			if(xf < min_x)
				cx = xf - 10;
			else if(xf > max_x)
				cx = xf + 10 - ca.width;
			else
				cx = w.cx();
		} else if(xf < xt)
			cx = xt + 10 - ca.width;
		else
			cx = xt - 10;
		if(yf == yt) {
			if(yf < min_y)
				cy = yf - 10;
			else if(yf > max_y)
				cy = yf + 10 - ca.height;
			else
				cy = w.cy();
		} else
			cy = yt + 10 - ca.height;
		scpa = new SetContentPosAction(MSG.GoToReceiver, cx, cy, w);
		scpa.setEnabled(!w.visiblePoint(xt, yt));
		MenuHelper.createItem(menu, scpa);
		// Enabled only when the message has a return.
		final EnsureVisibleAction eva = new EnsureVisibleAction(MSG.ShowMessageReturn, o_msg.messageReturn(), w, true);
		eva.setEnabled(o_msg.messageReturn() != null);
		MenuHelper.createItem(menu, eva);
		addBookmarkAction(menu, w);
		MenuHelper.createItem(menu, new MarkMessageOccurencesAction(o_msg, false, w));
	}

	/**
	 * Sender and receiver end points in content coordinates, written by compute().
	 */
	private int          xf;
	private int          yf;
	private int          xt;
	private int          yt;

	/**
	 * Displayed instances cached by compute(); compared by reference to detect self messages.
	 */
	private TDFInstance       gfrom;
	private TDFInstance       gto;
	/**
	 * The label rectangle; for slanted messages it is expressed before rotation by angle_.
	 */
	private Rect              r_text_;
	/**
	 * The label rotation in degrees; it is 0 for every shape except the slanted non-self line.
	 */
	private float             angle_;
}
