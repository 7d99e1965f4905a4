/*
 * Provides a spreadsheet editor for RTXData in which each column is a data set and each row is a
 * value index. The label and content providers read the RTXData given to setInput. The Modifier,
 * installed only when the editor is editable, parses typed text into floats and renames columns.
 * Context menus on the cells, column header and row header create MenuItems tagged with string
 * ids, and widgetSelected sends each id through doAction to copy, paste, cut, insert or delete
 * code that changes the shared datas model and then refreshes the viewer. Focus gain binds the
 * workbench's global copy, cut, paste and select-all handlers, and focus loss unbinds them;
 * setInput must run before any menu or global action, since those read datas directly.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.ui.actions.AbstractCopyAction;
import com.ibm.rational.testrt.ui.actions.AbstractCutAction;
import com.ibm.rational.testrt.ui.actions.AbstractSelectAllAction;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.viewers.core.utils.IErrorHandler;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.AbstractPrefs;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.ISpreadsheetColorProvider;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.ISpreadsheetContentProvider;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.ISpreadsheetFontProvider;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.ISpreadsheetLabelProvider;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.ISpreadsheetModifier;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.SpreadsheetCellEditor;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.SpreadsheetSelection;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.SpreadsheetTextCellEditor;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.SpreadsheetViewer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

public class RTXDataEditor extends Composite implements FocusListener, SelectionListener {

	/**
	 * Editor.isStartEditingKey sets this when a sign, digit or point key starts editing.
	 * Modifier.getCellEditor then consumes and clears it, so the editor opens with that character
	 * instead of the cell's current value.
	 */
	private String start_editing_with_text;

	private Action a_paste;
	private Action a_copy;
	private Action a_cut;
	private Action a_select_all;

	/**
	 * Fixed in the constructor. When false, no Modifier is installed, so cells can't be edited in
	 * place, and the cut, paste, delete and insert menu entries are disabled or left out.
	 */
	private boolean edit;
	
	/**
	 * Every changing operation sets this to true; this class itself never sets it back to false.
	 */
	private boolean modified;
	
	private SpreadsheetViewer viewer;
	/**
	 * The same object is the viewer's input, which the providers receive as their input argument,
	 * and the model that the menu operations change directly, so edits appear after a viewer
	 * refresh.
	 */
	private RTXData datas;
	
	/**
	 * Owning editor, used for its action bars, its outline and saveConfiguration.
	 */
	private RTXViewer rtx_viewer;

	/**
	 * Menu item ids are stored as MenuItem data and matched in doAction, which throws an Error for
	 * any id it has no branch for.
	 */
	private static final String A_DELETE_ROW = "rmLine";
	private static final String A_ADD_ROW= "addLine";
	private static final String A_INSERT_ROW= "insLine";
	private static final String A_RENAME_DATASET = "renDS";
	private static final String A_DELETE_DATASET = "delDS";
	private static final String A_ADD_DATASET = "addDS";
	private static final String A_INSERT_DATASET = "insDS";
	private static final String A_PASTE = "paste";
	private static final String A_CUT_ROW = "cutRow";
	private static final String A_CUT_DATASET = "cutDS";
	private static final String A_COPY_SELECTION = "copySel";
	private static final String A_CUT_CELLS = "cutSel";
	private static final String A_SELECT_ALL = "selectAll";
	

	/**
	 * Formats cell values with a DecimalFormat built from the "cellNumberFormat@RTXPrefs"
	 * preference, draws negative values in the "fgNegNumber@RTXPrefs" colour and uses a bold font
	 * for column headers. It registers with the preference store so that a change to either
	 * preference rebuilds the format or colour and refreshes the labels.
	 */
	private class LabelProvider implements ISpreadsheetLabelProvider,
	ISpreadsheetColorProvider, ISpreadsheetFontProvider,
	IPropertyChangeListener {

		private Color clr_neg;
		private Font bold;
		private Device device;
		private DecimalFormat format;

		/**
		 * The bold font is built by OR-ing SWT.BOLD into every FontData of the composite's font;
		 * it is a new resource owned here and released in dispose.
		 */
		LabelProvider(Font model) {
			device = model.getDevice();
			clr_neg = AbstractPrefs.getColor("fgNegNumber@RTXPrefs", device);
			FontData[] fds = model.getFontData();
			for (int i = 0; i < fds.length; i++)
				fds[i].setStyle(fds[i].getStyle() | SWT.BOLD);
			bold = new Font(model.getDevice(), fds);
			format = new DecimalFormat(RTXPrefs
					.GetString("cellNumberFormat@RTXPrefs"));
			TestRTViewerActivator.getDefault().getPreferenceStore()
			.addPropertyChangeListener(this);
		}

		public Color getCellBackground(int col, int row, Object input) {
			return null;
		}

		/**
		 * Only negative values get a colour; returning null keeps the viewer's default. NaN < 0 is
		 * false, so empty cells keep the default too.
		 */
		public Color getCellForeground(int col, int row, Object input) {
			RTXData data = (RTXData) input;
			float f = data.get(col).getValue(row);
			if (f < 0)
				return clr_neg;
			return null;
		}

		public Color getColumnHeaderBackground(int col, Object input) {
			return null;
		}

		public Color getColumnHeaderForeground(int col, Object input) {
			return null;
		}

		public Color getRowHeaderForeground(int row, Object input) {
			return null;
		}

		public Color getRowHeaderBackground(int row, Object input) {
			return null;
		}

		public Font getCellFont(int col, int row, Object input) {
			return null;
		}

		public Font getColumnHeaderFont(int col, Object input) {
			return bold;
		}

		public String getCellText(int col, int row, Object input) {

			// NaN marks an empty cell and yields no text; any other value, e.g. -1.5, is formatted
			// with the preference pattern and, being negative, drawn in the negative colour.
			RTXData data = (RTXData) input;
			float f = data.get(col).getValue(row);

			if (Float.isNaN(f))
				return null;
			return format.format(f);
		}

		public String getColumnText(int col, Object input) {
			RTXData data = (RTXData) input;
			return data.get(col).getName();
		}

		/**
		 * Releases both SWT resources created by this provider and unregisters from the preference
		 * store, so it no longer reacts to preference changes.
		 */
		public void dispose() {
			clr_neg.dispose();
			bold.dispose();
			TestRTViewerActivator.getDefault().getPreferenceStore()
			.removePropertyChangeListener(this);
		}

		public void propertyChange(PropertyChangeEvent event) {
			if ("fgNegNumber@RTXPrefs".equals(event.getProperty())) {
				// The old colour is disposed before it is replaced; the DecimalFormat in the other
				// branch needs no disposal and is simply rebuilt.
				clr_neg.dispose();
				clr_neg = AbstractPrefs.getColor("fgNegNumber@RTXPrefs", device);
				viewer.refreshLabels();
			} else if ("cellNumberFormat@RTXPrefs".equals(event.getProperty())) {
				format = new DecimalFormat(RTXPrefs
						.GetString("cellNumberFormat@RTXPrefs"));
				viewer.refreshLabels();
			}
		}

	}

	private static class ContentProvider implements ISpreadsheetContentProvider {
		/**
		 * Columns map one-to-one to data sets, and the row count is the largest count that
		 * getMaxCount reports across them.
		 */
		public int getNumCols(Object input) {
			RTXData data = (RTXData) input;
			return data.size();
		}

		public int getNumRows(Object input) {
			RTXData data = (RTXData) input;
			return data.getMaxCount();
		}
	}

	/**
	 * Cell edits are validated by isValid in this class, which requires a float. Column-header
	 * edits use their own validator, which requires a name no other column has.
	 */
	private class Modifier implements ISpreadsheetModifier, IInputValidator {

		public SpreadsheetCellEditor getCellEditor(int col, int row,
				Object input, Composite parent, SpreadsheetViewer spreadsheet) {
			// Enter opens the editor with Float.toString of the current value, fully selected, so
			// typing replaces it. A digit key instead seeds the text with that character, places
			// the caret after it, and clears the field so the next edit does not reuse it.
			SpreadsheetTextCellEditor editor = new SpreadsheetTextCellEditor(
					parent, spreadsheet, this);
			if (start_editing_with_text == null) {
				RTXData data = (RTXData) input;
				float f = data.get(col).getValue(row);
				editor.setText(Float.toString(f));
				editor.selectAll();
			} else {
				editor.setText(start_editing_with_text);
				editor.getText().setSelection(start_editing_with_text.length());
				start_editing_with_text = null;
			}
			return editor;
		}

		public boolean modifyCellValue(int col, int row, Object input,
				Object value) {
			RTXData data = (RTXData) input;
			String str = (String) value;
			Float f = Float.parseFloat(str);
			// The value is written only if it differs. For example, editing 2.0 to "2" parses to
			// 2.0, so nothing changes, false is returned and the modified flag stays untouched.
			if (f.floatValue() != data.get(col).getValue(row)) {
				data.get(col).setValue(row, f);
				setModified(true);
				return true;
			}
			return false;
		}

		public SpreadsheetCellEditor getColumnHeaderEditor(int col,
				Object input, Composite parent, SpreadsheetViewer spreadsheet) {
			final RTXData data = (RTXData) input;
			SpreadsheetTextCellEditor editor = new SpreadsheetTextCellEditor(
					parent, spreadsheet, new IInputValidator() {
				public String isValid(String newText) {
					// The column being edited is skipped, so keeping its current name is accepted;
					// any other column with the same name rejects the text.
					for (int c = 0; c < data.size(); c++) {
						if ((c != col)
								&& newText != null && newText.equals(data.get(c).getName())) {
							return "ERROR-NAME-EXIST";
						}
					}
					return null;
				}
			});
			editor.setText(data.get(col).getName());
			editor.selectAll();
			return editor;
		}

		public boolean modifyColumnHeaderValue(int col, Object input,
				Object value) {
			RTXData data = (RTXData) input;
			String str = (String) value;
			// The name is stored only if it changed; the outline is then refreshed and the editor
			// marked modified.
			if (!str.equals(data.get(col).getName())) {
				data.get(col).setName(str);
				refreshOutline();
				setModified(true);
				return true;
			}
			return false;
		}

		public String isValid(String text) {
			// Empty or null text is rejected before parsing; any text that Float.parseFloat
			// accepts, such as "1e3" or "-0.5", is valid.
			if (text == null || text.length() == 0) {
				return "ERROR";
			}

			try {
				Float.parseFloat(text);
				return null;
			} catch (NumberFormatException e) {
				return "ERROR";
			}
		}
	}

	/**
	 * These four actions are bound to the workbench's global commands in focusGained and forward
	 * to the same do* methods the context menus use.
	 */
	private class PasteAction extends Action {
		public PasteAction() {
		}

		public void run() {
			doPaste();
		}
	}

	private class CopyAction extends AbstractCopyAction {
		public void run() {
			doCopy();
		}
	}

	private class CutAction extends AbstractCutAction {
		public void run() {
			doCutCells();
		}
	}

	private class SelectAllAction extends AbstractSelectAllAction {
		public SelectAllAction() {
			super();
			setEnabled(true);
		}

		public void run() {
			doSelectAll();
		}
	}

	private class Editor extends SpreadsheetViewer {
		public Editor(Composite parent, int style) {
			super(parent, style);
		}

		// Enter starts editing; a sign, digit or point starts editing with that character as initial text
		protected boolean isStartEditingKey(KeyEvent e) {
			final int kc = e.keyCode;
			// Cleared on every key so that a character from an earlier key can't seed a later
			// Enter-started edit.
			start_editing_with_text = null;
			if (kc == SWT.CR)
				return true;
			final char chr = e.character;
			if (chr=='-' || (chr>='0' && chr<='9') || chr=='.') {
				start_editing_with_text = "" + chr;
				return true;
			}
			return false;
		}
	}

	public RTXDataEditor(boolean editable, RTXViewer rtx, Composite parent,
			int style) {
		// Builds a one-column GridLayout with the viewer filling it. The Modifier is installed
		// only when editable, this class listens for focus, and each of the viewer's three
		// controls gets its own context menu. The actions are created here but reach the workbench
		// only in focusGained.
		super(parent, style);
		setBackground(parent.getBackground());
		edit = editable;
		rtx_viewer = rtx;
		setLayout(new GridLayout());

		viewer = new Editor(this, SWT.NONE);
		viewer.setBackground(parent.getBackground());
		viewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setLabelProvider(new LabelProvider(getFont()));
		viewer.setContentProvider(new ContentProvider());

		if (edit)
			viewer.setCellModifier(new Modifier());
		
		viewer.addFocusListener(this);
		
		viewer.getCellControl().addMenuDetectListener(new MenuDetectListener() {
			public void menuDetected(MenuDetectEvent e) {
				openCellContextMenu();
			}
		});
		viewer.getColumnHeaderControl().addMenuDetectListener(new MenuDetectListener() {
			public void menuDetected(MenuDetectEvent e) {
				openColumnContextMenu();
			}
		});
		viewer.getRowHeaderControl().addMenuDetectListener(new MenuDetectListener() {
			public void menuDetected(MenuDetectEvent e) {
				openRowContextMenu();
			}
		});

		a_paste = new PasteAction();
		a_copy = new CopyAction();
		a_cut = new CutAction();
		a_select_all = new SelectAllAction();
	}

	/**
	 * Both the field and the viewer input must refer to the same object, because the providers
	 * read the viewer input while the operations change datas.
	 */
	public void setInput(RTXData data) {
		this.datas = data;
		viewer.setInput(data);
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean value) {
		modified = value;
	}

	/**
	 * The four-argument form always creates the item enabled; callers that need another state call
	 * setEnabled on the returned item.
	 */
	private MenuItem createItem(Menu menu, String id, String text,
			org.eclipse.swt.graphics.Image img) {
		return createItem(menu, true, id, text, img);
	}

	private MenuItem createItem(Menu menu, boolean enabled, String id,
			String text, Image img) {
		// Every item registers this class as its selection listener and stores the id as its data,
		// which is how widgetSelected finds the operation.
		MenuItem mi = new MenuItem(menu, SWT.NONE);
		mi.addSelectionListener(this);
		mi.setEnabled(enabled);
		mi.setText(text);
		mi.setData(id);
		if (img != null)
			mi.setImage(img);
		return mi;
	}

	/**
	 * A column selection starts at row 0 and spans every row. For example, with 10 rows, row=0,
	 * row_count=10, column_count=2 qualifies, while row_count=9 does not.
	 */
	private boolean isColumnSelection(SpreadsheetSelection s) {
		if (s == null)
			return false;
		if (s.row == 0 && s.row_count == viewer.getRowCount()
				&& s.column_count > 0)
			return true;
		return  false;
	}

	/**
	 * Cut needs a column selection and edit mode, and copy needs a column selection. In edit mode
	 * with whole columns selected, delete, insert-before and add-after are offered, plus rename
	 * when exactly one column is selected; without such a selection only the add entry appears.
	 */
	private void openColumnContextMenu() {
		SpreadsheetSelection sel = viewer.getSelection();
		boolean colsel = isColumnSelection(sel);

		Menu menu = new Menu(viewer.getCellControl());
		createItem(menu, colsel && edit, A_CUT_DATASET,
				MSG.DTA_colCut, VIMG.GetSharedImage( "IMG_TOOL_CUT"));
		createItem(menu, colsel, A_COPY_SELECTION, MSG.DTA_colCopy,
				VIMG.GetSharedImage( "IMG_TOOL_COPY"));
		MenuItem mi = createItem(menu, A_PASTE, MSG.DTA_paste,
				VIMG.GetSharedImage( "IMG_TOOL_PASTE"));
		// Paste is enabled only in edit mode and when the clipboard offers a text type.
		mi.setEnabled(edit && canPaste());
		if (edit) {
			if (colsel) {
				new MenuItem(menu, SWT.SEPARATOR);
				createItem(menu, true, A_DELETE_DATASET,
						MSG.DTA_colDelete, VIMG.GetSharedImage( "IMG_TOOL_DELETE"));
				createItem(menu, true, A_INSERT_DATASET,
						MSG.DTA_colAddBefore, null);
				createItem(menu, true, A_ADD_DATASET, MSG.DTA_colAddAfter,
						null);
				if (sel.column_count == 1) {
					new MenuItem(menu, SWT.SEPARATOR);
					createItem(menu, true, A_RENAME_DATASET, MSG.DTA_colRename,
							CIMG.Get( "obj16/edit_field.gif"));
				}
			} else
				createItem(menu, true, A_ADD_DATASET, MSG.DTA_colAdd,
						null);
		}
		menu.setVisible(true);
	}

	/**
	 * Mirrors isColumnSelection: the selection starts at column 0 and covers every column.
	 */
	private boolean isRowSelection(SpreadsheetSelection s) {
		if (s == null)
			return false;
		if (s.column == 0 && s.column_count == viewer.getColumnCount()
				&& s.row_count > 0)
			return true;
		return false;
	}

	private void openRowContextMenu() {
		// The row header menu opens only when whole rows are selected; otherwise the right-click
		// shows nothing.
		if (!isRowSelection(viewer.getSelection()))
			return;
		Menu menu = new Menu(viewer.getCellControl());
		createItem(menu, edit, A_CUT_ROW, MSG.DTA_rowCut,
				VIMG.GetSharedImage( "IMG_TOOL_CUT"));
		createItem(menu, true, A_COPY_SELECTION, MSG.DTA_rowCopy,
				VIMG.GetSharedImage( "IMG_TOOL_COPY"));
		MenuItem mi = createItem(menu, A_PASTE, MSG.DTA_paste,
				VIMG.GetSharedImage( "IMG_TOOL_PASTE"));
		mi.setEnabled(edit && canPaste());
		if (edit) {
			new MenuItem(menu, SWT.SEPARATOR);
			createItem(menu, true, A_DELETE_ROW, MSG.DTA_rowDelete,
					VIMG.GetSharedImage( "IMG_TOOL_DELETE"));
			createItem(menu, true, A_INSERT_ROW, MSG.DTA_rowAddBefore,
					null);
			createItem(menu, true, A_ADD_ROW, MSG.DTA_rowAddAfter,
					null);
		}
		menu.setVisible(true);
	}

	private void openCellContextMenu() {
		Menu menu = new Menu(viewer.getCellControl());
		// Copy needs a current cell, while select all is always offered.
		boolean hc = viewer.hasCurrentCell(); 
		createItem(menu, hc, A_COPY_SELECTION, MSG.DTA_selectionCopy,
				VIMG.GetSharedImage( "IMG_TOOL_COPY"));
		MenuItem mi = createItem(menu, A_PASTE, MSG.DTA_paste,
				VIMG.GetSharedImage( "IMG_TOOL_PASTE"));
		mi.setEnabled(edit && canPaste());
		new MenuItem(menu, SWT.SEPARATOR);
		createItem(menu, true, A_SELECT_ALL, MSG.DTA_selectAll,
				null);
		menu.setVisible(true);
	}

	private void doAction(String id, MenuItem mi) {
		if (A_COPY_SELECTION.equals(id))
			doCopy();
		else if (A_PASTE.equals(id))
			doPaste();
		else if (A_CUT_CELLS.equals(id))
			doCutCells();
		else if (A_CUT_ROW.equals(id))
			doCutRows();
		else if (A_DELETE_ROW.equals(id))
			doDeleteRows(true);
		else if (A_INSERT_ROW.equals(id)) {
			SpreadsheetSelection sel = viewer.getSelection();
			// Insert-before uses the first selected row; add-after uses the row just past the
			// selection, e.g. rows 2..4 (row 2, count 3) insert at row 5. Columns follow the same
			// rule below.
			doInsertRow(sel.row);
		}
		else if (A_ADD_ROW.equals(id)) {
			SpreadsheetSelection sel = viewer.getSelection();
			doInsertRow(sel.row + sel.row_count);
		}
		else if (A_RENAME_DATASET.equals(id))
			doRenameDataSet();
		else if (A_CUT_DATASET.equals(id))
			doCutDataSets();
		else if (A_DELETE_DATASET.equals(id))
			doDeleteDataSets(true);
		else if (A_INSERT_DATASET.equals(id)) {
			SpreadsheetSelection sel = viewer.getSelection();
			insertDataSet(sel.column);
		}
		else if (A_ADD_DATASET.equals(id)) {
			SpreadsheetSelection sel = viewer.getSelection();
			// With nothing selected, a new data set goes in at index 0.
			if (sel.isEmpty())
				insertDataSet(0);
			else insertDataSet(sel.column + sel.column_count);
		}
		else if (A_SELECT_ALL.equals(id))
			doSelectAll();
		else throw new Error("unhandled action id: " + id);
	}

	private void doSelectAll() {
		viewer.selectAll();
	}

	private void doCutCells() {
		// CutDialog's result chooses how the cut area is filled, and the inline case comments
		// describe each choice. The range runs from sel.column and sel.row through column_count
		// and row_count minus one.
		SpreadsheetSelection sel = viewer.getSelection();
		if (sel.isEmpty())
			return;
		CutDialog dlg = new CutDialog(getShell());
		if (dlg.open() == Window.OK) {
			int fc = sel.column;
			int lc = sel.column + sel.column_count - 1;
			int fr = sel.row;
			int lr = sel.row + sel.row_count - 1;
			switch (dlg.getResult()) {
			default:
				break;
			case 1 : // shift the values below the selection up
				for (int c = fc; c <= lc; c++) {
					RTXDataSet ds = datas.get(c);
					int rt = fr;
					// Worked example: a column of 5 values with rows 1..2 selected gives rt=1;
					// rf=3 moves v3 to 1, rf=4 moves v4 to 2, and rows 3 and 4 become NaN, so the
					// column reads v0, v3, v4, NaN, NaN.
					for (int rf = lr+1; rf < ds.getCount(); rf++) {
						ds.setValue(rt, ds.getValue(rf));
						ds.setValue(rf, Float.NaN);
						rt++;
					}
				}
				break;
			case 0 : // shift the values right of the selection to the left
				for (int r = fr; r <= lr; r++) {
					int ct = fc;
					// Same shift across columns within each selected row: values from columns
					// after the selection move left by column_count, and the cells they leave
					// become NaN.
					for (int cf = lc + 1; cf < datas.size(); cf++) {
						RTXDataSet dsf = datas.get(cf);
						datas.get(ct).setValue(r, dsf.getValue(r));
						dsf.setValue(r, Float.NaN);
						ct++;
					}
				}
				break;
			case 2 : // clear the selected values
				for (int c = fc; c <= lc; c++) {
					RTXDataSet ds = datas.get(c);
					for (int r = fr; r <= lr; r++) 
						ds.setValue(r, Float.NaN);
				}
				break;
			}
			viewer.refreshLabels();
			setModified(true);
		}
	}

	private void doRenameDataSet() {
		// Works on the current column, not the selection. The dialog opens with the current name,
		// and on OK the labels and outline are refreshed.
		int col = viewer.getCurrentColumn();
		RTXDataSet ds = datas.get(col);
		InputDialog dlg = new InputDialog(getShell(), MSG.DTA_colRename, MSG.DTA_name , ds.getName(),  null);
		if (dlg.open() == Window.OK) {
			ds.setName(dlg.getValue());
			viewer.refreshLabels();
			refreshOutline();
			setModified(true);
		}
	}

	private void doDeleteRows(boolean confirm) {
		SpreadsheetSelection sel = viewer.getSelection();
		if (sel.isEmpty())
			return;
		String srow;
		// The label is 1-based: row=4 with count 1 gives "#5", count 2 gives "#5, #6", and count 3
		// gives "#5 .. #7". confirm is false when called from doCutRows.
		if (sel.row_count == 1)
			srow = "#" + (sel.row + 1);
		else if (sel.row_count == 2)
			srow = "#" + (sel.row + 1) + ", #" + (sel.row + 2);
		else srow = "#" + (sel.row + 1) + " .. #" + (sel.row + sel.row_count);
		if (!confirm || (confirm && MessageDialog.openQuestion(getShell(), MSG.DTA_rowDelete,
				NLS.bind( MSG.DTA_rowDeleteMessage, srow )))) {
			// The same row range is removed from every data set, which keeps the columns aligned.
			for (RTXDataSet V : datas)
				V.remove(sel.row, sel.row_count);
            // The current cell is read before refresh so that the row can then be clamped to the
            // new last row; when no rows remain, the current cell is not reset.
            int row = viewer.getCurrentRow();
            int col = viewer.getCurrentColumn();
			viewer.refresh();
            if (row >= viewer.getRowCount())
                row = viewer.getRowCount()-1;
            if (row >= 0)
			viewer.setCurrentCell(col, row, true);
			setModified(true);
		}
	}

	/**
	 * Runs only if the clipboard offers a text type, and the Clipboard is disposed on every path.
	 * A single number goes into the current cell. Other text is parsed as tab-separated RTX data,
	 * which is added directly to an empty model or otherwise applied at the current cell through
	 * PasteDialog.
	 */
	private void doPaste() {

		Clipboard clipboard = new Clipboard(getDisplay());
		TransferData[] tfs = clipboard.getAvailableTypes();
		boolean available = false;
		for (int i = 0; i < tfs.length; i++) {
			if (TextTransfer.getInstance().isSupportedType(tfs[i])) {
				available = true;
				break;
			}
		}
		if (!available) {
			clipboard.dispose();
			return;
		}
		String txt = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		if (txt == null || txt.length() == 0)
			return;

		// -- a single number is pasted into the current cell

		if (viewer.hasCurrentCell()) {
			try {
				// Float.parseFloat ignores surrounding whitespace, so the "3.5\n" that doCopy
				// writes for one cell pastes here as 3.5. Text such as "3.5\t4" throws instead and
				// falls through to the tabulated parse.
				float f = Float.parseFloat(txt);
				int col = viewer.getCurrentColumn();
				int row = viewer.getCurrentRow();
				datas.get(col).setValue(row, f);
				viewer.refreshLabels();
				setModified(true);
				return;
			}
			catch (NumberFormatException e) {
				// ignore
			}
		}

		// -- insert tabulated data
		final int[] ec = new int[1];
		// The one-element array lets the anonymous handler increment a counter. getCount returns
		// the total for any type, and any parse error makes the paste quietly do nothing.
		IErrorHandler eh = new IErrorHandler() {
			public void add(int type, String message, String filename,
					int line, int col) {
				ec[0]++;
			}

			public int getCount(int type) {
				return ec[0];
			}

		};
		RTXParser p = new RTXParser(eh);
		byte[] buff = null;
		try {
			// The parser reads a stream, so the text is encoded to UTF-8 bytes first.
			buff = txt.getBytes("UTF-8");
		} catch (UnsupportedEncodingException x) {
			Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
			return;
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(buff);
		RTXData d = null;
		try {
			d = p.read(bis);
		} catch (IOException x) {
			Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x);
			return;
		}
		if (ec[0] != 0)
			return;
		
		// With no data sets yet, there is nowhere to place the data, so every parsed data set is
		// appended as is, without the dialog.
		if (datas.size() == 0) {
			for (RTXDataSet v : d)
				datas.add(v);
			viewer.refresh();
			refreshOutline();
			setModified(true);
			return;
		}
		
		PasteDialog dlg = new PasteDialog(d, getShell());
		if (dlg.open() == Window.OK) {
			dlg.apply(datas, viewer.getCurrentColumn(),
					viewer.getCurrentRow());
			viewer.refresh();
			refreshOutline();
			setModified(true);
		}
	}

	/**
	 * Checks only for a text type, not whether the text parses, so an enabled paste can still end
	 * with no change.
	 */
	private boolean canPaste() {
		Clipboard clipboard = new Clipboard(getDisplay());
		TransferData[] tfs = clipboard.getAvailableTypes();
		clipboard.dispose();
		for (int i = 0; i < tfs.length; i++) {
			if (TextTransfer.getInstance().isSupportedType(tfs[i]))
				return true;
		}
		return false;
	}

	/**
	 * Cut is a copy followed by a delete without confirmation. Both read the same current
	 * selection, so the copy must run first, while the rows still exist.
	 */
	private void doCutRows() {
		doCopy();
		doDeleteRows(false);
	}
	private void doCutDataSets() {
		doCopy();
		doDeleteDataSets(false);
	}

	/**
	 * Writes tab-separated rows, each ending in a newline, with NaN cells left empty. For example,
	 * two columns named a and b with one row of 1.0 and NaN give "a\tb\n1.0\t\n". The name row is
	 * written only for a multi-cell selection when at least one data set has a name, and a null
	 * name leaves its field empty.
	 */
	private void doCopy() {
		SpreadsheetSelection sel = viewer.getSelection();
		if (sel.isEmpty())
			return;
		
		StringBuilder sb = new StringBuilder();
		int lc = sel.column + sel.column_count - 1;
		int lr = sel.row + sel.row_count - 1;
	
		// -- insert header row unless a single cell is selected or all data sets are unnamed
		//
		if ((sel.column_count > 1 || sel.row_count > 1) && !datas.isAllDataSetUnnamed()) {
			for (int c = sel.column; c <= lc; c++) {
				if (c != sel.column)
					sb.append('\t');
				String name = datas.get(c).getName();
				if (name != null)
					sb.append(name);
			}
			sb.append('\n');
		}
		
		for (int r = sel.row; r <= lr; r++) {
			for (int c = sel.column; c <= lc; c++) {
				if (c != sel.column)
					sb.append('\t');
				float f = datas.get(c).getValue(r);
				if (!Float.isNaN(f)) 
					sb.append(f);
			}
			sb.append('\n');
		}
		Clipboard clipboard = new Clipboard(getDisplay());
		Object[] data = new Object[] { sb.toString() };
		Transfer[] datatypes = new Transfer[] { TextTransfer.getInstance() };
		clipboard.setContents(data, datatypes);
		clipboard.dispose();
		// The clipboard now holds text, so paste becomes available in edit mode.
		a_paste.setEnabled(edit);
	}

	/**
	 * Rejects any name equal to an existing data set's name. The reference check also matches when
	 * both are null, which the equals check cannot do for a null str.
	 */
	private class DataSetNameValidator implements IInputValidator {

		public String isValid(String str) {
			for (RTXDataSet ds : datas) {
				if (str == ds.getName()) return "ERROR-NAME-EXISTS";
				if (str != null && str.equals(ds.getName())) return "ERROR-NAME-EXISTS";
			}
			return null;
		}
		
	}

	private void insertDataSet(int col) {
		DataSetNameValidator val = new DataSetNameValidator();
		InputDialog dlg = new InputDialog(getShell(), MSG.DTA_dsName, MSG.DTA_name, null, val);
		if (dlg.open() == Window.OK) {
			String name = dlg.getValue();
			// The new data set is as long as the longest existing one, e.g. 7 zeros when
			// getMaxCount is 7, or 3 zeros when the model has no rows.
			int nline = datas.getMaxCount();
			if (nline==0)
				nline = 3;
			float[] values = new float[nline];
			for (int i=0; i<nline; i++)
				values[i] = 0;
			RTXDataSet ds = new RTXDataSet(name, values, nline);
			// The style index is set to the insertion column. The set is then inserted at col,
			// shifting later data sets right, the cursor moves to the new column at the current
			// row, and the owner's configuration is saved.
			ds.setStyleIndex(col);
			datas.add(col,ds);
			viewer.refresh();
			refreshOutline();
			viewer.setCurrentCell(col, viewer.getCurrentRow(), true);
			saveConfiguration();
			setModified(true);
		}
	}

	/**
	 * Resets the outline's active editor to the owner so that it rebuilds from the changed model;
	 * nothing happens when there is no outline.
	 */
	private void refreshOutline() {
		if (rtx_viewer.getOutline() != null)
			rtx_viewer.getOutline().setActiveEditor(rtx_viewer);
	}

	/**
	 * Unnamed data sets are labelled by their 1-based index, e.g. index 0 gives "Col#1".
	 */
	private String getDataSetName(int index) {
		RTXDataSet ds = datas.get(index);
		String name = ds.getName();
		if (name==null)
			name = "Col#"+(index+1);
		return name;
	}

	private void doDeleteDataSets(boolean confirm) {
		SpreadsheetSelection sel = viewer.getSelection();
		if (sel.isEmpty())
			return;
		String scol;
		// Labels look like "a", "a,b" or "a..d", using getDataSetName so that unnamed columns
		// still show a label.
		if (sel.column_count == 1)
			scol = getDataSetName(sel.column);
		else if (sel.column_count == 2)
			scol = getDataSetName(sel.column) + ","
			+ getDataSetName(sel.column + 1);
		else
			scol = getDataSetName(sel.column) + ".."
			+ getDataSetName(sel.column + sel.column_count - 1);
		if (!confirm || (confirm && MessageDialog.openQuestion(getShell(), MSG.DTA_colDelete ,
				NLS.bind( MSG.DTA_colDeleteMessage,scol )))) {
			// Removing at the same index column_count times works because each removal shifts
			// later data sets left; e.g. for columns 2..4, remove(2) runs three times.
			for (int i = 0; i < sel.column_count; i++)
				datas.remove(sel.column);
			saveConfiguration();
		    int col = viewer.getCurrentColumn();
		    int row = viewer.getCurrentRow();
			viewer.refresh();
			refreshOutline();
			setModified(true);
            // The column is clamped to the new last column; when no columns remain, the current
            // cell is not reset.
            if (col >= viewer.getColumnCount())
                col = viewer.getColumnCount()-1;
            if (col >= 0)
				viewer.setCurrentCell(col, row, true);
		}
	}

	private void saveConfiguration() {
		rtx_viewer.saveConfiguration();
	}
	/**
	 * Inserts a 0 at the given row in every data set so that the columns stay aligned, then moves
	 * the cursor to the new row in the current column.
	 */
	private void doInsertRow(int row) {
		for (RTXDataSet V : datas)
			V.insertValue(row, 0);
		viewer.refresh();
		viewer.setCurrentCell(viewer.getCurrentColumn(), row, true);
		setModified(true);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Every item from createItem carries a String id; a selection event from any source other than
	 * a MenuItem throws an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src instanceof MenuItem) {
			MenuItem mi = (MenuItem) src;
			String id = (String) mi.getData();
			doAction(id, mi);
		}
		else throw new Error("Unhandled source:" + src);
	}

	/**
	 * Binds the four global handlers while the spreadsheet has focus. Paste needs edit mode and
	 * clipboard text, copy needs a non-empty selection, and cut needs both edit mode and copy.
	 * These states are computed only here and in doCopy.
	 */
	public void focusGained(FocusEvent e) {
		IActionBars bars = rtx_viewer.getEditorSite().getActionBars();
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), a_paste);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), a_copy);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), a_cut);
		bars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), a_select_all);
		a_paste.setEnabled(edit && canPaste());
		SpreadsheetSelection sel = viewer.getSelection();
		a_copy.setEnabled(sel!=null && !sel.isEmpty());
		a_cut.setEnabled(edit && a_copy.isEnabled());
	}

	/**
	 * Unbinding on focus loss keeps the global commands from reaching this editor while another
	 * control has focus.
	 */
	public void focusLost(FocusEvent e) {
		IActionBars bars = rtx_viewer.getEditorSite().getActionBars();
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), null);
	}

}
