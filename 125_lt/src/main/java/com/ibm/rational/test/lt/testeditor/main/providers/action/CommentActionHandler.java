/*
 * Creates comment elements for the test editor and decides where they may go: directly under the
 * test itself, or under any element the framework utility classifies as a control block.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

public class CommentActionHandler extends BaseActionHandler
{
	@Override
	public CBActionElement createNew(IAddChangeContext context)
	{
      LTComment theComment = CommonFactory.eINSTANCE.createLTComment();
      // Each new comment starts with empty comment text.
      theComment.setCommentText("");
		return theComment;
   }

   @Override
   public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc)
   {
      CBActionElement parent = context.parent();
      // Only these two parent kinds are accepted; every other parent is refused, whatever element
      // is being added.
      if (parent instanceof LTTest) return true;
      if (ActionHandlerUtil.isControlBlock(parent)) return true;
      return false;
   }
}
