/*
 * Finds which of a given list of files are open in campaign editors, so a refactoring can look up
 * the editor for each affected file. Each constructor stores the file list and calls process at
 * once. process walks every workbench window, page and editor reference while a progress dialog is
 * open, and fills the file-to-editor map. The getters then only read that result.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class TestCampaignRefactoringData
{
  /**
   * The single-file constructor wraps its argument in a one-element list. The list constructor
   * keeps the caller's list itself, not a copy.
   */
  private List<IFile> test_harness;
  /**
   * Only process fills this map, and only with files that are open in a campaign editor, so a
   * lookup on a file that is not open returns null.
   */
  private HashMap<IFile, TestCampaignEditor> tcmp_editors;
  
  public TestCampaignRefactoringData(IFile _test_harness, Shell shell)
  {
    test_harness = new ArrayList<IFile>(1);
    test_harness.add(_test_harness);
    tcmp_editors = new HashMap<IFile, TestCampaignEditor>();
    process(shell);
  }
  
  public TestCampaignRefactoringData(List<IFile> _test_harnesss, Shell shell)
  {
    test_harness = _test_harnesss;
    tcmp_editors = new HashMap<IFile, TestCampaignEditor>();
    process(shell);
  }
  
  public List<IFile> getResources()
  {
    return test_harness;
  }
  
  public TestCampaignEditor getTestCampaignEditor(IFile testcmp)
  {
    return tcmp_editors.get(testcmp);
  }
  
  private void process(Shell shell)
  {
    //
    // Check for opened test campaigns
    //
    DeferredProgressMonitorDialog dlg = new DeferredProgressMonitorDialog(shell, 1000);
    // No work units are reported in this method; the dialog only spans the scan and is closed by
    // done().
    dlg.beginTask(MSG.CMPRD_TASK_NAME, -1);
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
          // Editors are matched by their registered id string before the cast.
          if ("com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor".equals(ref.getId()))
          {
            // With false, an editor that has not been created yet is not restored, so its
            // reference yields null and is skipped.
            TestCampaignEditor ed = (TestCampaignEditor)ref.getEditor(false);
            if (ed != null)
            {
              try
              {
                IFileEditorInput input = (IFileEditorInput)ref.getEditorInput();
                // Collect all opened test campaigns
                if (test_harness.contains(input.getFile()))
                {
                  // If one file is open in two editors, the later reference overwrites the earlier
                  // entry.
                  tcmp_editors.put(input.getFile(), ed);
                }
              }
              catch (PartInitException x)
              {
                // A failing editor input is only logged, and the scan goes on with the next
                // reference.
                Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
              }
            }
          }
        }
      }
    }
    dlg.done();
  }  
}
