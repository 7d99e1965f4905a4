/*
 * Handler for support blocks. They may be added only directly under the test. They cannot be
 * moved, removed, copied or cut, and siblings may be added only after them.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

public class TestSupportActionHandler
extends BaseContainerActionHandler
  {
	  
	public TestSupportActionHandler ()
	  {
	    super();
	  }

	public CBActionElement createNew (IAddChangeContext context)     
      { 
		throw new UnsupportedOperationException();
	  }
	  
  @Override
  public boolean canAddUnder(IAddChangeContext context,
          IAddedElementDescriptor addedElementDesc){
    
      CBActionElement parent = context.parent();
      // Only the test root may hold a support block; control blocks and other containers are
      // refused.
      return  parent instanceof  LTTest;
  }
  
  /**
   * No moving, cutting, copying or removing support blocks!
   * 
   */
  @Override
  public boolean 
  canMove (CBActionElement element, ILocalMoveContext moveContext)
  {
    return false;
  }
  
  @Override
  public boolean 
  canRemove (CBActionElement element, IRemoveChangeContext context)
  {
    return false;
  }
  
  @Override
  public boolean canAddSibling (CBActionElement element, String siblingType, boolean before) {
	// Inserting before the block is refused and inserting after it is allowed, so the support
	// block cannot have a sibling placed ahead of it.
	return !before; //can add a sibling after a support but not before it
  }

	@Override
	public boolean
	canCopy (CBActionElement element)   
	  {
	    return false;
	  }
	
	public boolean
	canCut (CBActionElement element)                     
	  {
	    return false;
	  }  
	  
  
  
}
