/*
 * Shows an application's localized strings in a virtual SWT table, or a "no localizations" label
 * when the application has none. setModel loads and parses the application's localization file,
 * counts the unfiltered totals and calls updateDatas. updateDatas flattens the per-locale maps
 * into Data rows, keeping those that pass the filter text on the one selected column toggle, sorts
 * them and sets the table's item count. The SetData listener then fills visible rows lazily from
 * datas. The toggles, the filter text and the column sorter all lead back to updateDatas or
 * sortDatas, and createControl must run before setModel because setModel uses the stack layout,
 * table and filter widgets.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStringMap;
import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStrings;
import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStringsFile;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractColumnSorter;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractContextMenu;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.FilterComposite;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IFilterListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.TextFilter;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.xml.sax.SAXException;

/**
 * Application <b>Localizations</b> view/editor block.
 */
public class ApplicationLocalizationsEBlock extends AbstractEditorBlock implements SelectionListener,
        IPropertyChangeListener, IFilterListener {
	
	private Table table;
	/**
	 * Switches the block between lbl_no_localizations and the composite holding the filter bar and
	 * table.
	 */
	private StackLayout stk_layout;
	private Composite control;
	private Label lbl_no_localizations;
	private FilterComposite cmp_filter;
	/**
	 * Check items choosing which column the filter text is matched against; widgetSelected and
	 * updateViewerFilters work to keep exactly one of them selected.
	 */
	private ToolItem tif_locale, tif_key, tif_string;
	private Label lbl_infos;
	/**
	 * Color read from UIPrefs; it is disposed with lbl_infos and replaced when the preference
	 * changes.
	 */
	private Color clr_infos;
	private AbstractColumnSorter sorter;
	
	private Application model;
	/**
	 * Stays null when there is no model, the file is missing or fails to parse, or it declares no
	 * locales.
	 */
	private LocalizedStrings localized_strings;
	// flattened datas of ->localized_strings
	private ArrayList<Data> datas;
	// re-computed in updateDatas()
	private int n_locales;
	// computed in setModel()
	private int n_total_count, n_total_locales;
	
	static final String PP_SORT_COLUMN = "sortCol@AppLocalizationsEB";  //$NON-NLS-1$
	static final String PP_SORT_DIRECTION = "sortDIr@AppLocalizationsEB"; //$NON-NLS-1$
	
	/**
	 * Lets filterTextChanged skip one call after setModel clears the filter text, because setModel
	 * rebuilds the rows itself; the next filterTextChanged call resets it either way.
	 */
	private boolean forget_next_filter_changed_event;
	
	// contains datas to display, those datas are not stored in models
	private static class Data {
		String key, value, locale;
		
		/**
		 * Rows are equal when locale, key and value all match; super.equals covers the
		 * identical-object case.
		 */
		@Override
		public boolean equals(Object obj) {
			if(super.equals(obj))
				return true;
			if(!(obj instanceof Data))
				return false;
			Data o = (Data) obj;
			if(locale.equals(o.locale) && key.equals(o.key) && value.equals(o.value))
				return true;
			return false;
		}
	}
	
	/**
	 * Orders rows by key with Toolkit.Compare; when up is true (sort direction SWT.UP) the result
	 * is negated, reversing the order. The locale and value comparators below follow the same
	 * pattern on their own field.
	 */
	private class DataKeyComparator implements Comparator<Data> {
		private boolean up;
		
		DataKeyComparator(boolean _up) {
			up = _up;
		}
		
		public int compare(Data a, Data b) {
			int cmp;
			cmp = Toolkit.Compare(a.key, b.key, true);
			if(up)
				cmp = -cmp;
			return cmp;
		}
	}
	
	private class DataLocaleComparator implements Comparator<Data> {
		private boolean up;
		
		DataLocaleComparator(boolean _up) {
			up = _up;
		}
		
		public int compare(Data a, Data b) {
			int cmp;
			cmp = Toolkit.Compare(a.locale, b.locale, true);
			if(up)
				cmp = -cmp;
			return cmp;
		}
	}
	
	private class DataValueComparator implements Comparator<Data> {
		private boolean up;
		
		DataValueComparator(boolean _up) {
			up = _up;
		}
		
		public int compare(Data a, Data b) {
			int cmp;
			cmp = Toolkit.Compare(a.value, b.value, true);
			if(up)
				cmp = -cmp;
			return cmp;
		}
	}
	
	private static final String A_COPY_KEY = "cpyKey"; //$NON-NLS-1$
	private static final String A_COPY_STR = "cpyString"; //$NON-NLS-1$
	private static final String A_COPY_FULL = "cpyFull"; //$NON-NLS-1$
	
	/**
	 * Right-click menu offering three copy actions on the selected rows; the menu is rebuilt on
	 * every detection and nothing is shown when no row is selected.
	 */
	private static class ContextMenu extends AbstractContextMenu {
		
		private Table table;
		
		public ContextMenu(ApplicationLocalizationsEBlock parent, Table _table) {
			super(parent, _table);
			table = _table;
		}
		
		public void menuDetected(MenuDetectEvent e) {
			TableItem[] items = table.getSelection();
			if(items == null || items.length == 0)
				return;
			// Always true here, since the empty-selection case has already returned.
			boolean have_selection = true;
			
			// Disposes the previous menu so each detection builds a fresh one.
			if(menu != null)
				menu.dispose();
			menu = null;
			need_separator = false;
			
			createItem(MSG.ALEB_copyKey_lbl, A_COPY_KEY, IMG.GetSharedImage("IMG_TOOL_COPY"), have_selection); //$NON-NLS-1$
			createSeparator();
			createItem(MSG.ALEB_copyString_lbl, A_COPY_STR, IMG.GetSharedImage("IMG_TOOL_COPY"), have_selection); //$NON-NLS-1$
			createSeparator();
			createItem(MSG.ALEB_copyFullEntry_lbl, A_COPY_FULL, IMG.GetSharedImage("IMG_TOOL_COPY"), have_selection); //$NON-NLS-1$
			
			if(menu != null) {
				menu.setLocation(e.x, e.y);
				menu.setVisible(true);
			}
		}
		
		/**
		 * Column indexes match setTableItemData: 0 locale, 1 key, 2 string. Selected rows are
		 * joined with newlines; for example, two rows copied as full entries give
		 * "fr\tk1\tBonjour\nde\tk2\tHallo".
		 */
		protected void doAction(String actionId, MenuItem item) {
			if(A_COPY_KEY.equals(actionId)) {
				StringBuilder sb = new StringBuilder();
				TableItem[] items = table.getSelection();
				for(int i = 0; i < items.length; i++) {
					if(i > 0)
						sb.append("\n"); //$NON-NLS-1$
					sb.append(items[i].getText(1));
				}
				String s = sb.toString();
				TextTransfer textTransfer = TextTransfer.getInstance();
				Clipboard cb = new Clipboard(table.getDisplay());
				cb.setContents(new Object[] { s }, new Transfer[] { textTransfer });
				// The clipboard is disposed as soon as the text has been handed to it.
				cb.dispose();
				return;
			}
			if(A_COPY_STR.equals(actionId)) {
				StringBuilder sb = new StringBuilder();
				TableItem[] items = table.getSelection();
				for(int i = 0; i < items.length; i++) {
					if(i > 0)
						sb.append("\n"); //$NON-NLS-1$
					sb.append(items[i].getText(2));
				}
				String s = sb.toString();
				TextTransfer textTransfer = TextTransfer.getInstance();
				Clipboard cb = new Clipboard(table.getDisplay());
				cb.setContents(new Object[] { s }, new Transfer[] { textTransfer });
				cb.dispose();
				return;
			}
			if(A_COPY_FULL.equals(actionId)) {
				StringBuilder sb = new StringBuilder();
				TableItem[] items = table.getSelection();
				for(int i = 0; i < items.length; i++) {
					if(i > 0)
						sb.append("\n"); //$NON-NLS-1$
					sb.append(items[i].getText(0));
					sb.append("\t"); //$NON-NLS-1$
					sb.append(items[i].getText(1));
					sb.append("\t"); //$NON-NLS-1$
					sb.append(items[i].getText(2));
				}
				String s = sb.toString();
				TextTransfer textTransfer = TextTransfer.getInstance();
				Clipboard cb = new Clipboard(table.getDisplay());
				cb.setContents(new Object[] { s }, new Transfer[] { textTransfer });
				cb.dispose();
				return;
			}
			// Action ids other than the three copy actions go to the superclass.
			super.doAction(actionId, item);
		}
	}
	
	public ApplicationLocalizationsEBlock(IEditorBlock parent) {
		super(parent);
	}
	
	public void setFocus() {
		control.setFocus();
	}
	
	/**
	 * Builds a stacked composite that shows the no-localizations label until setModel finds
	 * strings to show.
	 */
	public Control createControl(Composite parent, Object... args) {
		Composite p;
		p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());
		stk_layout = new StackLayout();
		p.setLayout(stk_layout);
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Must be assigned before the two create calls, because both use control as the parent of
		// their widgets.
		control = p;
		createNoLocalizationLabel();
		createTable();
		stk_layout.topControl = lbl_no_localizations;
		return control;
	}
	
	private void createTable() {
		TableColumn c;
		
		// Two-column grid: filter bar on the left, info label right-aligned, and the table
		// spanning both columns below.
		Composite p = new Composite(control, SWT.NONE);
		p.setLayout(new GridLayout(2, false));
		
		// Adds the three column toggles after the filter composite's own toolbar items.
		cmp_filter = new FilterComposite(p, SWT.NONE) {
			protected void fillToolBar(ToolBar toolbar) {
				super.fillToolBar(toolbar);
				createAdditionalFilterToolbar(toolbar);
			}
		};
		cmp_filter.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
		cmp_filter.addFilterListener(this);
		
		// search info (right-aligned)
		lbl_infos = new Label(p, SWT.NONE);
		lbl_infos.setLayoutData(new GridData(GridData.END, GridData.CENTER, true, false));
		clr_infos = UIPrefs.getColor("devicePropertyValueForegroundColor", Display.getDefault()); //$NON-NLS-1$
		lbl_infos.setForeground(clr_infos);
		lbl_infos.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if(clr_infos != null) {
					clr_infos.dispose();
					clr_infos = null;
				}
			}
		});
		
		// table
		table = new Table(p, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		// The locale column is kept in c because setDefaultSort uses it as the default sort
		// column.
		c = Toolkit.addColumn(table, 1, MSG.ALEB_locale_column);
		c.setImage(IMG.Get("obj16/locale_16.gif")); //$NON-NLS-1$
		Toolkit.addColumn(table, 2, MSG.ALEB_key_column).setImage(IMG.Get("obj16/key_16.gif")); //$NON-NLS-1$
		Toolkit.addColumn(table, 4, MSG.ALEB_string_column).setImage(IMG.Get("obj16/field_16.gif")); //$NON-NLS-1$
		
		table.addListener(SWT.SetData, new Listener() {
			public void handleEvent(Event event) {
				TableItem item = (TableItem) event.item;
				int index = event.index;
				setTableItemData(item, index);
			}
		});
		
		sorter = new AbstractColumnSorter(table, PP_SORT_COLUMN, PP_SORT_DIRECTION) {
			public void setDefaultSort() {
				ApplicationLocalizationsEBlock.this.table.setSortColumn(c);
				ApplicationLocalizationsEBlock.this.table.setSortDirection(SWT.DOWN);
			}
			
			// Re-sorts datas and clears the items, so SetData refills every row in the new order.
			protected void refresh() {
				sortDatas();
				ApplicationLocalizationsEBlock.this.table.clearAll();
				ApplicationLocalizationsEBlock.this.table.redraw();
			}
		};
		
		for(TableColumn col: table.getColumns())
			col.setToolTipText(col.getText());
		
		// Both helpers register themselves on construction, so their instances are not kept.
		new AutoResizeTable(table);
		// init context menu
		new ContextMenu(this, table);
	}
	
	/**
	 * Fills a row from datas; when datas is null or the index is out of range, the row is set to
	 * empty cells instead.
	 */
	private void setTableItemData(TableItem item, int index) {
		if(datas == null || index < 0 || index >= datas.size()) {
			item.setText(0, ""); //$NON-NLS-1$
			item.setText(1, ""); //$NON-NLS-1$
			item.setText(2, ""); //$NON-NLS-1$
		} else {
			Data d = datas.get(index);
			item.setText(0, d.locale);
			item.setText(1, d.key);
			item.setText(2, d.value);
		}
	}
	
	/**
	 * On each resize of the table's parent, fits the table to the client area and shares the
	 * available width among the columns in proportion to their current widths.
	 */
	private static class AutoResizeTable extends ControlAdapter {
		Table t;
		
		public AutoResizeTable(Table t) {
			this.t = t;
			t.getParent().addControlListener(this);
		}
		
		public void controlResized(ControlEvent e) {
			Rectangle area = t.getParent().getClientArea();
			Point preferredSize = t.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			ScrollBar vBar = t.getVerticalBar();
			// Width available to the columns: the client width minus the table's trim.
			int width = area.width - t.computeTrim(0, 0, 0, 0).width;
			
			// When all rows would not fit in the height, a vertical scrollbar will appear, so its
			// width is taken off the columns.
			if(preferredSize.y > area.height + t.getHeaderHeight()) {
				// Subtract the scrollbar width from the total columns width
				// if a vertical scrollbar will be required
				Point vBarSize = vBar.getSize();
				width -= vBarSize.x;
			}
			Point oldSize = t.getSize();
			TableColumn[] cols = t.getColumns();
			
			// compute column weight
			float[] weight = new float[cols.length];
			int total = 0;
			for(int i = 0; i < cols.length; i++) {
				weight[i] = cols[i].getWidth();
				total += weight[i];
			}
			
			// Avoids dividing by zero when every width is 0; each weight is then 0 and the last
			// column receives the whole width.
			if(total == 0)
				total = 1;
			for(int i = 0; i < cols.length; i++)
				weight[i] /= total;
			
			if(oldSize.x > area.width) {
				// table is getting smaller so make the columns
				// smaller first and then resize the table to
				// match the client area width
				int cw = 0;
				for(int i = 0; i < cols.length; i++) {
					int w = Math.round(width * weight[i]);
					// The last column takes whatever is left, so rounding never leaves the sum
					// different from width.
					if(i == cols.length - 1)
						w = width - cw; // compensate rounding errors
					
					cols[i].setWidth(w);
					cw += w;
				}
				t.setSize(area.width, area.height);
			} else {
				// table is getting bigger so make the table
				// bigger first and then make the columns wider
				// to match the client area width
				t.setSize(area.width, area.height);
				
				int cw = 0;
				for(int i = 0; i < cols.length; i++) {
					int w = Math.round(width * weight[i]);
					if(i == cols.length - 1)
						w = width - cw; // compensate rounding errors
					
					cols[i].setWidth(w);
					cw += w;
				}
			}
		}
	}
	
	/**
	 * Key starts selected, so by default the filter text is matched against keys; unselected
	 * toggles show the disabled image variants.
	 */
	private void createAdditionalFilterToolbar(ToolBar tb) {
		tif_locale = new ToolItem(tb, SWT.CHECK);
		tif_locale.setImage(IMG.Get("obj16/locale_disabled_16.gif")); //$NON-NLS-1$
		tif_locale.setToolTipText(MSG.ALEB_filterLocale_ttip);
		tif_locale.addSelectionListener(this);
		tif_key = new ToolItem(tb, SWT.CHECK);
		tif_key.setImage(IMG.Get("obj16/key_16.gif")); //$NON-NLS-1$
		tif_key.setToolTipText(MSG.ALEB_filterKey_ttip);
		tif_key.setSelection(true);
		tif_key.addSelectionListener(this);
		tif_string = new ToolItem(tb, SWT.CHECK);
		tif_string.setImage(IMG.Get("obj16/field_disabled_16.gif")); //$NON-NLS-1$
		tif_string.setToolTipText(MSG.ALEB_filterString_ttip);
		tif_string.addSelectionListener(this);
		
		new ToolItem(tb, SWT.SEPARATOR);
	}
	
	private void createNoLocalizationLabel() {
		lbl_no_localizations = new Label(control, SWT.WRAP);
		lbl_no_localizations.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		lbl_no_localizations.setText(MSG.ALEB_noLocalizations_msg);
		lbl_no_localizations.setBackground(control.getBackground());
	}
	
	public Control getControl() {
		return control;
	}
	
	/**
	 * The filter text is cleared only when a different model object is set; setting the same model
	 * again reloads the file but keeps the filter.
	 */
	public void setModel(Object _model) {
		boolean erase_filter = _model != model;
		model = (Application) _model;
		localized_strings = null;
		
		// Each of these parse errors is logged and leaves localized_strings null, so the
		// no-localizations label is shown.
		File f = model == null ? null : ApplicationManager.getApplicationLocalizations(model.getUid());
		if(f != null && f.exists()) {
			try(FileInputStream fis = new FileInputStream(f)) {
				localized_strings = LocalizedStringsFile.parse(fis);
			} catch(FileNotFoundException x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			} catch(ParserConfigurationException x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			} catch(SAXException x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			} catch(IOException x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			}
			// A file that declares no locales is treated the same as a missing file.
			if(localized_strings != null) {
				Set<String> locales = localized_strings.getLocales();
				if(locales == null || locales.isEmpty())
					localized_strings = null;
			}
		}
		n_total_count = 0;
		n_total_locales = 0;
		// Without strings, the label is brought to the top and the method returns before any rows
		// are built.
		if(localized_strings == null) {
			stk_layout.topControl = lbl_no_localizations;
			control.layout(true);
			updateInfoLabel();
			return;
		}
		
		// Unfiltered totals used by updateInfoLabel; for example, locales en with 10 strings and
		// fr with 8 give n_total_locales 2 and n_total_count 18.
		Set<String> ls = localized_strings.getLocales();
		n_total_locales = ls.size();
		for(String l: ls) {
			LocalizedStringMap m = localized_strings.getLocalizedStringMap(l);
			n_total_count += m.size();
		}
		
		// The listener is detached while the text is cleared, and the skip flag is set, so
		// clearing the text does not trigger a second rebuild.
		if(erase_filter) {
			cmp_filter.removeFilterListener(this);
			cmp_filter.getTextControl().setText(""); //$NON-NLS-1$
			forget_next_filter_changed_event = true;
			cmp_filter.addFilterListener(this);
		}
		
		updateDatas();
		
		stk_layout.topControl = table.getParent();
		// Selects the first row once the rows are in place.
		table.setSelection(0);
		control.layout(true);
	}
	
	/**
	 * Maps the sorter's column index to a comparator and sorts datas in place; any index other
	 * than 0, 1 or 2 throws an Error.
	 */
	private void sortDatas() {
		boolean up = sorter.getSortDirection() == SWT.UP;
		Comparator<Data> cmp = null;
		switch(sorter.getSortColumnIndex()) {
			case 0:
				cmp = new DataLocaleComparator(up);
				break;
			case 1:
				cmp = new DataKeyComparator(up);
				break;
			case 2:
				cmp = new DataValueComparator(up);
				break;
			default:
				throw new Error("unhandled sort column: " + sorter.getSortColumnIndex()); //$NON-NLS-1$
		}
		Collections.sort(datas, cmp);
	}
	
	private void updateDatas() {
		// Shows the refreshing text and forces a repaint so it is visible while the rows are
		// rebuilt.
		lbl_infos.setText(MSG.ALEB_refreshing_lbl);
		lbl_infos.getParent().layout();
		lbl_infos.update();
		lbl_infos.getParent().redraw();
		lbl_infos.getParent().update();
		
		Set<String> ls = localized_strings == null ? null : localized_strings.getLocales();
		n_locales = 0;
		if(ls == null || ls.isEmpty()) {
			datas = new ArrayList<Data>();
		} else {
			String f = cmp_filter.getText();
			TextFilter filter = new TextFilter(f);
			// An empty filter is replaced by null, which lets every row through.
			if(filter.isEmpty())
				filter = null;
			
			boolean f_locale = tif_locale.getSelection();
			boolean f_key = tif_key.getSelection();
			boolean f_string = tif_string.getSelection();
			
			datas = new ArrayList<Data>();
			for(String l: ls) {
				LocalizedStringMap m = localized_strings.getLocalizedStringMap(l);
				// With the locale toggle on, a locale the filter rejects is skipped with all its
				// strings; otherwise each entry is tested below.
				if(filter == null || !f_locale || filter.select(m.getLocale())) {
					boolean locale_added = false;
					
					for(Map.Entry<String, String> e: m.entrySet()) {
						// Only the key or string test applies, depending on which toggle is on;
						// rejected entries are skipped.
						if(filter != null) {
							if(f_key && !filter.select(e.getKey()))
								continue;
							if(f_string && !filter.select(e.getValue()))
								continue;
						}
						// Counts a locale once, and only when it contributes at least one row, so
						// n_locales is the number of locales still visible.
						if(!locale_added) {
							locale_added = true;
							n_locales += 1;
						}
						Data d = new Data();
						d.locale = l;
						d.key = e.getKey();
						d.value = e.getValue();
						datas.add(d);
					}
				}
			}
			
			// sort
			sortDatas();
		}
		// Clears the cached items before resetting the count, so SetData refills every row from
		// the new datas.
		table.clearAll();
		table.setItemCount(datas.size());
		updateInfoLabel();
	}
	
	/**
	 * Builds the "strings | locales" summary, choosing full-count messages when the rows match the
	 * totals and "x of y" messages when they don't; for example, 5 of 18 strings from 1 of 2
	 * locales uses the filtered-strings message with 5 and 18 and the filtered-locales message
	 * with 1 and 2.
	 */
	private void updateInfoLabel() {
		if(datas == null || datas.size() <= 0) {
			lbl_infos.setText(""); //$NON-NLS-1$
		} else {
			int count = datas.size();
			if(n_locales > 0) {
				boolean same_locales = n_locales == n_total_locales;
				boolean same_strings = count == n_total_count;
				StringBuilder sb = new StringBuilder();
				if(same_strings) {
					if(count == 1)
						sb.append(MSG.ALEB_oneString_lbl);
					else
						sb.append(NLS.bind(MSG.ALEB_manyStrings_lbl, count));
				} else {
					if(count == 1)
						sb.append(NLS.bind(MSG.ALEB_oneFilteredString_lbl, n_total_count));
					else
						sb.append(NLS.bind(MSG.ALEB_manyFilteredStrings_lbl, datas.size(), n_total_count));
				}
				if(n_locales >= 1) {
					sb.append(" | "); //$NON-NLS-1$
					if(same_locales) {
						if(n_locales == 1)
							sb.append(MSG.ALEB_oneLocale_lbl);
						else
							sb.append(NLS.bind(MSG.ALEB_manyLocales_lbl, n_locales));
					} else {
						if(count == 1)
							sb.append(NLS.bind(MSG.ALEB_oneFilteredLocale_lbl, n_total_locales));
						else
							sb.append(NLS.bind(MSG.ALEB_manyFilteredLocales_lbl, n_locales, n_total_locales));
					}
				}
				lbl_infos.setText(sb.toString());
			}
		}
		// Re-lays out the filter bar, since the label's text width may have changed.
		lbl_infos.getParent().layout(true);
	}
	
	public Application getModel() {
		return model;
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		// nothing to do
	}
	
	/**
	 * Makes the three toggles act like radio buttons: unchecking the only checked one re-checks
	 * it, and checking one unchecks the one that was checked before.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if(src != tif_key && src != tif_string && src != tif_locale)
			throw new Error("unhandled source: " + src); //$NON-NLS-1$
		
		ToolItem btn = (ToolItem) src; // cannot be null here cause of the check above
		
		if(!btn.getSelection()) {
			// Do not allow to disable all filter
			if(!tif_locale.getSelection() && !tif_key.getSelection() && !tif_string.getSelection()) {
				// The listener is detached while the selection is changed from code, so the change
				// does not come back into this method.
				btn.removeSelectionListener(this);
				btn.setSelection(true);
				btn.addSelectionListener(this);
			}
			
		} else {
			// Do not allow to enable more than one filter
			
			if(btn != tif_locale && tif_locale.getSelection()) {
				tif_locale.removeSelectionListener(this);
				tif_locale.setSelection(false);
				tif_locale.addSelectionListener(this);
			} else if(btn != tif_key && tif_key.getSelection()) {
				tif_key.removeSelectionListener(this);
				tif_key.setSelection(false);
				tif_key.addSelectionListener(this);
			} else if(btn != tif_string && tif_string.getSelection()) {
				tif_string.removeSelectionListener(this);
				tif_string.setSelection(false);
				tif_string.addSelectionListener(this);
			}
		}
		
		// When the filter text is empty, the rows would not change, so only the toggle images are
		// updated.
		updateViewerFilters(cmp_filter.isEmpty());
	}
	
	/**
	 * Falls back to the key toggle if none is selected, refreshes the three images from their
	 * selection state, then rebuilds the rows unless update_ui_only is set.
	 */
	private void updateViewerFilters(boolean update_ui_only) {
		// Display rules: there is only one "enabled" filter type
		// ... check that this is actually true
		if(!tif_locale.getSelection() && !tif_key.getSelection() && !tif_string.getSelection())
			tif_key.setSelection(true);
		
		// Update buttons' image
		if(tif_locale.getSelection())
			tif_locale.setImage(IMG.Get("obj16/locale_16.gif")); //$NON-NLS-1$
		else
			tif_locale.setImage(IMG.Get("obj16/locale_disabled_16.gif")); //$NON-NLS-1$
		if(tif_key.getSelection())
			tif_key.setImage(IMG.Get("obj16/key_16.gif")); //$NON-NLS-1$
		else
			tif_key.setImage(IMG.Get("obj16/key_disabled_16.gif")); //$NON-NLS-1$
		if(tif_string.getSelection())
			tif_string.setImage(IMG.Get("obj16/field_16.gif")); //$NON-NLS-1$
		else
			tif_string.setImage(IMG.Get("obj16/field_disabled_16.gif")); //$NON-NLS-1$
		
		if(update_ui_only)
			return;
		
		// Update view based on desired filter
		updateDatas();
	}
	
	/**
	 * Rebuilds the rows on each filter text change, except for the one change caused by setModel
	 * clearing the text.
	 */
	public void filterTextChanged(String text) {
		if(!forget_next_filter_changed_event)
			updateViewerFilters(false);
		forget_next_filter_changed_event = false;
	}
	
	/**
	 * On a change to the info color preference, disposes the old color and applies a freshly read
	 * one; the event is ignored once the label is gone.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if(lbl_infos == null || lbl_infos.isDisposed())
			return;
		String p = event.getProperty();
		if("devicePropertyValueForegroundColor".equals(p)) { //$NON-NLS-1$
			clr_infos.dispose();
			clr_infos = UIPrefs.getColor("devicePropertyValueForegroundColor", Display.getDefault()); //$NON-NLS-1$
			lbl_infos.setForeground(clr_infos);
		}
	}
	
}
