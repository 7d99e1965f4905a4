/*
 * Wraps an SWT directory dialog or file dialog, chosen by bit flags in mode, and stores the chosen
 * path or paths as one string. Mode, filters, base path and title are set before open(). open()
 * returns OK or CANCEL, and getSelection() then gives the result.
 */
package com.ibm.rational.testrt.ui.utils;

import com.ibm.rational.testrt.util.MSGtools;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class QAFileDialog {

  /** 
   * Returned by open() when a selection was made.
   */
  public static final int OK = IDialogConstants.OK_ID;

  /** 
   * Returned by open() when nothing was selected.
   */
  public static final int CANCEL = IDialogConstants.CANCEL_ID;
 
  /**
   * Modes are tested bitwise. ExistingFile is 0: a file mode with neither AnyFile nor ExistingFiles.
   */
  public static final int ExistingFile = 0;
  public static final int AnyFile = 1;
  public static final int Directory = 2;
  public static final int DirectoryOnly = 4;
  public static final int ExistingFiles = 8;
  public static final int WorkspaceFileOnly = 16;

  private int mode;
  private String[] filters;
  private String basePath;
  private String title;
  private String selection;
  private Shell parentShell;
  
  public String getSelection() {
    return selection;
  }
  
  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public QAFileDialog(Shell parentShell) {
    this.parentShell = parentShell;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    // With no explicit title, the title is derived from the current mode.
    return (title != null) ? title : getDefaultTitle(mode);
  }
  
  public int open() {
    int rc = CANCEL;
    // The directory bits take precedence: any mode with Directory or DirectoryOnly opens a
    // directory chooser, and a cancelled chooser leaves selection null.
    if ((this.mode & Directory) == Directory || (this.mode & DirectoryOnly) == DirectoryOnly) {
      String file = null;
      DirectoryDialog fb = new DirectoryDialog(this.parentShell, SWT.OPEN);
      fb.setText(getTitle());
      file = fb.open();
      selection = file;
    } else {
      int swt_mode = SWT.OPEN;
      if ((this.mode & ExistingFile) == ExistingFile)
      swt_mode = SWT.OPEN;
      // ExistingFiles (multi-select) takes precedence over AnyFile (save dialog). A mode with
      // neither bit opens a plain single-file dialog.
      if ((this.mode & ExistingFiles) == ExistingFiles)
      swt_mode = SWT.MULTI;
      else if ((this.mode & AnyFile) == AnyFile)
      swt_mode = SWT.SAVE;
      FileDialog fb = new FileDialog(this.parentShell, swt_mode);
      fb.setFilterExtensions(filters);
      // basePath is passed as the dialog's initial file name.
      fb.setFileName(basePath);
      fb.setText(getTitle());
      selection = null;
      if (fb.open() != null) {
        String[] res = fb.getFileNames();
        for (int i=0;i<res.length;i++)
        res[i] = fb.getFilterPath() + File.separatorChar + res[i]; 
        selection = res[0];
        if (res.length > 1) {
          for (int i=1;i<res.length;i++)
            selection += ", " + res[i];
        }
      }
    }
    // Both a null selection and an empty one count as CANCEL.
    if (selection != null && selection.length() > 0)
      rc = OK;
    return rc;
  }

  static public String getDefaultTitle(int mode) {
    String rc = "";
    if ((mode & Directory) == Directory || (mode & DirectoryOnly) == DirectoryOnly)
      rc = MSGtools.FILEDIALOG_Directory;
    else {
      // Only the ExistingFiles and AnyFile bits are tested here, so WorkspaceFileOnly (16) alone
      // gets the ExistingFile title. Mode 9 sets both bits, and ExistingFiles wins.
      if ((mode & (ExistingFiles | AnyFile)) == ExistingFile)
        rc = MSGtools.FILEDIALOG_ExistingFile;
      else if ((mode & ExistingFiles) == ExistingFiles)
        rc = MSGtools.FILEDIALOG_ExistingFiles;
      else if ((mode & AnyFile) == AnyFile)
        rc = MSGtools.FILEDIALOG_AnyFile;
      else
        rc = MSGtools.FILEDIALOG_SelectFile;
    }
    return rc;
  }

  public void setFilters(String[] filters) {
    this.filters = filters;
  }

  public String[] getFilters() {
    return filters;
  }

  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }
  
  public String getBasePath() {
    return basePath;
  }
}
