/*
 * Base for container handlers that decides which element kinds may be dropped into a steps
 * container. The public check first defers to the framework's own rule, then requires the parent
 * to be an IStepsContainer. It then checks every type in the descriptor against a fixed list of
 * fully qualified model class names. A single unlisted type rejects the whole add.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;

public abstract class AbstractMoebBaseContainerActionHandler extends BaseContainerActionHandler {

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		if (!super.canAddChildren(context, descriptor)) {
			return false;
		}
		
		CBActionElement parent = context.parent();
		if (!(parent instanceof IStepsContainer)) {
			return false;
		}
		IStepsContainer container = (IStepsContainer)parent;

		// All or nothing: adding a CheckAction together with an unlisted type returns false for
		// both, while an empty types list passes.
		for (String type : descriptor.types()) {
			if (!canAddChildren(container, type)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Matching is by exact class-name string, so subclasses of listed types are rejected. The
	 * comparison calls equals on the literal, so a null type returns false.
	 */
	private boolean canAddChildren(IStepsContainer parent, String type) {
		if ("com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub".equals(type)) {
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction".equals(type)) {
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer".equals(type)) {
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer".equals(type)) {
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction".equals(type)) {
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment".equals(type)) {
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIRecordedEvents".equals(type)){
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode".equals(type)){
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.moeb.test.LogStepMessage".equals(type)) {
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.common.LTComment".equals(type)){
			return true;
		} else if ("com.ibm.rational.test.lt.models.behavior.lttest.LTPicture".equals(type)){
			return true;
		}
		return false;
	}
	
}
