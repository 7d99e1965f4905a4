/*
 * Handles variable container elements: creating them, deciding what may go inside them and where
 * they may be placed. A container may sit directly under the test only while the test has no
 * container yet, and may always sit inside another container. A container whose parent is a test
 * support block is the root container and cannot be moved, removed or cut. When a container is
 * inserted, the user is offered the choice of moving the selected elements into it.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.Arrays;
import java.util.List;

public class VarHostActionHandler
extends
BaseContainerActionHandler
  {

	/**
	 * Fully qualified class names compared exactly with the descriptor's type strings; subclasses
	 * or other names do not match.
	 */
	private static final List<String> VALID_CHILDREN_TYPES = Arrays.asList(new String[]{
			"com.ibm.rational.test.common.models.behavior.variables.CBVar",
			"com.ibm.rational.test.common.models.behavior.variables.CBVarArray",
			"com.ibm.rational.test.common.models.behavior.variables.CBVarContainer"
			});
	public VarHostActionHandler()
	  {
	  }

	@Override
	public CBActionElement createNew(IAddChangeContext context)
	  {
		// Returns an empty container; children are added by later steps.
		CBVarContainer cont = VariablesFactory.eINSTANCE.createCBVarContainer();
		return cont;
	  }
	
	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor)
	{
		// Every type being added must be a variable, variable array or container. One other type
		// rejects the whole add, and an empty type list is accepted.
		for (String childType : descriptor.types()) {
			if(!isValidChild(childType)){
				return false;
			}
		}
		return true;
	}
    

	private static boolean isValidChild(String childType){
		return VALID_CHILDREN_TYPES.contains(childType);
	}
	
    @Override
    public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc)
    {
      CBActionElement parent = context.parent();
      if(parent instanceof CBTest)
        {
          // Under a test, the add is allowed only when the editor's test has no variable container
          // anywhere in it, so a second one cannot be added at test level.
          if (BehaviorUtil.getElementsOfType (getEditor().getTest(), new String []
              { CBVarContainer.class.getName() }, null).size()==0)
        return true;
         else
        	 return false;
        }
      // Nesting inside an existing container is always allowed; every other parent is refused.
      if(parent instanceof CBVarContainer )
				return true;
				
			return false;
		}
		
	private static boolean isRootContainer(CBActionElement element){
		// Only the container whose direct parent is a test support block counts as the root
		// container.
		return element.getParent() instanceof CBTestSupport;
	}

	@Override
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext){
		// The root container is fixed in place; any other container can be moved.
		return  !isRootContainer(element);
	}
		
	@Override
	public boolean canRemove(CBActionElement element, IRemoveChangeContext context){
		// The root container cannot be removed; nested containers can.
		return  !isRootContainer(element);
	}
		
	@Override
	public boolean canCut(CBActionElement element){
		// Copying is not blocked here, only cutting the root container.
		return  !isRootContainer(element);
	}

    @Override
	protected boolean canCaptureSelectedElementsUponInsert (List<CBActionElement> elements)
      {
        return true;
      }


    @Override
	public String getCaptureSelectedElementUponInsertQuestion ()
      {
      // The question comes from the load test plugin's resource strings, not from the shared
      // editor plugin.
      return LoadTestEditorPlugin.getResourceString("Move.Into.VarCont"); //$NON-NLS-1$
      }


    @Override
	public String getCaptureSelectedElementUponInsertPreferenceKey ()
      {
      return "move.into.containers"; //$NON-NLS-1$
      }

    @Override
	protected boolean canKeepOrphans(IRemoveChangeContext context)
    {
      // Removal keeps orphans only when the removed elements include some that have children.
      return context.hasElementsWithChildren();

    }

  }
