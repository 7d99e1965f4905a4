package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;

/**
 * Error-checker applicable to any {@link CBTransaction}:
 * <ul>
 *    <li> Emit warning if body contains no enabled test-invocations
 *    <li> Check that the transaction name is specified
 * </ul>
 */
public class TransactionErrorChecker extends AbstractScenarioErrorChecker
{
    /**
     * The no-test warning makes this return true, as does a non-null result from the name check.
     */
    public boolean hasErrors(CBActionElement element)
	{
		int errors = 0;

        // Warn if there are no test-invocations
		CBTransaction tr = (CBTransaction) element;
        if (!hasTestInvocations(tr))
        {
            createWarning(tr, formatNoTestsMessage(tr));
            errors++;
        }

        // Check that the transaction has a name
         if (com.ibm.rational.common.test.editor.framework.providers.TransactionErrorChecker.checkNonEmptyName(this, tr) != null)
         {
             errors ++;
         }

		if (errors > 0)
			return true;
		else
			return false;
	}

}
