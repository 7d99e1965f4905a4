/*
 * Highlights or un-highlights one row of a GridLayout composite. It first walks the children in
 * order, adding up horizontal spans, to find the row that holds the given control. It then
 * recolors every control in that row and adds a paint listener to the composite that fills a band
 * behind the row. Un-highlighting restores the saved backgrounds, then removes that row's listener
 * and disposes its color, so it must follow a matching highlight call on the same row.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class GridLayoutRowHighlighter {

    /**
     * Data key under which each recolored control keeps its previous background until
     * restoreBackground reads and clears it.
     */
    private static final String D_SAVED_BG = "savedBg@ffuioeb";

	/**
	 * Highlight the row of a grid-layout.<br>
	 * preconditions:<ul>
	 * <li>All cells must be created with GridData layout data</li>
	 * <li>The grid must have been pack()ed</li>
	 * <li>a_control_from_row must be a child of grid_layout_composite</li>
	 * </ul>
	 */
	public static void highlightRow(Control a_control_from_row, Composite grid_layout_composite, boolean highlight) {
		final GridLayout gl = (GridLayout )grid_layout_composite.getLayout();
		int ncol = gl.numColumns;
		// Row and column counters are 1-based; for example, with ncol=3 and spans 1,2,1, the
		// second child ends at icol=4, so row 2 starts at index 2.
		int irow = 1;
		int icol = 1;
		boolean found = false;
		int i_first_of_row = 0;
		Control[ ] children =  grid_layout_composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			Control c = children[ i ];	
			if (c == a_control_from_row) {
				found = true;
				break;
			}						
			Object ld = c.getLayoutData();
			// A child without layout data counts as one column.
			if (ld == null) {
				icol ++;
			} else {
				GridData gd = (GridData )ld;
				icol += gd.horizontalSpan;
			}
			// The column is reset to 1 rather than carrying over, so a span that overflows the row
			// does not shift the next row.
			if (icol > ncol) {
				irow++; icol = 1;
				i_first_of_row = i+1;
			}
		}
		if (! found) {
			throw new Error("the control is not my child");
		}
		// This color is handed to the paint listener and disposed when the row is un-highlighted.
		Color hbg = UIPrefs.getColor( "dropSiteBackgroundColor", a_control_from_row.getDisplay() );
		int ymin = 0;
		int ymax = 0;
		icol = 1;
		// The second walk starts at the row's first child and stops once its spans fill ncol
		// columns; ymin and ymax become the union of those controls' vertical bounds.
		for (int i = i_first_of_row; i < children.length; i++) {
			Control c = children[ i ];	
			if (highlight) {
				highlightBackground( c, hbg );		
				Rectangle r = c.getBounds();
				if (i == i_first_of_row) {
					ymin = r.y;
					ymax = r.y + r.height;
				} else {
					int yTop = r.y;
					int yBottom = r.y + r.height;
					if (yTop < ymin) {
						ymin = yTop;
					}
					if (yBottom > ymax) {
						ymax = yBottom;
					}
				}
			} else {
				restoreBackground( c );
			}
			Object ld = c.getLayoutData();
			if (ld == null) {
				icol ++;
			} else {
				GridData gd = (GridData )ld;
				icol += gd.horizontalSpan;
			}
			if (icol > ncol) break;
		}
		// The row number is part of the key, so each highlighted row keeps its own listener.
		String d_painter = "hgpaint@ffuiodeb4row" + irow;
		if (highlight) {
			// Widening by verticalSpacing on both sides makes the band also cover the gaps between
			// rows.
			ymin -= gl.verticalSpacing;
			ymax += gl.verticalSpacing;
			PaintListener pl = new RowBackgroundPaintListener( ymin, ymax, hbg );			
			grid_layout_composite.addPaintListener(pl);
			grid_layout_composite.setData( d_painter, pl );
		} else {
			RowBackgroundPaintListener pl = (RowBackgroundPaintListener )grid_layout_composite.getData(d_painter);
			grid_layout_composite.removePaintListener(pl);
			pl.color.dispose();
		}
		// redraw marks the composite dirty and update paints it at once, so the change shows
		// immediately.
		grid_layout_composite.redraw();
		grid_layout_composite.update();
	}
	
	/**
	 * Fills a full-width horizontal band from ymin to ymax in the composite's own coordinates,
	 * then restores the GC background so later painting is unaffected.
	 */
	private static class RowBackgroundPaintListener implements PaintListener {		
		private int ymin, ymax;
		private Color color;
		public RowBackgroundPaintListener(int _ymin, int _ymax, Color _c) {
			color = _c;
			ymin = _ymin;
			ymax = _ymax;
		}
		public void paintControl(PaintEvent e) {
			final Control c = (Control )e.widget;
			Rectangle r = c.getBounds();
			Color s = e.gc.getBackground();
			e.gc.setBackground(color);
			e.gc.fillRectangle(0, ymin, r.width, ymax - ymin);
			e.gc.setBackground(s);
		}		
	}
	
	/**
	 * Nested composites are recolored recursively, and each descendant saves its own previous
	 * background.
	 */
	private static void highlightBackground(Control c, Color hbg) {
		Color bg = c.getBackground();
		c.setData( D_SAVED_BG, bg );
        c.setBackground(hbg);
        if (c instanceof Composite) {
        	Composite p = (Composite)c;
        	for (Control cc : p.getChildren()) {
        		highlightBackground( cc, hbg );
        	}
        }		
	}

	private static void restoreBackground(Control c) {
		Color bg = (Color )c.getData( D_SAVED_BG );		
		// Clearing the key means a second restore leaves the background as it is.
		c.setData( D_SAVED_BG, null );
        if (bg != null) {
        	c.setBackground(bg);
        }
        if (c instanceof Composite) {
        	Composite p = (Composite)c;
        	for (Control cc : p.getChildren()) {
        		restoreBackground( cc );
        	}
        }		
	}
}
