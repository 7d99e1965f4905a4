/*
 * Shows a modal dialog that asks how copied data-set columns (held in data) should be pasted into
 * a target RTXData: as a replacement of cells, as new data sets (columns) or as new rows. The
 * constructor loads the last choices from the plugin's dialog settings, the radio and check
 * buttons update those choices as the user clicks, and okPressed stores them back. After the
 * dialog closes, apply reads the stored mode and calls one of insertDataSet, insertRow or
 * replaceValues, which pad every column with Float.NaN so that the grid keeps its shape.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * The three mode constants double as the value saved under DS_PASTE, so their order and range
 * matter to the constructor's bounds check.
 */
public class PasteDialog extends StatusDialog implements SelectionListener {
  private static final int REPLACE = 0;
  private static final int DATASET = 1;
  private static final int ROW = 2;
  
  public static final String DS            = "PasteDlg@testRtUI";
  public static final String DS_PASTE      = "pasteId";
  public static final String DS_CREATE_CELL= "createCell";
  public static final String DS_INS_DS     = "insDS";
  public static final String DS_INS_ROW    = "insRow";

  private RTXData data;
  
  private int paste_as;
  private boolean create_cell;
  private boolean insert_dataset;
  private boolean insert_row;

  private Button rb_as_ds;
  private Button rb_as_row;
  private Button rb_as_replace;
  private Button chk_replace_create;
  private Button rb_ds_insert;
  private Button rb_ds_add;
  private Button rb_row_insert;
  private Button rb_row_add;
  
  public PasteDialog(RTXData d, Shell parent) {
    super(parent);
    data = d;
    
    paste_as = REPLACE;
    create_cell = true;
    insert_dataset = true;
    insert_row = true;
    
    // If reading the settings fails at any point, the fields not yet read keep the defaults set
    // above; a stored mode outside REPLACE..ROW is ignored.
    try {
      IDialogSettings ds = TestRTViewerActivator.getDefault().getDialogSettings();
      ds = ds.getSection(DS);
      int p = ds.getInt(DS_PASTE);
      if (p >= REPLACE && p <= ROW)
        paste_as = p;
      create_cell = ds.getBoolean(DS_CREATE_CELL);
      insert_dataset = ds.getBoolean(DS_INS_DS);
      insert_row = ds.getBoolean(DS_INS_ROW);
    } catch (Exception e) {}
  }

  /**
   * Saves the current choices under the DS section, creating it on first use, so the next
   * PasteDialog opens with them; nothing is saved on cancel.
   */
  protected void okPressed() {
    IDialogSettings ds = TestRTViewerActivator.getDefault().getDialogSettings();
    if (ds != null) {
      IDialogSettings d = ds.getSection(DS);
      if (d == null) d = ds.addNewSection(DS);
      d.put(DS_PASTE, paste_as);
      d.put(DS_CREATE_CELL, create_cell);
      d.put(DS_INS_DS, insert_dataset);
      d.put(DS_INS_ROW, insert_row);
    }
    super.okPressed();
  }
  
  protected int getShellStyle() {
    return SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL | SWT.RESIZE;
  }

  protected Control createContents(Composite parent) {
    final Control c = super.createContents(parent);
    getShell().setText(MSG.PST_Title);
    return c;
  }
  
  private Button createBtn(Composite parent, int style, String text, boolean selected) {
    Button rb = new Button(parent, style);
    rb.setText(text);
    rb.setSelection(selected);
    rb.addSelectionListener(this);
    return rb;
  }
  
