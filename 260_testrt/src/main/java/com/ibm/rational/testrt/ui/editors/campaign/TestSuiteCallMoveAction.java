/*
 * Moves the selected test suite calls up or down within their campaign's call list and passes any
 * other selection to the inherited MoveAction behaviour. canHandle requires the parent campaign to
 * hold more than one call and then asks canMove. run builds a Command whose execute moves the
 * calls in the configured direction and whose undo moves them the opposite way. Both refresh the
 * viewer and revalidate the block through runDone. The direction also decides whether the Up or
 * the Down button follows the enabled state.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MoveAction;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ColumnViewer;

/**
 * @canBeSeenBy %level1
 */
class TestSuiteCallMoveAction extends MoveAction {
  // Functions.
  // ---------------------------------------------------------------------------------------------
  public TestSuiteCallMoveAction(boolean _move_up, TestCampaignEBlock _editor,
                               ColumnViewer _viewer) {
    super(_move_up, _editor, _viewer);
  }
  
  protected boolean canHandle(Object[] _selection, boolean same_class) {
    // Only the first element's type is inspected, together with same_class.
    if(same_class && _selection[0] instanceof TestSuiteCall) {
      final TestCampaign campaign = (TestCampaign)ObjectUtil.getParent(_selection);
      // With no parent campaign, or only one call, there is nothing to reorder. For example, a
      // campaign holding one call yields false.
      if(campaign==null || campaign.getCalls().size() <= 1) {
        return false;
      }
      return canMove(campaign.getCalls(), _selection);
    } else {
      return super.canHandle(_selection, same_class);
    }
  }
  
  protected boolean run(final Object[] _selection, final boolean same_class) {
    if(same_class && _selection[0] instanceof TestSuiteCall) {
      final TestCampaign campaign = (TestCampaign)(((EObject)_selection[0]).eContainer());
      Command cmd = new Command(getText()) {
        public void execute() {
          doMove(isMoveUp(), campaign.getCalls(), _selection);
          getViewer().refresh(true);
          runDone(_selection, same_class);
        }
        
        public void undo() {
          // Undo applies the opposite direction to the same selection and the same call list.
          doMove(!isMoveUp(), campaign.getCalls(), _selection);
          getViewer().refresh(true);
          runDone(_selection, same_class);
        }
      };
      run(cmd);
      return true;
    }
    return super.run(_selection, same_class);
  }
  
  @Override protected void runDone(Object[] _selection, boolean same_class) {
    ((TestCampaignEBlock)getEditorBlock()).doValidate();
  }
  
  @Override
  protected String[] getUpdateProperties(Object eobject) {
    return null;
  }
  
  public @Override void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // A move-up action drives the Up button and a move-down action drives the Down button.
    if(isMoveUp()) {
      ((TestCampaignEBlock)getEditorBlock()).getUpButton().setEnabled(enabled);
    } else {
      ((TestCampaignEBlock)getEditorBlock()).getDownButton().setEnabled(enabled);
    }
  }
}
