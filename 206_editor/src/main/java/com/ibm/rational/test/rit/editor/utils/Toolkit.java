/*
 * Static SWT and JFace helpers for editor widgets: locale-aware string comparison, bold and
 * resized fonts, weighted table and tree columns, size hints measured from a control's font,
 * toolbar accessibility, and small string formatting. The helpers are independent of each other.
 * The only shared mutable state is the bold-font cache used by createBoldFont(Font, Control),
 * which lives until the display that first filled it is disposed. Fonts from the other font
 * methods are new resources that the caller owns and must dispose.
 */
package com.ibm.rational.test.rit.editor.utils;

import com.ibm.icu.text.Collator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeColumn;

public class Toolkit {
	private static Collator collator = Collator.getInstance();
	private static Collator ignore_case_collator = Collator.getInstance();
	static {
		// SECONDARY strength makes this collator ignore case differences while still telling
		// accents apart, so "abc" and "ABC" compare equal through it.
		ignore_case_collator.setStrength(Collator.SECONDARY);
	}

	/**
	 * Nulls sort after every non-null string and two nulls compare equal, e.g. Compare(null, "a",
	 * false) is 1 and Compare("a", null, false) is -1.
	 */
	public static int Compare(String first, String second, boolean ignore_case) {
		if (first == null)
			return second == null ? 0 : 1;
		if (second == null)
			return -1;

		if (ignore_case) {
			return ignore_case_collator.compare(first, second);
		}
		return collator.compare(first, second);
	}

	public static void setBoldFont(Control c) {
		c.setFont(createBoldFont(c.getFont(), c));
	}

	public static Font createBoldFont(Font font) {
		FontData[] fd = font.getFontData();
		for (int i = 0; i < fd.length; i++) {
			fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
			fd[i].setHeight(fd[i].getHeight());
		}
		Font bold = new Font(font.getDevice(), fd);
		return bold;
	}
	
	/**
	 * Adds bold and scales each FontData height with rounding, e.g. a 9-point font with factor 1.5
	 * becomes 14 points (13.5 rounded).
	 */
	public static Font createBoldFont(Font font, float height_factor) {
		FontData[] fd = font.getFontData();
		for (int i = 0; i < fd.length; i++) {
			fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
			fd[i].setHeight(Math.round(height_factor * fd[i].getHeight()));
		}
		Font bold = new Font(font.getDevice(), fd);
		return bold;
	}

	/**
	 * Unlike the bold variants, the given style replaces the original style bits instead of being
	 * OR-ed into them.
	 */
	public static Font createFont(Font font, float height_factor, int style) {
		FontData[] fd = font.getFontData();
		for (int i = 0; i < fd.length; i++) {
			fd[i].setStyle(style);
			fd[i].setHeight(Math.round(height_factor * fd[i].getHeight()));
		}
		Font bold = new Font(font.getDevice(), fd);
		return bold;
	}

	/**
	 * Maps a source font to its shared bold derivative; it is null until the first cached request
	 * and is reset to null by the display's dispose hook.
	 */
	private static HashMap<Font, Font> bold_fonts;

	/**
	 * Bold fonts from here are cached per source font and shared. Callers must not dispose them;
	 * the whole cache is disposed when the display is disposed.
	 */
	public static Font createBoldFont(Font font, Control c) {
		Font bold = null;
		if (bold_fonts != null)
			bold = bold_fonts.get(font);

		if (bold == null) {
			FontData[] fd = font.getFontData();
			for (int i = 0; i < fd.length; i++) {
				fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
				fd[i].setHeight(fd[i].getHeight());
			}
			// The control only supplies the display the font is created on and, on the first call,
			// the display whose disposal frees the whole cache.
			bold = new Font(c.getDisplay(), fd);

			// The dispose runnable is registered only when the cache is created, i.e. once per
			// cache lifetime.
			if (bold_fonts == null) {
				bold_fonts = new HashMap<Font, Font>();
				c.getDisplay().disposeExec(new Runnable() {
					@Override
					public void run() {
						for (Map.Entry<Font, Font> entry : bold_fonts.entrySet()) {
							entry.getValue().dispose();
						}
						bold_fonts.clear();
						bold_fonts = null;
					}
				});
			}
			// Keyed by the original font, so later requests for the same source font return this
			// same instance.
			bold_fonts.put(font, bold);
			return bold;
		} else {
			return bold;
		}
	}

	public static TableColumn addColumn(TableViewer tv, int weight, String name) {
		return addColumn(tv.getTable(), weight, name);
	}

	/**
	 * The table's layout must be null or a TableLayout, otherwise the cast fails. A weight of zero
	 * or less adds the column without any weight data.
	 */
	public static TableColumn addColumn(Table table, int weight, String name) {
		TableColumn tc = new TableColumn(table, SWT.NONE);

		if (name != null)
			tc.setText(name);

		TableLayout tl = (TableLayout) table.getLayout();
		if (weight > 0) {
			if (tl == null) {
				tl = new TableLayout();
				table.setLayout(tl);
			}
			tl.addColumnData(new ColumnWeightData(weight));
		}
		return tc;
	}

	/**
	 * Data key under which tree columns keep their ColumnWeightData, so other code can find a
	 * column's weight later.
	 */
	public static final String D_COLUMN_LAYOUT_DATA = "colLayoutData";

