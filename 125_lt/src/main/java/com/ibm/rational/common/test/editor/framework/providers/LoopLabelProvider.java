package com.ibm.rational.common.test.editor.framework.providers;

import org.eclipse.osgi.util.NLS;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionInfinite;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;

/**
 * The label provider of loops. A loop's condition is named after what it counts, so that the tree
 * tells how often the loop runs.
 */
public class LoopLabelProvider extends ExtLabelProvider {

	/** Names the condition after its kind: its number of iterations, or infinite. */
	public void setConditionName(CBLoopCondition condition) {
		if (condition instanceof CBLoopConditionIterative)
			condition.setName(NLS.bind(MSG.LOOP_ITERATIONS, String.valueOf(((CBLoopConditionIterative) condition).getIterations())));
		else if (condition instanceof CBLoopConditionInfinite)
			condition.setName(MSG.LOOP_INFINITE);
	}
}
