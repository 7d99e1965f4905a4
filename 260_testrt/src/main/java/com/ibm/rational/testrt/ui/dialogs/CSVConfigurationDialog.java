/*
 * Dialog for setting how a CSV file is imported: the file, character set, language, row range, key
 * column, separators and text delimiter, with a preview table of the first parsed lines.
 * createDialogArea builds the widgets and starts two background threads that fill the
 * character-set and language combos and hand their results to the UI thread. It then loads the
 * SpreadSheet given to setInput. Each widget event goes through widgetSelected or modifyText,
 * which re-read the file into the preview via updatePreview and copy widget state into the option
 * fields via updateData. The getters expose those fields, and block_update stops preview reloads
 * while many widgets are written at once.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.model.datapool.SpreadSheet;
import com.ibm.rational.testrt.util.CSVReader;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class CSVConfigurationDialog extends StatusDialog implements
		SelectionListener, ModifyListener {

	/*
	 * Options
	 */
	String filepath = null;
	/**
	 * These option fields are snapshots of widget state, rewritten as a whole by updateData after
	 * each widget event rather than bound to the widgets.
	 */
	String characterSet;
	String language;
	/**
	 * Index of the selected entry in w_column, or -1 when none is selected; updatePreview resets
	 * an out-of-range or -1 value to 0.
	 */
	int column;
	int firstRow;
	int lastRow;
	boolean firstRowAsTitle;
	String textDelimiter;
	boolean tab;
	boolean comma;
	boolean space;
	boolean semicolumn;
	boolean other;
	String otherCharacter;

	/**
	 * locales is keyed by Locale.toString(), for example "fr_FR", and localesByName by display
	 * name. Both are filled by the language thread in createDialogArea, so lookups made before it
	 * runs return null.
	 */
	Map<String, Locale> locales = new HashMap<String, Locale>();
	Map<String, Locale> localesByName = new HashMap<String, Locale>();

	public String getCharacterSet() {
		return characterSet;
	}

	public String getLanguage() {
		return language;
	}

	public int getColumn() {
		return column;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getLastRow() {
		return lastRow;
	}

	public boolean isFirstRowAsTitle() {
		return firstRowAsTitle;
	}

	public String getTextDelimiter() {
		return textDelimiter;
	}

	public boolean isTab() {
		return tab;
	}

	public boolean isComma() {
		return comma;
	}

	public boolean isSemicolumn() {
		return semicolumn;
	}

	public boolean isSpace() {
		return space;
	}

	public boolean isOther() {
		return other;
	}

	public String getOtherCharacter() {
		return otherCharacter;
	}

	/*
	 * GUI
	 */
	Text w_file = null;
	Button w_choose = null;
	Button w_firstrow = null;
	Combo w_characterSet = null;
	Combo w_language = null;
	Spinner w_fromRow = null;
	Spinner w_toRow = null;
	Combo w_column = null;
	Button w_tab = null;
	Button w_comma = null;
	Button w_space = null;
	Button w_semicolumn = null;
	Button w_other = null;
	Text w_s_other = null;
	Combo w_text_delimiter = null;
	TableViewer w_preview = null;

	/**
	 * No widgets exist yet, so setInput called before the dialog area is built only stores the
	 * options; updateContents returns early while w_file is null.
	 */
	public CSVConfigurationDialog(Shell parent) {
		super(parent);

		setTitle(MSG.CSVConfigurationDialog_title);
	}

	public void setFile(String filepath) {
	}

	protected Control createDialogArea(Composite parent) {
		Composite compo = new Composite(parent, SWT.NONE);
		GridLayout gd = new GridLayout();
		compo.setLayout(gd);

		/* Import Group */
		Group g_import = new Group(compo, SWT.NONE);
		g_import.setLayout(new GridLayout(2, false));
		g_import.setText(MSG.CSVConfigurationDialog_group_import);
		g_import.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// File
		Label l = new Label(g_import, SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_file);
		Composite c_file = new Composite(g_import, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginTop = 0;
		gl.marginRight = 0;
		gl.marginHeight = 0;
		gl.marginBottom = 0;
		gl.marginLeft = 0;
		gl.horizontalSpacing = 0;
		c_file.setLayout(gl);
		c_file.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		w_file = new Text(c_file, SWT.BORDER);
		w_file.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		w_file.addModifyListener(this);
		w_choose = new Button(c_file, SWT.NONE);
		w_choose.setText(MSG.CSVConfigurationDialog_choose);
		w_choose.addSelectionListener(this);
		// Character Set
		l = new Label(g_import, SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_characterset);
		w_characterSet = new Combo(g_import, SWT.NONE);
		w_characterSet.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		w_characterSet.addSelectionListener(this);
		// Language
		l = new Label(g_import, SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_language);
		w_language = new Combo(g_import, SWT.NONE);
		w_language.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		w_language.addSelectionListener(this);
		// Both combos stay disabled until the language thread's UI runnable has filled the
		// language list, and that runnable enables both.
		w_language.setEnabled(false);
		w_characterSet.setEnabled(false);

		// First row as Column Titles
		w_firstrow = new Button(g_import, SWT.CHECK);
		w_firstrow.setText(MSG.CSVConfigurationDialog_firstrow);
		GridData d = new GridData(GridData.FILL_HORIZONTAL);
		d.horizontalSpan = 2;
		w_firstrow.setLayoutData(d);
		w_firstrow.addSelectionListener(this);

		// From Row
		Composite row_select = new Composite(g_import, SWT.NONE);
		row_select.setLayout(new GridLayout(4, false));
		d = new GridData(GridData.FILL_HORIZONTAL);
		d.horizontalSpan = 2;
		row_select.setLayoutData(d);

		l = new Label(row_select, SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_rowfirst);
		w_fromRow = new Spinner(row_select, SWT.NONE);
		w_fromRow.addSelectionListener(this);

		// To Row
		l = new Label(row_select, SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_rowlast);
		w_toRow = new Spinner(row_select, SWT.NONE);
		w_toRow.addSelectionListener(this);

		// Column
		l = new Label(g_import, SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_column);
		w_column = new Combo(g_import, SWT.NONE);
		w_column.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		w_column.addSelectionListener(this);

		/* Options group */
		Group g_options = new Group(compo, SWT.NONE);
		g_options.setLayout(new GridLayout(4, false));
		g_options.setText(MSG.CSVConfigurationDialog_group_sepoptions);
		g_options.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Tab
		w_tab = new Button(g_options, SWT.CHECK);
		w_tab.setText(MSG.CSVConfigurationDialog_tab_sep);
		w_tab.addSelectionListener(this);
		// Comma
		w_comma = new Button(g_options, SWT.CHECK);
		w_comma.setText(MSG.CSVConfigurationDialog_comma_sep);
		w_comma.addSelectionListener(this);
		// Other
		w_other = new Button(g_options, SWT.CHECK);
		w_other.setText(MSG.CSVConfigurationDialog_other_sep);
		w_other.addSelectionListener(this);
		w_s_other = new Text(g_options, SWT.NONE);
		w_s_other.addModifyListener(this);
		// Semicolumn
		w_semicolumn = new Button(g_options, SWT.CHECK);
		w_semicolumn.setText(MSG.CSVConfigurationDialog_semicolumn_sep);
		w_semicolumn.addSelectionListener(this);
		// Space
		w_space = new Button(g_options, SWT.CHECK);
		w_space.setText(MSG.CSVConfigurationDialog_space_sep);
		w_space.addSelectionListener(this);
		// Text delimiter
		l = new Label(g_import, SWT.NONE);
		l.setText(MSG.CSVConfigurationDialog_label_textdelimiter);
		w_text_delimiter = new Combo(g_import, SWT.NONE);
		w_text_delimiter.addSelectionListener(this);

		/* Preview */
		Group g_preview = new Group(compo, SWT.NULL);
		g_preview.setLayout(new GridLayout(1, false));
		g_preview.setText(MSG.CSVConfigurationDialog_group_preview);
		g_preview.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		w_preview = new TableViewer(g_preview);
		w_preview.getTable().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// getElements returns items itself, or, when the first row is a title, a copy without row
		// 0 with every row padded to nb_columns. For example, with 3 columns the row ["a"] becomes
		// ["a","",""], and slots the reader left null become rows of empty strings.
		w_preview.setContentProvider(new ITreeContentProvider() {

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}

			public void dispose() {
			}

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof String[][]) {
					if (w_firstrow.getSelection()) {
						String[][] rows = new String[items.length - 1][nb_columns];
						for (int i = 1; i < items.length; i++) {
							for (int j = 0; j < nb_columns; j++) {
								rows[i-1][j] = (items[i] != null && j < items[i].length) ? items[i][j].toString() : "";
							}
						}
						return rows;
					}
					return items;
				}
				return null;
			}

			// Each row element is a String[] whose cells are its children; a zero-length row
			// reports none.
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof String[]) {
					return (String[]) parentElement;
				}
				return null;
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				if (element instanceof String[]) {
					if (((String[]) element).length > 0)
						return true;
					else
						return false;
				}
				return false;
			}
		});
		// This provider only yields text for String elements; rows are String[], so cell text
		// comes from the CellLabelProvider that updatePreview attaches to each column.
		w_preview.setLabelProvider(new ITableLabelProvider() {

			public void removeListener(ILabelProviderListener listener) {
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void dispose() {
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof String) {
					return (String) element;
				}
				return null;
			}

			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}
		});
		// The charset list is gathered off the UI thread and the combo is filled inside asyncExec,
		// because SWT widgets may only be touched on the display thread. The first item that
		// contains the options' character set as a substring is selected.
		Thread t = new Thread() {
			public void run() {
				final Set<String> charsets = Charset.availableCharsets().keySet();
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						for (String name : charsets) {
							if (Charset.isSupported(name)) {
								w_characterSet.add(name);
							}
						}
						int idx = 0;
						for (String item : w_characterSet.getItems()) {
							if (item.contains(options.getCharacterSet())) {
								w_characterSet.select(idx);
								break;
							}
							idx++;
						}
					}
				});
			}
		};
		t.start();
	
		// Display names go through a set, so locales sharing a name appear once, and are then
		// sorted. This thread also fills the two locale maps that updatePreview and updateData
		// read.
		Thread t2 = new Thread() {
			public void run() {
				final Set<String> language_s = new HashSet<String>();
				for (Locale loc : Locale.getAvailableLocales()) {
					language_s.add(loc.getDisplayName());
					locales.put(loc.toString(), loc);
					localesByName.put(loc.getDisplayName(), loc);
				}
				final List<String>tmp = new LinkedList<String>();
				tmp.addAll(language_s);
				Collections.sort(tmp, new Comparator<String>() {
					public int compare(String a, String b) {
						return a.compareTo(b);
					}
				});
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						for (String s : tmp) {
							w_language.add(s);
						}
						// The combo text may hold a Locale.toString() code stored by updateData,
						// such as "fr_FR", so it is mapped back to that locale's display name
						// before the matching item is selected.
						Locale current = locales.get(w_language.getText());
						if (current != null)
							w_language.setText(current.getDisplayName());
						int idx = 0;
						for (String item : w_language.getItems()) {
							if (item.equals(w_language.getText())) {
								w_language.select(idx);
								break;
							}
							idx++;
						}
						w_language.setEnabled(true);
						w_characterSet.setEnabled(true);
					}
				});
			}
		};
		t2.start();
		// The combo is not read-only, so delimiters other than the two offered can be typed.
		w_text_delimiter.add("\"");
		w_text_delimiter.add("'");
		// This is only a default; updateContents below overwrites every separator checkbox from
		// the options.
		w_semicolumn.setSelection(true);
		updateContents();
		return compo;
	}

	/**
	 * While true, updatePreview returns at once, so the modify events fired by the setText calls
	 * in updateContents do not re-read the file for each widget.
	 */
	boolean block_update = false;
	private void updateContents(SpreadSheet options) {
		block_update = true;
		if (options.getCsvFileURI() != null) {
			w_file.setText(options.getCsvFileURI());
		}
		// Set even when the options hold no file, so getFilePath then returns null while w_file
		// keeps its text.
		filepath = options.getCsvFileURI();
		w_characterSet.setText(options.getCharacterSet());
		w_language.setText(options.getLanguage());
		w_text_delimiter.setText(options.getTextDelimiter());
		// Spinner.setValues takes selection, minimum, maximum, digits, increment and page
		// increment, so the first row runs 1..100 and the last row 0..100.
		w_fromRow.setValues(options.getFirstRow(), 1, 100, 0, 1, 1);
		w_toRow.setValues(options.getLastRow(), 0, 100, 0, 1, 1);
		w_comma.setSelection(options.getComma());
		w_tab.setSelection(options.getTab());
		w_semicolumn.setSelection(options.getSemicolumn());
		w_space.setSelection(options.getSpace());
		w_other.setSelection(options.getOther());
		w_s_other.setText(options.getOtherText());
		w_firstrow.setSelection(options.getFirstRowAsColumnName());
		block_update = false;
		// The preview runs once, after all widgets are set and block_update is cleared, and then
		// the fields are synced from the widgets.
		updatePreview();
		updateData();
	}

	private SpreadSheet options = null;
	/**
	 * The preview holds at most table_rows - 1 = 9 parsed lines, and the last slot is kept for a
	 * row of "..." markers.
	 */
	private final static int table_rows = 10;
	private Object[][] items ;
	private void updateContents() {
		if (w_file == null)
			return;
		updateContents(options);
	}

	public void setInput(SpreadSheet o) {
		options = o;
		updateContents();
	}

	private int nb_columns = 0;
	private void updatePreview() {
		if (block_update)
			return;
		// Macros in the path are expanded first; an empty path leaves the current preview
		// untouched.
		String fpath = QAFileUtil.expandMacros(w_file.getText()).toOSString();
		if (fpath.length() == 0)
			return;
		// dispose from the end so that removal does not shift the remaining indices
		for (int i = w_preview.getTable().getColumnCount() - 1; i >= 0; i--)
			w_preview.getTable().getColumn(i).dispose();

		Object[] line;
		FileInputStream in = null;
		try {
			nb_columns = 0;
			// Null when the text is not a known display name or the language list is not loaded
			// yet; it is passed to CSVReader as is.
			Locale lang = localesByName.get(w_language.getText());
			in = new FileInputStream(fpath);
			CSVReader reader = new CSVReader(in,
					w_characterSet.getText(), lang,
					w_firstrow.getSelection(), w_fromRow.getSelection(), w_toRow.getSelection(),
					w_text_delimiter.getText(),
					w_tab.getSelection(), w_comma.getSelection(),
					w_space.getSelection(), w_semicolumn.getSelection(),
					w_other.getSelection(), w_s_other.getText());
			int nb_line = 0;
			items = new String[table_rows][];
			// getNextValues runs before the count test. Lines go into slots 0..8, and when nb_line
			// reaches 9 a tenth line is read but not stored.
			while ((line = reader.getNextValues()) != null
					&& nb_line < table_rows - 1) {
				items[nb_line] = line;
				nb_columns = Math.max(nb_columns, items[nb_line].length);
				nb_line++;
			}
			reader.close();
		} catch (IOException e) {
			return;
		} finally {
			if (in != null)
				try { in.close(); } catch (IOException ex) { }
		}
		// An empty file or an empty first line leaves the table without columns and skips the
		// column combo.
		if (items[0] == null || items[0].length == 0)
			return;
		// The "..." row is added even when fewer than 9 lines were read.
		items[table_rows - 1] = new String[nb_columns];
		for (int i = 0; i < nb_columns; i++)
			items[table_rows - 1][i] = "...";
		for (int i = 0; i < nb_columns; i++) {
			TableViewerColumn col = new TableViewerColumn(w_preview, SWT.NONE);
			// Each column reads its own index from the String[] row, so a row shorter than
			// nb_columns leaves the trailing cells blank.
			col.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof String[]) {
						String[] row = (String[]) cell.getElement();
						if (row.length > cell.getColumnIndex())
							cell.setText(row[cell.getColumnIndex()]);
					}
				}
			});
		}
		w_preview.getTable().setHeaderVisible(true);
		w_preview.setInput(items);

		// Headers and key-column choices are rebuilt together, so combo index i always names table
		// column i. With a title row ["id","name"] and 3 columns, the names are "id", "name" and
		// "#3".
		w_column.removeAll();
		for (int i = 0; i < nb_columns; i++) {
			w_preview.getTable().getColumn(i).pack();
			if (w_firstrow.getSelection()) {
				if (i < items[0].length) {
					w_preview.getTable().getColumn(i).setText(items[0][i].toString());
					w_column.add(items[0][i].toString());
				} else {
					w_preview.getTable().getColumn(i).setText("#" + (i + 1));
					w_column.add("#" + (i + 1));
				}
			} else {
				w_preview.getTable().getColumn(i).setText("#" + (i + 1));
				w_column.add("#" + (i + 1));
			}
		}
		// The previous column index is kept if it still exists. Otherwise the first column is
		// chosen, so column 4 with 3 columns becomes 0.
		if (w_column.getItems().length > column && column != -1)
			w_column.select(column);
		else {
			w_column.select(0);
			column = 0;
		}
		// The dialog is resized to the new column widths only once shown; during createDialogArea
		// the shell is not yet visible.
		if (getShell().isVisible())
			getShell().pack();
	}

	public String getFilePath() {
		return filepath;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Called after every widget event, so the option fields always mirror the widgets when the
	 * getters are read.
	 */
	private void updateData() {
		characterSet = w_characterSet.getText();
		// The language is stored as Locale.toString() of the chosen display name, not as the text
		// shown, unless the text is no known display name.
		Locale lang = localesByName.get(w_language.getText());
		language = lang != null ? lang.toString() : w_language.getText();
		firstRowAsTitle = w_firstrow.getSelection();
		firstRow = w_fromRow.getSelection();
		lastRow = w_toRow.getSelection();
		comma = w_comma.getSelection();
		tab = w_tab.getSelection();
		semicolumn = w_semicolumn.getSelection();
		other = w_other.getSelection();
		space = w_space.getSelection();
		otherCharacter = w_s_other.getText();
		textDelimiter = w_text_delimiter.getText();
		// getSelectionIndex gives -1 when no column is selected.
		column = w_column.getSelectionIndex();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Toggling "other" refreshes the preview only when a custom separator has been typed, and
		// picking a key column just records its index without re-reading the file.
		if (e.widget == w_choose) {
		} else if (e.widget == w_other && w_s_other.getText().length() > 0) {
			updatePreview();
		} else if (e.widget == w_column) {
			column = w_column.getSelectionIndex();
		} else if (e.widget == w_firstrow) {
			// Checking the title box lowers the first row by one and unchecking raises it by one,
			// so 3 becomes 2 when checked.
			w_fromRow.setSelection(w_firstrow.getSelection()? w_fromRow.getSelection() - 1: w_fromRow.getSelection() + 1);
			updatePreview();
		} else {
			updatePreview();
		}
		updateData();
	}

	/**
	 * updateData runs before the preview so the fields follow each keystroke. A file edit also
	 * updates filepath and reloads, and a custom-separator edit reloads only while "other" is
	 * checked.
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		updateData();
		if (e.widget == w_file) {
			filepath = w_file.getText();
			updatePreview();
		} else if (e.widget == w_s_other && w_other.getSelection()) {
			updatePreview();
		}
	}
}
