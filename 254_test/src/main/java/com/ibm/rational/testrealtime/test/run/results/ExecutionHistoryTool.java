/*
 * Builds one .xtp report list for an execution result. getXtpFileContainsIntoExectionFile loads
 * the execution file, collects the subdirectories of the result's annotation directory as
 * candidate runs, and passes them to generateXTPFile. With one candidate, that run's own .xtp file
 * is used as it is. With more, the user ticks runs in a checked dialog, and the chosen .xtp files
 * are merged into one file in the temporary directory, with relative paths made absolute. Failures
 * are shown in an error dialog and return null.
 */
package com.ibm.rational.testrealtime.test.run.results;

import com.ibm.rational.testrealtime.core.IExecutionHistoryTool;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrealtime.core.TestRTCorePlugin;
import com.ibm.rational.testrealtime.tools.WSNTSMSG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceImpl;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.CheckedTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class ExecutionHistoryTool implements IExecutionHistoryTool {
  /**
   * Returns the first file ending in .xtp, in whatever order listFiles gives, or null if the
   * directory has none.
   */
  private File getXTPFile(File testdir) {
    File[] xtp = testdir.listFiles(new FileFilter() {
      public boolean accept(File pathname) {
        return pathname.getName().endsWith(".xtp"); //$NON-NLS-1$
      }
    });
    return (xtp.length > 0) ? xtp[0] : null;
  }

  private void copyXTPFileTo(File xtp, OutputStream out) throws Exception {
    BufferedReader in = new BufferedReader(new FileReader(xtp));
    try {
    String line = null;
    String lineout;
    // Each line is read as a report path. Relative paths are resolved against the .xtp file's own
    // directory, so the merged copy stays valid when it is written elsewhere; for example, line
    // r1.tdf in /res/run1/a.xtp becomes /res/run1/r1.tdf.
    for (line = in.readLine(); line != null; line = in.readLine()) {
      File repfile = new File(line);
      if (repfile.isAbsolute()) {
        lineout = line;
      } else {
        lineout = new File(xtp.getParent(), line).getAbsolutePath();
      }
      lineout += '\n';
      // getBytes encodes with the platform default charset, and every line ends with a bare
      // newline whatever the source used.
      out.write(lineout.getBytes());
    }
    } finally {
      in.close();
    }
  }

  private static class LabelProvider implements ILabelProvider {
    /**
     * The icon is created on the first request, shared by every File element, and released in
     * dispose.
     */
    private Image rep_icon = null;

    public Image getImage(Object element) {
      if (element instanceof File) {
        if (rep_icon == null) {
          rep_icon = TestRTCorePlugin.getImageDescriptor("/icons/obj16/report.gif").createImage(); //$NON-NLS-1$
        }
        return rep_icon;
      }
      return null;
    }

    public String getText(Object element) {
      if (element instanceof File) return ((File) element).getName();
      return null;
    }

    public void addListener(ILabelProviderListener listener) {
    }

    public void dispose() {
      if (rep_icon != null) rep_icon.dispose();
    }

    public boolean isLabelProperty(Object element, String property) {
      return false;
    }

    public void removeListener(ILabelProviderListener listener) {
    }
  }

  private static class ContentProvider implements ITreeContentProvider {
    /**
     * The tree is flat: the elements of the input List are the only nodes, and none of them has
     * children.
     */
    public Object[] getChildren(Object parentElement) {
      return null;
    }

    public Object getParent(Object element) {
      return null;
    }

    public boolean hasChildren(Object element) {
      return false;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Object[] getElements(Object inputElement) {
      List list = (List) inputElement;
      return list.toArray();
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
  }

  private class MyCheckedTreeSelectionDialog extends CheckedTreeSelectionDialog {
    public MyCheckedTreeSelectionDialog(Shell parent, ILabelProvider labelProvider, ITreeContentProvider contentProvider) {
      super(parent, labelProvider, contentProvider);
    }

    @Override
    protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
      Button but = super.createButton(parent, id, label, defaultButton);
      // The dialog shows no Cancel button, and the validator keeps OK from being accepted until at
      // least one run is ticked.
      if (id == IDialogConstants.CANCEL_ID) but.setVisible(false);
      return but;
    }
  }

  private File generateXTPFile(List<File> candidates, TPFExecutionResult result) throws Exception {
    // A single run skips both the dialog and the copy and returns that run's own .xtp file, which
    // is null if it has none. Zero candidates still reach the dialog, which then lists nothing.
    if (candidates.size() == 1) {
      File file = candidates.get(0);
      return getXTPFile(file);
    }

    List<File> select_results = new LinkedList<File>();
    CheckedTreeSelectionDialog dialog = new MyCheckedTreeSelectionDialog(Display.getDefault().getActiveShell(), new LabelProvider(), new ContentProvider());
    dialog.setInput(candidates);
    dialog.setValidator(new ISelectionStatusValidator() {
      public IStatus validate(Object[] selection) {
        if (selection.length == 0) {
          return new Status(IStatus.ERROR, "com.ibm.rational.testrealtime.core", WSNTSMSG.SELECT_ONE_RESULT); //$NON-NLS-1$
        }
        return new Status(IStatus.OK, "com.ibm.rational.testrealtime.core", ""); //$NON-NLS-1$ //$NON-NLS-2$
      }
    });
    // Every run starts ticked, so confirming without changes merges all of them.
    dialog.setInitialSelections(candidates.toArray());
    dialog.setTitle(WSNTSMSG.TEST_RESULT);
    dialog.setMessage(WSNTSMSG.TEST_RESULT_MESSAGE);
    if (dialog.open() == Window.OK) {
      Object[] res = dialog.getResult();
      for (int i = 0; i < res.length; i++) {
        select_results.add((File) res[i]);
      }
    }
    // If nothing was chosen, for example because the dialog was closed, the method returns null
    // and the caller raises NO_RESULT_FILES.
    if (select_results.size() == 0) return null;
    File xtp_file = new File(TestRT.getTempDir());
    // The merged file is named after the test, so a later merge for the same test overwrites it.
    xtp_file = new File(xtp_file, result.getTest().getName() + ".xtp"); //$NON-NLS-1$
    FileOutputStream out = new FileOutputStream(xtp_file);
    try {
    Iterator<File> it = select_results.iterator();
    while (it.hasNext()) {
      File f = it.next();
      File xtp = getXTPFile(f);
      // Runs without an .xtp file are skipped, so the merged file is empty if none of the chosen
      // runs has one.
      if (xtp != null) copyXTPFileTo(xtp, out);
    }
    } finally {
      out.close();
    }
    return xtp_file;
  }

  public String getXtpFileContainsIntoExectionFile(IFile executionFile) {
    try {
      EObject[] eObjects = EMFUtil.load(null, executionFile);
      // Only the first root object is checked. If it is not an execution result, the method
      // returns null and shows no message.
      if (eObjects[0] instanceof TPFExecutionResult) {
        TPFExecutionResult result = (TPFExecutionResult) eObjects[0];
        // The cast requires a FacadeResourceImpl, which supplies the annotation directory; any
        // other resource throws a ClassCastException that ends in the error dialog below.
        FacadeResourceImpl resImpl = (FacadeResourceImpl) result.eResource();
        File annotationDir = resImpl.getAnnotationDir();
        File[] test_results = annotationDir.listFiles();
        List<File> candidates = new LinkedList<File>();
        for (int i = 0; i < test_results.length; i++) {
          if (test_results[i].isDirectory()) candidates.add(test_results[i]);
        }
        File xtp = generateXTPFile(candidates, result);
        if (xtp != null) {
          return xtp.getAbsolutePath();
        } else {
          throw new Exception(WSNTSMSG.NO_RESULT_FILES);
        }
      } else return null;
    } catch (Exception e) {
      // Every exception, including the no-result case above, is shown with its message, and null
      // is returned.
      MessageDialog.openError(Display.getDefault().getActiveShell(), WSNTSMSG.ERROR, WSNTSMSG.bind(WSNTSMSG.UNABLE_OPEN_REPORT, new Object[] { e.getMessage() }));
    }
    return null;
  }
}
