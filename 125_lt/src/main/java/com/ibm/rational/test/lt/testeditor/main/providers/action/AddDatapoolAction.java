/*
 * Editor action for adding a datapool. The framework's child-adding step is stubbed to report
 * success with nothing added, and the datapool is actually created by the action handler
 * registered for this action's id. After a change, refreshTest redraws the parent in the tree and
 * in its detail controls, and navigates to the child when there is one.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TableElementTarget;

import java.util.Collections;
import java.util.List;

public class AddDatapoolAction extends NewModelElementAction
{   
   /**
    * Returns a successful result with an empty list, so no model children are added through this
    * path; a datapool comes from addDatapool instead.
    */
   @Override
   protected AddChangeResult addChildren(IAddChangeContext context, List<CBActionElement> children)
   {
      List<CBActionElement> result = Collections.emptyList();
      return new AddChangeResult(true, result);
   }
   
   public Datapool addDatapool()
   {
      // The cast requires the provider registered under getId() to supply a DatapoolActionHandler;
      // any other handler type throws ClassCastException.
      DatapoolActionHandler handler = (DatapoolActionHandler) 
         getTestEditor().getProviders(getId()).getActionHandler();
      return handler.addDatapool();
   }
   
   @Override
   protected void refreshTest(CBActionElement parent, CBActionElement child)
   {
      LoadTestEditor editor = (LoadTestEditor)getTestEditor();
      editor.getForm().getMainSection().getTreeView().refresh(parent, true);
      // The detail controls are refreshed through the parent's own provider, not the provider of
      // this action.
      editor.getProviders(parent).getLayoutProvider().refreshControls(parent);
      // A null child skips navigation; otherwise the editor shows the child as a table entry under
      // its parent.
      if (child != null)
         editor.displayObject(new TableElementTarget(parent, child));
   }
}
