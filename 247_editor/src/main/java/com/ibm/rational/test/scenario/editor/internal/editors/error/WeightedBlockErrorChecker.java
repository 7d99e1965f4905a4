/*
 * Checks a weighted block in a test scenario. It raises a warning when the block holds no test
 * invocations, a warning when its weight is zero and an error when its weight is negative. Each
 * problem raised adds to a counter, and that counter decides the boolean result.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;

/**
 * Test Scenario weighted block host-specific error checker.
 */
public class WeightedBlockErrorChecker extends AbstractScenarioErrorChecker {

    /**
     * Returns true when at least one warning or error was created, so warnings alone also count.
     * The cast below means only CBWeightedBlock elements may be passed.
     */
    public boolean hasErrors(CBActionElement elt) {
        int errs = 0;
        
        // No test invocations?
        
        if (!hasTestInvocations(elt)) {
            createWarning(elt, formatNoTestsMessage(elt));
            errs++;
        }
        
        // Weight zero or negative?
        
        int weight = ((CBWeightedBlock) elt).getWeight();
        // Zero and negative are exclusive branches, so at most one weight problem is reported. For
        // example, weight -3 creates only the error, and weight 0 only the warning.
        if (weight == 0) {
            createWarning(elt, TestEditorPlugin.getString("Wb.Zero"));
            errs++;
        }
        else if (weight < 0) {
            createError(elt, TestEditorPlugin.getString("Wb.Neg"));
            errs++;
        }
        
        if (errs > 0) {
            return true;
        }
        return false;
    }
}
