package com.ibm.rational.testrt.ui.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.widgets.Section;

/** Toolkit for UI utilities
 */
public class Toolkit {

	/** To be added after longer strings.
	 */
	public static final String DDD = "..."; //$NON-NLS-1$

	/** Empty 0 length string.
	 */
	public static final String EMPTY_STR = ""; //$NON-NLS-1$
	
	/** Returns empty string instead of null.
	 */
	public static String NotNull(String s) {
		if (s == null) return EMPTY_STR;
		else return s;
	}

	/** Tells true only if given string is null or empty
	 */
	public static boolean IsEmpty(String s) {
		if (s == null || s.length()==0) return true;
		else return false;
	}
	
	/** Creates a section with some default values.
	 */
	public static Section createSection(Composite parent, int styles) {
		// TITLE_BAR is always added to the given styles; the section fills its grid cell.
		final Section s = new Section(parent, Section.TITLE_BAR | styles );
		s.setBackground(parent.getBackground());
		s.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		s.setTitleBarBackground(new Color(s.getDisplay(), 220, 220, 220));
		s.setTitleBarBorderColor(s.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		final Font bold = createBoldFont(s.getFont(), s);
		s.setFont(bold);
		return s;
	}

	/** Bold fonts to be disposed at end, indexed on source font.
	 */
	private static HashMap<Font, Font> bold_fonts = null;
	
	/** Main function to return bold fonts.
	 */
	public static Font createBoldFont(Font font, Control c) {
		// Get or create to bold font
		Font bold = null;
		if (bold_fonts != null) {
			bold = bold_fonts.get(font);
		}
		if (bold != null) {
			return bold;
		}
		// Make the current font bold
		FontData fd[] = font.getFontData();
		for (int i=0 ; i< fd.length ; i++) {
			fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
		}
		bold = new Font(c.getDisplay(), fd);
		// Create bold map if necessary
		if (bold_fonts == null) {
			bold_fonts = new HashMap<Font, Font>();
			// The dispose runnable is added once, on the display of the control that first creates
			// the map; disposing the display disposes every cached bold font. Callers must not
			// dispose the returned font.
			c.getDisplay().disposeExec(new Runnable() {
				public void run() {
					for (Map.Entry<Font, Font> entry : bold_fonts.entrySet()) {
						Font f = entry.getValue();
						f.dispose();
					}
					bold_fonts.clear();
				}
			});
		}
		// Add to map
		bold_fonts.put(font, bold);
		
		return bold;
	}
	
	public static void setBoldFont(Control c) {
		c.setFont(createBoldFont(c.getFont(), c));
	}
	
	/** Creates a label with some default values.
	 */
	public static Label createLabel(Composite parent, String text) {
		final Label lbl = new Label(parent, SWT.NULL);
		lbl.setBackground(parent.getBackground());
		lbl.setText(text);
		return lbl;
	}

	/** Creates a link with some default values.
	 */
	public static Link createLink(Composite parent, String text) {
		final Link lbl = new Link(parent, SWT.NONE);
		lbl.setBackground(parent.getBackground());
		lbl.setText(text);
		return lbl;
	}

	/** Add a column to a viewer. weight : relative column size
	 */
	public static TableColumn addColumn(
			TableViewer tv, 
			int weight, // relative column size, no layout data if not positive
			String name
			) {
		final TableColumn tc = new TableColumn(tv.getTable(), SWT.NONE);
		if (name != null) tc.setText(name);
		// The layout must be null or a TableLayout, or the cast throws. Column data is only added
		// for a positive weight, and TableLayout pairs data with columns by position.
		TableLayout tl = (TableLayout) tv.getTable().getLayout();
		if (weight>0) {
			if (tl == null) {
				tl = new TableLayout();
				tv.getTable().setLayout(tl);
			}
			ColumnWeightData layout_data = new ColumnWeightData(weight);
			tl.addColumnData(layout_data);
		}
		return tc;
	}

	/** Add a column to a tree viewer. weight : relative column size
	 */
	public static TreeColumn addColumn(
			TreeViewer tv, 
			int weight, // relative column size, no layout data if not positive
			String name
			) {
		return addColumn(tv, weight, name, -1, SWT.NONE);
	}

	/** Add a column to a tree viewer. weight : relative column size
	 */
	public static TreeColumn addColumnWithStyle(
			TreeViewer tv, 
			int weight, // relative column size, no layout data if not positive
			String name,
			int style
			) {
		return addColumn(tv, weight, name, -1, style);
	}

	/**
	 * Key under which a column's ColumnWeightData is stored; set only when the weight is positive.
	 */
	public static final String D_COLUMN_LAYOUT_DATA = "colLayoutData";
	
	/** Add a column to a tree viewer. weight : relative column size
	 */
	public static TreeColumn addColumn(
			TreeViewer tv, 
			int weight, // relative column size, no layout data if not positive
			String name,
			int idx_to_insert
			) {
		return addColumn(tv, weight, name, idx_to_insert, SWT.NONE);
	}
	
	/** Add a column to a tree viewer. weight : relative column size
	 */
	public static TreeColumn addColumn(
			TreeViewer tv, 
			int weight, // relative column size, no layout data if not positive
			String name,
			int idx_to_insert,
			int style
			) {
		TreeColumn tc;
		if (idx_to_insert >= 0) {
			tc = new TreeColumn(tv.getTree(), style, idx_to_insert);
		}
		else {
			tc = new TreeColumn(tv.getTree(), style);
		}
		if (name != null) {
			tc.setText(name);
		}
		// The layout must be null or a TableLayout, or the cast throws. Layout data is always
		// appended, even when the column is inserted at idx_to_insert.
		TableLayout tl = (TableLayout) tv.getTree().getLayout();
		if (weight>0) {
			if (tl == null) {
				tl = new TableLayout();
				tv.getTree().setLayout(tl);
			}
			ColumnWeightData layout_data = new ColumnWeightData(weight);
			tl.addColumnData(layout_data);
			tc.setData(D_COLUMN_LAYOUT_DATA, layout_data);
		}
		return tc;
	}
	
	/** Add a column to a tree viewer. weight : relative column size
	 */
	public static TreeViewerColumn addTreeViewerColumn(
			TreeViewer tv, 
			int weight, // relative column size, no layout data if not positive
			String name,
			int idx_to_insert,
			int style
			) {
		TreeViewerColumn tvc;
		if (idx_to_insert >= 0) {
			tvc = new TreeViewerColumn(tv, style, idx_to_insert);
		}
		else {
			tvc = new TreeViewerColumn(tv, style);
		}
		final TreeColumn tc = tvc.getColumn();
		if (name != null) {
			tc.setText(name);
		}
		TableLayout tl = (TableLayout) tv.getTree().getLayout();
		if (weight>0) {
			if (tl == null) {
				tl = new TableLayout();
				tv.getTree().setLayout(tl);
			}
			ColumnWeightData layout_data = new ColumnWeightData(weight);
			tl.addColumnData(layout_data);
			tc.setData(D_COLUMN_LAYOUT_DATA, layout_data);
		}
		return tvc;
	}

	/** Add a column to a table viewer. weight : relative column size
	 */
	public static TableViewerColumn addTableViewerColumn(
			TableViewer tv, 
			int weight, // relative column size, no layout data if not positive
			String name,
			int idx_to_insert,
			int style
			) {
		TableViewerColumn tvc;
		if (idx_to_insert >= 0) {
			tvc = new TableViewerColumn(tv, style, idx_to_insert);
		}
		else {
			tvc = new TableViewerColumn(tv, style);
		}
		final TableColumn tc = tvc.getColumn();
		if (name != null) {
			tc.setText(name);
		}
		TableLayout tl = (TableLayout) tv.getTable().getLayout();
		if (weight>0) {
			if (tl == null) {
				tl = new TableLayout();
				tv.getTable().setLayout(tl);
			}
			ColumnWeightData layout_data = new ColumnWeightData(weight);
			tl.addColumnData(layout_data);
			tc.setData(D_COLUMN_LAYOUT_DATA, layout_data);
		}
		return tvc;
	}

	/** Creates a titled sub-section, with a description if one is given.
	 */
	public static Section createSubSection(
			Composite parent, 
			String name,
			String description,
			int style // style, added to TITLE_BAR
			) {
		int lstyle = style;
		// DESCRIPTION is requested only when a description is given.
		if (description != null) lstyle |= Section.DESCRIPTION;
		Section s = createSection(parent, lstyle);
		s.setText(name);
		s.setTitleBarForeground(s.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		if (description != null) s.setDescription(description);
		return s;
	}

	/** Creates a twistie, compact sub-section.
	 */
	public static Section createSubSection(
			Composite parent, 
			String name,
			String description
			) {
		final int style = Section.TWISTIE | Section.COMPACT;
		return createSubSection(parent, name, description, style);
	}

	/** Set control height so that it will contain the indicated
	 * number of lines.
	 */
	public static void setHeight(Control control, int num_lines) {
		GC gc = new GC(control);
		try {
			gc.setFont(control.getFont());
			// Text with ascenders and descenders gives a full line height; three lines at 15
			// pixels each ask for 45.
			int ht = gc.textExtent("Fpgj").y;
			GridData gd = (GridData) control.getLayoutData();
			if (gd == null) {
				gd = new GridData();
			}
			gd.heightHint = num_lines * ht;
			gd.grabExcessVerticalSpace = false;
		}
		finally {
			gc.dispose();
		}
	}

	/** Returns default editor background color.
	 */
	public static Color getDefaultEditorBackground() {
		// System colors are shared and must not be disposed by the caller.
		if (Display.getDefault().getHighContrast()) return Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		else return Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	}

	/** Calculates a gray color (mixing foreground and background) 
	 */
	public static Color GetGray(Control c) {
		Display d = c.getDisplay();
		RGB cf = c.getForeground().getRGB();
		RGB cb = c.getBackground().getRGB();
		// Channel-wise integer mean: black and white give 127 in each channel. The returned color
		// is new and owned by the caller.
		RGB res = new RGB((cf.red+cb.red)/2, (cf.green+cb.green)/2, (cf.blue+cb.blue)/2);
		return new Color(d, res);
	}
	
	/** Generates the 'dico' color. Note that this one should be disposed/end of life.
	 */
	public static Color getDicoColor(Device device) {
		return new Color(device, 0x00, 0xbf, 0x9d);
	}

}
