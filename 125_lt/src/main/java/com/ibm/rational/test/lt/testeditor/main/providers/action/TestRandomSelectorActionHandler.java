/*
 * Limits where random selectors may be added. A random selector cannot be a selector's direct
 * child; otherwise the parent must be the test root or a control block.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.providers.RandomSelectorActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

public class TestRandomSelectorActionHandler extends RandomSelectorActionHandler {

	public boolean canAddUnder(IAddChangeContext context , IAddedElementDescriptor addedElementDesc){
		CBActionElement parent = context.parent();
		// This check runs first, so a selector parent is refused even if it also counts as a
		// control block.
		if(parent instanceof CBRandomSelector){//no nesting
			return false;
		}
		
		if((parent instanceof  LTTest) ||
		        ActionHandlerUtil.isControlBlock(parent)
		        ){
					  
				  return true;
		}
		
		return false;
	}

}
