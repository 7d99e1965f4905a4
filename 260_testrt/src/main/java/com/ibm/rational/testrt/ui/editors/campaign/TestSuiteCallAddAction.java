/*
 * Adds test suite calls to a campaign editor block. run opens a TestSuiteSelectionDialog for the
 * block's project and has the block turn the chosen files into TestSuiteCall objects. It then
 * wraps adding them to the model in a Command: execute appends them and updates the checkbox tree
 * viewer and its selection, and undo reverses this, with both revalidating the block. Enabling or
 * disabling the action also toggles the block's Add button.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.ui.dialogs.TestSuiteSelectionDialog;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.AbstractBlockAction;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;

/**
 * @canBeSeenBy %level1
 */
class TestSuiteCallAddAction extends AbstractBlockAction {
  // Attributes.
  // ---------------------------------------------------------------------------------------------
  public static final String ID = "AddTSCAction.campaign.testrtui"; //$NON-NLS-1$
  // Functions.
  // ---------------------------------------------------------------------------------------------
  public TestSuiteCallAddAction(TestCampaignEBlock _editor, ColumnViewer _viewer) {
    super(_editor, _viewer);
    setText(MSG.TSCA_AddTestSuiteLabel);
    setId(ID);
    setAccelerator(SWT.INSERT);
    setEnabled(true);
  }
  
  /**
   * The action does not need a selected row, so it can add calls to an empty campaign.
   */
  @Override protected boolean isActionNeedSelection() {
    return false;
  }
  
  @Override protected boolean canHandle(Object[] _selection, boolean same_class) {
    return true;
  }
  
  @Override protected boolean run(Object[] _selection, boolean same_class) {
    final TestCampaignEBlock eb = (TestCampaignEBlock)getEditorBlock();
    
    TestSuiteSelectionDialog dlg = new TestSuiteSelectionDialog(true, eb.project,
        eb.getControl().getShell());
    // Cancelling the dialog builds no command and returns false.
    if(dlg.open()==Window.OK) {
      ArrayList<IFile> files = dlg.getSelection();
      final ArrayList<TestSuiteCall> tscs = eb.createTestSuiteCall(files,
          MSG.TSCA_AddTestSuiteLabel);
      Command cmd = new Command(MSG.TSCA_AddCommandName) {
        ISelection old;
        
        public void execute() {
          // The viewer selection from before the addition is kept so that undo can restore it.
          old = getViewer().getSelection();
          eb.model.getCalls().addAll(tscs);
          getViewer().refresh();
          // Each new row's checkbox mirrors the call's build flag, and a null flag leaves the row
          // unchecked because Boolean.TRUE.equals(null) is false.
          for(TestSuiteCall tsc: tscs) {
            ((CheckboxTreeViewer)getViewer()).setChecked(tsc, Boolean.TRUE.equals(tsc.getIsBuild()));
          }
          
          getViewer().setSelection(new StructuredSelection(tscs), true);
          eb.doValidate();
        }
        public void undo() {
          eb.model.getCalls().removeAll(tscs);
          // Small undos remove rows one by one and larger ones refresh the whole tree. For
          // example, 3 calls give 3 remove calls, while 6 calls give a single refresh.
          if(tscs.size() < 5) {
            for(TestSuiteCall tsc: tscs) {
              ((CheckboxTreeViewer)getViewer()).remove(tsc);
            }
          } else {
            getViewer().refresh();
          }
          getViewer().setSelection(old, true);
          eb.doValidate();
        }
      };
      // The command is handed to the inherited run(Command) rather than executed directly here.
      run(cmd);
      return true;
    }
    return false;
  }
  
  @Override protected void runDone(Object[] _selection, boolean same_class) {
    ((TestCampaignEBlock)getEditorBlock()).doValidate();
  }
  
  /**
   * Keeps the block's Add button enabled or disabled together with the action.
   */
  public @Override void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    ((TestCampaignEBlock)getEditorBlock()).getAddButton().setEnabled(enabled);
  }

}
