/*
 * Decides where picture elements may be placed; this handler does not create them.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

public class PictureActionHandler extends BaseActionHandler {

	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc){
		CBActionElement parent = context.parent();
		
		// The parent must be the test root or a control block; every other parent is refused.
		if(!((parent instanceof LTTest) || ActionHandlerUtil.isControlBlock(parent))){
					  
				  return false;
		}
		
		
		return true;
	}
	
	public CBActionElement createNew(IAddChangeContext context) {
		// Picture elements are never built here, so any call to this method throws.
		throw new UnsupportedOperationException();
	}

}
