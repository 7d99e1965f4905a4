/*
 * Opens the report of the selected test suite call's last run in the workbench's default editor
 * for that file. getLastReportFile asks RunAccess for the last run file and derives the report's
 * workspace path from it. canHandle enables the action only when that report exists. run repeats
 * the same lookup and check before opening the report, and it logs a PartInitException rather than
 * propagating it.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.AbstractBlockAction;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * @canBeSeenBy %level1
 */
class TestSuiteOpenLastReportAction extends AbstractBlockAction {
  // Attributes.
  // ---------------------------------------------------------------------------------------------
  public static final String ID = "OpenLastReportTSCAction.campaign.testrtui"; //$NON-NLS-1$
  // Functions.
  // ---------------------------------------------------------------------------------------------
  public TestSuiteOpenLastReportAction(TestCampaignEBlock _editor, ColumnViewer _viewer) {
    super(_editor, _viewer);
    setText(MSG.TSOLRA_OpenReportTestSuiteLabel);
    setId(ID);
    setEnabled(true);
  }
  
  /**
   * A selected call is required, since the report is found from it.
   */
  @Override protected boolean isActionNeedSelection() {
    return true;
  }
  
  private IFile getLastReportFile(Object[] _selection, boolean same_class) {
    IFile lastRunReport = null;
    
    // Selections that are mixed or not made of TestSuiteCall objects yield null, which disables
    // the action.
    if(same_class && _selection[0] instanceof TestSuiteCall) {
      IFile lastRunFile = RunAccess.getLastRunFile((TestSuiteCall)_selection[0]);
      if(lastRunFile == null) {
        return null;
      }
      // Every "test_results" in the full path becomes "test_report". For example,
      // /P/test_results/run1 maps to /P/test_report/run1. The workspace handle is returned whether
      // or not that file exists.
      lastRunReport = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(lastRunFile.getFullPath().toString().replace("test_results", "test_report"))); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return lastRunReport;
  }
  
  @Override protected boolean canHandle(Object[] _selection, boolean same_class) {
    boolean ret = false;
    IFile report = getLastReportFile(_selection, same_class);
    if(report!=null && report.exists()) {
      ret = true;
    }
    return ret;
  }
  
  @Override protected boolean run(Object[] _selection, boolean same_class) {
    boolean ret = false;
    IFile report = getLastReportFile(_selection, same_class);
    // Existence is checked again because the report may have gone since canHandle ran.
    if(report!=null && report.exists()) {
      try {
        IWorkbenchPage ap = TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IDE.openEditor(ap, report);
        ret = true;
      } catch (PartInitException e) {
        // On failure the error is logged and ret stays false, so the caller sees the action as not
        // run.
        Log.log(Log.TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR, e);
      }
    }
    return ret;
  }
  
  @Override protected void runDone(Object[] _selection, boolean same_class) {
    ((TestCampaignEBlock)getEditorBlock()).doValidate();
  }
  
  public @Override void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
  }
  
}
