/*
 * Asks how cells should close up after a cut: shift left, shift up or leave the space empty. The
 * constructor preloads the last choice saved in the plugin's dialog settings, and the radio
 * buttons are created to match it. widgetSelected keeps the stored choice and the buttons in step,
 * okPressed saves the choice, and getResult returns it.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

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

public class CutDialog extends StatusDialog implements SelectionListener
{
  /**
   * These values are also what is saved, and the constructor accepts only the range SHIFT_COLUMN
   * to NO_SHIFT.
   */
  public static final int SHIFT_COLUMN         = 0;
  public static final int SHIFT_ROW            = 1;
  public static final int NO_SHIFT             = 2;

  // cut options saved in the dialog settings
  public static final String DS                = "CutDlg@testRtUI";
  public static final String DS_CUT            = "cutId";

  private int               cut;
  private Button            rb_row, rb_none, rb_col;
  
  public CutDialog(Shell parent)
  {
    super(parent);
    cut = SHIFT_COLUMN;
    // A missing section or an unreadable value throws inside this block; the exception is
    // swallowed and the choice stays SHIFT_COLUMN.
    try
    {
      IDialogSettings ds = TestRTViewerActivator.getDefault().getDialogSettings();
      ds = ds.getSection(DS);
      int cid = ds.getInt(DS_CUT);
      if (cid >= SHIFT_COLUMN && cid <= NO_SHIFT) cut = cid;
    } catch (Exception e) {}
  }
  
  /**
   * The choice is saved only on OK, and the section is created the first time.
   */
  protected void okPressed()
  {
    IDialogSettings ds = TestRTViewerActivator.getDefault().getDialogSettings();
    if (ds != null)
    {
      IDialogSettings d = ds.getSection(DS);
      if (d == null) d = ds.addNewSection(DS);
      d.put(DS_CUT, cut);
    }
    super.okPressed();
  }

  protected int getShellStyle()
  {
    return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
  }

  protected Control createContents(Composite parent)
  {
    Control c = super.createContents(parent);
    getShell().setText(MSG.CUT_Title);
    return c;
  }

  private Button createBtn(Composite parent, int style, String text, boolean selected)
  {
    Button rb = new Button(parent, style);
    rb.setText(text);
    rb.setSelection(selected);
    rb.addSelectionListener(this);
    return rb;
  }

  protected Control createDialogArea(Composite parent)
  {
    Composite c0 = (Composite)super.createDialogArea(parent);
    c0.setSize(500, 500);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(c0, "com.ibm.rational.testrt.viewers.ui.wvdg0110");
    Composite cb = new Composite(c0, SWT.NONE);
    cb.setLayout(new GridLayout());
    cb.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

    rb_col  = createBtn(cb, SWT.RADIO, MSG.CUT_ShiftLeft, cut == SHIFT_COLUMN);
    rb_col.setImage(VIMG.Get("obj16/shift_cell_left.gif"));

    rb_row = createBtn(cb,  SWT.RADIO, MSG.CUT_ShiftUp, cut == SHIFT_ROW);
    rb_row.setImage(VIMG.Get("obj16/shift_cell_up.gif"));

    rb_none= createBtn(cb,  SWT.RADIO, MSG.CUT_LetEmpty, cut == NO_SHIFT);
    rb_none.setImage(VIMG.Get("obj16/shift_cell_no.gif"));

    return c0;
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
  }
  
  /**
   * Sets all three buttons explicitly so that their state always matches cut.
   */
  private void setAs(int as)
  {
    this.cut = as;
    rb_col.setSelection(as == SHIFT_COLUMN);
    rb_row.setSelection(as == SHIFT_ROW);
    rb_none.setSelection(as == NO_SHIFT);
  }

  /**
   * A radio button also fires when it is deselected; the getSelection checks ignore those events,
   * so cut follows only the newly chosen button.
   */
  public void widgetSelected(SelectionEvent e)
  {
    Object src = e.getSource();
    if (src == rb_col)
    {
      if (rb_col.getSelection()) setAs(SHIFT_COLUMN);
    } else
    if (src == rb_row)
    {
      if (rb_row.getSelection()) setAs(SHIFT_ROW);
    } else
    if (src == this.rb_none)
    {
      if (rb_none.getSelection()) setAs(NO_SHIFT);
    } else throw new Error("unhandled source: " + src);
  }

  /**
   * Returns the current choice even after Cancel, because cut is never reset.
   */
  public int getResult()
  {
    return cut;
  }
}
