package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;

/**
 * Error-checker applicable to any {@link CBFinally}:
 * <ul>
 *    <li> Emit warning if body contains no enabled test-invocations
 * </ul>
 */
public class FinallyErrorChecker extends AbstractScenarioErrorChecker
{
    /**
     * A test with no enabled invocations gives a warning, and that warning alone makes this return
     * true.
     */
    public boolean hasErrors(CBActionElement element)
	{
		int errors = 0;

        // Warn if there are no test-invocations
		CBFinally fnly = (CBFinally) element;
        if (!hasTestInvocations(fnly))
        {
            createWarning(fnly, formatNoTestsMessage(fnly));
            errors++;
        }

		if (errors > 0)
			return true;
		else
			return false;
	}

}
