/*
 * Graphical base for one object of a trace diagram: it wraps a TDFObject and keeps a bit set of
 * display flags, a grid row and the rectangle of the object's time label. The base versions of
 * compute, draw, containsPoint, contained and preferredTimeDrawing do nothing or return false or
 * 0, and subclasses override them. Subclasses compute their geometry and the time rectangle first,
 * then hit-test and draw from those stored values. Shared helpers pick colors from a style and the
 * selection state, draw text cut down with an ellipsis, draw a bookmark square and build bookmark
 * menu entries.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFGraphic;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.trace.MarkerList;
import com.ibm.rational.testrt.viewers.ui.trace.MenuHelper;
import com.ibm.rational.testrt.viewers.ui.trace.QAGMetrics;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.Rect;
import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCStyle;
import com.ibm.rational.testrt.viewers.ui.trace.actions.RemoveBookmarkAction;
import com.ibm.rational.testrt.viewers.ui.trace.actions.SetBookmarkAction;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class GTDFObject extends TDFGraphic
{
	TDFObject tdf_object_;
	
	public TDFObject o()                            { return tdf_object_; }
	public void setTDFObject(final TDFObject _o)    { tdf_object_ = _o;   }
	
	public int yg() { return yg_; }
	public void setYg(int _y) { yg_ = _y; }
	
	/**
	 * Display state as bits; it starts with only the visible bit set.
	 */
	int flags_ = TRC.F_VISIBLE;
	/**
	 * Grid row of the object; -1 until a row is assigned.
	 */
	int yg_ = -1;
	/**
	 * Bounds of the time label, filled by computeTimeRect and hit-tested by subclasses.
	 */
	Rect r_time_ = new Rect();
	
	public int ymin() { return 0; }
	public int ymax() { return 0; }
	
	/**
	 * Each setter sets or clears one flag bit and returns whether that bit is set afterwards.
	 */
	public boolean setVisible(boolean _vis)          { if (_vis) flags_ |= TRC.F_VISIBLE;  else flags_ &= TRC.F_VISIBLE_MASK;  if ((flags_ & TRC.F_VISIBLE) == TRC.F_VISIBLE) return true; return false; }
	public boolean setFiltered(boolean _fil)         { if (_fil) flags_ |= TRC.F_FILTERED; else flags_ &= TRC.F_FILTERED_MASK; if ((flags_ & TRC.F_FILTERED) == TRC.F_FILTERED) return true; return false; }
	public boolean setTriggerFiltered(boolean _fil)  { if (_fil) flags_ |= TRC.F_TRIG_FILTERED; else flags_ &= TRC.F_TRIG_FILTERED_MASK; if ((flags_ & TRC.F_TRIG_FILTERED) == TRC.F_TRIG_FILTERED) return true; return false; }
	public boolean setSelected(boolean _sel)         { if (_sel) flags_ |= TRC.F_SELECTED; else flags_ &= TRC.F_SELECTED_MASK; if ((flags_ & TRC.F_SELECTED) == TRC.F_SELECTED) return true; return false; }
	public boolean setHaveMarker(boolean _m)         { if (_m) flags_ |= TRC.F_HAVE_MARKER;  else flags_ &= ~TRC.F_HAVE_MARKER;  if ((flags_ & TRC.F_HAVE_MARKER) == TRC.F_HAVE_MARKER) return true; return false; }
	
	public boolean filtered()                        { if ((flags_ & TRC.F_FILTERED) == TRC.F_FILTERED) return true; return false; }
	/**
	 * True only when the bits covered by F_FULLY_VISIBLE equal exactly F_VISIBLE, so any other bit
	 * in that group being set makes this false.
	 */
	public boolean visible()                         { if ((flags_ & TRC.F_FULLY_VISIBLE) == TRC.F_VISIBLE) return true; return false; }
	public boolean triggerFiltered()                 { if ((flags_ & TRC.F_TRIG_FILTERED) == TRC.F_TRIG_FILTERED) return true; return false; }
	public boolean selected()                        { if ((flags_ & TRC.F_SELECTED) == TRC.F_SELECTED) return true; return false; }
	public boolean haveMarker()                      { if ((flags_ & TRC.F_HAVE_MARKER) == TRC.F_HAVE_MARKER) return true; return false; }
	
	/**
	 * Walks up the model chain of an instance. Each collapsed ancestor replaces the result, so the
	 * outermost collapsed one wins. For example, A inside collapsed B inside collapsed C gives C's
	 * collapsed instance. A null input returns null, and an instance with no model is returned
	 * unchanged.
	 */
	public TDFInstance ginstance(final TDFInstance _tdfins)
	{
		TDFInstance ins = _tdfins;
		if (ins == null)
			return ins;
		if (ins.model() != null)
		{
			GTDFDBInstance model = (GTDFDBInstance)ins.model();
			while (model != null)
			{
				if (model.collapsed())
					ins = model.collapsedInstance();
				model = (GTDFDBInstance)model.superInstance();
			}
		}
		return ins;
	}
	
	protected static class Colors
	{
		Color line;
		Color text;
		Color back;
	}

	
	public boolean containsPoint(int _x, int _y, QAGMetrics _M) { return false; }
	
	public void compute(GC gc, QAGMetrics _M) {}
	
	public void draw(DrawEvent e) {}
	
	public boolean contained(Rectangle r, QAGMetrics _M) { return false; }
	
	/**
	 * When the object is selected, fill and line use the list-selection color and text uses the
	 * selection text color. Otherwise each color comes from the style, with fallbacks of black
	 * line, white fill and white text.
	 */
	public void colors(TRCStyle _style, Colors clr, boolean line_sel)
	{
		Display d = Display.getDefault();
		if (selected())
		{
			clr.line = d.getSystemColor(SWT.COLOR_LIST_SELECTION);
			clr.back = clr.line;
			clr.text = d.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
		}
		else
		{
			clr.line = (_style != null && _style.clrLine() != null) ? _style.clrLine() : d.getSystemColor(SWT.COLOR_BLACK);
			clr.back = (_style != null && _style.clrBack() != null) ? _style.clrBack() : d.getSystemColor(SWT.COLOR_WHITE);
			clr.text = (_style != null && _style.clrText() != null) ? _style.clrText() : d.getSystemColor(SWT.COLOR_WHITE);
		}
		// With line_sel false the line keeps its style color even when selected, so only fill and
		// text show the selection.
		if (!line_sel)
			clr.line = (_style != null && _style.clrLine() != null) ? _style.clrLine() : d.getSystemColor(SWT.COLOR_BLACK);
	}

	
	/**
	 * Fills _r with where the time label goes and returns its alignment; the base returns 0 and
	 * leaves _r as passed.
	 */
	public int preferredTimeDrawing(QAGMetrics m, Rect _r) { return 0; }


	public void writeTime(DrawEvent e)
	{
		Rect R = new Rect();
		int alignment = preferredTimeDrawing(e.m, R);
		writeTime(e, R, alignment);
	}

	public void computeTimeRect(GC gc, QAGMetrics _M)
	{
		Rect R = new Rect();
		int align = preferredTimeDrawing(_M, R);
		computeTimeRect(gc, _M, R, align);
	}

	/**
	 * Returns without drawing if time printing is off or the TIME style has no font for the
	 * current zoom.
	 */
	public void writeTime(DrawEvent e, Rect _R, int _alignment)
	{
		TRCStyle style = e.m.defaultStyle(TCF.Type.TIME);
		if (!e.m.printTime())
			return;
		
		Font font = null;
		GTDFObject.Colors c = new GTDFObject.Colors();
		if (style != null)
		{
			font = style.font(e.m.zoom_font);
			colors(style, c, true);
		}
		if (font == null)
			return;
		String str_time = null;
		if (e.m.tdf != null)
			str_time = e.m.tdf.strTime(o().time());
		
		if (font != null)
			e.gc.setFont(font);
			
		e.gc.setForeground(c.text != null ? c.text : e.gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
					
		Rect br = new Rect();
		String tt = writeEllipsisText(e.gc, _R, _alignment, str_time, -1, br);

		// For a selected object, a box is drawn around the text's bounding rectangle, clipped to
		// _R and grown 2 px on each side, and the text is redrawn on top of it. For example,
		// (10,10,30,12) becomes (8,8,34,16).
		if (selected())
		{
			br.intersection(_R);
			br.setRect(br.x()-2, br.y()-2, br.w()+4, br.h()+4);
			if (c.back != null && c.text != null)
			{
				e.gc.setBackground(c.back);
				e.gc.setForeground(c.text);
			}
			else
			{
				e.gc.setBackground(e.gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
				e.gc.setForeground(e.gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
			}
			e.gc.fillRectangle(br.x(), br.y(), br.w(), br.h());
			TRC.drawText(e.gc, _R, _alignment, tt);
		}
	}
	
	public void computeTimeRect(GC gc, QAGMetrics _M, Rect _R, int _alignment) 
	{
		TRCStyle style = _M.defaultStyle(TCF.Type.TIME);
		// Reset to an empty rectangle first, so an object with no printed time never hits on its
		// label.
		r_time_.setRect(0, 0, -1, -1);
		if (!_M.printTime())
			return;
			
		if (style == null)
			return;
		Font font = style.font(_M.zoom_font);
		if (font == null)
			return;
		// The text is measured in a rectangle at the origin with _R's size, clipped to it, then
		// moved to _R's position.
		Rect rt = new Rect(0, 0, _R.w(), _R.h());
		String str_time = null;
		if (_M.tdf != null)
			str_time = _M.tdf.strTime(o().time());
		
		Font f =  gc.getFont();
		gc.setFont(font);
		TRC.boundingRect(r_time_, gc, rt, _alignment, str_time);
		r_time_.intersection(rt);	
		r_time_.translate(_R.x(), _R.y());
		// The caller's font is put back unless it has been disposed.
		if (!f.isDisposed())
			gc.setFont(f);
	}

	public String writeEllipsisText(GC gc, Rect _r, int _align, String _text)
	{
		return writeEllipsisText(gc, _r, _align, _text, -1, null);
	}
		
	/**
	 * If the text is wider than _r, the first cut keeps a number of characters proportional to the
	 * widths. For example, 40 characters at 200 px in a 100 px rectangle keeps 20. Then "..." is
	 * appended and one character is dropped at a time until the result is narrower than _r or only
	 * "..." is left. The string drawn is returned, and _brt is passed on to receive its bounds.
	 */
	public String writeEllipsisText(GC gc, Rect _r, int _align, String _text, int _len, Rect _brt)
	{
		String txt = _text;
		int txt_width = gc.textExtent(txt).x;
		int r_width = _r.w();
		
		if (txt_width > r_width)
		{
			int nchar = txt.length() * r_width / txt_width;
			txt = txt.substring(0, nchar);
			String tmp = txt + "..."; //$NON-NLS-1$
			txt_width = gc.textExtent(tmp).x;
			while(txt_width >= r_width && txt.length() > 0)
			{
				txt = txt.substring(0, txt.length() - 1);
				tmp = txt + "..."; //$NON-NLS-1$
				txt_width = gc.textExtent(tmp).x;
			}
			txt = tmp;
		}
		TRC.drawText(gc, _r, _align, txt, _brt);
		return txt;
	}
	
	protected void drawMarker(int x_left, int y_center, DrawEvent e)
	{
		if (haveMarker())
		{	
			// The square side is wI - 2, raised to wI when that is 5 or less, and skipped when
			// still below 3. For example, wI 6 gives 6 and wI 10 gives 8.
			int d = (int)e.m.wI - 2;
			if (d <= 5)
				d = (int)e.m.wI;
			if (d < 3)
				return;
			MarkerList ml = e.viewer.getMarkerForTDFObject(o());
			// Only the first marker's color is used.
			IMarker m = ml.get(0);
			Color mfg = TPrefs.getBookmarkColor(MarkerList.getColor(m));
			Color mbg = TRC.lighter(mfg, 0.7F);
			e.gc.setBackground(mbg);
			int x = (int)(x_left + e.m.wI2 + 1);
			int y = y_center - d/2;
			e.gc.fillRectangle(x, y, d, d);
			e.gc.setForeground(mfg);
			e.gc.setLineStyle(SWT.LINE_SOLID);
			e.gc.drawRectangle(x, y, d, d);
			// Both colors are disposed once drawn, so this method treats them as its own.
			mfg.dispose();
			mbg.dispose();
		}
	}
	
	public void completePopupMenu(Menu _pm, QATracerWidget w) {}
		
	/**
	 * An object without markers gets a cascading submenu with one set-bookmark entry per bookmark
	 * index, from 0 to BOOKMARK_COUNT - 1. An object that already has markers gets a single remove
	 * entry.
	 */
	public void addBookmarkAction(Menu menu, QATracerWidget w)
	{
		TDFObject obj = o();
		MarkerList ml = w.tracer().getMarkerForTDFObject(obj);
		if (ml == null || ml.size() <= 0)
		{
			MenuItem mi = new MenuItem(menu, SWT.CASCADE);
			mi.setText(MSG.SetBookmarkOnObject);
			Menu m2 = new Menu(mi);
			mi.setMenu(m2);
			for (int i = 0; i < TPrefs.BOOKMARK_COUNT; i++)
			{
				mi = MenuHelper.createItem(m2, new SetBookmarkAction(obj, i, w));
			}
		}
		else
			MenuHelper.createItem(menu, new RemoveBookmarkAction(obj, w));
	}
}