	public static TreeColumn addColumn(TreeViewer tv, int weight, String name) {
		return addColumn(tv, weight, name, -1, SWT.NONE);
	}

	public static TreeColumn addColumnWithStyle(TreeViewer tv, int weight, String name, int style) {
		return addColumn(tv, weight, name, -1, style);
	}

	public static TreeColumn addColumn(TreeViewer tv, int weight, String name, int index) {
		return addColumn(tv, weight, name, index, SWT.NONE);
	}

	/**
	 * A negative index appends the column and a non-negative one inserts it at that position. As
	 * with tables, the tree's layout must be null or a TableLayout.
	 */
	public static TreeColumn addColumn(TreeViewer tv, int weight, String name, int index, int style) {
		TreeColumn tc;
		if (index >= 0)
			tc = new TreeColumn(tv.getTree(), style, index);
		else
			tc = new TreeColumn(tv.getTree(), style);

		if (name != null)
			tc.setText(name);

		TableLayout tl = (TableLayout) tv.getTree().getLayout();
		if (weight > 0) {
			if (tl == null) {
				tl = new TableLayout();
				tv.getTree().setLayout(tl);
			}
			ColumnWeightData data = new ColumnWeightData(weight);
			tl.addColumnData(data);
			tc.setData(D_COLUMN_LAYOUT_DATA, data);
		}
		return tc;
	}

	/**
	 * Measures one line of sample text in the control's font and scales it, e.g. a 15-pixel line
	 * with num_lines 2.5 gives 38 (37.5 rounded). The GC is disposed in the finally block even if
	 * measuring fails.
	 */
	public static int getHeight(Control control, float num_lines) {
		GC gc = new GC(control);
		try {
			gc.setFont(control.getFont());
			int ht = gc.textExtent("Fpgj").y;
			return Math.round(num_lines * ht);
		} finally {
			gc.dispose();
		}
	}

	public static void setHeight(Control control, float num_lines) {
		int h = getHeight(control, num_lines);
		setHeight(control, h);
	}

	/**
	 * The control's layout data must be null or a GridData. Vertical grabbing is turned off so
	 * extra space in the parent does not stretch the control past the hint.
	 */
	public static void setHeight(Control control, int height_pixels) {
		GridData gd = (GridData) control.getLayoutData();
		if (gd == null) {
			gd = new GridData();
			control.setLayoutData(gd);
		}
		gd.heightHint = height_pixels;
		gd.grabExcessVerticalSpace = false;
	}

	/**
	 * Sets the width hint to the pixel width of the given text in the control's font and stops
	 * horizontal grabbing, with the same GridData precondition as setHeight.
	 */
	public static void setWidth(Control control, String text) {
		GC gc = new GC(control);
		try {
			gc.setFont(control.getFont());
			int wt = gc.textExtent(text).x;
			GridData gd = (GridData) control.getLayoutData();
			if (gd == null) {
				gd = new GridData();
				control.setLayoutData(gd);
			}
			gd.widthHint = wt;
			gd.grabExcessHorizontalSpace = false;
		} finally {
			gc.dispose();
		}
	}

	/**
	 * In high-contrast mode the system widget background replaces white so the editor follows the
	 * user's contrast colors.
	 */
	public static Color getDefaultEditorBackground() {
		if (Display.getDefault().getHighContrast())
			return Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		return Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	}

	/**
	 * Screen readers get each tool item's tooltip as its accessible name; the toolbar itself
	 * (CHILDID_SELF) and items without a tooltip keep their default name.
	 */
	public static void addToolbarAccessible(ToolBar bar) {
		bar.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				if (e.childID != ACC.CHILDID_SELF) {
					ToolItem item = bar.getItem(e.childID);
					if (item != null) {
						String toolTip = item.getToolTipText();
						if (toolTip != null)
							e.result = toolTip;
					}
				}
			}
		});
	}

	public static ToolItem createTool(ToolBar tb, Image img, String ttip, int type, SelectionListener listener) {
		ToolItem ti = new ToolItem(tb, type);
		ti.addSelectionListener(listener);
		ti.setImage(img);
		ti.setToolTipText(ttip);
		return ti;
	}

	/**
	 * Works recursively: each child takes its parent's background, and nested composites pass that
	 * same color down, so the whole subtree ends up with c's background.
	 */
	public static void copyBackgroundColor(Composite c) {
		if (c == null)
			return;
		Control[] children = c.getChildren();
		if (children == null)
			return;
		Color bg = c.getBackground();
		for (Control child : children) {
			child.setBackground(bg);
			if (child instanceof Composite) {
				copyBackgroundColor((Composite) child);
			}
		}
	}

	/**
	 * Keeps equal head and tail pieces around "...", e.g. max_length 10 gives l = 3, so a
	 * 20-character string becomes 3 + 3 + 3 = 9 characters. Strings no longer than max_length are
	 * returned unchanged.
	 */
	public static String truncate(String t, int max_length) {
		if (t == null)
			return null;
		if (t.length() > max_length) {
			int l = (max_length - 3) / 2;
			return t.substring(0, l) + "..." + t.substring(t.length() - l);
		}
		return t;
	}

	// if '&' is used it needs to be escaped
	public static String MnemonicEscape(String s) {
		if (s == null)
			return "";
		// Doubling each ampersand makes SWT show it literally instead of treating it as a mnemonic
		// marker; null becomes an empty string.
		return s.replace("&", "&&");
	}
}
