/*
 * Holds the zoom-scaled layout sizes and the visible view bounds used to draw a trace diagram, and
 * draws shared pieces of it: the world actor's figure and bar, arrow heads, dashed lines clipped
 * to the view, and a band over the selected rows. setZoom recomputes every size from fixed base
 * values through updateMetrics, so sizes are zero until it has run. setTCF builds one TRCStyle per
 * style of the TCF, with saved settings from the plugin preference store, and the style lookups
 * and the world drawing read that map. dispose releases those styles.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFInstance;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;

public class QAGMetrics 
{
	public Device device;
	/**
	 * Base spacing, 150 at zoom 1 and scaled by updateMetrics; dBI2 (its half) is the top of row 0
	 * and dBI10 the top of the actor figure.
	 */
	public float dBI;
	/**
	 * Base width, 10 at zoom 1; wI2 and wI4 are its half and quarter, and iwI is its integer form
	 * kept at least 1.
	 */
	public float wI;
	/**
	 * Row height, 30 at zoom 1; row n starts at y = dBI2 + n*dH in rectAtLeftOf and
	 * drawSelectedLines.
	 */
	public float dH;
	public int iwI;
	/**
	 * Left edge of the world bar, xWorld0 minus half of wI; xWorld0 is dBI truncated to int.
	 */
	public int xWorld;
	public int xWorld0;
	public float dBI2;
	public float dBI10;
	public float wI2;
	public float wI4;
	public float dH2;
	public float dH4;
	public ZoomType zoom;
	public ZoomType zoom_font;
	/**
	 * Visible region bounds (n minimum, x maximum) that the hidden tests and all clipping compare
	 * against; this class only sets them to 0 in the constructor.
	 */
	public int viewXn;
	public int viewXx;
	public int viewYn;
	public int viewYx;
	public boolean translate_more_;
	public int translate_more_x_;
	public int translate_more_y_;
	/**
	 * Lower end of the world bar and of the isWorld hit area.
	 */
	public int yDrawMax;
	public TCF tcf;
	public TDF tdf;
	/**
	 * dash2 is the drawn length of one dash and dash the full period (twice dash2), so gaps are as
	 * long as dashes.
	 */
	public int dash;
	public int dash2;
	public boolean force_solid_line;
	public boolean printing;


	/**
	 * Row indices of the selected range; -1 in either means no selection, and drawSelectedLines
	 * then draws nothing.
	 */
	public long selected_line_b;
	public long selected_line_e;

	public QAGMetrics(Device dev) 
	{
		device = dev;
		translate_more_ = false;
		translate_more_y_ = 0;
		translate_more_x_ = 0;
		printing = false;
		dH4 = 0;
		dH2 = 0;
		wI4 = 0;
		wI2 = 0;
		dBI10 = 0;
		dBI2 = 0;
		dH = 0;
		wI = 0;
		dBI = 0;
		xWorld0 = 0;
		xWorld = 0;
		iwI = 0;
		// The constructor does not call updateMetrics, so all sizes remain 0 until setZoom is
		// called.
		zoom = ZoomType.ZoomPreset3;
		zoom_font = ZoomType.ZoomPreset3;
		viewYx = 0;
		viewYn = 0;
		viewXx = 0;
		viewXn = 0;
		yDrawMax = 0;
		tcf = null;
		tdf = null;
		dash2 = 0;
		dash = 0;
		force_solid_line = false;
		selected_line_e = -1;
		selected_line_b = -1;
	}
	public boolean printTime() 
	{
		if (tdf != null && tdf.hasTime())
		{
			return true;
		} 
		else
		{
			return false;
		}
	}
	
	public void setZoom(ZoomType _zt)
	{
		setZoom(_zt, _zt);
	}
	public void setZoom(ZoomType _zt, ZoomType _font_zt)
	{
		zoom = _zt;
		zoom_font = _font_zt;
		updateMetrics();
	}
	
	/**
	 * A span counts as visible when it overlaps [viewXn, viewXx] at all, edges included; with view
	 * 100..500, span 500..600 is visible and 501..600 hidden.
	 */
	public boolean isHiddenH(int _xmin, int _xmax)
	{
		if (_xmin <= viewXx && _xmax >= viewXn) return false;
		return true;
	}
	public boolean isHiddenV(int _ymin, int _ymax)
	{
		if (_ymin <= viewYx && _ymax >= viewYn) return false;
		return true;
	}
	public boolean isHidden(int _x,int _y,int _w,int _h)
	{
		if (isHiddenH(_x,_x+_w)) return true;
		if (isHiddenV(_y,_y+_h)) return true;
		return false;
	}
	public boolean isHidden(Rect r)
	{
		if (isHiddenH(r.left(),r.right())) return true;
		if (isHiddenV(r.top(),r.bottom())) return true;
		return false;
	}
	/**
	 * Returns null without a TCF; otherwise the default style's id is looked up in the map built
	 * by setTCF.
	 */
	public TRCStyle defaultStyle(TCF.Type _o)
	{
		if (tcf == null) return null;
		Style sty = tcf.defaultStyle(_o);
		return styles.get(sty.id());
	}
	public TRCStyle getStyle(TDFObject obj,TCF.Type _default_style)
	{
		Style sty = obj.style();
		if (sty == null) return defaultStyle(_default_style);
		return styles.get(sty.id());
	}
	/**
	 * A point hits the world actor if it lies on the bar (xWorld to xWorld+wI, dBI2 to yDrawMax)
	 * or inside the box drawWorld gives drawMan; false whenever the TCF hides the world actor.
	 */
	public boolean isWorld(int _x,int _y)
	{
		boolean mi = false;
		if (tcf != null && !tcf.displayWorldActor()) return false;
		mi =	( 
				(_x>=xWorld) && (_x<=(int)(xWorld+wI)) &&
				(_y>=(int)dBI2) && (_y<=yDrawMax)
				);
		if (!mi)
		{
			mi = Rect.Contains(_x,_y,(int)(xWorld0-wI),(int)dBI10,(int)(wI*2),(int)(wI2*8));
		}
		return mi;
	}
	/**
	 * Fills, or creates when _r is null, a one-row rectangle for row _yg whose right edge lies wI2
	 * left of the instance's centre; at zoom 1 with xc 300 it starts at 165 and is 130 wide,
	 * ending at 295.
	 */
	public Rect rectAtLeftOf(Rect _r,int _yg,TDFInstance _instance) 
	{
		if (_r == null) _r = new Rect();
		if (_instance != null) 
		{
			int xr = (int)(((GTDFInstance)_instance.g()).xc() - dBI + wI + wI2);
			_r.setRect(xr,(int)(dBI2 + _yg * dH),(int)(dBI-wI-wI),(int)(dH));
		} 
		else 
		{
			_r.setRect((int)(wI2),(int)(dBI2 + _yg * dH),(int)(dBI-wI-wI2),(int)(dH));
		}
		return _r;
	}
	/**
	 * Converts the selected rows to pixels and clamps both ends into the view before filling
	 * across the view's full width; at zoom 1 rows 2..4 give y 135..195.
	 */
	public void drawSelectedLines(GC gc)
	{
		if (selected_line_b < 0 || selected_line_e < 0) return;
		long yb = (long)(selected_line_b*dH+dBI2);
		long ye = (long)(selected_line_e*dH+dBI2);
		if (yb < viewYn) yb = viewYn;
		else if (yb > viewYx) yb = viewYx;
		if (ye < viewYn) ye = viewYn;
		else if (ye > viewYx) ye = viewYx;
		if (ye < viewYn || yb > viewYx) return;
		Color c = TPrefs.selectionColor();
		gc.setBackground(c);
		gc.fillRectangle(viewXn,(int)yb,viewXx-viewXn,(int)((ye-yb)));
		// The colour is disposed right after the fill, so each call treats it as its own.
		c.dispose();
	}
	
	public long timeResolution()
	{
		if (tdf != null && tdf.hasMinTimeStep()) return tdf.minTimeStep();
		return 1;
	}
	public void setTranslateMore(boolean _tm,int _x,int _y)
	{
		translate_more_ = _tm;
		translate_more_x_ = _x;
		translate_more_y_ = _y;
	}
	/**
	 * Resets every size to its base value and scales it by the zoom factor, clamping dBI, wI and
	 * dH to at least 1; zoom 2 gives dBI 300, wI 20, dH 60, dash2 20, so dBI2 150, xWorld0 300 and
	 * xWorld 290.
	 */
	public void updateMetrics()
	{
		dBI = 150;
		wI = 10;
		dH = 30;
		dash2 = 10;
		force_solid_line = false;
		
		float zoom_value = zoom.value();
		if (zoom_value != 1) 
		{
			dBI *= zoom_value;
			wI *= zoom_value;
			dH *= zoom_value;
			dash2 *= zoom_value;
			if (dBI <= 0) dBI = 1;
			if (wI <= 0) wI = 1;
			if (dH <= 0) dH = 1;
		}
		dBI2 = (dBI / 2);
		dBI10 = (dBI / 10);
		wI2 = (wI / 2);
		wI4 = (wI / 4);
		iwI = (int)wI; if (iwI == 0) iwI = 1;
		dH2 = dH / 2;
		dH4 = dH / 4;
		// dash2 is an int, so a small zoom can truncate it to 0; the dashed-line methods then draw
		// solid lines and never divide by a zero period.
		dash = (dash2 << 1);
		force_solid_line = (dash2 <= 0);
		xWorld0 = (int)(dBI);
		xWorld = (int)(xWorld0 - wI2);
	}
	/**
	 * Scales the stick figure by d, the smaller of 2/7 of the height and half the width, so it
	 * fits the box; a 20x80 box gives d 10: head circle 10 wide at the top, arms at 15, body to
	 * 25, feet at 35.
	 */
	public void drawMan(GC gc,int _x,int _y,int _w,int _h)
	{
		if (tcf != null && !tcf.displayWorldActor()) return;
		if (isHidden(_x, _y, _w, _h)) return;
		int dw = 2 * _h / 7, dh = _w / 2, d = (dh < dw) ? dh : dw;
		int _2_5d = (5 * d) / 2, _3_5d = (7 * d) / 2, _2_0d = (d << 1), _1_5d = (3 * d) / 2, _x_d = _x + d;
		Color ln = null;
		if (tcf != null)
		{
			TRCStyle st = defaultStyle(TCF.Type.WORLD);
			if (st != null) ln = st.clrLine();
		}
		gc.setForeground(ln!=null?ln:gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
		gc.drawLine(_x_d, _y + d, _x_d, _y + _2_5d); // body
		gc.drawLine(_x, _y + _3_5d, _x_d, _y + _2_5d); // leg
		gc.drawLine(_x_d, _y + _2_5d, _x + _2_0d, _y + _3_5d); // leg
		gc.drawLine(_x, _y + _1_5d, _x + _2_0d, _y + _1_5d); // arms
		gc.drawOval(_x + d / 2, _y, d, d); // head
	}
	/**
	 * Draws the actor figure first, then, when its column is horizontally visible, the bar from
	 * dBI2 down to yDrawMax.
	 */
	public void drawWorld(GC gc)
	{
		if (tcf != null && !tcf.displayWorldActor()) return;
		Color ln = null, bk = null;
		if (tcf != null)
		{
			TRCStyle st = defaultStyle(TCF.Type.WORLD);
			if (st != null)
			{
				ln = st.clrLine();
				bk = st.clrBack();
				gc.setForeground(ln!=null?ln:gc.getDevice().getSystemColor(SWT.COLOR_BLUE));
			}
		}
		else
		{
			gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLUE));
		}
		gc.setBackground(bk!=null?bk:gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
		int man_w = (int)(2*wI);
		int man_h = (int)(8*wI);
		drawMan(gc,(int)(xWorld0-wI),(int)dBI10,man_w,man_h);
		int xn = xWorld;
		int xx = xWorld + iwI;
		if (isHiddenH(xn, xx)) return;
		int yn = (int)dBI2;
		int yx = Math.max(yn,yDrawMax);
		// Clamping one pixel beyond the view keeps the outline's top and bottom edges off screen
		// when the bar extends past the view.
		if (yn < viewYn) yn = viewYn - 1;
		if (yx > viewYx) yx = viewYx + 1;
		gc.fillRectangle(xn,yn,iwI,yx-yn);
		gc.drawRectangle(xn,yn,iwI,yx-yn);
	}
	/**
	 * Draws an arrow head with its tip at (_x, _y) and its base wI2 behind it: to the right when
	 * to_left is true, to the left otherwise. PLAIN fills a triangle in the foreground colour,
	 * OPEN draws two strokes, HALF only the upper stroke; any other value draws nothing.
	 */
	public void drawArrow(GC gc,int _x,int _y,boolean to_left,Style.Arrow _arrow_style)
	{
		int x2 = (int)( to_left ? (_x + wI2) : (_x - wI2) );
		switch (_arrow_style)
		{
			case PLAIN_ARROW :
			{
				int[] xy = new int[6];
				xy[0] = _x;				xy[1] = _y;
				xy[2] = x2;				xy[3] = (int)(_y - wI2);
				xy[4] = x2;				xy[5] = (int)(_y + wI2);
				gc.setBackground(gc.getForeground());
				gc.fillPolygon(xy);
				gc.setBackground(gc.getForeground());
				gc.drawPolygon(xy);
			}
			break;
			case OPEN_ARROW :
			{
				gc.drawLine(_x,_y,x2,(int)(_y - wI2));
				gc.drawLine(_x,_y,x2,(int)(_y + wI2));
			}
			break;
			
			case HALF_ARROW :
			{
				gc.drawLine(_x,_y,x2,(int)(_y - wI2));
			}
			break;
		}
	}
	/**
	 * Draws only the dashes inside the visible range. When the line starts above the view, the
	 * first dash is moved forward by whole periods so the pattern stays aligned to the line's top
	 * while scrolling; yn 0, dash 20, viewYn 45 starts at 40. Equal endpoints draw nothing.
	 */
	public void drawDashVLine(GC gc,int _x,int _y1,int _y2)
	{
		if (_y1 == _y2) return;
		int yn = _y1 < _y2 ? _y1 : _y2;
		int yx = _y1 < _y2 ? _y2 : _y1;
		if (!force_solid_line)
		{
			int ycn = yn;
			if (ycn < viewYn) ycn = yn + dash * ( (viewYn - yn) / dash);
			int ycx = yx;
			if (ycx > viewYx) ycx = viewYx;
			int n = (ycx - ycn) / dash;
			int y = ycn;
			for (int d=0; d<n; ++d)
			{
				gc.drawLine(_x,y,_x,y+dash2);
				y+=dash;
			}
			// The final dash is shortened so it does not pass the clipped end.
			int last_dash = y+dash2>ycx ? (ycx-y) : dash2;
			gc.drawLine(_x,y,_x,y+last_dash);
		}
		else
		{
			int yvn = yn;
			if (yvn < viewYn) yvn = viewYn;
			int yvx = yx;
			if (yvx > viewYx) yvx = viewYx;
			gc.drawLine(_x,yvn,_x,yvx);	
		}
	}
	/**
	 * Horizontal counterpart of drawDashVLine, clipped against viewXn and viewXx.
	 */
	public void drawDashHLine(GC gc,int _x1,int _y,int _x2)
	{
		if (_x1 == _x2) return;
		int xn = _x1 < _x2 ? _x1 : _x2;
		int xx = _x1 < _x2 ? _x2 : _x1;
		if (!force_solid_line)
		{
			int xcn = xn;
			if (xcn < viewXn) xcn = xn + dash * ( (viewXn - xn) / dash);
			int xcx = xx;
			if (xcx > viewXx) xcx = viewXx;
			int n = (xcx - xcn) / dash;
			int x = xcn;
			for (int d=0; d<n; ++d)
			{
				gc.drawLine(x,_y,x+dash2,_y);
				x+=dash;
			}
			int last_dash = x+dash2>xcx ? (xcx-x) : dash2;
			gc.drawLine(x,_y,x+last_dash,_y);
		}
		else
		{
			int xvn = xn;
			if (xvn < viewXn) xvn = viewXn;
			int xvx = xx;
			if (xvx > viewXx) xvx = viewXx;
			gc.drawLine(xvn,_y,xvx,_y);	
		}
	}
	public void dispose()
	{
		disposeStyles();
	}
	/**
	 * Disposes each style and empties the map but keeps it; does nothing before the first setTCF
	 * with a TCF.
	 */
	private void disposeStyles()
	{
		if (styles != null)
		{
			for (Map.Entry<Integer,TRCStyle> E : styles.entrySet())
			{
				E.getValue().dispose();
			}
			styles.clear();
		}
	}
	/**
	 * Old styles are disposed first, even when _tcf is null, which leaves an empty map. Settings
	 * are read under the key "TCF name#style name", and styles are stored by style id for
	 * defaultStyle and getStyle.
	 */
	public void setTCF(TCF _tcf) 
	{
		tcf = _tcf;
		disposeStyles();
		if (_tcf == null) return;
		if (styles == null) styles = new HashMap<Integer,TRCStyle>();
		IPreferenceStore store = TestRTViewerActivator.getDefault().getPreferenceStore();
		String key;
		TRCStyle sty;
		for (Style s : tcf.styles())
		{
			sty = new TRCStyle(s,device);
			key = tcf.name()+'#'+s.name();
			sty.fromString(store.getString(key));
			styles.put(s.id(),sty);
		}
	}
	private HashMap<Integer,TRCStyle> styles;
}
