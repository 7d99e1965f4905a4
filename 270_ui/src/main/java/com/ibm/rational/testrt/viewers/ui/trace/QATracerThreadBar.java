/*
 * Paints a narrow column in which each activated thread of a trace fills a band in its own color,
 * from the line where it starts to the line where it finishes, scrolled in step with the trace
 * text. invalidateThreadBar takes the thread list from the TDF and marks the data invalid;
 * threadBarReady stores the scroll offset and bottom limit and repaints. synchronizeScroll shares
 * the dontRepaint flag with threadBarReady, so one redundant repaint is skipped. Hovering shows
 * the thread under the pointer by name or number, and a click opens a properties dialog that later
 * clicks reuse. The color array is rebuilt when a thread color preference changes and is disposed
 * with the widget.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadInfo;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFThreadInfoList;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.trace.dialogs.ThreadPropertiesDialog;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFThreadInfo;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Graphic Area of threads
 */
class QATracerThreadBar extends Canvas implements PaintListener,MouseListener,MouseTrackListener,DisposeListener,IPropertyChangeListener {
	/**
	 * display color
	 */
	private Color[] threadColor;
	/**
	 * vertical scrolling distance
	 */
	private int dy_;
	/**
	 * maximal y of the drawn graph, limits the bars of unfinished threads
	 */
	private int ymax;
	private boolean firstOnScreen_;
	/**
	 * if data are already gathered or not
	 */
	private boolean listIsValid_;
	/**
	 * line where the graph begins
	 */
	private int graphBegining_;
	/**
	 * TDF information 
	 */
	private TDFThreadInfoList threadInfoList_;
	/**
	 * Needed so that a click can open the properties dialog on this trace; clicks do nothing until
	 * invalidateThreadBar sets it.
	 */
	private TDF tdf_;
	/**
	 * The open properties dialog, or null; a dispose listener on the dialog shell resets it so the
	 * next click creates a new one.
	 */
	private ThreadPropertiesDialog dlg_properties;
	private boolean dontRepaint;

