package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/*
 * This class is an action that can be used as a placeholder for action handlers which
 * exist in MOEB plugins.
 */
public class NullActionHandler extends BaseActionHandler
{
	/**
	 * Never creates an element, and canAddUnder always returns false, so the matching action stays
	 * disabled.
	 */
	@Override
	public CBActionElement createNew(IAddChangeContext context)
	{
		return null;
	}
    
	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc)
	{
	    return false;
	}
}
