/*
 * Creates transaction elements with unique names and allows them only under the test root or a
 * control block. When a transaction is inserted, the user is offered the choice of moving the
 * selected elements into it, using the question and preference key below. Removing a transaction
 * keeps its children only when the removal includes elements that have children.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.List;

public class TransActionHandler
extends BaseContainerActionHandler
  {
  @Override
public CBActionElement createNew (IAddChangeContext context)     
    {
    CBTransaction t = BehaviorFactory.eINSTANCE.createCBTransaction();

    String transPrefix = TestEditorPlugin.getString("Label.Transaction.Short"); //$NON-NLS-1$
    
	// The name starts from the localized short transaction label and is made unique among the
	// transactions already in the editor's test.
	t.setName(BehaviorUtil.findElementUniqueName(getEditor().getTest(),transPrefix, CBTransaction.class));
    return t;
    }
  

  @Override
public boolean 
  canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc)
  {
    CBActionElement parent = context.parent();
    
    // Only the direct parent matters: the test root or a control block is accepted, anything else
    // refused.
    if(!((parent instanceof  LTTest) ||
        ActionHandlerUtil.isControlBlock(parent)
        )){
      return  false;
    }
    return  true;
  }
  
  @Override
protected boolean canCaptureSelectedElementsUponInsert (List<CBActionElement> elements)
    {
      // The offer to capture the selection is made whatever the selected elements are.
      return true;
    }


  @Override
public String getCaptureSelectedElementUponInsertQuestion ()
    {
    return TestEditorPlugin.getString("MsgBox.NewTrans.Msg"); //$NON-NLS-1$
    }


  @Override
public String getCaptureSelectedElementUponInsertPreferenceKey ()
    {
    // Stores the user's answer to the capture question separately from the answers kept for loops
    // and variable containers.
    return "move.into.trans"; //$NON-NLS-1$
    }
  
  @Override
protected boolean canKeepOrphans(IRemoveChangeContext context){
    return context.hasElementsWithChildren();
    
  }

  }
