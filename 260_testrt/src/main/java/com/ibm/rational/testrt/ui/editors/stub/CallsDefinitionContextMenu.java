/*
 * Builds the right-click menu of a stub's call-definition tree on top of the tested-variable
 * context menu. It adds entries for sorting, toggling source-set mode, adding or converting range
 * and 'Others' calls, and splitting or merging a parameter's in/out values. Each group hook calls
 * the matching superclass hook and tags its items with a string action id. doAction later compares
 * that id with the same constants and forwards it to the CallsDefinitionEBlock passed to the
 * constructor, or to the superclass for ids it does not know. Every model change also makes the
 * block revalidate.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableContextMenu;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.MenuItem;

public abstract class CallsDefinitionContextMenu extends TestedVariableContextMenu {
  /**
   * Action ids given to createItem and compared in doAction; each must match in both places, and
   * an id that matches none of them goes to the superclass.
   */
  private static final String A_SORT                      = "sort";
  private static final String A_TOGGLE_SOURCE_SET         = "toggleSourceSet";
  private static final String A_PC_MERGE_IN_OUT           = "pcMergeInOut";
  private static final String A_PC_SPLIT_IN_OUT           = "pcSplitInOut";
  private static final String A_TO_OTHERS                 = "cdefToOthers";
  private static final String A_TO_RANGE                  = "cdefToRange";
  private static final String A_ADD_CALL_OTHERS           = "cdefAddOthers";
  private static final String A_ADD_CALL_RANGE            = "cdefAddRange";
  
  
  /**
   * The editor passed to super, kept here under its concrete type so the block-specific operations
   * can be called on it.
   */
  private CallsDefinitionEBlock block;
  
  /**
   * Quoted label bound into the add and convert message texts.
   */
  private static final String OTHERS = "'Others'";
  
  
  public CallsDefinitionContextMenu(CallsDefinitionEBlock editor, TreeViewer tv, boolean _defvalues) {
    super(editor, tv, _defvalues);
    block = editor;
  }

  
  @Override
  protected Object adaptToViewer(Object obj) {
    return block.adaptToViewer(obj);
  }

  
  @Override
  protected void fireModelChanged(Object _model) {
    super.fireModelChanged(_model);
    // Runs after the superclass notification, so validation sees the changed model.
    block.doValidate();
  }

  @Override
  protected void createMoveGroup(Object[] selected) {
    super.createMoveGroup(selected);
    // The sort item needs at least one selected CallsDefinition and block.canSort(); other
    // selected kinds mixed in do not stop it.
    if (selected.length>0) {
      boolean have_call_def = false;
      for (Object obj:selected)
        if (obj instanceof CallsDefinition) {
          have_call_def = true;
          break;
        }

      if (have_call_def && block.canSort()) {
        createItem(MSG.CDCM_SORT_CALLS, A_SORT, IMG.Get("obj16/sort.gif"), true);
      }
      return;
    }
  }
  
  @Override
  protected void createEditGroup(Object[] selected) {
    super.createEditGroup(selected);
    createItem(block.a_paste_as_parameter_call, true);
    createItem(block.a_paste_as_return        , true);
  }
  
  /**
   * Always offers a new range call, but offers a new 'Others' call only when no existing
   * definition matches CallOthers, so the menu never proposes a second one.
   */
  private void createAddCallDefinitionAction() {
    createItem(MSG.CDCM_ADD_RANGE_CALL, A_ADD_CALL_RANGE, 
        IMG.GetWithOverlay("obj16/stub_behavior_range.gif" , "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT), true);
    StubBehavior sb = block.getModel();
    boolean have_others = false;
    for (CallsDefinition c:sb.getDefinitions()) {
      if (c.getMatch() instanceof CallOthers) {
        have_others = true;
      }
    }
    if (!have_others) {
      String msg2 = NLS.bind(MSG.CDCM_ADD_OTHERS_CALL, OTHERS);
      createItem(msg2, A_ADD_CALL_OTHERS,
          IMG.GetWithOverlay("obj16/stub_behavior_others.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT), true);
    }
  }

  @Override
  protected void createAddGroup(Object[] selected) {
    // A null or empty selection gets only the add-definition items, a single element gets items by
    // its kind, and a multi-selection adds nothing here before the superclass group.
    if (selected==null || selected.length==0) {
      createAddCallDefinitionAction();
    } else {
      if (selected.length==1)
        if (selected[0] instanceof CallsDefinition) {
          CallsDefinition def = (CallsDefinition)selected[0];
          createItem(MSG.CDCM_TOGGLE_SOURCE_CODE, A_TOGGLE_SOURCE_SET, IMG.Get("obj16/code.gif"), true);
          createAddCallDefinitionAction();
          // Conversion always offers the opposite kind: an Others call can become a range, and any
          // other match can become Others.
          if (def.getMatch() instanceof CallOthers) {
            createItem(MSG.CDCM_CONVERT_TO_RANGE, A_TO_RANGE, IMG.Get("obj16/stub_behavior_conv_to_range.gif"), true);
          } else {
            String msg = NLS.bind(MSG.CDCM_CONVERT_TO_OTHERS, OTHERS);
            createItem(msg, A_TO_OTHERS, IMG.Get("obj16/stub_behavior_conv_to_others.gif"), true);
          }
        } else if (selected[0] instanceof ParameterCall) {
          ParameterCall pc = (ParameterCall)selected[0];
          if (block.canSplitInOut())
            createItem(MSG.CDCM_SPLIT_IN_OUT, A_PC_SPLIT_IN_OUT, IMG.Get("obj16/parameter.gif"), true);
          if (block.canMergeInOut())
            createItem(MSG.CDCM_MERGE_IN_OUT, A_PC_MERGE_IN_OUT, IMG.Get("obj16/parameter.gif"), true);
          // Replaces the element in the caller's array with the tested variable it holds, so the
          // superclass add group at the end builds its items for that value and not for the
          // parameter wrapper.
          selected[0] = pc.getExpectedValue();
        } else if (selected[0] instanceof ReturnPlaceHolder) {
          createItem(MSG.CDCM_TOGGLE_SOURCE_CODE, A_TOGGLE_SOURCE_SET, IMG.Get("obj16/code.gif"), true);
          // Same swap for the return placeholder: its call's return value stands in for it in the
          // superclass add group.
          selected[0] = ((ReturnPlaceHolder)selected[0]).getCall().getReturnValue();
        } else if (block.ti_source_set.getEnabled()) {
          createItem(MSG.CDCM_TOGGLE_SOURCE_CODE, A_TOGGLE_SOURCE_SET, IMG.Get("obj16/code.gif"), true);
        }
    }
    super.createAddGroup(selected);    
  }
  
  @Override
  protected void doAction(String actionId, MenuItem item, Object[] selection) {
    // Ids are tested in this order, and each handled id calls one block operation with no
    // arguments, so the selection parameter is used only when the superclass handles the action.
    if (A_SORT.equals(actionId))
      block.doSort();
    else if (A_TOGGLE_SOURCE_SET.equals(actionId))
      block.doToggleSourceSet();
    else if (A_TO_RANGE.equals(actionId))
      block.doConvertToRange();
    else if (A_TO_OTHERS.equals(actionId))
      block.doConvertToOthers();
    else if (A_PC_SPLIT_IN_OUT.equals(actionId))
      block.doSplitInOut();
    else if (A_PC_MERGE_IN_OUT.equals(actionId))
      block.doMergeInOut();
    else if (A_ADD_CALL_OTHERS.equals(actionId))
      block.doAddOthers();
    else if (A_ADD_CALL_RANGE.equals(actionId))
      block.doAddRange();
    else
      super.doAction(actionId, item, selection);
  }

}
