package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;

import org.eclipse.core.resources.IMarker;

/**
 * Error-checker applicable to any {@link CBLoop}:
 * <ul>
 *    <li> Emit warning if body contains no enabled test-invocations
 *    <li> Emit error if "iterative" loop-condition number of iterations is zero
 *    <li> Check "timed" loop-condition for timer variable overflow
 *    <li> Emit error if pacing is enabled but the rate is zero 
 *    <li> Check that the loop name is specified
 * </ul>
 */
public class LoopErrorChecker extends AbstractScenarioErrorChecker
{
    /**
     * Every check runs even after an earlier one fails, so all problems are marked together.
     * Warnings count too, so true may mean warnings only.
     */
    public boolean hasErrors(CBActionElement element)
	{
		int errors = 0;

        // Warn if there are no test-invocations
		CBLoop loop = (CBLoop) element;
        if (!hasTestInvocations(loop))
        {
            createWarning(loop, formatNoTestsMessage(loop));
            errors++;
        }

        // Iterations should be at least 1
        CBLoopCondition cond = loop.getLoopCondition();
        if (cond instanceof CBLoopConditionIterative)
        {
            int iter = ((CBLoopConditionIterative) cond).getIterations();
            // Negative counts are rejected as well.
            if (iter < 1)
            {
                createError(loop, Messages.LOOP_ERR_ZERO_ITERATIONS);
                errors++;
            }
        }
        else if (cond instanceof CBLoopConditionTimed)
        {
            // Check for timer overflow
            IMarker m = com.ibm.rational.common.test.editor.framework.providers.LoopErrorChecker.checkOverflow(this, loop, (CBLoopConditionTimed) cond);
            // No marker is created here. Only the presence of the returned marker is counted.
            if (m != null)
            {
                errors ++; 
            }
           
        }

        // Rate should be at least 1
        if (loop.isEnablePacing())
        {
            // The rate is checked only while pacing is enabled, and zero or negative rates then
            // fail.
            long period = loop.getPacingRate();
            if (period < 1)
            {
                createError(loop, Messages.LOOP_ERR_ZERO_RATE);
                errors++;
            }
        }
        
        // A non-null result from the shared name check counts as one problem.
        if (com.ibm.rational.common.test.editor.framework.providers.LoopErrorChecker.checkNonEmptyName(this, loop) != null)
        {
            errors ++;
        }

		if (errors > 0)
			return true;
		else
			return false;
	}
}
