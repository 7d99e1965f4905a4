package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;

import org.eclipse.core.resources.IMarker;

/**
 * Error-checker applicable to any {@link CBRateGenerator}:
 * <ul>
 *    <li> Emit warning if body contains no enabled test-invocations
 *    <li> Emit error if "iterative" loop-condition number of iterations is zero
 *    <li> Check "timed" loop-condition for timer variable overflow
 *    <li> Check that the name is specified
 * </ul>
 */
public class RateGeneratorErrorChecker extends AbstractScenarioErrorChecker
{
    /**
     * Same checks as LoopErrorChecker except pacing. The no-test warning also counts toward true.
     */
    public boolean hasErrors(CBActionElement element)
	{
		int errors = 0;

        // Warn if there are no test-invocations
		CBRateGenerator loop = (CBRateGenerator) element;
        if (!hasTestInvocations(loop))
        {
            createWarning(loop, formatNoTestsMessage(loop));
            errors++;
        }

        // Iterations should be at least 1
        CBLoopCondition cond = loop.getLoopCondition();
        // Conditions of any other type get no count or duration check.
        if (cond instanceof CBLoopConditionIterative)
        {
            int iter = ((CBLoopConditionIterative) cond).getIterations();
            // Zero and negative counts are both rejected.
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
            // Only the presence of the returned marker is counted.
            if (m != null)
            {
                errors ++; 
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