	/**
	 * Loads the thread colors and registers the listeners
	 * @param parent a composite control which will be the parent of the new instance (cannot be null)
	 */
	public QATracerThreadBar(Composite parent) {
		super(parent,SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
		updateColors();
		dy_ = 0;
		firstOnScreen_ = false;
		threadInfoList_ = null;
		dontRepaint = false;
		addPaintListener(this);
		addMouseListener(this);
		addMouseTrackListener(this);
		addDisposeListener(this);
        // This registration is undone in widgetDisposed, together with disposing the colors.
        TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}
	
	public void widgetDisposed(DisposeEvent e) {
		TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		for(int i = 0; i < threadColor.length; ++i) 
			threadColor[i].dispose();
		threadColor = null;
	}

	@Override
	public Point computeSize (int w, int h, boolean changed) {
		// Fixed width of 30 pixels; the height hint passes through.
		return new Point (30, h);
	}
	
	void setInvalid() {
	}

	/**
	 * Synchronize the threadbar scrolling with the textcanvas scrolling 
	 * @param _dx
	 * @param _dy
	 */
	public void synchronizeScroll(int _dx,int _dy) {
		if(dy_ != _dy){
			dy_ = _dy;
		} else
			dontRepaint = true;
	}
	
	/**
	 * invalidate the data of threadbar 
	 * @param tdf
	 * @param _graphBegining
	 */
	public void invalidateThreadBar(TDF tdf, int _graphBegining) {
		// Only the thread list is replaced here; painting and hit testing wait for threadBarReady
		// to set listIsValid_.
		listIsValid_ = false; 
		tdf_ = tdf;
		threadInfoList_ = tdf.threadInfos();
		firstOnScreen_ = false;
		graphBegining_ = _graphBegining;
	}
	/**
	 * refresh with the new data
	 * @param _dy
	 * @param _ymax
	 */
	public void threadBarReady(int _dy, int _ymax) {
		listIsValid_ = true;
		dy_ = _dy;
		// Used as the lower limit of bands for unfinished threads that start inside the view.
		ymax = _ymax;
		if(!dontRepaint){
			redraw();
		} else
			dontRepaint = false;
	}
	
	private void maybeTip(int x, int y) {
		if ( ! listIsValid_)
			return;
		// Shows the thread's name, or a message bound with its number when the name is empty;
		// pointing at no thread removes the tooltip.
		TDFThreadInfo threadRef = selectedThread(x, y);
		if (threadRef != null) {
			if (!TRC.isEmpty(threadRef.name()))
				setToolTipText (threadRef.name());
			else
				setToolTipText( NLS.bind(MSG.THB_tooltip,threadRef.num()));
		} else
			setToolTipText (null);
	}
	
	/**
	 * Returns the thread whose band contains the point, using the same two cases as paintControl.
	 * Each later match overwrites an earlier one, so the last matching thread in list order wins;
	 * null comes back when nothing matches or the data is invalid.
	 */
	private TDFThreadInfo selectedThread(int x,int y) {
		if ( ! listIsValid_)
			return null;

		Rectangle ca = getClientArea ();
		Rect tmpRec = new Rect();
		GTDFThreadInfo startThread = null;
		TDFThreadInfo threadRef = null;
		
		if(threadInfoList_ != null) {
			for(TDFThreadInfo c:threadInfoList_)
			{
				if(c == null) continue;
				GTDFThreadInfo gf = (GTDFThreadInfo) c.g();
				
				if(gf.yg() == -1) continue;
				// First case: an activated thread that started above the viewport and has no
				// finish, a finish whose y is not positive, or a finish below the scroll offset;
				// its band runs from the top of the view to the finish line, or over the whole
				// height.
				if((c.activated() && (gf.finish() == null || (gf.finish() != null && gf.finish().yg() <= 0))&& gf.yg() < dy_) || (c.activated() && gf.finish() != null && gf.finish().yg() > dy_ && gf.yg() < dy_)) {
					startThread = gf;
					if(startThread.finish() != null && startThread.finish().yg() >= 0) {
						tmpRec.setRect(0, 0, ca.width, startThread.finish().yg() - dy_ + 1);
					} else {
						tmpRec.setRect(0, 0, ca.width, ca.height + 1);
					}
					if(tmpRec.contains(x, y)) {
						threadRef = c;
					}

				}
				// Second case: an activated thread whose start lies inside the viewport; its band
				// runs from the start to the finish, or to the bottom of the area.
				if(!c.activated() || (gf.yg() < dy_) || (gf.yg() >= ca.height + dy_)) continue;
				if(gf.finish() != null && gf.finish().yg() >= 0) {
					tmpRec.setRect(0, gf.yg() - dy_, ca.width, gf.finish().yg() - gf.yg() + 1);
				} else {
					tmpRec.setRect(0, gf.yg() - dy_, ca.width, ca.height - gf.yg() + dy_ + 1);
				}
				if(tmpRec.contains(x, y)) {
					threadRef = c;
				}
			}
			
		}
		return threadRef;
	}
	
	public void mouseDoubleClick (MouseEvent e) { }
	
	public void mouseDown(MouseEvent e) {
		if (tdf_ == null)
			return;
		if (dlg_properties == null) {
			// The dialog is opened before the selected thread is passed in; a click outside any
			// band passes null.
			dlg_properties = new ThreadPropertiesDialog(tdf_,getShell());
			dlg_properties.open();
			dlg_properties.setThreadInfo(selectedThread(e.x,e.y));
			dlg_properties.getShell().addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent ee) {
					dlg_properties = null;
				}
			});
		} else 
			dlg_properties.setThreadInfo(selectedThread(e.x,e.y));
	}

	public void mouseUp (MouseEvent e) { }
	
	public void paintControl (PaintEvent e) {
		Rectangle ca = getClientArea ();
		
		// Bottom edge of what has been painted so far; -1 means an unfinished thread already
		// reaches the bottom, so no trailing background fill is needed.
		int lastEnd = 0;
		if ( ! listIsValid_) {
			e.gc.fillRectangle (0, 0, ca.width, ca.height);
			return ;
		}
		// Banner height is 1.5 times the text height; when graphBegining_ leaves no room for two
		// text lines, startY becomes 0 and bands may start at the top.
		int startY = e.gc.textExtent("Hp").y;
		boolean allowedBanner = true;
		if(graphBegining_ < 2 * startY)
			allowedBanner = false;
		
		if (allowedBanner) {

			lastEnd = (int)(1.5 * startY);
			e.gc.fillRectangle (0, 0, ca.width - 1, lastEnd);
			e.gc.drawRectangle (0, 0, ca.width - 1, lastEnd - 1);

			String title = MSG.THB_title;
			Point sz = e.gc.textExtent(title);
			// Falls back to the short title when the full one would not fit with 2 pixels to spare
			// on each side.
			if (sz.x >= (ca.width - 4)){
				title = MSG.THB_short_title;
				sz = e.gc.textExtent(title);
			}
			e.gc.drawText (title, (ca.width - sz.x) / 2, (lastEnd - sz.y) / 2, true);
		} else {
			startY = 0;
		}
		
		
		//Save the current Thread
		GTDFThreadInfo startThread = null;
		boolean empty = true;
		int start = 0;
		int end = 0;
		
		if (threadInfoList_ != null) {
			for (TDFThreadInfo c:threadInfoList_) {				
			
				if(c == null) continue;
				GTDFThreadInfo gf = (GTDFThreadInfo) c.g();
				
				if(gf.yg() == -1) continue;
				// Threads that started above the viewport are painted from just under the banner
				// down to their finish line, or to the bottom if they have no finish.
				if ((c.activated() && (gf.finish() == null
				|| (gf.finish() != null && gf.finish().yg() <= 0)) && gf.yg() < dy_)
				|| (c.activated() && (gf.finish() != null
				&& gf.finish().yg() > dy_  && gf.yg() < dy_))) {
					int startColor;
					//Create new rectangle
					startThread = gf;
					// Color indexes wrap around the palette size by modulo.
					startColor = c.colorIndex() % threadColor.length;
					
					if(startThread.finish() != null && startThread.finish().yg()-dy_-1.5*startY >= 0){
						e.gc.setBackground (threadColor[startColor]);
						e.gc.fillRectangle (0, (int)(1.5*startY-1), ca.width, (int)(startThread.finish().yg()-dy_+2-1.5*startY));
						if(lastEnd != -1)
							lastEnd = startThread.finish().yg()-dy_+1-1;
					} else if (startThread.finish() == null) {
							e.gc.setBackground (threadColor[startColor]);
							e.gc.fillRectangle (0, (int)(1.5*startY-1), ca.width, (int)(ca.height+2-1.5*startY));
							lastEnd = -1;
					}
					
					empty = false;
				}
				if ( ! c.activated())
					continue;
				if (gf.yg() < dy_)
					continue;
				if (gf.yg() >= ca.height+dy_)
					continue;
				
				
				int colorIndex = c.colorIndex() % threadColor.length;
				// Four cases for threads starting at or below the scroll offset: start and finish
				// both below the banner; only the finish below it, with the band clipped at the
				// banner edge; unfinished and starting below it, with the band reaching ymax or
				// the area height, whichever is smaller; and unfinished starting behind the
				// banner. Example: text height 14 gives a 21-pixel banner, and yg 100, finish 160,
				// dy_ 50 fill from y 49 with height 62 and set end to 111.
				if(gf.finish() != null && gf.finish().yg()-dy_ >= 1.5*startY && gf.yg()-dy_ >= 1.5*startY) {
					e.gc.setBackground(threadColor[colorIndex]);
					e.gc.fillRectangle(0, (gf.yg()-dy_-1), ca.width, (gf.finish().yg() - gf.yg() + 2));
					end = gf.finish().yg()+1-dy_;
					start = gf.yg()-dy_-1;
				} else if(gf.finish() != null && gf.finish().yg()-dy_ >= 1.5*startY) {
					e.gc.setBackground(threadColor[colorIndex]);
					e.gc.fillRectangle(0, (int) (1.5*startY-1), ca.width, (int) (gf.finish().yg() - gf.yg() + 2 - (1.5*startY-gf.yg()+dy_)));
					end = gf.finish().yg()+1-dy_;
					start = (int) (1.5*startY-1);
				} else if(gf.finish() == null && gf.yg()-dy_ >= 1.5* startY){
					e.gc.setBackground(threadColor[colorIndex]);
					e.gc.fillRectangle(0, (gf.yg()-dy_-1), ca.width, (Math.min(ymax, ca.height)-gf.yg()+dy_+2));
					start = gf.yg()-dy_-1;
					end = -1;
				} else if( gf.finish() == null ){
					e.gc.setBackground(threadColor[colorIndex]);
					e.gc.fillRectangle(0, (int)(1.5*startY-1), ca.width, (int)(ca.height-gf.yg()+dy_+2 - (1.5*startY-gf.yg()+dy_)));
					start = (int)(1.5*startY-1);
					end = -1;
				}
				// Rows between the previous band's bottom and this band's top are filled with the
				// background, since the canvas is created with SWT.NO_BACKGROUND and would
				// otherwise keep stale pixels.
				if(start > lastEnd && lastEnd != -1){
					// clear the gap between the previous thread and this one
					e.gc.setBackground(getBackground());
					e.gc.fillRectangle (0, lastEnd, ca.width, start - lastEnd);
					lastEnd = end;
				}
				
				// Outside the gap case, lastEnd moves down only when this band ends lower, and an
				// unfinished thread sets it to -1 for the rest of the pass.
				if(lastEnd != -1 && (end > lastEnd)){
					lastEnd = end;
				} else if (end == -1){
					lastEnd = -1;
				}
				empty = false;
			}
			
		}
		
		e.gc.setBackground(getBackground());
		// With no band drawn, everything under the banner is cleared; otherwise only the part
		// below the last band is, unless an unfinished thread covers it.
		if(empty) {
			e.gc.fillRectangle(0, (int)(1.5*startY), ca.width, (int)(ca.height-1.5*startY));
		} else if(lastEnd != -1){
			e.gc.fillRectangle(0, lastEnd, ca.width, ca.height - lastEnd);
		}
			
	}

	public void mouseEnter (MouseEvent e) {}
	public void mouseExit (MouseEvent e) {}
	public void mouseHover (MouseEvent e) {
		maybeTip (e.x, e.y);
	}
	
	  /**
	   * The first call allocates the array; later calls dispose the stored colors before refilling
	   * each slot from TPrefs.getThreadColor.
	   */
	  private void updateColors() {
	    if(threadColor != null) {
	      for(int i = 0; i < threadColor.length; ++i) 
	        threadColor[i].dispose();	
	    } else {
	      threadColor = new Color[TPrefs.THREAD_COLOR_COUNT];
	    }
	    for(int i = 0; i < TPrefs.THREAD_COLOR_COUNT; ++i) {
	      threadColor[i] = TPrefs.getThreadColor(i);
	    }
	  }

	public void propertyChange(PropertyChangeEvent event) {
	    // Only keys starting with the thread color prefix trigger a reload and repaint.
	    if (event.getProperty().startsWith(TPrefs.THREAD_COLOR_PREFIX)) {
	      updateColors();
	      redraw();
	    }
	  }
}
