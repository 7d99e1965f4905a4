/*
 * Draws a narrow side column that turns per-line values of a trace into either a coverage polyline
 * or horizontal bars shaded from green to red, scrolled vertically in step with a companion view.
 * A caller resets it with invalidateGraph, appends elements with addData, then calls graphReady,
 * which marks the list valid and repaints. synchronizeScroll and graphReady share the dontRepaint
 * flag, so one repaint is skipped when the scroll offset did not change. Painting and hover
 * tooltips both read the element list, the scroll offset dy_ and maxValue_, against which every
 * element's ratio and text are computed.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

class QATracerHsScroll extends Canvas implements PaintListener,MouseTrackListener {

	
	/**
	 * One graph entry: its top y in content pixels before scrolling, its height in pixels, the
	 * original value, and width_, the ratio returned by percent (0.25 for 30 of 120) that is later
	 * multiplied by the client width.
	 */
	private static class GraphElem {
		private int y_; // begining in px
		private float width_; // in percent
		private int height_; // in px
		private Number value_; // in setter's units
		
		public GraphElem(int _y,int _height,float _width,Number _value) {
			y_ = _y;
			width_ = _width;
			height_ = _height;
			value_ = _value;
		}
		
		int getY() { return y_; }
		float getWidth() { return width_; }
		int getHeight() { return height_; }
		Number getValue() { return value_; }
		
		void setY(int _y) { y_ = _y; }
		void setWidth(float _width) { width_ = _width; }
	};
	
	/**
	 * Vertical scroll offset subtracted from each element's y when painting and hit testing.
	 */
	private int dy_;

	/**
	 * False from invalidateGraph until graphReady; while false, paint only clears the area and
	 * hovering sets no new tooltip.
	 */
	private boolean listIsValid_;
	
	private Number maxValue_;
	private Number currentValue_;
	
	private ArrayList<GraphElem> hsGraph_;
	
	/**
	 * Only used to decide whether the header banner fits: it is drawn when this is at least twice
	 * the text height.
	 */
	private int graphBegining_;
	
	private Color color_;
	
	private String title;
	private String unit;
	/**
	 * Set by synchronizeScroll when the offset is unchanged and cleared by the next graphReady,
	 * which then skips its redraw.
	 */
	private boolean dontRepaint;
	private boolean is_coverage;
	
	public QATracerHsScroll (String _title,String _unit,boolean _is_coverage,Composite parent) {
		super(parent,SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
		title = _title;
		unit = _unit;
		dontRepaint = false;
		is_coverage = _is_coverage;
		hsGraph_ = new ArrayList<GraphElem>();
		addPaintListener(this);
		addMouseTrackListener(this);
	}
	
	public boolean isEmpty() {
		return hsGraph_.isEmpty();
	}
	
	/**
	 * save the color 
	 * @param _color
	 */
	public void setColor(Color _color) {
		color_ = _color;
	}
	/**
	 * gets the actual coverage color
	 * @return the color 
	 */
	public Color getColor() {
		return color_;
	}

	
    @Override
    public Point computeSize (int w, int h, boolean changed) {
        // Fixed 75-pixel width; the height hint is returned unchanged.
        return new Point (75, h /*NOTE: ignore hint*/);
    }
    
	public void setInvalid() {
		listIsValid_ = false;
	}
	
	/**
	 * Synchronize the vertical scrolling with the tracer view canvas  
	 * @param _dx
	 * @param _dy
	 */
	public void synchronizeScroll(int _dx,int _dy) {
		// Only a changed offset is stored; an unchanged one makes the coming graphReady call skip
		// its repaint.
		if(dy_ != _dy) {
			dy_ = _dy;
		} else {
			dontRepaint = true;
		}		
	}
	
	/**
	 * Invalidate the hstructure data regarding the QATracerTextCanvas data
	 * @param _maxValue : the max value of actual trace
	 * @param _graphBegining : the first start line of the graph
	 * @param _currentValue : the current of the actual trace
	 */
	public void invalidateGraph(Number _maxValue,int _graphBegining,Number _currentValue) {
		// The new maximum is stored here, so percent in the following addData calls computes
		// ratios against it.
		hsGraph_.clear();
		listIsValid_ = false;
		maxValue_ = _maxValue;
		graphBegining_ = _graphBegining;
		currentValue_ = _currentValue;
	}
	
	/**
	 * Display after each invalidation, to paint the new graph
	 * @param dy
	 */
	public void graphReady(int dy) {
		// The dy passed here replaces any offset stored by synchronizeScroll.
		listIsValid_ = true;
		dy_ = dy;
		if(!dontRepaint) {
			redraw();
		} else {
			dontRepaint = false;
		}
	}
	
	/**
	 * Add a new element structure on the graph. This structure contains the start line, end line and the value of the trace  
	 * @param _y
	 * @param _height
	 * @param _value
	 */
	public void addData(int _y,int _height,Number _value) {
		// Zero Long and Double values are dropped, so they get no entry and no tooltip band; a
		// zero Integer is still added.
		if ((_value instanceof Double) && ((Double) _value == 0.0d))
		return;
		if ((_value instanceof Long) && ((Long) _value == 0))
			return;
		hsGraph_.add(new GraphElem(_y,_height,percent(_value),_value));
	}

	protected String barText (Number v) {
		if (v instanceof Long) {
			if (maxValue_.longValue() == 0)
				return "";
			return  v.longValue()+unit;
		}
		if (v instanceof Double) {
			if (maxValue_.doubleValue() == 0)
				return "";
			return  Double.toString(((Double)v).doubleValue()) + unit;
		}
		if (v instanceof Integer) {
			if (maxValue_.intValue() == 0)
				return "";
			// Integer values are shown as percentages with up to two decimals: 1 of 3 gives
			// 0.3333, pc 33.33, i 33, j 33, hence "33.33%"; a j below 10 is zero-padded so 4.05
			// prints "4.05" rather than "4.5".
			float pc = percent(v) * 100;
			int i = (int) pc;
			int j = (int) (100 * (pc - i));
			String s = Integer.toString(i);
			if (j > 0)
				s += "." + (j < 10 ? "0" : "") + j;
			s += "%";
			return s;
		}
		return "";
	}
	
	protected float percent(Number v) {
		// Returns a ratio, not a percentage: 30 with maximum 120 gives 0.25; a zero maximum yields
		// 0 for every value.
		if (maxValue_.doubleValue() == 0)
			return 0;
		double u_val = v.doubleValue();
		double u_xval = maxValue_.doubleValue();
		float val = (float)(u_val / u_xval);
		// A nonzero value whose ratio comes out as zero is raised to 0.01 so it still gets a
		// nonzero width.
		if (val == 0 && u_val != 0)
			val = 0.01F;
		else
			if (val == 100 && u_val < u_xval)
				val = 99.9F;
		return val;
	}
	
	protected String tipText (Number v, boolean _do_Xbytes) {
		if (v instanceof Long) {
			if (maxValue_.longValue() == 0)
				return "";
			long l = v.longValue();
			String txt;
			// Scales bytes to the largest unit with at least 8 of it plus one truncated decimal:
			// 20000 gives Mb 0, Kb 19, b 544, decimal 5440/1024 = 5, so "19.5Kb"; 10485760 gives
			// "10Mb". Each branch also overwrites the unit field, which barText and the Double
			// branch append afterwards.
			if(_do_Xbytes) {
				long Mb = l / (1024 * 1024);
				long Kb = ((l % (1024 * 1024))/ 1024);
				long b = (l % 1024);
				if (Mb >= 8) {
					unit = "Mb";
					long decimal = (Kb * 10)/1024;
					txt = Long.toString(Mb);
					if (decimal > 0) txt += "." + decimal;
					txt += unit;
				}
				else if (Kb >= 8) {
					unit = "Kb";
					long decimal = (b * 10)/1024;
					Kb += Mb * 1024;
					txt = Long.toString(Kb);
					if (decimal > 0) txt += "." + decimal;
					txt += unit;
				} else {
					unit = "b";
					b = l;
					txt = Long.toString(b) + unit;
				}
			} else {
				if (l <= 1)
					txt= l+" byte";
				else
					txt= l+" bytes";
			}
			
			return txt; 
		}
		if (v instanceof Double) {
			if (maxValue_.doubleValue() == 0)
				return "";
			return  Double.toString(((Double)v).doubleValue()) + unit;
		}
		if (v instanceof Integer) {
			if (maxValue_.intValue() == 0)
				return "";
			// Shows the percentage with two decimals in the default locale plus the raw fraction,
			// e.g. "25.00% (30/120)".
			String pc = String.format("%.2f", percent(v) * 100);
			String txt = pc+"% ("+v.intValue()+"/"+maxValue_.intValue()+")";
			return txt;
		}

		return "";
	}

	private void maybeTip(int x, int y) {
		if ( ! listIsValid_)
			return;
		Rectangle ca = getClientArea();
		GraphElem g_elm;
		int yn, yx;
		// An element owns the band from its own y down to the next element's y, both shifted by
		// dy_, and the last one reaches the bottom of the client area. A point above the first
		// element clears the tooltip; a point in no band leaves the previous tooltip in place.
		for(int i = 0; i < hsGraph_.size(); ++ i){
			g_elm = hsGraph_.get(i);
			if(g_elm == null) continue;
			if(i == hsGraph_.size() - 1) {
					yn =  g_elm.getY() - dy_;
					yx = ca.height;
			} else {
				GraphElem next = hsGraph_.get(i + 1);
				yn =  g_elm.getY() - dy_;
				yx = next.getY() - dy_;
				if ( y < yn && i == 0) {
					setToolTipText (null);
					return;
				}
			}
			if(yn <= y && y <= yx) {
				setToolTipText (tipText(g_elm.getValue(), false));
				return;
			}
		}
	}
	
	public void mouseEnter (MouseEvent e) {}
	public void mouseExit (MouseEvent e) {}
	public void mouseHover (MouseEvent e) {
		maybeTip (e.x, e.y);
	}
	
	public void paintControl (PaintEvent e) {
		String text;
		if (is_coverage) {
			text = title + "\n  (" + barText(currentValue_) + ")";
		} else {
			text = tipText(maxValue_, true);
		}
		// The banner is 1.5 times the text height, and bars never start above that height even
		// when the banner itself is not drawn.
		Point sz = e.gc.textExtent (text);
		int startY = sz.y;
		int _1_5_startY = (int)(1.5 * startY);
		boolean allowedBanner = true;
		if (graphBegining_ < 2 * startY) {
			allowedBanner = false;
		}
		Rectangle ca = getClientArea ();
		if ( ! listIsValid_) {
			e.gc.fillRectangle (ca);
			return ;
		}
		e.gc.fillRectangle (ca);
		if (hsGraph_.size() > 0) {
			GraphElem g_elm = hsGraph_.get(0), next_g_elm;
			int lx = 0, ly = 0;
			// Coverage mode draws a 2-pixel antialiased line through the vertical center of each
			// element at x = ratio × (width − 1); the first element only sets the start point.
			if (is_coverage) {
				e.gc.setForeground(color_);
				e.gc.setLineWidth(2);
				e.gc.setAntialias( SWT.ON );
			}
			for(int i = 0; i < hsGraph_.size(); ++ i){
				next_g_elm = (i + 1 < hsGraph_.size()) ? hsGraph_.get(i + 1) : null;
				if (g_elm == null) {
					g_elm = next_g_elm;
				} else {
					if (is_coverage) {
						int x = (int)(g_elm.getWidth() * (ca.width - 1));
						int y = g_elm.getY() + g_elm.height_ / 2 - dy_;
						if (i > 0) {
							e.gc.drawLine(lx, ly, x, y);
						}
						lx = x;
						ly = y;
						g_elm = next_g_elm;
					} else {
						float k = g_elm.getWidth();
						// Bar color fades from green at ratio 0 to red at ratio 1; each Color is
						// disposed right after its fill.
						int r = (int) (0 + 255 * k);
						int g = (int) (255 + -255 *k);
						int b = (int) (0 + 0 * k);
						Color c = new Color(null,r,g,b);
						e.gc.setBackground(c);
						e.gc.fillRectangle(0, Math.max(_1_5_startY, g_elm.y_ - dy_), (int)(g_elm.width_ * (ca.width - 1)), g_elm.height_);
						c.dispose();
						g_elm = next_g_elm;
					}
				}
			}
		}
		if (is_coverage)
			e.gc.setLineWidth(0);
		if( ! allowedBanner)
			return;
		e.gc.setBackground (getBackground ());
		e.gc.setForeground (e.gc.getDevice().getSystemColor (SWT.COLOR_DARK_GRAY));
		e.gc.fillRectangle (0, 0, ca.width, _1_5_startY);
		e.gc.drawRectangle (0, 0, ca.width - 1, _1_5_startY);
		// Picks the densest grid among 20, 10, 4 and 2 columns whose spacing exceeds 15 pixels: at
		// width 75 the steps are 3.75, 7.5, then 18.75, so 4 columns with dotted lines at x 19, 38
		// and 56; widths of 30 or less give no grid.
		int nbVal = 20;
		float step = 0;
		do {
			step = ca.width / (float) nbVal;
			if (step > 15)
				break;
			switch (nbVal) {
			case 4:
				nbVal = 2;
				break;
			case 10:
				nbVal = 4;
				break;
			case 20:
				nbVal = 10;
				break;
			default:
				nbVal = 0;
			}
		} while (nbVal > 0);
		if (nbVal > 0) {
			e.gc.setLineStyle(SWT.LINE_DOT);
			for (float fx = step, i = 1; i < nbVal; fx += step, ++i) {
				int ix = Math.round(fx);
				e.gc.drawLine(ix, _1_5_startY, ix, ca.height);
			}
		}
		e.gc.setForeground (getForeground ());
		// The banner text is centered horizontally and vertically within the banner.
		e.gc.drawText (text, (ca.width - sz.x) / 2, (_1_5_startY - sz.y) / 2, true);
		
	}

}
