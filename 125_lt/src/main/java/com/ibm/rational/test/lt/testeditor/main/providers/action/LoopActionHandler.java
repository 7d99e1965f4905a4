/*
 * Creates loop elements for the test editor and decides where they may go. createNew builds a loop
 * with a default one-iteration condition and a unique name. The capture methods let a new loop
 * take in the selected elements. canAddUnder allows placement only under the test root or a
 * control block.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.common.test.editor.framework.providers.LoopLabelProvider;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.List;

public class LoopActionHandler extends BaseContainerActionHandler {

	public CBActionElement createNew(IAddChangeContext context) {
		CBLoop loop = BehaviorFactory.eINSTANCE.createCBLoop();

		// Defaults are set only when the new loop has no condition; otherwise the loop is returned
		// unchanged and gets no generated name.
		if (loop.getLoopCondition() == null) {
			CBLoopConditionIterative cond = LoopFactory.eINSTANCE
					.createCBLoopConditionIterative();
			cond.setIterations(1);
			loop.setLoopCondition(cond);
			String loopPrefix = TestEditorPlugin.getString("Dsc.Loop"); //$NON-NLS-1$
			// The name starts from the localized prefix and is made unique among the loops already
			// in the editor's test.
			loop.setName(BehaviorUtil.findElementUniqueName(getEditor()
					.getTest(), loopPrefix, CBLoop.class));

			// The context's label provider must be a LoopLabelProvider, or this cast throws
			// ClassCastException.
			LoopLabelProvider lp = (LoopLabelProvider) getContext()
					.getLabelProvider();

			lp.setConditionName(cond);
		}

		return loop;
	}

	@Override
	protected boolean canCaptureSelectedElementsUponInsert(
			List<CBActionElement> elements) {
		// The offer to move the selection into the new loop is made whatever the selected elements
		// are.
		return true;
	}

	@Override
	public String getCaptureSelectedElementUponInsertPreferenceKey() {
		return "move.into.loop"; //$NON-NLS-1$
	}

	@Override
	public String getCaptureSelectedElementUponInsertQuestion() {
		return TestEditorPlugin.getString("MsgBox.NewLoop.Msg"); //$NON-NLS-1$
	}

	@Override
	protected boolean canKeepOrphans(IRemoveChangeContext context) {
		// Removal keeps orphans only when the removed elements include some that have children.
		return context.hasElementsWithChildren();
	}

	@Override
	public boolean canAddUnder(IAddChangeContext context,
			IAddedElementDescriptor addedElementDesc) {
		CBActionElement parent = context.parent();

		if (!((parent instanceof LTTest) || ActionHandlerUtil
				.isControlBlock(parent))) {

			return false;

		}

		return true;
	}
}