  private GridData createIndent(int indent) {
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false); 
    gd.horizontalIndent = 20; 
    return gd;
  }

  /**
   * Builds three top-level radios, each followed by an indented composite of sub-options that is
   * enabled only while its mode is selected.
   */
  protected Control createDialogArea(Composite parent) {
    Composite c0 = (Composite) super.createDialogArea(parent);
    c0.setSize(500, 500);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(c0, "com.ibm.rational.testrt.viewers.ui.wvdg0100");
    
    Composite cb = new Composite(c0, SWT.NONE);
    cb.setLayout(new GridLayout());
    cb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    
    rb_as_replace = createBtn(cb, SWT.RADIO, MSG.PST_Replace, paste_as == REPLACE);
    rb_as_replace.setImage(VIMG.Get("obj16/paste_as_cell.gif"));
    
    Composite c1 = new Composite(cb, SWT.NONE);
    c1.setLayout(new GridLayout());
    c1.setLayoutData(createIndent(20));

    chk_replace_create = createBtn(c1, SWT.CHECK, MSG.PST_CreateCells, create_cell);
    chk_replace_create.setEnabled(paste_as == REPLACE);
    
    rb_as_ds      = createBtn(cb, SWT.RADIO, MSG.PST_AsDataSet, paste_as == DATASET);
    rb_as_ds.setImage(VIMG.Get("obj16/paste_as_ds.gif"));
    c1 = new Composite(cb, SWT.NONE);
    c1.setLayout(new GridLayout());
    c1.setLayoutData(createIndent(20));
    rb_ds_insert  = createBtn(c1, SWT.RADIO, MSG.PST_DataSetBefore  , insert_dataset);
    rb_ds_add     = createBtn(c1, SWT.RADIO, MSG.PST_DataSetAfter   , !insert_dataset);
    rb_ds_insert.setEnabled(paste_as == DATASET);
    rb_ds_add.setEnabled(paste_as == DATASET);
    
    rb_as_row     = createBtn(cb, SWT.RADIO, MSG.PST_AsRow, paste_as == ROW);
    rb_as_row.setImage(VIMG.Get("obj16/paste_as_row.gif"));
    c1 = new Composite(cb, SWT.NONE);
    c1.setLayout(new GridLayout());
    c1.setLayoutData(createIndent(20));
    rb_row_insert = createBtn(c1, SWT.RADIO, MSG.PST_RowBefore, insert_row);
    rb_row_add    = createBtn(c1, SWT.RADIO, MSG.PST_RowAfter, !insert_row);
    rb_row_insert.setEnabled(paste_as == ROW);
    rb_row_add.setEnabled(paste_as == ROW);
    
    return c0;
  }
  
  public void widgetDefaultSelected(SelectionEvent e) {}
  
  /**
   * Sets each mode radio's selection explicitly, so the three stay exclusive even though their
   * sub-option composites sit between them, and enables only the chosen mode's sub-options.
   */
  private void setAs(int as) {
    paste_as = as;
    rb_as_replace.setSelection(as == REPLACE);
    chk_replace_create.setEnabled(as == REPLACE);
    rb_as_ds.setSelection(as == DATASET);
    rb_ds_insert.setEnabled(as == DATASET);
    rb_ds_add.setEnabled(as == DATASET);
    rb_as_row.setSelection(as == ROW);
    rb_row_insert.setEnabled(as == ROW);
    rb_row_add.setEnabled(as == ROW);
  }
  
  /**
   * SWT radio buttons report both losing and gaining selection, so each radio branch acts only
   * when its button is now selected.
   */
  public void widgetSelected(SelectionEvent e) {
    Object src = e.getSource();
  
    if (src == rb_as_replace) {
      if (rb_as_replace.getSelection()) setAs(REPLACE);
      
    } else if (src == rb_as_ds) {
      if (rb_as_ds.getSelection()) setAs(DATASET);
      
    } else if (src == rb_as_row) {
      if (rb_as_row.getSelection()) setAs(ROW);
      
    } else if (src == rb_ds_insert) {
      if (rb_ds_insert.getSelection()) insert_dataset = true;
      
    } else if (src == rb_ds_add) {
      if (rb_ds_add.getSelection()) insert_dataset = false;
      
    } else if (src == rb_row_insert) {
      if (rb_row_insert.getSelection()) insert_row = true;
      
    } else if (src == rb_row_add) {
      if (rb_row_add.getSelection()) insert_row = false;
      
    } else if (src == chk_replace_create) {
      create_cell = chk_replace_create.getSelection();
      
    } else        
      throw new Error("unhandled source: " + src);        
  }

  /**
   * The "after" choices shift the target by one, e.g. column 2 becomes 3 or row 5 becomes 6; any
   * other mode value throws an Error.
   */
  public void apply(RTXData d, int curr_col, int curr_row) {
    switch (paste_as) {
    case REPLACE: replaceValues(d, curr_col, curr_row, create_cell); break;
    case DATASET:
      if (insert_dataset) insertDataSet(d, curr_col, curr_row);
      else insertDataSet(d, curr_col + 1, curr_row);
      break;
    case ROW:
      if (insert_row) insertRow(d, curr_col, curr_row);
      else insertRow(d, curr_col, curr_row + 1);
      break;
    default:
      throw new Error("unhandled paste_as: " + paste_as);        
    }
  }

  /**
   * Inserts the pasted columns at index col, each starting at row, and pads all columns to
   * n_exp_row. Example: d has 3 columns of 4 rows, data has 2 columns of 3 rows, col=1, row=2:
   * n_exp_row=max(4,5)=5, column 0 is padded to 5, the pasted columns get 2 leading NaN (5 values)
   * and land at 1 and 2, and the old columns 1 and 2, now at 3 and 4, are padded to 5.
   */
  private void insertDataSet(RTXData d, int col, int row) {
    int c = 0;
    int d_n_row = d.getMaxCount();
    int n_exp_row = Math.max(d_n_row, row + data.getMaxCount());
    // When the grid does not grow, the left columns are left alone and c jumps straight to the
    // insertion index.
    if (n_exp_row > d_n_row)
      for (; c < col && c < d.size(); c++) {
        RTXDataSet V = d.get(c);
        V.appendValues(Float.NaN, n_exp_row - V.getCount());
      }
    else
      c = col;
    
    for (int dc = 0; dc < data.size(); dc++, c++) {
      RTXDataSet V = data.get(dc);
      d.add(c, V);
      // Leading NaN push the pasted values down to the target row.
      for (int r = 0; r < row; r++) V.insertValue(0, Float.NaN);
      V.appendValues(Float.NaN, n_exp_row - V.getCount());
    }
    if (n_exp_row > d_n_row)
      for (; c < d.size(); c++) {
        RTXDataSet V = d.get(c);
        V.appendValues(Float.NaN, n_exp_row - V.getCount());
      }
  }

  private float[] createValues(int size, float v) {
    float[] vs = new float[size];
    for (int i = 0; i < size; i++) vs[i] = v;
    return vs;
  }
  
  /**
   * Inserts n_row new rows at index row in every column: columns before col and after the pasted
   * block get NaN, overlapping columns get the pasted values, and pasted columns past the right
   * edge become new columns. Example: d has 3 columns of 4 rows, data has 1 column of 2 rows,
   * col=1, row=1: column 0 gets 2 NaN at index 1, column 1 gets the 2 values at index 1 and column
   * 2 gets 2 NaN, so every column holds 6.
   */
  private void insertRow(RTXData d, int col, int row) {
    final int n_row = data.getMaxCount();
    final int n_exp_row = d.getMaxCount() + n_row;
    
    float[] complete_values = null; // created when needed
    
    // move values down
    int c = 0;
    if (col > 0) {
      // One NaN array is built lazily and reused for every column that only needs filler.
      complete_values = createValues(n_row, Float.NaN);
      for (; c < col && c < d.size(); c++) {
        RTXDataSet V = d.get(c);
        V.insertValues(row, complete_values, n_row);
      }
    }
    int from_c = 0;
    for (; c < d.size() && from_c < data.size(); c++, from_c++) {
      RTXDataSet V = d.get(c);
      RTXDataSet from = data.get(from_c);
      float[] values = from.getValues();
      V.insertValues(row, values, from.getCount());
    }
    float[] header_values = null; // created when needed
    // Pasted columns with no existing column to go into are added at c, given row leading NaN,
    // then padded to the new total height.
    for (; from_c < data.size(); from_c++) {
      RTXDataSet V = data.get(from_c);
      d.add(c, V);
      if (row > 0) {
        if (header_values == null) header_values = createValues(row, Float.NaN);
        V.insertValues(0, header_values, row);
      }
      V.appendValues(Float.NaN, n_exp_row - V.getCount());
      c++;
    }
    if (c < d.size()) {
      if (complete_values == null)
        complete_values = createValues(n_row, Float.NaN);
      for (; c < d.size(); c++) {
        RTXDataSet V = d.get(c);
        V.insertValues(row, complete_values, n_row);
      }
    }
  }
  
  /**
   * Overwrites cells from (col,row) with the pasted values; with create_cells, cells past the
   * current bottom or right edge are created as well. Example: d has 2 columns of 3 rows, data has
   * 1 column of 2 rows, col=1, row=2: n_data_row=4, column 0 gets one NaN, column 1 has cell 2
   * overwritten and the second value appended at index 3.
   */
  private void replaceValues(RTXData d, int col, int row, boolean create_cells) {
    int c = 0;
    final int n_d_row = d.getMaxCount();
    final int n_data_row = row + data.getMaxCount();
    if (create_cells && n_data_row > n_d_row)
      for (; c < d.size() && c < col; c++) {
        RTXDataSet V = d.get(c);
        for (int i = n_d_row; i < n_data_row; i ++)
          V.insertValue(V.getCount(), Float.NaN);
      }
    else
      c = col;
    
    int from_c = 0;
    for (; c < d.size() && from_c < data.size(); c++, from_c++) {
      RTXDataSet V = d.get(c);
      RTXDataSet from = data.get(from_c);
      
      int from_r = 0;
      // Only cells that already exist are overwritten; the loop stops at the shorter of target and
      // source.
      for (int r = row; r < V.getCount() && from_r < from.getCount(); r++, from_r++) {
        final float v = from.getValue(from_r);
        V.setValue(r, v);
      }
      if (create_cells)
        for (; from_r < from.getCount(); from_r++) {
          while (V.getCount() < row + from_r) V.insertValue(V.getCount(), Float.NaN);
          V.insertValue(V.getCount(), from.getValue(from_r));
        }
    }
    if (create_cells) {
      for (; from_c < data.size(); from_c++) {
        RTXDataSet V = data.get(from_c);
        // Extra pasted columns are added at the right end, shifted down by row and padded to the
        // old height n_d_row.
        d.add(d.size(), V);
        for (int i = 0; i < row; i++) V.insertValue(0, Float.NaN);
        for (int r = V.getCount(); r < n_d_row; r++)
          V.insertValue(V.getCount(), Float.NaN);
      }
      // Columns from c to the end, including any just added, are padded up to n_data_row.
      for (; c < d.size(); c++) {
        RTXDataSet V = d.get(c);
        for (int r = V.getCount(); r < n_data_row; r++)
          V.insertValue(r, Float.NaN);
      }
    }
  }
}
