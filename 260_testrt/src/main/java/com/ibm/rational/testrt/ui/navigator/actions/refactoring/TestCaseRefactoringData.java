/*
 * Collects what a refactoring of the listed files needs: their open test case editors, the open
 * suite editors that use them, and the suite files in the project whose diagrams call them.
 * process runs inside each constructor. It first scans all workbench editors to fill the two
 * editor maps. It then gathers files through FilesByExtensionVisitor for "test_harness" in the
 * first file's project, reloads each one and checks its diagram nodes for a call to a listed file.
 * The getters hand back the live collections.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class TestCaseRefactoringData
{
  /**
   * Must hold at least one file, because process takes the project from the entry at index 0.
   */
  private List<IFile> test_cases;
  private HashMap<IFile, TestCaseEditor> tc_editors;
  /**
   * Keyed by each suite editor's own input file; it holds only the editors whose useTestCase
   * returned true.
   */
  private HashMap<IFile, TestSuiteEditor> ed_test_harnesss;
  
  /**
   * Each scanned suite file adds at most one entry, because the node loop stops at the first
   * matching call.
   */
  private ArrayList<TestSuite> modified_test_harnesss;
  
  public TestCaseRefactoringData(IFile _test_harness, Shell shell)
  {
    test_cases = new ArrayList<IFile>(1);
    test_cases.add(_test_harness);
    tc_editors = new HashMap<IFile, TestCaseEditor>();
    ed_test_harnesss = new HashMap<IFile, TestSuiteEditor>();
    modified_test_harnesss = new ArrayList<TestSuite>();
    process(shell);
  }
  
  public TestCaseRefactoringData(List<IFile> _test_harnesss, Shell shell)
  {
    test_cases = _test_harnesss;
    tc_editors = new HashMap<IFile, TestCaseEditor>();
    ed_test_harnesss = new HashMap<IFile, TestSuiteEditor>();
    modified_test_harnesss = new ArrayList<TestSuite>();
    process(shell);
  }
  
  public List<IFile> getResources()
  {
    return test_cases;
  }
  
  public TestCaseEditor getTestCaseEditor(IFile testsuite)
  {
    return tc_editors.get(testsuite);
  }
  
  public HashMap<IFile, TestSuiteEditor> getOpenedTestSuiteEditors()
  {
    return ed_test_harnesss;
  }
  
  public ArrayList<TestSuite> getModifiedTestSuites()
  {
    return modified_test_harnesss;
  }
  
  private void process(Shell shell)
  {
    //
    // Check for opened test cases and test harnesss
    //
    IWorkbenchWindow[] ww = PlatformUI.getWorkbench().getWorkbenchWindows();
    for (int i = 0; i < ww.length; i++)
    {
      IWorkbenchPage[] wp = ww[i].getPages();
      for (int p = 0; p < wp.length; p++)
      {
        IEditorReference[] er = wp[p].getEditorReferences();
        for (int e = 0; e < er.length; e++)
        {
          IEditorReference ref = er[e];
          if ("com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor".equals(ref.getId()))
          {
            TestCaseEditor ed = (TestCaseEditor)ref.getEditor(false);
            if (ed != null)
            {
              try
              {
                IFileEditorInput input = (IFileEditorInput)ref.getEditorInput();
                // Collect all opened test cases
                if (test_cases.contains(input.getFile()))
                {
                  tc_editors.put(input.getFile(), ed);
                }
              }
              catch (PartInitException x)
              {
                Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
              }
            }
          }
          else if ("com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor".equals(ref.getId()))
          {
            TestSuiteEditor ed = (TestSuiteEditor)ref.getEditor(false);
            // Unlike test case editors, suite editors are not kept because their input is listed.
            // They are kept because useTestCase reports that they use one of the listed files.
            if ((ed != null) && (ed.useTestCase(test_cases)))
            {
              try
              {
                IFileEditorInput input = (IFileEditorInput)ref.getEditorInput();
                // Collect all opened test harnesss
                ed_test_harnesss.put(input.getFile(), ed);
              }
              catch (PartInitException x)
              {
                Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
              }
            }
          }
        }
      }
    }
    //
    // Check for TestSuites
    //
    ArrayList<IFile> tss = new ArrayList<IFile>();
    try
    {
      // Collect all test harnesss files in the current project
      test_cases.get(0).getProject().accept(new FilesByExtensionVisitor("test_harness", tss));
    }
    catch (CoreException x)
    {
      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
    }
    //
    // Browse test harnesss to search a usage of the current Test Case
    //
    DeferredProgressMonitorDialog dlg = new DeferredProgressMonitorDialog(shell, 1000);
    IFile curr_file = null;
    // The total work is the number of suite files, and each one reports a single unit through
    // worked(1).
    dlg.beginTask(MSG.TCRD_TASK_NAME, tss.size());
    try
    {
      for (int i = 0; i < tss.size(); i++)
      {
        IFile file = tss.get(i);
        curr_file = file;
        // The cast expects every gathered file to reload as a TestSuite.
        TestSuite ts = (TestSuite)ModelAccess.reload(file);
        for (Node n : ts.getDiagram().getNode())
        {
          if (n instanceof TestCaseCall)
          {
            TestCaseCall tcc = (TestCaseCall)n;
            TestCase tc = tcc.getTestCase();
            // A call with no test case gives null. contains accepts null without error, so such a
            // call simply does not match a listed file.
            IFile fts = (tc == null) ? null : tc.getIFile();
            if (test_cases.contains(fts))
            {
              modified_test_harnesss.add(ts);
              // Once one listed file is called, the suite is recorded and the rest of its nodes
              // are skipped.
              break;
            }
          }
        }
        dlg.worked(1);
      }
    }
    catch (IOException x)
    {
      // An IOException ends the whole loop, not just one file. Suites after curr_file are never
      // scanned and are missing from the modified list.
      Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, curr_file == null ? null : curr_file.getFullPath().toPortableString());
    }
    dlg.done();
  }  
}
