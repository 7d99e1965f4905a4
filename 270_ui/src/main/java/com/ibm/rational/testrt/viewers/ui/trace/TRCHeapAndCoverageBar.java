/*
 * Draws a narrow side bar beside a scrolled graph, showing heap size as filled horizontal bars and
 * coverage as a polyline, each scaled against a maximum. Callers first set the enable flags and
 * maxima with setCoverage and setHeapSize, because each sample computes its fraction when it is
 * created. They then add samples with addCoverage and addHeapSize and call graphReady, which marks
 * the list valid and redraws. The scroll offset dy_ from synchronizeScroll maps sample y values to
 * the screen, both for painting and for hover tooltips. Colours come from preferences, are
 * replaced when those change, and are disposed with the widget.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;

import java.util.ArrayList;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

class TRCHeapAndCoverageBar extends Canvas
														implements 	PaintListener,
																		MouseTrackListener,
																		IPropertyChangeListener,
																		DisposeListener {

	/**
	 * Base sample: y_ is the absolute y in graph (unscrolled) coordinates and percent is the value
	 * as a fraction of the maximum at creation time.
	 */
	private static class Data {
		int y_;
		protected float percent;
		public Data(int _y) {
			y_ = _y;
		}
	}
	
	private class HeapData extends Data {
		
		private long value;

		public HeapData(int _y, long _value) {
			super(_y);
			value = _value;
			// The fraction is fixed here, so changing max_heap later does not rescale samples
			// already added; a zero maximum gives 0 rather than a float division by zero.
			if (max_heap == 0) {
				percent = 0f;
			} else {
				percent = (float)_value / max_heap;
			}
		}
	}
	
	private class CoverageData extends Data {
		private int value;
		public CoverageData(int _y, int _value) {
			super(_y);
			value = _value;
			if (max_coverage == 0) {
				percent = 0f;
			} else {
				percent = (float)_value / max_coverage;
			}
		}
	}
	
	/**
	 * dy_ is the vertical scroll offset in pixels, dh the height of one sample row, ymax the
	 * bottom y the coverage line is extended to, and graphBegining_ the y where graph content
	 * starts, used to decide whether the title box fits.
	 */
	private int dy_;
	private int dh;
	private int ymax;
	private int graphBegining_;
	private boolean listIsValid_;
	private boolean cov_enabled;
	private boolean heap_enabled;
	private ArrayList<HeapData> heaps;
	private long max_heap;
	private long current_heap;
	private ArrayList<CoverageData> covs;
	private int max_coverage;
	private int current_coverage;
	private Color clr_heap_;
	private Color clr_coverage_;
	/**
	 * Set when a scroll sync arrives with an unchanged offset, so the next graphReady skips one
	 * redraw and clears the flag.
	 */
	private boolean dontRepaint;
	
	@Override
	public void widgetDisposed(DisposeEvent e) {
		// Undoes the listener registration made in the constructor; the two colours are owned by
		// this widget and are released here.
		TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		clr_heap_.dispose();
		clr_coverage_.dispose();
	}

	public boolean isEmpty() {
		if (heaps.isEmpty() && covs.isEmpty()) {
			return true;
		}
		return false;
	}

	public TRCHeapAndCoverageBar(Composite parent) {
		// NO_BACKGROUND works because paintControl fills the whole client area itself before
		// drawing.
		super(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
		setBackground(parent.getBackground());
		setForeground(parent.getForeground());
		dontRepaint = false;
		heaps = new ArrayList<HeapData>();
		covs = new ArrayList<CoverageData>();
		clr_coverage_ = TPrefs.coverageColor();
		clr_heap_ = TPrefs.heapSizeColor();
		addPaintListener(this);
		addMouseTrackListener(this);
		TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		addDisposeListener(this);
	}
	
	@Override
	public Point computeSize(int w, int h, boolean changed) {
		// Width is always 75 pixels; the height hint is passed through unchanged.
		return new Point(75, h);
	}
	
	public void setInvalid() {
		listIsValid_ = false;
	}
	
	/**
	 * Only the vertical offset is used; _dx is ignored.
	 */
	public void synchronizeScroll(int _dx, int _dy) {
		if (dy_ != _dy) {
			dy_ = _dy;
		} else {
			dontRepaint = true;
		}
	}
	
	public void invalidateGraph() {
		heaps.clear();
		covs.clear();
		listIsValid_ = false;
	}
	
	public void setCoverage(boolean _enabled, int max_cov, int curr_value) {
		cov_enabled = _enabled;
		max_coverage = max_cov;
		current_coverage = curr_value;
	}
	
	public void setHeapSize(boolean _enabled, long _max_heap, long curr_value) {
		heap_enabled = _enabled;
		max_heap = _max_heap;
		current_heap = curr_value;
	}
	
	public void graphReady(int _dy, int _dh, 
								 int _graphBeginning,
								 int _ymax) {
		listIsValid_ = true;
		dy_ = _dy;
		dh = _dh;
		graphBegining_ = _graphBeginning;
		ymax = _ymax;
		if (! dontRepaint) {
			redraw();
		} else {
			dontRepaint = false;
		}
	}
	
	/**
	 * Samples are dropped while the series is disabled, so setCoverage must be called before the
	 * samples are added; addHeapSize likewise needs setHeapSize first.
	 */
	public void addCoverage(int _y, int _value) {
		if (cov_enabled) {
			covs.add(new CoverageData(_y,_value));
		}
	}

	public void addHeapSize(int _y, long _value) {
		if (heap_enabled) {
			heaps.add(new HeapData(_y,_value));
		}
	}
	
	/**
	 * For each enabled series, picks the last sample whose y is at or above the pointer. This
	 * relies on samples being added in increasing y order. For example, with samples at y 0, 20
	 * and 40 and a content y of 25, the sample at 20 is chosen.
	 */
	private void maybeTip(int x, int y) {
		if (! listIsValid_) {
			return;
		}
		getClientArea();
		// Converts the widget-relative pointer y to graph coordinates by adding the scroll offset.
		y += dy_;
		String tiptext = null;
		if (cov_enabled) {
			CoverageData pcd = null;
			for (CoverageData d : covs) {
				if (y >= d.y_) {
					pcd = d;
				} else if (pcd != null) {
					break;
				}
			}
			if (pcd != null) {
				tiptext = NLS.bind(MSG.WDG_coverage, getCoverageValue(pcd.value, max_coverage, 1));
			}
		}
		if (heap_enabled) {
			HeapData phd = null;
			for (HeapData d : heaps) {
				if (y >= d.y_) {
					phd = d;
				} else if (phd != null) {
					break;
				}
			}
			if (phd != null) {
				String tt = NLS.bind(MSG.WDG_heapsize, getHeapSizeValue(phd.value, max_heap, false));
				if (tiptext != null) {
					tiptext += "\n";
					tiptext += tt;
				} else {
					tiptext = tt;
				}
			}
		}
		setToolTipText(tiptext);
	}

	/**
	 * ipc is the percentage scaled by 10^digit and rounded. For example, value 1, max 3 and digit
	 * 1 give dgt 10 and ipc round(1000/3)=333, shown as "33.3 %".
	 */
	public static String getCoverageValue(int _value, int _max_coverage, int digit) {
		if (_max_coverage == 0) {
			return "0 %";
		}
		int dgt = 1;
		for (int i = 0; i < digit; i++) {
			dgt *= 10;
		}
		int ipc = Math.round((float)(100*dgt*_value)/_max_coverage);
		// A nonzero value that rounds to zero is shown as the smallest nonzero step (for example
		// "0.1 %"), so a small amount of coverage never reads as none.
		if (ipc == 0) {
			if (_value > 0) {
				String s = "0";
				if (dgt > 0) {
					s += ".";
				}
				for (int i = 1; i < digit; i++) {
					s += "0";
				}
				s+="1 %";
				return s;
			} else {
				return "0 %";
			}
		} else if (ipc == 100*dgt) {
			if (_value < _max_coverage) {
				String s = "99";
				if (dgt > 0) {
					s += ".";
				}
				for (int i = 0; i < digit; i++) {
					s += "9";
				}
				s+=" %";
				return s;
			} else {
				return "100 %";
			}
		}
		int _int = ipc/dgt;
		if (dgt > 0) {
			int _dec = ipc%dgt;
			// Adding dgt before converting pads the decimal part with leading zeros: ipc 3005 with
			// dgt 100 gives "105".substring(1)="05", so "30.05 %".
			return _int+"."+Integer.toString(dgt+_dec).substring(1)+" %";
		}
		return _int+" %";
	}

	/**
	 * A zero maximum yields an empty string; otherwise the result is either the raw byte count or
	 * a scaled unit with at most one truncated decimal.
	 */
	public static String getHeapSizeValue(long _value, long max_heap, boolean _as_bytes) {
		if (max_heap == 0) {
			return "";
		}
		String txt;
		if (! _as_bytes) {
			long _int = 0;
			long Mb = _value/(1024*1024);
			long Kb = (_value%(1024*1024)) / 1024;
			long b = _value%1024;
			// At 8 Mb or more, shows Mb plus tenths taken from the Kb remainder: 11010048 bytes
			// gives Mb 10 and Kb 512, so "10.5Mb".
			if (Mb >= 8) {
				_int = Mb;
				long decimal = Kb*10 / 1024;
				txt = Long.toString(_int);
				if (decimal > 0) {
					txt += ".";
					txt += decimal;
				}
				txt += "Mb";
			} else if (Mb > 0 || Kb >= 8) {
				_int = Kb;
				long decimal = b*10 / 1024;
				_int += ((long)1024)*Mb;
				txt = Long.toString(_int);
				if (decimal > 0) {
					txt += ".";
					txt += decimal;
				}
				txt += "Kb";
			} else {
				// Below 8 Kb, the total bytes are rebuilt as Kb*1024+b.
				_int = b;
				_int += ((long)1024)*Kb;
				txt = Long.toString(_int);
				txt += "b";
			}
		} else {
			if (_value <= 1) {
				txt = _value + " byte";
			} else {
				txt = _value + " bytes";
			}
		}
		return txt;
	}
	
	@Override
	public void mouseEnter(MouseEvent e) {
	}

	@Override
	public void mouseExit(MouseEvent e) {
	}

	@Override
	public void mouseHover(MouseEvent e) {
		maybeTip(e.x, e.y);
	}

	@Override
	public void paintControl(PaintEvent e) {
		// Nothing else erases the background (NO_BACKGROUND), so the area is cleared before any
		// early return.
		Rectangle ca = this.getClientArea();
		e.gc.fillRectangle(ca);
		if (!listIsValid_) {
			return;
		}
		String cv_title = null;
		String hs_title = null;
		Point sz_cv_title = null;
		Point sz_hs_title = null;
		int h_title = 0;
		// The full title, then the short title, then the bare value are tried until the text is
		// narrower than width-15, leaving room for the legend marker at x 2..8 and the text at x
		// 10.
		if (! covs.isEmpty()) {
			String sv = getCoverageValue(current_coverage, max_coverage, 1);
			cv_title = NLS.bind(MSG.HCB_coverage_title, sv);
			sz_cv_title = e.gc.textExtent(cv_title);
			if (sz_cv_title.x >= ca.width-15) {
				cv_title = NLS.bind(MSG.HCB_coverage_short_title, sv);
				sz_cv_title = e.gc.textExtent(cv_title);
				if (sz_cv_title.x >= ca.width-15) {
					cv_title = sv;
					sz_cv_title = e.gc.textExtent(cv_title);
				}
			}
			h_title = sz_cv_title.y;
		}
		if (! heaps.isEmpty()) {
			// The heap title shows the maximum heap, while the coverage title shows
			// current_coverage.
			String sv = getHeapSizeValue(max_heap, max_heap, false);
			hs_title = NLS.bind(MSG.HCB_heapsize_title, sv);
			sz_hs_title = e.gc.textExtent(hs_title);
			if (sz_hs_title.x >= ca.width-15) {
				hs_title = NLS.bind(MSG.HCB_heapsize_short_title, sv);
				sz_hs_title = e.gc.textExtent(hs_title);
				if (sz_hs_title.x >= ca.width-15) {
					hs_title = sv;
					sz_hs_title = e.gc.textExtent(hs_title);
				}
			}
			// A 5-pixel gap separates the two title lines.
			h_title += ((h_title > 0) ? 5 : 0) + sz_hs_title.y ;
		}
		boolean disp_title = h_title > 0;
		// 4 pixels of padding are added; the box is hidden if it would extend past the start of
		// the graph content.
		if (disp_title) h_title += 4;
		if (h_title > graphBegining_) {
			disp_title = false;
		}
		if (heaps.size() > 0) {
			e.gc.setBackground(clr_heap_);
			for (int i = 0; i < heaps.size(); i++) {
				HeapData d = heaps.get(i);
				// Bar length is the fraction of width-1, and bars are never drawn above h_title.
				int w = (int)(d.percent*(ca.width-1));
				e.gc.fillRectangle(0, Math.max(h_title, d.y_ - dy_), w, dh);
			}
		}
		if (! covs.isEmpty()) {
			int lx=0, ly=0;
			e.gc.setForeground(clr_coverage_);
			e.gc.setLineWidth(2);
			e.gc.setAntialias(SWT.ON);
			// Joins the vertical centres of consecutive sample rows; the first sample only sets
			// the starting point.
			for (int i = 0; i < covs.size(); i++) {
				CoverageData d = covs.get(i);
				int x = (int)(d.percent*(ca.width-1));
				int y = d.y_ + dh/2 - dy_;
				if (i > 0) {
					e.gc.drawLine(lx, ly, x, y);
				}
				lx = x;
				ly = y;
			}
			if (ly < ymax-dh/2) {
				// si celui ci est plus petit, cela veut dire qu'il y
				//		a moins de coverage dans le fichier que heap size
				e.gc.drawLine(lx, ly, lx, ymax-dh/2);
			}
			e.gc.setAntialias(SWT.OFF);
			// The line settings are reset so that the title box and the graduations draw with
			// thin, non-antialiased lines.
			e.gc.setLineWidth(0);
		}
		if (disp_title) {
			e.gc.setBackground(getBackground());
			e.gc.setForeground(e.gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
			e.gc.fillRectangle(0, 0, ca.width, h_title);
			e.gc.drawRectangle(0, 0, ca.width-1, h_title);
			int y = 2;
			if (cv_title != null) {
				e.gc.setForeground(clr_coverage_);
				e.gc.setLineWidth(2);
				int my = y + sz_cv_title.y / 2;
				e.gc.drawLine(2, my, 8, my);
				e.gc.setLineWidth(0);
				e.gc.setForeground(getForeground());
				e.gc.drawText(cv_title, 10, y, true);
				y += sz_cv_title.y + 5;
			}
			if (hs_title != null) {
				e.gc.setBackground(clr_heap_);
				int ry = y + sz_hs_title.y / 2 - 2;
				e.gc.fillRectangle(2, ry, 5, 5);
				e.gc.setForeground(getForeground());
				e.gc.drawText(hs_title, 10, y, true);
			}
		}
		// graduations
		{
			// Chooses the largest of 20, 10, 4 or 2 divisions whose spacing exceeds 15 pixels.
			// Width 75 gives spacings of 3.75, 7.5 and then 18.75, so 4 divisions are used, with
			// dotted lines at x 19, 38 and 56. At 30 pixels or less no lines are drawn.
			int nbVal = 20;
			float step = 0;
			do {
				step = (float)ca.width / nbVal;
				if (step > 15) {
					break;
				}
				switch (nbVal) {
				case 20: nbVal = 10;
						 break ;
				case 10: nbVal = 4;
						 break ;
				case 4: nbVal = 2;
						break ;
				default: nbVal = 0;
						 break ;
				}
			} while (nbVal > 0);
			if (nbVal > 0) {
				e.gc.setForeground(e.gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
				e.gc.setLineStyle(SWT.LINE_DOT);
				int y = disp_title ? h_title : 0;
				float fx = step;
				for (int i = 1; i < nbVal; i++) {
					int ix = Math.round(fx);
					e.gc.drawLine(ix, y, ix, ca.height);
					fx += step;
				}
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String p = event.getProperty();
		// The old colour is disposed before the new one is taken, since this widget owns both.
		if ("fgCoverage@TPrefs".equals(p)) {
			if (clr_coverage_ != null) clr_coverage_.dispose();
			clr_coverage_ = TPrefs.coverageColor();
			redraw();
		} else if ("fgHeapStack@TPrefs".equals(p)) {
			if (clr_heap_ != null) clr_heap_.dispose();
			clr_heap_ = TPrefs.heapSizeColor();
			redraw();
		}
	}
}
