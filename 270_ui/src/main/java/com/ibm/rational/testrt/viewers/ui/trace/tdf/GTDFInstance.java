/*
 * Models one instance in the trace diagram: a header box with a vertical lifeline below it, drawn
 * as filled bars while the instance is active and dashed lines while it is inactive. compute turns
 * the grid column xg_ and row yg_ into pixel geometry in rect_ and xc_, and resets ymax_ to -1. A
 * later compute of a GTDFInstanceDelete or GTDFInstanceDeleteAll can then shorten the lifeline
 * through setYMax, so instances must be computed first. draw, containsPoint, preferredTimeDrawing
 * and completePopupMenu all read that geometry. The activation list is walked in draw with
 * activationSearchLessOrEqualYg to skip entries above the view.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDelete;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageReturn;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObjectArray;
import com.ibm.rational.testrt.viewers.ui.trace.MenuHelper;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCStyle;
import com.ibm.rational.testrt.viewers.ui.trace.actions.FilterInstanceAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.GroupInstanceAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.SetContentPosAction;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class GTDFInstance extends GTDFObject {

	@Override
	public boolean setFiltered(boolean _fil) {
		return super.setFiltered(_fil);
	}

  /**
   * Sets or clears the force-inactivation bit in flags_; while it is set, draw skips the
   * activation walk and paints the whole visible lifeline as one active bar.
   */
  public void setForceInactivation(boolean _f) {
    if (_f) flags_ |= TRC.F_FORCE_INACTIVATION;
    else flags_ &= TRC.F_FORCE_INACTIVATION_MASK;
  }
  
  public int xg() {
    return xg_;
  }

  public void setXg(int _x) {
    xg_ = _x;
  }

  /**
   * Grouped instances get an offset second box and an overlay icon, draw no activation segments,
   * and offer a group action instead of a filter action in the menu.
   */
  public boolean groupInstance() {
  	if (0 !=(flags_ & TRC.F_GROUPED_INSTANCE)) return true;
  	return false;
  }
  
  public void setGroupInstance(boolean _gi) {
  	if (_gi) flags_ |= TRC.F_GROUPED_INSTANCE;
  	else flags_ &= ~TRC.F_GROUPED_INSTANCE;
  }
  
  public void draw(DrawEvent e) {
    if (!visible()) return;
    TDFInstance o_ins = o().toInstance();
    TRCStyle sty = e.m.getStyle(o_ins, TCF.Type.INSTANCE_TITLE);
    // An instance with its own style, or a selected one, later paints both active and inactive
    // lifeline parts in system black instead of the default activation styles.
    boolean redef_sty = o_ins.style() != null;
    Colors c = new Colors();
    colors(sty, c, true);
    if (selected()) redef_sty = true;
    if (sty != null) e.gc.setLineStyle(sty.penStyle());
    if (selected()) e.gc.setForeground(c.text);
    else e.gc.setForeground(c.line);
    e.gc.setBackground(c.back);
    if (!e.m.isHidden(rect_)) {
    	if (groupInstance()) {
		    // The extra box sits 3 pixels up and left of the header and is painted first, so the
		    // header covers most of it and the pair looks stacked.
		    e.gc.fillRectangle(rect_.x()-3, rect_.y()-3, rect_.w(), rect_.h());
		    e.gc.drawRectangle(rect_.x()-3, rect_.y()-3, rect_.w(), rect_.h());
    	}
	    e.gc.fillRectangle(rect_.x(), rect_.y(), rect_.w(), rect_.h());
	    e.gc.drawRectangle(rect_.x(), rect_.y(), rect_.w(), rect_.h());
	    Font f = sty != null ? sty.font(e.m.zoom_font) : null;
	    if (f != null) {
	      e.gc.setFont(f);
	      e.gc.setForeground(c.text);
	      // The name is written inside the header with a 2-pixel margin on each side, and only
	      // when the style gives a font.
	      writeEllipsisText(e.gc, new Rect(rect_.left() + 2, rect_.top() + 2, rect_.w() - 4, rect_.h() - 4),
	          TRC.AlignHCenter | TRC.AlignVCenter, o_ins.name());
	    }
	    if (groupInstance()) e.gc.drawImage(VIMG.Get("ovr16/grouped_ovr.gif"), rect_.x() + 4, rect_.y() + 4);
    }
    writeTime(e);
    // V칽rifie si il y a une liste d'activation
    int gxc = xc_;
    // ymax_ stays -1 unless a delete object set it, in which case the lifeline runs to the bottom
    // of the drawing.
    int yfinal = ymax_ < 0 ? e.m.yDrawMax : ymax_;
    if (!e.m.isHidden(gxc, rect_.bottom(), e.m.iwI, yfinal - rect_.bottom())) {
      Color c_on;
      Color c_off;
      // R칩cup칢re les couleurs
      if (!redef_sty) {
        sty = e.m.defaultStyle(TCF.Type.INSTANCE_ACTIVATED);
        c_on =
              sty != null && sty.clrLine() != null ? sty.clrLine() :
                e.gc.getDevice().getSystemColor(SWT.COLOR_BLACK);
        sty = e.m.defaultStyle(TCF.Type.INSTANCE_DESACTIVATED);
        c_off =
              sty != null && sty.clrLine() != null ? sty.clrLine() :
                e.gc.getDevice().getSystemColor(SWT.COLOR_BLACK);
      }
      else
        c_on = c_off = e.gc.getDevice().getSystemColor(SWT.COLOR_BLACK);
      // Dessine l'inactivation sur la zone non visible
      int yn;
      if (rect_.bottom() < e.m.viewYn) yn = e.m.viewYn - 1;
      else yn = rect_.bottom();
      // Calcule la partie visible
      int yx;
      if (yfinal > e.m.viewYx) yx = e.m.viewYx + 1;
      else yx = yfinal;
      // V칽rifie si l'instance doit 묥re repr칪ent칞 graphiquement
      if (!groupInstance() && o_ins.hasActivation() && (flags_ & TRC.F_FORCE_INACTIVATION) == 0) {
        TDFObjectArray act = o_ins.activation();
        boolean activated = o_ins.startActivated();
        TDFMessage mc = o_ins.creationMessage();
        if (mc != null) {
          // A hidden creation message makes the instance start inactive.
          if (!((GTDFObject)mc.g()).visible()) activated = false;
        }
        if (act == null) {
          if (activated) {
            e.gc.setForeground(c_on);
            e.gc.fillRectangle(gxc, yn, e.m.iwI, yx - yn);
            e.gc.drawRectangle(gxc, yn, e.m.iwI, yx - yn);
          }
          else {
            e.gc.setForeground(c_off);
            e.m.drawDashVLine(e.gc, gxc + (int)e.m.wI2, rect_.bottom(), yfinal);
          }          
        }
        else {
          boolean visible = false;
          int ay = rect_.bottom();
          int i = 0;
          int yg = -1;
          int yn0 = ay;
          // Converts the view top to a grid row, e.g. viewYn 500, dBI2 20 and dH 24 give
          // (500-20)/24 = 20. The search then starts at the last activation entry at or above that
          // row. Each entry flips the state, so an odd index means the opposite of startActivated.
          int ygn = (int)((e.m.viewYn - e.m.dBI2) / e.m.dH);
          if (ygn > 0) {
	          // Recherche le premier 칠l칠ment d'activation
	          int[] idx = new int[1];
	          idx[0] = -1;
	          if (activationSearchLessOrEqualYg(ygn, idx, 0, act.size() - 1)) {
	            i = idx[0];
	            if ((idx[0] & 1) == 1)
	              activated = !o_ins.startActivated();
	            else
	              activated = o_ins.startActivated();
	          }
          }
          // Pour tous les messages de l'instance
          while (ay <= yx && i < act.size()) {
            TDFObject obj = act.get(i++);
            if (obj instanceof TDFMessage) {
              TDFMessage o_msg = obj.toMessage();
              GTDFMessage g_msg = (GTDFMessage)o_msg.g();
              if (!g_msg.visible()) {
                // A hidden entry resets ay to yn0 and yg to -1, so it draws nothing and does not
                // toggle the state.
                ay = yn0;
                yg = -1;
              }
              else {
                ay = g_msg.yt();
                yg = g_msg.yg();
                activated = o_ins != o_msg.to();
              }
            }
            else if (obj instanceof TDFMessageReturn) {
              TDFMessageReturn o_mr = obj.toMessageReturn();
              GTDFMessageReturn g_mr = (GTDFMessageReturn)o_mr.g();
              yg = g_mr.yg();
              if (!g_mr.visible()) {
                ay = yn0 + (int)e.m.dH2;
                yg = -1;
                ay = yn0;
              }
              else {
                activated = o_ins == o_mr.from();
                ay = g_mr.yfrom();
              }
            }
            if (yg >= 0) {
            	visible =  !e.m.isHiddenV(yn0, ay);
              if (visible) {
                // Lignes dvisibles
                int xay1 = ay;
                if (xay1 > yx) xay1 = yx;              
              // Gestion avec clipping
              int yn1 = yn0 < e.m.viewYn ? e.m.viewYn - 1 : yn0;
              if(yn1 < yx) {
                if (activated) {
                  // Parties actives
                  e.gc.setForeground(c_on);
                  e.gc.fillRectangle(gxc, yn1, e.m.iwI, xay1-yn1);
                  e.gc.drawRectangle(gxc, yn1, e.m.iwI, xay1-yn1);
                }
                else {
                  // Parties inactives
                  e.gc.setForeground(c_off);
              e.m.drawDashVLine(e.gc, (int)(gxc + e.m.wI2), ay, yn0);
                }
              }
              }
              // Prochaine boucle
              yn0 = ay;
              // Changement d'칠tat
              activated = !activated;
            }
          }
          // After the last entry, the remaining part of the lifeline is drawn in the state left by
          // the walk.
          if (yx > e.m.yDrawMax) yx = e.m.yDrawMax;
          // Il reste des activations  afficher jusqu'请yx
          if (yn0 < yx) {
            int yn1 = yn0 < e.m.viewYn ? e.m.viewYn - 1 : yn0;
            if (activated) {
              e.gc.fillRectangle(gxc, yn1, e.m.iwI, yx - yn1);
              e.gc.setForeground(c_on);
              e.gc.drawRectangle(gxc, yn1, e.m.iwI, yx - yn1);
            }
            else {
              e.gc.setForeground(c_off);
              // Dash vertical
              e.m.drawDashVLine(e.gc, (int)(gxc + e.m.wI2), yn0, yx);
            }
          }
        }
      }
      else {
        if (yn < yx) {
          e.gc.setForeground(c_on);
          e.gc.fillRectangle(gxc, yn, e.m.iwI, yx - yn);
          e.gc.drawRectangle(gxc, yn, e.m.iwI, yx - yn);
        }
      }
    }
  }

  /**
   * Hits the time label, the header box, or the lifeline strip of width wI from xc_ down to ymax_,
   * or to yDrawMax when ymax_ is -1.
   */
  public boolean containsPoint(int _x, int _y, QAGMetrics _M) {
    boolean mi = false;
    if (r_time_.contains(_x, _y)) return true;
    mi = _x >= rect_.left() && _x <= rect_.right() && _y >= rect_.top() && _y <= rect_.bottom();
    if (!mi) {
      int yfinal = ymax_ < 0 ? _M.yDrawMax : ymax_;
      mi = _x >= xc_ && _x <= xc_ + (int)_M.wI && _y >= rect_.bottom() && _y <= yfinal;
    }
    return mi;
  }

  /**
   * A grouped instance is hidden when any ancestor in its model's superInstance chain is
   * collapsed; an ungrouped one is hidden when its own model is collapsed.
   */
  public void computeVisible() {
  	TDFInstance o_ins = o();
  	if (groupInstance()) {
    	if (o_ins.model() != null) {
    		for (GTDFDBInstance supermodel = (GTDFDBInstance)o_ins.model().superInstance(); supermodel != null; supermodel = (GTDFDBInstance)supermodel.superInstance()) {
    			if (supermodel.collapsed()) {
	    			setVisible(false);
		  			return;
	    		}
    		}
    	}
  	} else {
  		GTDFDBInstance model = (GTDFDBInstance)o_ins.model(); 
	  	if (model != null && model.collapsed()) {
	  		setVisible(false);
	  		return;
	  	}
	  }
  	setVisible(true);
  }
  
  /**
   * With xWorld0 10, xg_ 2, dBI 100, dH 20 and dBI2 50, the header spans x 170 to 250 (xn =
   * 10+200+10-50, wn = 80). The lifeline bar starts at xc_ = 210 - wI2. ymax_ returns to -1 so
   * delete objects computed later can set it again.
   */
  public void compute(GC gc, QAGMetrics _M) {
    int xn = (int)(_M.xWorld0 + xg_ * _M.dBI + _M.dH2 - _M.dBI2);
    int yn = (int)(yg_ * _M.dH + _M.dBI2);
    int wn = (int)(_M.dBI - _M.dH);
    int hn = (int)_M.dH;
    rect_.setRect(xn, yn, wn, hn);
    xc_ = (int)(_M.xWorld0 + xg_ * _M.dBI  - _M.wI2);
    ymax_ = -1;
    computeTimeRect(gc, _M);
  }

  public void setYMax(int _ymax) {
    ymax_ = _ymax;
  }

  public Rect rect() {
    return rect_;
  }

  public int xc() {
    return xc_;
  }

  public int ymin() {
    return rect_.top();
  }

  public int ymax() {
    return ymax_;
  }

  /**
   * Recursive binary search over activation entries _i_min.._i_max, which must be ordered by
   * graphic row yg. It stores in _i[0] the index of an entry at or before row _yg and returns
   * true. It returns false when the list is empty, or when _yg lies before the first entry or
   * after the last. Example: rows [2,5,9] and _yg 6 fail on half 0..1 (5 < 6), then half 1..2 has
   * n == 1 and yields index 1.
   */
  public boolean activationSearchLessOrEqualYg(int _yg, int[] _i, int _i_min, int _i_max) {
    TDFInstance o_ins = o().toInstance();
    TDFObjectArray array = o_ins.activation();
    if (array == null || array.size() == 0) return false;
    int yg_min;
    int yg_max;
    yg_min = ((GTDFObject)(array.get(_i_min)).g()).yg();
    yg_max = ((GTDFObject)(array.get(_i_max)).g()).yg();
    if (yg_min > _yg) return false;
    if (yg_min == _yg) {
      _i[0] = _i_min;
      return true;
    }
    if (yg_max < _yg) return false;
    if (yg_max == _yg) {
      _i[0] = _i_max;
      return true;
    }
    int n = _i_max - _i_min;
    if (n == 0) {
      if (_i_min > 0) {
        _i[0] = _i_min - 1;
        return true;
      }
      return false;
    }
    if (n == 1) {
      if (yg_min <= _yg && _yg <= yg_max) {
        _i[0] = _i_min;
        return true;
      }
      return false;
    }
    int middle = (_i_min + _i_max) / 2;
    if (activationSearchLessOrEqualYg(_yg, _i, _i_min, middle)) return true;
    return activationSearchLessOrEqualYg(_yg, _i, middle, _i_max);
  }

  /**
   * With no visible creation message, the time label goes below the header, to the right of the
   * lifeline. Otherwise it goes beside the header, away from the creator. If the creator's
   * lifeline is at or to the right of this one, the label goes left and is right-aligned.
   */
  public int preferredTimeDrawing(QAGMetrics _M, Rect _rt) {
    TDFInstance o_ins = o().toInstance();
    TDFMessage cm = o_ins.creationMessage();
    if (cm == null || !((GTDFObject)cm.g()).visible()) {
      _rt.setRect((int)(xc() + _M.wI + _M.wI), (int)(rect_.bottom() + _M.wI2), (int)(_M.dBI - _M.wI - _M.wI), (int)(_M.dH - _M.wI));
      return TRC.AlignLeft | TRC.AlignTop;
    }
    TDFInstance from = ginstance(cm.from());
    int wr = (int)(_M.dBI - _M.wI - _M.wI2 - rect_.w() / 2);
    if (from != null && ((GTDFInstance)from.g()).xc() >= xc()) {
      _rt.setRect((int)(rect_.left() - _M.wI2 - wr), rect_.y(), wr, rect_.h());
      return TRC.AlignRight | TRC.AlignVCenter;
    }
    _rt.setRect((int)(rect_.right() + _M.wI2), rect_.y(), wr, rect_.h());
    return TRC.AlignLeft | TRC.AlignVCenter;
  }

  public TDFInstance o() {
    return (TDFInstance)super.o();
  }

  /**
   * GoToHead scrolls to 10 pixels above the header and is enabled only when that point is off
   * screen. GoToDestruction targets 10 pixels above the delete marker and stays disabled when
   * there is no delete object.
   */
  public void completePopupMenu(Menu menu, QATracerWidget w) {
  	new MenuItem(menu, SWT.SEPARATOR);
  	if (groupInstance()) {
  		MenuHelper.createItem(menu, new GroupInstanceAction(false, (GTDFDBInstance)o().model(), w.tracer()));
    } else {
    	MenuHelper.createItem(menu, new FilterInstanceAction(true, o(), w.tracer()));
    }
		new MenuItem(menu, SWT.SEPARATOR);
    int cx = w.cx();
    int cy = rect_.top() - 10;
    IAction a = new SetContentPosAction(MSG.GoToHead, cx, cy, w);
    a.setEnabled(!w.visiblePoint(cx, cy));
    MenuHelper.createItem(menu, a);
    TDFInstanceDelete o_ide = o().instanceDelete();
    boolean enabled = false;
    if (o_ide != null) {
      cx = w.cx();
      cy = ((GTDFInstanceDelete)o_ide.g()).rect().y()- 10;
      enabled = !w.visiblePoint(cx, cy);
    }
    a = new SetContentPosAction(MSG.GoToDestruction, cx, cy, w);
    a.setEnabled(enabled);
    MenuHelper.createItem(menu, a);
  }
  // R鮩le attributs
  private int xg_ = -1;
  private Rect rect_ = new Rect();
  /**
   * Left x of the lifeline bar, set by compute.
   */
  private int xc_;
  /**
   * Bottom y of the lifeline; -1 after compute means run to the drawing bottom.
   */
  private int ymax_;
}
