package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A spreadsheet control.
 * <p>
 * There is no notion of individual cell banks.
 * A <em>cell</em> is addressed by its <em>row</em> and <em>column position</em>
 * (row and column indexes start at zero).
 * </p>
 * <p>The contents of the spreadsheet are specified as follows:
 * <ul>
 * <li>
 *    the spreadsheets input is an object set using {@link #setInput(Object)}.
 *    The input can basically be any object provided one of the
 *    content providers ({@link ISpreadsheetContentProvider}) can retrieve content
 *    from it.
 * </li>
 * <li>
 *    an instance of class implementing interface {@link ISpreadsheetContentProvider}
 *    must be registered using {@link #setContentProvider(ISpreadsheetContentProvider)}.
 *    This object is used to retrieve the number of rows/columns of the 
 *    spreadsheet.
 * </li>
 * <li>
 *    an instance of class implementing interface {@link ISpreadsheetLabelProvider}
 *    must be registered using {@link #setLabelProvider(ISpreadsheetLabelProvider)}.
 *    This object is used to retrieve the label of individual spreadsheet cells.
 * </li>
 * <li>
 *    An instance of class implementing interface {@link ISpreadsheetModifier}
 *    may be registered using {@link #setCellModifier(ISpreadsheetModifier)}.
 *    This object is used to create and manage in-place editors. These editors
 *    may be used to change the value of some cells.
 * </li>
 * <li>
 *    An instance of class implementing interface {@link ISpreadsheetLayoutProvider}
 *    may be registered using {@link #setLayoutProvider(ISpreadsheetLayoutProvider)}.
 *    This object is used to control the layout of the spreadsheet:
 *    <ul>
 *    <li>
 *      It allows to fix the widths of some of the spreadsheet's columns.
 *    </li>
 *    <li>
 *      It allows to change the alignement of values (left, right or center).
 *    </li>
 *    </ul>
 * </li>
 * </ul>
 * 
 * <p>
 * Labels of individual cells and column headers,
 * as well as selected cells can be represented in color. Call-backs interface
 * {@link ISpreadsheetColorProvider} allows to control this.
 * Currently, the row header cannot be filled with different colors.
 * </p>
 * 
 * <p>
 * Call-back interface {@link ISpreadsheetFontProvider} allows to register
 * fonts for column headers or spreadsheet cells.
 * </p>
 * 
 * <p>
 * The header row shows the column labels.
 * The row header shows the row number.
 * The implementation of these labels uses the label provider.
 * </p>
 * 
 * <p>
 * It is possible to resize the columns of the spreadsheet using the mouse in
 * the column header row. However the implementation may not allow to do this 
 * for some columns if a layout provider is registered.
 * </p>
 * 
 * <p>
 * It is possible to interactively dranw a current selection rectangle using the mouse.
 * </p> 
 * 
 * @todo
 *   handle traverse events in a finer grained way.
 *     - maybe have hdr col & hdr row forward traverse events to the main canvas. 
 */
public class SpreadsheetViewer extends Composite
	implements KeyListener, TraverseListener, DisposeListener,
		FocusListener, ControlListener, SelectionListener, ISelectionProvider
{
	/**
	 * A canvas used to draw the column header.
	 */
	private class ColHeader extends Canvas 
		implements PaintListener, MouseTrackListener, MouseMoveListener, MouseListener
	{
		/** true iff some of the column titles did not fit. */
		private boolean has_truncated_text;
		
		/** the column that will be resized upon drag. */
		private int over_resize_column;
		/** true iff resizing in progress. */
		private boolean resizing;
		/** set iff mouse moved during mouse down. */
		private boolean has_moved;
		/** set iff mouse is down. */
		private boolean mouse_down;
		/** set at mouse down iff no selection was already started. */
		private boolean first_selection;
		/** offset between the mouse position and the resized column's right border. */
		private int resizing_dx;
		
		public ColHeader(Composite parent)
		{
			super(parent, SWT.DOUBLE_BUFFERED);
			
			addPaintListener(this);
			addMouseMoveListener(this);
			addMouseTrackListener(this);
			addMouseListener(this);
		}
		
		public Point computeSize(int w, int h, boolean changed)
		{
			GC gc = new GC(this);

			int height = 0;
			if (lp instanceof ISpreadsheetFontProvider)
			{
				ISpreadsheetFontProvider fp = (ISpreadsheetFontProvider)lp;
				for (int col = 0; col < num_cols; ++ col)
				{
					gc.setFont(fp.getColumnHeaderFont(col, input));
					// "Hp" measures both the ascender and descender height of each header font.
					// The tallest header font sets the height, and the control font is used when
					// no font provider gives one.
					Point sz = gc.textExtent("Hp");
					height = Math.max(height, sz.y);
				}
			}
			
			if (height == 0)
			{
				gc.setFont(getFont());
				Point sz = gc.textExtent("Hp");
				height = sz.y;
			}
			
			gc.dispose();
			
			// The width passed in is returned unchanged, so the width comes from the layout; 10
			// pixels of vertical padding are added.
			return new Point(w, height + 10);
		}
		
		public void paintControl(PaintEvent e)
		{
			Rectangle r = getClientArea();
			// Reset on every paint. mouseHover skips all its work unless some title was cut short
			// in the last paint.
			has_truncated_text = false;

    		if (input == null)
    		{
    			e.gc.setForeground(clr_border);
    			e.gc.drawLine(0, 0, r.width, 0);
    			e.gc.drawLine(0, 0, 0, r.height);
    			e.gc.drawLine(r.width - 1, 0, r.width - 1, r.height);
    			return;
    		}
    		ISpreadsheetColorProvider clrp = null;
    		if (input != null && lp instanceof ISpreadsheetColorProvider)
    		{
    			clrp = (ISpreadsheetColorProvider)lp;
    		}

    		Color default_fg = getForeground();
    		Color default_bg = getBackground();
    		Color ln = getDisplay().getSystemColor(SWT.COLOR_GRAY);
    		
    		ISpreadsheetFontProvider fontp = null;
    		if (lp instanceof ISpreadsheetFontProvider)
    		{
    			fontp = (ISpreadsheetFontProvider)lp;
    		}
    		Font font = getFont();
    		Font default_font = font;
    		e.gc.setFont(font);
    		
    		ScrollBar sb = cells.getHorizontalBar();
    		int sbx = sb.isVisible() ? sb.getSelection() : 0;
    		
    		for (int c = first_column; c < num_cols; ++ c)
    		{
    			// Left edge is the previous column's right border minus the scroll offset.
    			// Painting stops at the first column starting past the visible width.
    			int xl = (c == 0 ? 0 : xr_cols[c-1]) - sbx;
    			if (xl > r.width) break;

    			int xr = xr_cols[c] - sbx;

    			/*
    			 * retrieve the background and foreground color.
    			 */
    			Color bg = null;
    			Color fg = null;
    			if (clrp != null)
    			{
    				bg = clrp.getColumnHeaderBackground(c, input);
    				fg = clrp.getColumnHeaderForeground(c, input);
    			}
    			if (bg == null) bg = default_bg;
    			if (fg == null) fg = default_fg;
    			
    			/*
    			 * fill background.
    			 */
    			e.gc.setBackground(bg);
    			// The fill starts 1 pixel right of the border so the grid line drawn by the
    			// previous column survives.
    			e.gc.fillRectangle(xl + 1, 1, xr - xl - 1, r.height);
    			
    			/*
    			 * retrieve this label.
    			 */
    			String s = (lp == null ? null : lp.getColumnText(c, input));
    			
    			/*
    			 * retrieve this column's width.
    			 */
    			final int wc = getColumnWidth(c);
    			
    			if (s != null && s.length() != 0)
    			{
    				// 5-pixel margins on each side, matching the LEFT and RIGHT offsets used when
    				// drawing.
    				final int xwc = wc - 10;
    				
    				/*
    				 * retrieve the font for the column header.
    				 */
    				if (fontp != null)
    				{
    					font = fontp.getColumnHeaderFont(c, input);
    				}
    				else
    				{
    					font = default_font;
    				}
    				// Fonts are compared by identity so setFont is called only when the font
    				// actually changes.
    				if (font != e.gc.getFont())
    				{
    					e.gc.setFont(font);
    				}

    				/*
    				 * determine text extent.
    				 */
    				Point sz = e.gc.textExtent(s);

    				/*
    				 * handle case where the title is too long.
    				 */
					if (sz.x > xwc)
					{
						s = truncateText(e.gc, s, sz.x, xwc);
						sz = e.gc.textExtent(s);
						has_truncated_text = true;
					}
					
					/*
					 * draw the column text.
					 */
					if (s != null)
					{
						int align = SWT.CENTER;
						if (layout_provider != null)
						{
							align = layout_provider.getColumnHeaderAlignment(c);
						}
						e.gc.setForeground(fg);
						// An alignment other than LEFT, CENTER or RIGHT draws no text.
						switch (align)
						{
						case SWT.LEFT:
							e.gc.drawText(s, xl + 5,
								(r.height - sz.y)/2,
								true);
							break;
						case SWT.CENTER:
							e.gc.drawText(s, xl + (wc - sz.x)/2,
								(r.height - sz.y)/2,
								true);
							break;
						case SWT.RIGHT:
							e.gc.drawText(s, xl + wc - sz.x - 5,
								(r.height - sz.y)/2,
								true);
							break;
						}
					}
    			}

    			/*
    			 * draw the right border of the position.
    			 */
    			e.gc.setForeground(ln);
    			e.gc.drawLine(xr, 2, xr, r.height);
    		}

			/*
			 * draw the rectangle around the column header control.
			 */
			e.gc.setForeground(clr_border);
			e.gc.drawLine(0, 0, r.width, 0);
			e.gc.drawLine(0, 0, 0, r.height);
			e.gc.drawLine(r.width - 1, 0, r.width - 1, r.height);
		}
		
		public void mouseEnter(MouseEvent e)
		{
		}
		
		public void mouseExit(MouseEvent e)
		{
			setToolTipText(null);
		}
		
		public void mouseHover(MouseEvent e)
		{
			if (!has_truncated_text) return; 
			
			int c = getColumnAt(e.x);
			if (c < 0 || c >= num_cols) return;
			
			String name = lp.getColumnText(c, input);
			if (name == null || name.length() == 0) { return; }
			
			GC gc = new GC(this);
			// Measured with the header font and the 10-pixel margin used when painting.
			Font font = null;
			if (lp instanceof ISpreadsheetFontProvider)
			{
				font = ((ISpreadsheetFontProvider)lp).getColumnHeaderFont(c, input);
			}
			gc.setFont(font != null ? font : getFont());
			int w = gc.textExtent(name).x;
			gc.dispose();
			int xwc = getColumnWidth(c) - 10;
			if (w > xwc)
			{
				setToolTipText(name);
			}
			else
			{
				setToolTipText(null);
			}
		}
		
		public void mouseMove(MouseEvent e)
		{
			has_moved = true;
			
			if (resizing)
			{
				int o_xr = xr_cols[over_resize_column];
				// e.x is in view coordinates but xr_cols holds absolute positions. resizing_dx,
				// taken at mouse down, absorbs the scroll offset and the distance from the cursor
				// to the border, so the border does not jump to the cursor.
				int n_xr = e.x - resizing_dx;
				
				int ow = getColumnWidth(over_resize_column); 
				int left = (over_resize_column == 0 ? 0 : xr_cols[over_resize_column-1]);
				int nw = (n_xr - left);
				// Columns can never be dragged narrower than 10 pixels.
				if (nw < 10) { nw = 10; n_xr = left + 10; }
				
				if (nw != ow)
				{
					int dw = n_xr - o_xr;
					// Every border from the resized column onward shifts by the same dw, so the
					// other columns keep their widths. Example: xr_cols {60,140,200} with column 1
					// dragged to width 40 gives dw = -40 and {60,100,160}.
					for (int c = over_resize_column; c < num_cols; ++c)
					{
						xr_cols[c] += dw;
					}
					
					redraw();
					cells.redraw();
					updateHScrollBar();
				}
			}
			else if (mouse_down)
			{
				int col = getColumnAt(e.x);
				if (col >= 0 && col < num_cols)
				{
					// The first drag step makes the column under the pointer current and selects
					// it whole. Later steps select every column from the current column to the
					// pointer.
					if (first_selection)
					{
						first_selection = false;

						setCurrentCell(col, 0, true);
						
						setSelectionWithNotification(col, 0, 1, num_rows);
					}
					else
					{
						int fc = Math.min(col, curr_col);
						int nc = Math.abs(col - curr_col) + 1;
						
						setSelectionWithNotification(fc, 0, nc, num_rows);
					}
				}
			}
			else if (!mouse_down)
			{
				/*
				 * show the resize cursor when over a resizable column border.
				 */
				Rectangle r = getClientArea();
	    		ScrollBar sb = cells.getHorizontalBar();
	    		int sbx = sb.isVisible() ? sb.getSelection() : 0;

				over_resize_column = -1;
				Cursor crs = null;
				int abs_ex = e.x + sbx;
				int xr_abs = r.width + sbx;
				for (int c0 = first_column; c0 < num_cols; ++c0)
				{
					int x = xr_cols[c0];
					// Borders are matched with ±1 pixel tolerance in absolute coordinates. The
					// layout provider can refuse resizing per column. over_resize_column stays -1
					// when the pointer is over no resizable border, and mouseDown and
					// mouseDoubleClick depend on that value.
					if (x - 1 <= abs_ex && abs_ex <= x + 1)
					{
						if (layout_provider == null || layout_provider.canResizeColumn(c0))
						{
							crs = getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE);
							over_resize_column = c0;
							break;
						}
					}
					else if (x > xr_abs) break;
				}
				
				if (crs != getCursor())
				{
					setCursor(crs);
				}
			}
		}
		
		public void mouseDoubleClick(MouseEvent e)
		{
			if (e.button == 1 && over_resize_column < 0 && !has_moved)
			{
				int col = getColumnAt(e.x);
				if (col >= 0) editColumnHeader(col);
			}
		}
		
		public void mouseDown(MouseEvent e)
		{
			has_moved = false;
			mouse_down = true;
			first_selection = true;
			
			if (e.button == 1 && over_resize_column >= 0)
			{
				resizing = true;
				resizing_dx = e.x - xr_cols[over_resize_column];
				cancelEditing();
			}
		}

		public void mouseUp(MouseEvent e)
		{
			resizing = false;
			mouse_down = false;
		}
	}

	/**
	 * A canvas used to draw the row header.
	 */
	private class RowHeader extends Canvas implements PaintListener, MouseMoveListener, MouseListener
	{
		private boolean mouse_down;
		private boolean first_selection;
		
		public RowHeader(Composite parent)
		{
			super(parent, SWT.DOUBLE_BUFFERED);
			
			addPaintListener(this);
			addMouseListener(this);
			addMouseMoveListener(this);
		}
		
		public Point computeSize(int w, int h, boolean changed)
		{
			int width;
			int nline = num_rows;
			if (nline != 0)
			{
				StringBuilder sb = new StringBuilder();
				sb.append('8');
				// One '8' per decimal digit of num_rows. Example: 250 rows measures "888". Zero
				// rows falls back to 30 pixels.
				while (nline >= 10) { sb.append('8'); nline /= 10; }

				GC gc = new GC(this);
				gc.setFont(getFont());

				Point sz = gc.textExtent(sb.toString());
				width = sz.x + 10;

				gc.dispose();
			}
			else
			{
				width = 30;
			}
			return super.computeSize(width, h, changed);
		}
		
		public void paintControl(PaintEvent e)
		{
			Rectangle r = getClientArea();
			e.gc.setForeground(clr_border);
			e.gc.drawLine(0, 0, r.width, 0);
			e.gc.drawLine(0, 0, 0, r.height);
			e.gc.drawLine(0, r.height - 1, r.width - 1, r.height - 1);

			if (input == null) return;

			Color fg = getForeground();
			Color ln = getDisplay().getSystemColor(SWT.COLOR_GRAY);
			
    		ScrollBar vb = cells.getVerticalBar();
    		int sby = vb.isVisible() ? vb.getSelection() : 0;
			// Row tops are first_row*h_line minus the vertical scroll offset. Row numbers are
			// shown 1-based.
			int yt = first_row*h_line - sby;
			for (int r0 = first_row; r0 < num_rows; ++r0)
			{
				String s = Integer.toString(r0 + 1);
				Point sz = e.gc.textExtent(s);
				e.gc.setForeground(fg);
				e.gc.drawText(s, r.width - 5 - sz.x, yt + (h_line-sz.y)/2, true);
				e.gc.setForeground(ln);
				yt += h_line;
				// The separator below a row is drawn only while it is still inside the control.
				if (yt > r.height) break;
				e.gc.drawLine(2, yt, r.width, yt);
			}
		}
		

		public void mouseMove(MouseEvent e)
		{
			if (mouse_down)
			{
				int row = getRowAt(e.y);
				if (row >= 0 && row < num_rows)
				{
					// Same scheme as the column header, but whole rows are selected.
					if (first_selection)
					{
						first_selection = false;

						setCurrentCell(0, row, true);
						
						setSelectionWithNotification(0, row, num_cols, 1);
					}
					else
					{
						int fr = Math.min(row, curr_row);
						int nr = Math.abs(row - curr_row) + 1;
						
						setSelectionWithNotification(0, fr, num_cols, nr);
					}
				}
			}
		}
		
		public void mouseDoubleClick(MouseEvent e)
		{
		}
		
		public void mouseDown(MouseEvent e)
		{
			mouse_down = true;
			first_selection = true;
		}
		
		public void mouseUp(MouseEvent e)
		{
			mouse_down = false;
		}
	}

	/**
	 * The canvas used to draw the spreadsheet cells.
	 */
	private class CellArea extends Canvas 
		implements PaintListener, MouseListener, MouseMoveListener, MouseTrackListener
	{
	
		public CellArea(Composite parent)
		{
			super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
			
			addPaintListener(this);
			addMouseListener(this);
			addMouseTrackListener(this);
			addMouseMoveListener(this);
			
			// Both bars stay hidden until fixColumnWidth or updateHScrollBar and updateVScrollBar
			// find the content larger than the view.
			getHorizontalBar().setVisible(false);
			getVerticalBar().setVisible(false);
		}

		public void paintControl(PaintEvent e)
		{
			Rectangle r = getClientArea();

    		ScrollBar sb = getHorizontalBar();
			if (input == null)
			{
				e.gc.setForeground(clr_border);
				if (!sb.isVisible())
				{
					e.gc.drawLine(0, r.height - 1, r.width - 1, r.height - 1);
				}
				if (!getVerticalBar().isVisible())
				{
					e.gc.drawLine(r.width - 1, 0, r.width - 1, r.height - 1);
				}
				return;
			}
			
			ISpreadsheetColorProvider clrp = null;
			if (lp instanceof ISpreadsheetColorProvider)
			{
				clrp = (ISpreadsheetColorProvider)lp;
			}
			ISpreadsheetFontProvider fontp = null;
			if (lp instanceof ISpreadsheetFontProvider)
			{
				fontp = (ISpreadsheetFontProvider)lp;
			}

			final Color default_fg = e.gc.getForeground(); 
			final Color default_bg = e.gc.getBackground();
			final Color ln = getDisplay().getSystemColor(SWT.COLOR_GRAY);

    		int sbx = sb.isVisible() ? sb.getSelection() : 0;

    		/*
    		 * iterates over columns.
    		 */
    		for (int c0 = first_column; c0 < num_cols; ++c0)
    		{
    			int x = (c0 == 0 ? 0 : xr_cols[c0-1]) - sbx;
    			if (x > r.width) break;
    			
    			final int wc = getColumnWidth(c0);
    			// 2-pixel margins on each side, matching the x+2 and wc-2 offsets used for
    			// drawing.
    			final int wc_contents = wc - 4;

    			ScrollBar vb1 = cells.getVerticalBar();
    			int sby = vb1.isVisible() ? vb1.getSelection() : 0;

    			/*
    			 * a column.
    			 */
    			int yt = first_row*h_line - sby;
    			for (int r0 = first_row; r0 < num_rows; ++r0)
    			{
    				/*
    				 * a cell.
    				 */
    				{
    	    			/*
    	    			 * retrieve cell's foreground/background color.
    	    			 */
    	    			Color bg = default_bg;
    	    			Color fg = default_fg;
    	    			if (clrp != null)
    	    			{
    	    				bg = clrp.getCellBackground(c0, r0, input);
    	    				fg = clrp.getCellForeground(c0, r0, input);

    	    				if (bg == null) bg = default_bg;
    	    				if (fg == null) fg = default_fg;
    	    			}
    	    			
    	    			/*
    	    			 * the current cell and the selected cells get their own background color.
    	    			 */
    					if (r0 == curr_row && c0 == curr_col)
    					{
    						bg = clr_current_cell;
    					}
    					else if (isSelectedCell(c0, r0))
    					{
    						bg = clr_selection;
    					}

    					e.gc.setBackground(bg);
    					// The first row and column fill from the edge. Later ones start 1 pixel
    					// in, so the neighbor's grid line survives.
    					e.gc.fillRectangle(
    						x + (c0 > 0 ? 1 : 0),
    						yt + (r0 > 0 ? 1 : 0),
    						wc - (c0 > 0 ? 1 : 0), h_line - (r0 > 0 ? 1 : 0));

    					/*
    					 * retrieve the cell's text.
    					 */
   						String s = lp == null ? null : lp.getCellText(c0, r0, input);  

   						if (s != null && s.length() != 0)
   						{
   							Font cell_font = null;
   							if (fontp != null)
   							{
   								cell_font = fontp.getCellFont(c0, r0, input);
   							}
   							e.gc.setFont(cell_font != null ? cell_font : getFont());
   							Point sz = e.gc.textExtent(s);
   							
   							/*
   							 * handle case where the cell's contents does not fit in the allocated space. 
   							 */
   							if (sz.x > wc_contents)
   							{
   								s = truncateText(e.gc, s, sz.x, wc_contents);
   								sz = e.gc.textExtent(s);
   							}
   							
   							/*
   							 * draw text. 
   							 */
   							if (s != null)
   							{
   								// Cell text is right-aligned unless a layout provider says
   								// otherwise.
   								int align = SWT.RIGHT;
   								if (layout_provider != null)
   								{
   									align = layout_provider.getCellAlignment(c0, r0);
   								}

   								e.gc.setForeground(fg);
   								int y_centered = yt + (h_line-sz.y)/2;
   								switch (align)
   								{
   								case SWT.LEFT:
   									e.gc.drawText(s, x+2, y_centered, true);
   									break;
   								case SWT.CENTER:
   									e.gc.drawText(s, x+(wc-sz.x)/2, y_centered, true);
   									break;
   								case SWT.RIGHT:
   									e.gc.drawText(s, x+(wc-2-sz.x), y_centered, true);
   									break;
   								}
   							}
   						}
    				}

    				/*
    				 * draw the focus around the current cell.
    				 */
					if (r0 == curr_row && c0 == curr_col)
					{
						// The focus rectangle is drawn only while the cell canvas owns focus, as
						// tracked by focusGained and focusLost.
						if (is_focus_control)
						{
							e.gc.drawFocus(x, yt, wc, h_line);
						}
					}

   					yt += h_line;
    				
    				//draw bottom line     				
    				e.gc.setForeground(ln);
    				e.gc.drawLine(x, yt, x + wc, yt);
    				
    				{
        				e.gc.setForeground(ln);
        				e.gc.drawLine(x + wc, yt - h_line, x + wc, yt);
    				}
    				
    				// The test comes after drawing, so a partly visible last row is still painted.
    				if (yt > r.height) break;
    			}
			}
			
			e.gc.setForeground(clr_border);
			// The frame is drawn only on sides that have no visible scroll bar.
			if (!sb.isVisible()) e.gc.drawLine(0, r.height-1, r.width-1, r.height-1);
			if (!getVerticalBar().isVisible()) e.gc.drawLine(r.width-1, 0, r.width-1, r.height-1);
		}
		
		/** set when mouse moved while mouse button down... */
		private boolean has_moved;
		/** set iff mouse button down. */
		private boolean mouse_is_down;
		/** row and col where mouse button was pressed down. */
		private int ms_dn_col, ms_dn_row;
		
		public void mouseDoubleClick(MouseEvent e)
		{
		}
		
		public void mouseDown(MouseEvent e)
		{
			if (input == null) return;

			int row = getRowAt(e.y);
			if (row < 0 || row >= num_rows) return;

			int col = getColumnAt(e.x);
			if (col < 0 || col >= num_cols) return;

			// if a right click occurs while the mouse pointer is over a
			// cell of the current selection => merely update
			// the current cell to the selected one.
			if (e.button == 3 && isSelectedCell(col, row))
			{
				curr_col = col;
				curr_row = row;
				redraw();
			}
			else
			{
				setCurrentCellWithNotification(col, row, true);
			}
			
			mouse_is_down = true;
			ms_dn_col = col;
			ms_dn_row = row;
			has_moved = false;
		}

		public void mouseUp(MouseEvent e)
		{
			mouse_is_down = false;
			if (e.button != 1 || input == null || has_moved) return; 
			
			int row = getRowAt(e.y);
			if (row < 0 || row >= num_rows) return;

			int col = getColumnAt(e.x);
			if (col < 0 || col >= num_cols) return;

			// mouseDown has already made the clicked cell current, so a plain left click with no
			// movement opens the editor on that cell. Any drag sets has_moved, and then no editor
			// is opened.
			if (row == curr_row && col == curr_col)
			{
				editCell();
			}
		}
		
		public void mouseMove(MouseEvent e)
		{
			/*
			 * notice the move
			 */
			has_moved = true;
			
			/* 
			 * and update the current selection.
			 */
			if (mouse_is_down)
			{
				if (input == null) return;

				int row = getRowAt(e.y);
				if (row < 0 || row >= num_rows) return;

				int col = getColumnAt(e.x);
				if (col < 0 || col >= num_cols) return;

				// The drag rectangle spans the press cell and the cell under the pointer,
				// inclusive. Example: pressed at column 2, row 5 and now over column 0, row 7
				// gives fc 0, fr 5, cc 3, rc 3.
				int fc = Math.min(col, ms_dn_col);
				int fr = Math.min(row, ms_dn_row);
				int cc = Math.abs(col - ms_dn_col) + 1;
				int rc = Math.abs(row - ms_dn_row) + 1;
				
				setSelectionWithNotification(fc, fr, cc, rc);
			}
		}
		
		public void mouseEnter(MouseEvent e)
		{
		}
		
		public void mouseExit(MouseEvent e)
		{
			setToolTipText(null);
		}
		
		public void mouseHover(MouseEvent e)
		{
			if (input == null || lp == null) return;			
			
			int col = getColumnAt(e.x);
			if (col < 0 || col >= num_cols) return;

			int row = getRowAt(e.y);
			if (row < 0 || row >= num_rows) return;

			String s = lp.getCellText(col, row, input);  
			if (s == null || s.length() == 0) { return; }
			
			/*
			 * retrieve the font for this cell.
			 */
			Font font = null;
			if (lp instanceof ISpreadsheetFontProvider)
			{
				font = ((ISpreadsheetFontProvider)lp).getCellFont(col, row, input);
			}
			if (font == null) font = getFont();

			/*
			 * determine the width of the text.
			 */
			GC gc = new GC(this);
			gc.setFont(font);
			Point sz = gc.textExtent(s);
			gc.dispose();

			/*
			 * compare against cell's width.
			 */
			int col_width = getColumnWidth(col);
			// The tooltip appears when the text in the cell's own font, plus 4 pixels of margin,
			// is wider than the column.
			if (sz.x + 4 > col_width)
			{
				setToolTipText(s);
			}
			else
			{
				setToolTipText(null);
			}
		}
	}

	private static String truncateText(GC gc, String text, int text_width, final int available_width)
	{
		float pc = (float)available_width/text_width;
		// The first guess scales the character count by the ratio of available to actual width,
		// then steps down one character at a time. Example: 20 characters measuring 200 px with 90
		// px available gives pc 0.45, so the first try is 9 characters plus "...".
		for (int nc = Math.round(pc*text.length()); nc > 0; --nc)
		{
			String s = text.substring(0, nc) + "...";
			int w = gc.textExtent(s).x;
			if (w <= available_width)
			{
				return s;
			}
		}

		// When not even one character plus "..." fits, the ellipsis alone is shortened to "..",
		// then ".". An empty string is returned if none of them fits.
		for (String s = "..."; s.length() > 0; s = s.substring(1))
		{
			int w = gc.textExtent(s).x;
			if (w <= available_width)
			{
				return s;
			}
		}
		
		return "";
	}

	/** the color used to draw the current cell. */
	private Color clr_current_cell;
	
	/** the color used to draw the selected cells. */
	private Color clr_selection;

	/** the background color of the row and column headers. */
	private Color clr_bg_header;

	/** the color used to frame area occupied by the spreadsheet. */
	private Color clr_border;

	/** the first row displayed. */
	private int first_row;
	
	/** the first column displayed. */
	private int first_column;
	
	/** current position (row). */
	private int curr_row;

	/** current position (column). */
	private int curr_col;

	/** 
	 * current selection rectangle, in absolute position.
	 * (origin is top-left of spreadsheet).
	 */
	private SpreadsheetSelection curr_selection = new SpreadsheetSelection();
	
	/**
	 * height, in pixels, of a label line.
	 */
	private int h_line;

	/** 
	 * determine where each column stops.
	 * indexed from 0 to num_cols-1.
	 */
	private int[] xr_cols;

	/** the column headers. */
	private ColHeader hdr_col;
	
	/** the row header. */
	private RowHeader hdr_row;
	
	/** the "canvas" used to draw the cells. */
	private CellArea cells;
	
	private boolean is_focus_control;
	
	/** column width is fixed when control is resized. */
	private boolean fix_col_width_at_control_resized;
	
	/**
	 * call-back object used to retrieve the number of rows/columns in this spreadsheet.
	 */
	private ISpreadsheetContentProvider cp;

	/**
	 * call-back object used to retrieve the column labels and the cells' texts.
	 */
	private ISpreadsheetLabelProvider lp;
	
	/**
	 * Callback object used by when editing cell contents.
	 */
	private ISpreadsheetModifier cell_modifier;
	
	/** the cell editor, if in edit mode. */
	private SpreadsheetCellEditor cell_editor;
	/**
	 * -1 while no editor is open or the open editor belongs to a cell; otherwise the index of the
	 * column whose header is being edited. applyValue reads it to choose between
	 * modifyColumnHeaderValue and modifyCellValue.
	 */
	private int cell_editor_is_column_header = -1;
	
	/**
	 * callback object used to retrieve spreadsheet layout information.
	 */
	private ISpreadsheetLayoutProvider layout_provider;
	
	/** the content provider's input. */
	private Object input;
	
	/** number of columns currently managed. */
	private int num_cols;

	/** number of rows currently managed. */
	private int num_rows;

	/** list of registered selection listeners. */
	private ArrayList<ISelectionChangedListener> selection_listeners;
	
	public SpreadsheetViewer(Composite parent, int style)
	{
		super(parent, style);
		
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.verticalSpacing = 0;
		gl.horizontalSpacing = 0;
		setLayout(gl);
		
		// The empty label fills the top-left cell of the two-column grid. Because of it, hdr_col
		// sits above the cell area and hdr_row to its left. Creation order decides placement, so
		// these four lines must keep their order.
		new Label(this, SWT.NONE);
		hdr_col = new ColHeader(this);
		hdr_row = new RowHeader(this);
		cells = new CellArea(this);

		hdr_col.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		hdr_row.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true));
		cells.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		cells.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		cells.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

		// These colors are created and owned by the viewer and are disposed in widgetDisposed.
		clr_current_cell = new Color(getDisplay(), 200, 200, 255);
		clr_selection = new Color(getDisplay(), 220, 220, 255);
		clr_bg_header = new Color(getDisplay(), 240, 240, 240);
		clr_border = new Color(getDisplay(), 100, 100, 255);
		hdr_col.setBackground(clr_bg_header);
		hdr_row.setBackground(clr_bg_header);
		
		updateHLine();

		// Key, traverse, focus and resize listeners go on the cell canvas, because that is the
		// control that takes focus and shows the scroll bars.
		addDisposeListener(this);
		cells.addControlListener(this);		
		cells.addKeyListener(this);
		cells.addTraverseListener(this);
		cells.addFocusListener(this);
		cells.getHorizontalBar().addSelectionListener(this);
		cells.getVerticalBar().addSelectionListener(this);
		
		is_focus_control = isFocusControl();
	}
	
	public void widgetDisposed(DisposeEvent e)
	{
		clr_current_cell.dispose();
		clr_selection.dispose();
		clr_bg_header.dispose();
		clr_border.dispose();
		
		// Only one dispose call is made on the label provider, even when it implements both the
		// color and the font interfaces.
		if (lp instanceof ISpreadsheetColorProvider)
		{
			((ISpreadsheetColorProvider)lp).dispose();
		}
		else if (lp instanceof ISpreadsheetFontProvider)
		{
			((ISpreadsheetFontProvider)lp).dispose();
		}
	}
	
	/**
	 * Returns the label provider ({@link ISpreadsheetLabelProvider}) currenly registered with
	 * this spreadsheet.
	 * Note that this may change, due to calls to {@link #setLabelProvider(ISpreadsheetLabelProvider)}.
	 * @return the label provider ; null if none have been set.
	 */
	public ISpreadsheetLabelProvider getLabelProvider()
	{
		return lp;
	}

	/**
	 * Registers the given label provider ({@link ISpreadsheetLabelProvider}) with this spreadsheet, which will be
	 * used by this spreadsheet to retrieve the label of each of the spreadsheet's columns, and the
	 * contents of each of the spreadsheet's cells.
	 * @param _lp the label provider.
	 */
	public void setLabelProvider(ISpreadsheetLabelProvider _lp)
	{
		lp = _lp;
	}

	/**
	 * Returns the content provider ({@link ISpreadsheetContentProvider})
	 * currenly registered with this spreadsheet.
	 * Note that this may change, due to calls to
	 * {@link #setContentProvider(ISpreadsheetContentProvider)}.
	 * @return the content provider. null if no provider have been set.
	 */
	public ISpreadsheetContentProvider getContentProvider()
	{
		return cp;
	}
	
	/**
	 * Registers the given content provider ({@link ISpreadsheetContentProvider}) with this spreadsheet, which will be
	 * use by this spreadsheet to retrieve the number of rows/columns of
	 * the spreadsheet.
	 * @param _cp the content provider.
	 */
	public void setContentProvider(ISpreadsheetContentProvider _cp)
	{
		cp = _cp;
	}

	/**
	 * Returns the cell modifier ({@link ISpreadsheetModifier}) currenly in use by
	 * this spreadsheet.
	 * Note that cell modifiers are used to manage in-place editors
	 * allowing to change the value of individual cells of the spreadsheet.
	 * @return the cell modifier.
	 */
	public ISpreadsheetModifier getCellModifier()
	{
		return cell_modifier;
	}
	
	/**
	 * Registers the given cell modifier ({@link ISpreadsheetModifier}) with
	 * this spreadsheet.
	 * Note that cell modifiers are used to manage in-place editors
	 * allowing to change the value of individual cells of the spreadsheet.
	 * Note that Clients will have to call {@link #refresh()} once they have
	 * performed changes to the object(s) this cell modifier is working on.
	 * @param _cm the cell modifier.
	 */
	public void setCellModifier(ISpreadsheetModifier _cm)
	{
		cell_modifier = _cm;
	}

	/**
	 * Returns the layout provider ({@link ISpreadsheetLayoutProvider}) currently in use by
	 * this spreadsheet.
	 * Note that layout providers are used to fix some of the columns with or
	 * customize the alignment of each column label and/or spreadsheet cells.
	 * @return the layout provider.
	 */
	public ISpreadsheetLayoutProvider getLayoutProvider()
	{
		return layout_provider;
	}
	
	/**
	 * Registers the given layout provider ({@link ISpreadsheetLayoutProvider}) with
	 * this spreadsheet.
	 * Note that layout providers are used to fix some of the columns with or
	 * customize the alignment of each column label and/or spreadsheet cells.
	 * @param _lp the layout provider.
	 */
	public void setLayoutProvider(ISpreadsheetLayoutProvider _lp)
	{
		layout_provider = _lp;
	}
	
	/**
	 * @return the number of columns currently managed by this spreadsheet.
	 * Note that this number of columns depends on the last input set.
	 */
	public int getColumnCount() { return num_cols; }
	
	/**
	 * @return the number of rows currently managed by this spreadsheet.
	 * Note that this number of rows depends on the last input set.
	 */
	public int getRowCount() { return num_rows; }
	
	/**
	 * Sets the input for this spreadsheet and refreshes it
	 * (see {@link #refresh(boolean)}); positions are reset
	 * when the input differs from the previous one.
	 * @param _input the new input.
	 */
	public void setInput(Object _input) 
	{
		// Identity comparison: passing the same object again keeps positions and column widths,
		// even if its contents changed.
		boolean changed = input != _input;
		input = _input;
		
		refresh(changed);
	}
	
	/**
	 * Updates the header as well as the contents of the spreadsheet.
	 * Notice that a spreadsheet maintains its current scroll bar positions
	 * and approximate width of columns after a call to this method.
	 */
	public void refresh()
	{
		refresh(false);
	}
	
	/**
	 * Updates the header as well as the contents of the spreadsheet.
	 * Same as {@link #refresh()} but resets the horizontal/vertical
	 * scroll bars when input_changed is set to true.
	 * @param input_changed indicates whether
	 *   scroll bars' positions should be reset.
	 */
	public void refresh(boolean input_changed)
	{
		if (input_changed)
		{
			first_column = 0;
			first_row = 0;
			curr_col = 0;
			curr_row = 0;
		}
		
		if (input != null && cp != null)
		{
			num_rows = cp.getNumRows(input);

			/*
			 * adapt the columns' right borders to the new number of columns.
			 */
			int nnc = cp.getNumCols(input);
			// Column borders are handled three ways. A new input gets a fresh uniform layout. A
			// shrinking column count keeps the surviving widths. A growing count gives each new
			// column the width of the last existing one.
			if (input_changed)
			{
				num_cols = nnc;
				xr_cols = new int[num_cols];
				fixColumnWidth();
			}
			else if (nnc < num_cols)
			{
				int[] nxr = new int[nnc];
				System.arraycopy(xr_cols, 0, nxr, 0, nnc);
				xr_cols = nxr;
				num_cols = nnc;
			}
			else if (nnc > num_cols)
			{
				if (num_cols > 0)
				{
					int[] nxr = new int[nnc];
					System.arraycopy(xr_cols, 0, nxr, 0, num_cols);
					xr_cols = nxr;
					int w = getColumnWidth(num_cols-1);
					for (int i = num_cols; i < nnc; ++i)
					{
						// Example: xr_cols {50,120} growing to 4 columns repeats the last width of
						// 70, giving {50,120,190,260}.
						xr_cols[i] = xr_cols[i-1] + w;
					}
					num_cols = nnc;
				}
				else
				{
					num_cols = nnc;
					xr_cols = new int[num_cols];
					fixColumnWidth();
				}
			}
			if (!input_changed)
			{
				updateHScrollBar();
				updateVScrollBar();
			}
		}
		else
		{
			xr_cols = null;
			num_cols = 0;
			num_rows = 0;
			cells.getHorizontalBar().setVisible(false);
			cells.getVerticalBar().setVisible(false);
		}

		// make sure that the current selection points to valid cell.
		if (curr_col >= num_cols) curr_col = num_cols - 1;
		if (curr_row >= num_rows) curr_row = num_rows - 1;
		
		layout();
		hdr_col.redraw();
		hdr_row.redraw();
		cells.redraw();
	}
	
	private void fixColumnWidth()
	{
		Rectangle r = cells.getClientArea();
		// While the cell area has no size yet, widths cannot be laid out against it, so the work
		// is put off until controlResized.
		fix_col_width_at_control_resized = (r.width == 0 ||  r.height == 0);
		if (fix_col_width_at_control_resized) return;

		int max_title_w = 0;
		if (lp != null)
		{
			/*
			 * determine the longest column label.
			 */
			GC gc = new GC(this);

			ISpreadsheetFontProvider fp = null;
			if (lp instanceof ISpreadsheetFontProvider)
			{
				fp = (ISpreadsheetFontProvider)lp;
			}

			Font default_font = getFont();
			
			Font font = default_font;
			gc.setFont(font);
			for (int i = 0; i < num_cols; ++i)
			{
				String s = lp.getColumnText(i, input);
				if (s != null && s.length() != 0)
				{
					if (fp != null)
					{
						font = fp.getColumnHeaderFont(i, input);
					}
					else
					{
						font = default_font;
					}
					if (font != gc.getFont())
					{
						gc.setFont(font);
					}
					
					max_title_w = Math.max(max_title_w, gc.textExtent(s).x);
				}
			}
			gc.dispose();
		}
		else
		{
			max_title_w = 30;
		}
		
		/*
		 * use the max width as the width of each column.
		 */
		int wcol = max_title_w + 10; 
		if (wcol < 50) wcol = 50;
		int xr = 0;
		for (int i = 0; i < num_cols; ++i)
		{
			xr += wcol;
			xr_cols[i] = xr;
		}
		
		int content_w = wcol*num_cols;
		if (content_w > r.width)
		{
			// Arguments are selection, minimum, maximum, thumb, increment and page increment. The
			// thumb equals the visible width, which ensureCellVisible relies on when aligning a
			// right edge.
			cells.getHorizontalBar().setValues(
				0, 0, content_w, r.width, r.width / 3, content_w / 8);
			
			cells.getHorizontalBar().setVisible(true);
		}
		else
		{
			cells.getHorizontalBar().setVisible(false);
		}
		
		int content_h = h_line*num_rows;
		if (content_h > r.height)
		{
			cells.getVerticalBar().setValues(
				0, 0, content_h, r.height, r.height / 10, r.height / 3);
			
			cells.getVerticalBar().setVisible(true);
		}
		else
		{
			cells.getVerticalBar().setVisible(false);
		}
	}
	
	/**
	 * The line height comes from the control's font plus 10 and is computed once, in the
	 * constructor. Fonts from a font provider do not change it.
	 */
	private void updateHLine()
	{
		GC gc = new GC(this);
		gc.setFont(getFont());
		
		Point sz = gc.textExtent("8");
		h_line = sz.y + 10;

		gc.dispose();
	}
	
	public void keyPressed(KeyEvent e)
	{
		if (input == null) return;
		
		// Keys are consumed by default. doit is set back to true only for keys this handler
		// ignores.
		e.doit = false;
		switch (e.keyCode)
		{
		case SWT.ARROW_UP:
			if ((e.stateMask & SWT.SHIFT) != 0)
			{
				// Ctrl+Shift selects from the first row through the current row.
				if ((e.stateMask & SWT.CTRL) != 0)
				{
					curr_selection.row = 0;
					curr_selection.row_count = curr_row+1;
					cells.redraw();
					notifySelectionListeners();
					ensureCellVisible(curr_col, curr_selection.row);
				}
				else if (curr_selection.row + curr_selection.row_count - 1 == curr_row)
				{
					if (curr_selection.row > 0)
					{
						curr_selection.row -= 1;
						curr_selection.row_count += 1;
						cells.redraw();
						notifySelectionListeners();
						ensureCellVisible(curr_col, curr_selection.row);
					}
				}
				else
				{
					curr_selection.row_count -= 1;
					cells.redraw();
					notifySelectionListeners();
					ensureCellVisible(curr_col, curr_selection.row + curr_selection.row_count - 1);
				}
			}
			else if (curr_row > 0)
			{
				// Plain Ctrl, with no other modifier, jumps to the first row. The test is an exact
				// match, so Ctrl+Alt moves just one row.
				if (e.stateMask == SWT.CTRL)
				{
					setCurrentCellWithNotification(curr_col, 0, true);
				}
				else
				{
					setCurrentCellWithNotification(curr_col, curr_row - 1, true);
				}
			}
			break;
		case SWT.ARROW_DOWN:
			if ((e.stateMask & SWT.SHIFT) != 0)
			{
				if ((e.stateMask & SWT.CTRL) != 0)
				{
					curr_selection.row = curr_row;
					curr_selection.row_count = num_rows - curr_row;
					cells.redraw();
					notifySelectionListeners();
					ensureCellVisible(curr_col, curr_selection.row + curr_selection.row_count - 1);
				}
				else if (curr_selection.row == curr_row)
				{
					if (curr_selection.row + curr_selection.row_count < num_rows)
					{
						curr_selection.row_count += 1;
						cells.redraw();
						notifySelectionListeners();
						ensureCellVisible(curr_col, curr_selection.row + curr_selection.row_count - 1);
					}
				}
				else
				{
					curr_selection.row += 1;
					curr_selection.row_count -= 1;
					cells.redraw();
					notifySelectionListeners();
					ensureCellVisible(curr_col, curr_selection.row);
				}
			}
			else if (curr_row < num_rows - 1)
			{
				if (e.stateMask == SWT.CTRL)
				{
					setCurrentCellWithNotification(curr_col, num_rows - 1, true);
				}
				else
				{
					setCurrentCellWithNotification(curr_col, curr_row + 1, true);
				}
			}
			break;
		case SWT.ARROW_LEFT:
			if ((e.stateMask & SWT.SHIFT) != 0)
			{
				if ((e.stateMask & SWT.CTRL) != 0)
				{
					curr_selection.column = 0;
					curr_selection.column_count = curr_col+1;
					cells.redraw();
					notifySelectionListeners();
					ensureCellVisible(curr_selection.column, curr_row);
				}
				else if (curr_selection.column + curr_selection.column_count - 1 == curr_col)
				{
					if (curr_selection.column > 0)
					{
						curr_selection.column -= 1;
						curr_selection.column_count += 1;
						cells.redraw();
						notifySelectionListeners();
						ensureCellVisible(curr_selection.column, curr_row);
					}
				}
				else
				{
					curr_selection.column_count -= 1;
					cells.redraw();
					notifySelectionListeners();
					ensureCellVisible(curr_selection.column + curr_selection.column_count - 1, curr_row);
				}
			}
			else if (curr_col > 0)
			{
				if (e.stateMask == SWT.CTRL)
				{
					setCurrentCellWithNotification(0, curr_row, true);
				}
				else
				{
					setCurrentCellWithNotification(curr_col - 1, curr_row, true);
				}
			}
			break;
		case SWT.ARROW_RIGHT:
			if ((e.stateMask & SWT.SHIFT) != 0)
			{
				if ((e.stateMask & SWT.CTRL) != 0)
				{
					curr_selection.column = curr_col;
					curr_selection.column_count = num_cols - curr_col;
					cells.redraw();
					notifySelectionListeners();
					ensureCellVisible(curr_selection.column + curr_selection.column_count - 1, curr_row);
				}
				else if (curr_selection.column == curr_col)
				{
					if (curr_selection.column + curr_selection.column_count < num_cols)
					{
						curr_selection.column_count += 1;
						cells.redraw();
						notifySelectionListeners();
						ensureCellVisible(curr_selection.column + curr_selection.column_count - 1, curr_row);
					}
				}
				else
				{
					curr_selection.column += 1;
					curr_selection.column_count -= 1;
					cells.redraw();
					notifySelectionListeners();
					ensureCellVisible(curr_selection.column, curr_row);
				}
			}
			else if (curr_col < num_cols - 1)
			{
				if (e.stateMask == SWT.CTRL)
				{
					setCurrentCellWithNotification(num_cols - 1, curr_row, true);
				}
				else
				{
					setCurrentCellWithNotification(curr_col + 1, curr_row, true);
				}
			}
			break;
		default:
			// if editor was not started... do so.
			if (isStartEditingKey(e))
			{
				editCell();
			}
			else
			{
				// key still available to listeners.
				e.doit = true;
			}
			break;
		}
	}

	/**
	 * Returns the current selection.
	 * The returned object is an instance of {@link SpreadsheetSelection}.
	 * @return the current selection. never null.
	 */
	public SpreadsheetSelection getSelection()
	{
		// A copy is returned, so callers cannot change the internal selection.
		return new SpreadsheetSelection(curr_selection);
	}
	
	/**
	 * @param col column position.
	 * @param row row position.
	 * @return true iff the given cell is located within the current selection.
	 */
	private boolean isSelectedCell(int col, int row)
	{
		int dcol = col - curr_selection.column;
		int drow = row - curr_selection.row;
		// Both ranges are half-open: column_count and row_count count cells starting from the
		// origin.
		if (dcol >= 0 && dcol < curr_selection.column_count
			&& drow >= 0 && drow < curr_selection.row_count)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns true iff the given keyboard event is tied to a command
	 * that is supposed to start editing the current cell.
	 * By default, this method returns true iff the keyboard event is
	 * that triggered by the return/enter key.
	 * Subclasses can override this method.
	 * @param e a keyboard event.
	 * @return true iff the given keyboard event should
	 *   trigger a cell edit.
	 */
	protected boolean isStartEditingKey(KeyEvent e)
	{
		if (e.keyCode == SWT.CR)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Listeners are notified even when the cell and the selection did not change.
	 */
	private void setCurrentCellWithNotification(int col, int row, boolean reveal)
	{
		setCurrentCell(col, row, reveal);

		// the selection is reduced to this cell.
		this.curr_selection.column = col;
		this.curr_selection.row = row;
		this.curr_selection.row_count = this.curr_selection.column_count = 1;

		notifySelectionListeners();
	}
	
	/**
	 * Updates the current cell position.
	 * @param col new column position.
	 * @param row new row position.
	 * @param reveal if true, the cell will become visible
	 *   (ie scroll bars will be moved in order to make the cell
	 *    visible).
	 */
	public void setCurrentCell(int col, int row, boolean reveal)
	{
		// Any open editor is closed before the current cell changes. Choosing the cell that is
		// already current only collapses the selection to that cell.
		cancelEditing();
		
		if (curr_col == col && curr_row == row)
		{
			if (curr_selection.column_count != 1 || curr_selection.row_count != 1)
			{
				// change selection.
				curr_selection.column = col;
				curr_selection.column_count = 1;
				curr_selection.row = row;
				curr_selection.row_count = 1;
				cells.redraw();
			}
		}
		else
		{
			curr_col = col;
			curr_row = row;

			// selection is now defined by single cell.
			curr_selection.column = col;
			curr_selection.column_count = 1;
			curr_selection.row = row;
			curr_selection.row_count = 1;

			cells.redraw();
			if (reveal) ensureCellVisible(curr_col, curr_row);
		}
	}

	/**
	 * Scrolls the spreadsheet view so that the given cell
	 * is visible.
	 * @param col column (index) of the cell to be made visible.
	 * @param row row (index) of the cell to be made visible.
	 */
	public void ensureCellVisible(int col, int row)
	{
		ScrollBar hb = cells.getHorizontalBar();
		Rectangle r = null;
		if (hb.isVisible())
		{
			r = cells.getClientArea();
			int r_left = r.x + hb.getSelection();
			int r_right = r.x + r.width + hb.getSelection();

			int left = col == 0 ? 0 : xr_cols[col-1];
			int right = xr_cols[col];

			// A column whose left edge is scrolled off is brought to the left edge of the view.
			// One whose right edge is past the view is aligned to the right edge, and first_column
			// is then derived from the new scroll position.
			if (left < r_left)
			{
				first_column = col;
				hb.setSelection(left);
				hdr_col.redraw();
				cells.redraw();
			}
			else if (right > r_right)
			{
				hb.setSelection(right - hb.getThumb());
				first_column = computeFirstColumnFromHSB();
				hdr_col.redraw();
				cells.redraw();
			}
		}

		ScrollBar vb = cells.getVerticalBar();
		if (vb.isVisible())
		{
			if (r == null) r = cells.getClientArea();
			
			int r_top = r.y + vb.getSelection();
			int r_bottom = r.y + r.height + vb.getSelection();
			
			int top = row*h_line;
			int bottom = top + h_line;
			
			// Same rule vertically. Row tops lie at row*h_line in absolute coordinates.
			if (top < r_top)
			{
				first_row = row;
				vb.setSelection(top);
				hdr_row.redraw();
				cells.redraw();
			}
			else if (bottom > r_bottom)
			{
				vb.setSelection(bottom - vb.getThumb());
				first_row = computeFirstRowFromVSB();
				hdr_row.redraw();
				cells.redraw();
			}
		}
	}
	
	/**
	 * @return the value of first_column, given the current input, 
	 *   and h scroll bar current selection.
	 */
	private int computeFirstColumnFromHSB()
	{
		ScrollBar hb = cells.getHorizontalBar();
		int fc;
		if (hb.isVisible())
		{
			fc = getColumnAt(0);
			// getColumnAt returns -1 when the scroll position lies beyond the last border, and
			// then the previous first_column is kept.
			if (fc < 0) fc = first_column;
		}
		else
		{
			fc = 0;
		}
		return fc;
	}

	/**
	 * @return the value of first_row, given the current input, 
	 *   and v scroll bar current selection.
	 */
	private int computeFirstRowFromVSB()
	{
		ScrollBar vb = cells.getVerticalBar();
		int fc;
		if (vb.isVisible())
		{
			fc = getRowAt(0);
			if (fc < 0) fc = first_row;
		}
		else
		{
			fc = 0;
		}
		return fc;
	}
	
	/**
	 * Callback.
	 */
	public void keyReleased(KeyEvent e)
	{
	}

	/**
	 * Callback.
	 */
	public void keyTraversed(TraverseEvent e)
	{
		// Traversal keys such as Tab stay enabled, so focus can leave the cell canvas.
		e.doit = true;
	}
	
	/**
	 * Callback
	 */
	public void focusGained(FocusEvent e)
	{
		is_focus_control = true;
		cells.redraw();
	}
	
	/**
	 * Callback
	 */
	public void focusLost(FocusEvent e)
	{
		is_focus_control = false;
		cells.redraw();
	}
	
	/**
	 * Callback.
	 */
	public void controlMoved(ControlEvent e)
	{
	}

	/**
	 * Callback.
	 */
	public void controlResized(ControlEvent e)
	{
		// Finishes the column layout that fixColumnWidth put off while the cell area had no size.
		if (fix_col_width_at_control_resized)
		{
			fixColumnWidth();
			fix_col_width_at_control_resized = false;
		}
		
		updateHScrollBar();
		updateVScrollBar();
	}

	void cancelEditing()
	{
		if (cell_editor != null)
		{
			cell_editor.dispose();
			cell_editor = null;
			cell_editor_is_column_header = -1;
		}
	}
	
	void applyValue(Object value)
	{
		if (cell_editor_is_column_header >= 0)
		{
			if (cell_modifier.modifyColumnHeaderValue(cell_editor_is_column_header, input, value))
			{
				hdr_col.redraw();
			}
		}
		else if (cell_modifier.modifyCellValue(curr_col, curr_row, input, value))
		{
			cells.redraw();
		}
		// The editor is released before the move below, so the cancelEditing call inside
		// setCurrentCell finds nothing left to dispose.
		cell_editor.dispose();
		cell_editor = null;

		// cell_editor_is_column_header must still hold its value here, which is why it is reset
		// only after this test. After a cell edit the current cell moves down one row whether or
		// not the modifier accepted the value, except on the last row. A header edit never moves
		// the current cell.
		if (cell_editor_is_column_header < 0 && curr_row < num_rows - 1)
		{
			setCurrentCellWithNotification(curr_col, curr_row + 1, true);
		}
		cell_editor_is_column_header = -1;
	}
	
	private void editCell()
	{
		if (cell_editor != null)
		{
			cancelEditing();
		}
		
		if (input == null || cell_modifier == null) return;
		
		cell_editor =
			cell_modifier.getCellEditor(curr_col, curr_row, input, cells, this);
		if (cell_editor == null) return;
		cell_editor_is_column_header = -1;
		
		/*
		 * retrieve the font for this cell.
		 */
		Font font = null;
		if (lp instanceof ISpreadsheetFontProvider)
		{
			font = ((ISpreadsheetFontProvider)lp).getCellFont(curr_col, curr_row, input);
		}
		if (font == null) font = cells.getFont();
		cell_editor.setFont(font);
		
		// The cell is scrolled into view first, because the editor bounds below depend on the
		// scroll offsets.
		ensureCellVisible(curr_col, curr_row);

		int xl = (curr_col == 0 ? 0 : xr_cols[curr_col-1]);
		int xr = xr_cols[curr_col];
		ScrollBar hb = cells.getHorizontalBar();
		if (hb.isVisible())
		{
			xl -= hb.getSelection();
			xr -= hb.getSelection();
		}

		int y = curr_row*h_line;
		ScrollBar vb = cells.getVerticalBar();
		if (vb.isVisible())
		{
			y -= vb.getSelection();
		}
		
		// Editor bounds stay inside the grid lines: 1 pixel in from the left and top, 1 pixel
		// shorter.
		cell_editor.setBounds(xl + 1, y + 1, xr - xl - 1, h_line - 1);
		cell_editor.setFocus();
	}
	
	private void editColumnHeader(final int col)
	{
		if (cell_editor != null)
		{
			cancelEditing();
		}
		
		if (input == null || cell_modifier == null) return;
		
		cell_editor =
			cell_modifier.getColumnHeaderEditor(col, input, hdr_col, this);
		if (cell_editor == null) return;
		cell_editor_is_column_header = col;
		
		/*
		 * retrieve the font for this column header.
		 */
		Font font = null;
		if (lp instanceof ISpreadsheetFontProvider)
		{
			font = ((ISpreadsheetFontProvider)lp).getColumnHeaderFont(col, input);
		}
		if (font == null) font = cells.getFont();
		cell_editor.setFont(font);
		
		ensureCellVisible(col, curr_row);

		int xl = (col == 0 ? 0 : xr_cols[col-1]);
		int xr = xr_cols[col];
		ScrollBar hb = cells.getHorizontalBar();
		if (hb.isVisible())
		{
			xl -= hb.getSelection();
			xr -= hb.getSelection();
		}

		// The header editor's parent is the column header, so y is relative to it and it spans the
		// header height minus its frame lines.
		cell_editor.setBounds(xl + 1, 1, xr - xl - 1, hdr_col.getSize().y - 2);
		cell_editor.setFocus();
	}
	
	/**
	 * Callback.
	 */
	public void widgetDefaultSelected(SelectionEvent e){}

	/**
	 * Callback.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		if (src == cells.getHorizontalBar())
		{
			// Scrolling closes any open editor, because its bounds were set in view coordinates at
			// the old scroll position.
			cancelEditing();
			first_column = computeFirstColumnFromHSB();
			cells.redraw();
			hdr_col.redraw();
		}
		else if (src == cells.getVerticalBar())
		{
			cancelEditing();
			first_row = computeFirstRowFromVSB();
			cells.redraw();
			hdr_row.redraw();
		}
		else
		{
			throw new Error("unhandled src: " + src);
		}
	}
	
	/**
	 * updates horizontal scroll maximum.
	 */
	private void updateHScrollBar()
	{
		ScrollBar hb = cells.getHorizontalBar();
		int w = (num_cols == 0 ? 0 : xr_cols[num_cols-1]);
		
		int s = hb.getSelection();
		
		Rectangle r = cells.getClientArea();
		
		boolean redraw = false;
		// When content is at least as wide as the view, the current scroll selection is kept.
		// Otherwise the bar is hidden and first_column returns to 0.
		if (w >= r.width)
		{
			hb.setValues(s, 0, w, r.width, r.width / 10, r.width / 3);
			hb.setVisible(true);
			first_column = computeFirstColumnFromHSB();
			redraw = true;
		}
		else
		{
			hb.setVisible(false);
			// note: first_column is set to zero when this happens
			// (need to recompute as there may be a bogus selection left.)
			if (first_column != 0)
			{
				first_column = 0;
				redraw = true;
			}
		}
		
		if (redraw)
		{
			hdr_col.redraw();
			cells.redraw();
		}
	}
	
	/**
	 * Updates vertical scroll bar.
	 */
	private void updateVScrollBar()
	{
		Rectangle r = cells.getClientArea();
		
		ScrollBar vb = cells.getVerticalBar();
		int height = h_line*num_rows;
		
		boolean redraw = false;

		if (height >= r.height)
		{
			vb.setValues(vb.getSelection(), 0, height, r.height, r.height / 10, r.height / 3);
			vb.setVisible(true);

			first_row = computeFirstRowFromVSB();
			redraw = true;
		}
		else
		{
			vb.setVisible(false);
			if (first_row != 0)
			{
				first_row = 0;
				redraw = true;
			}
		}
		
		if (redraw)
		{
			hdr_row.redraw();
			cells.redraw();
		}
	}
	
	/**
	 * @return this column's width.
	 */
	private int getColumnWidth(int col)
	{
		// Widths are derived from consecutive right borders in xr_cols, which hold cumulative
		// absolute positions. Example: {60,140} means widths 60 and 80.
		if (col == 0)
		{
			return xr_cols[0];
		}
		else
		{
			return xr_cols[col] - xr_cols[col-1];
		}
	}
	
	/**
	 * returns the column located at the given x position.
	 * @param x the x position, relative to the cell area;
	 *   the horizontal scroll position is taken into account.
	 * @return the column number (from 0 to num_columns-1), or -1 if no cell
	 *   exists at this position.
	 */
	public int getColumnAt(int x)
	{
		int abs_x = getAbsX(x);

		if (num_cols <= 0 || abs_x < 0) return -1;
		if (xr_cols[num_cols-1] < abs_x) return -1;
		
		// The first border lying right of abs_x wins, so a point exactly on a border belongs to
		// the column to its right. Example: with {60,140}, x 60 gives column 1.
		for (int c = 0; c < num_cols; ++c)
		{
			if (xr_cols[c] > abs_x) return c;
		}

		return -1;
	}

	/**
	 * returns the row located at the given y position.
	 * @param y the y position, relative to the cell area;
	 *   the vertical scroll position is taken into account.
	 * @return the row number (from 0 to num_rows-1), or -1 if no cell
	 *   exists at this position.
	 */
	public int getRowAt(int y)
	{
		int abs_y = getAbsY(y);
		
		// Integer division by the line height. Example: with h_line 25, absolute y 74 gives row 2.
		int row = abs_y / h_line;
		if (row >= num_rows) row = -1;
		
		return row;
	}
	
	
	private int getAbsX(int x)
	{
		ScrollBar sb = cells.getHorizontalBar();
		int sbx = sb.isVisible() ? sb.getSelection() : 0;
		final int abs_x = x + sbx;
		return abs_x;
	}

	private int getAbsY(int y)
	{
		ScrollBar sb = cells.getVerticalBar();
		int sby = sb.isVisible() ? sb.getSelection() : 0;
		final int abs_y = y + sby;
		return abs_y;
	}		
	
	/**
	 * @return the Canvas used to draw the spreadsheet's cells themselves.
	 */
	public Control getCellControl() { return cells; }
	
	/**
	 * @return the Canvas used to draw the spreadsheet's column headers.
	 */
	public Control getColumnHeaderControl() { return hdr_col; }

	/**
	 * @return the Canvas used to draw the spreadsheet's row headers.
	 */
	public Control getRowHeaderControl() { return hdr_row; }

	/**
	 * @return the current position (row).
	 */
	public int getCurrentRow() { return curr_row; }
	
	/**
	 * @return the current position (column).
	 */
	public int getCurrentColumn() { return curr_col; }

	/**
	 * Redraws the spreadsheet control, indicating that
	 * the underlying label provider has changed (and should
	 * retrieve labels once again).
	 */
	public void refreshLabels()
	{
		hdr_col.redraw();
		cells.redraw();
		hdr_row.redraw();
	}
	
	public boolean hasCurrentCell()
	{
		if (curr_col < 0 || curr_col >= num_cols
				|| curr_row < 0 || curr_row >= num_rows)
		{
			return false;
		}
		return true;
	}

	private void notifySelectionListeners()
	{
		if (selection_listeners == null || selection_listeners.size() <= 0) return; 
		
		SpreadsheetSelection ss = new SpreadsheetSelection(curr_selection);
		SelectionChangedEvent event = new SelectionChangedEvent(this, ss);
		for (ISelectionChangedListener L : selection_listeners)
		{
			L.selectionChanged(event);
		}
	}
	
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		if (selection_listeners == null) { selection_listeners = new ArrayList<ISelectionChangedListener>(); } 
		selection_listeners.add(listener);
	}
	
	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		if (selection_listeners != null) selection_listeners.remove(listener);
	}

	public void setSelection(ISelection selection)
	{
		// A null or empty selection resets to the current cell alone. Other values are copied and
		// clamped to the grid. Selection listeners are not notified here.
		if (selection == null)
		{
			// reset default selection.
			curr_selection = new SpreadsheetSelection(curr_col, curr_row);
			cells.redraw();
		}
		else
		{
			if (!(selection instanceof SpreadsheetSelection))
			{
				// Only SpreadsheetSelection is accepted; any other selection type raises an Error.
				throw new Error("selection not supported: " + selection.getClass().getName());
			}
		
			if (selection.isEmpty())
			{
				// reset default selection.
				curr_selection = new SpreadsheetSelection(curr_col, curr_row);
			}
			else
			{
				curr_selection = new SpreadsheetSelection((SpreadsheetSelection)selection);
				curr_selection.column = Math.min(num_cols - 1, curr_selection.column); 
				curr_selection.row = Math.min(num_rows - 1, curr_selection.row); 
				if (curr_selection.column + curr_selection.column_count > num_cols)
				{
					curr_selection.column_count = num_cols - curr_selection.column;
				}
				if (curr_selection.row + curr_selection.row_count > num_rows)
				{
					curr_selection.row_count = num_rows - curr_selection.row;
				}
			}
			cells.redraw();
		}
	}
	
	/**
	 * sets the selection and notifiy selection listeners iff the selection actually change,
	 */
	private void setSelectionWithNotification(int col, int row, int col_count, int row_count)
	{
		// Comparing first keeps drags from notifying listeners on every mouse move within the same
		// cells.
		if (!curr_selection.equals(col, row, col_count, row_count))
		{
			curr_selection.column = col;
			curr_selection.row = row;
			curr_selection.column_count = col_count;
			curr_selection.row_count = row_count;
			
			cells.redraw();
			notifySelectionListeners();
		}
	}
	
	public void addFocusListener(FocusListener listener)
	{
		// Focus belongs to the cell canvas, so focus listeners added to the viewer are attached
		// there.
		cells.addFocusListener(listener);
	}
	
	public void removeFocusListener(FocusListener listener)
	{
		cells.removeFocusListener(listener);
	}

	public void selectAll()
	{
		SpreadsheetSelection selall = new SpreadsheetSelection(0, 0, num_cols, num_rows);
		if (!selall.equals(curr_selection))
		{
			curr_selection = selall;
			cells.redraw();
			notifySelectionListeners();
		}
	}
	
	public boolean setFocus()
	{
		return cells.setFocus();
	}
	
	public boolean isFocusControl()
	{
		return cells.isFocusControl();
	}
}
