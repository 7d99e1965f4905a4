package com.ibm.rational.test.scenario.editor.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;
import com.ibm.rational.test.scenario.editor.internal.editors.action.RateGeneratorActionHandler;

/**
 * Util for scenario actions.
 */
public class ScenarioActionUtil {
    
    /**
     * Creates a new rate generator inside of the given container.
     * 
     * @param container The element where to put the result
     * @return the created rate generator
     */
    public static CBRateGenerator createNewRateGenerator(CBActionElement container) {
        // Public entry point over the internal RateGeneratorActionHandler.createNew, so callers
        // outside the internal packages need not reference it.
        return new RateGeneratorActionHandler().createNew(container);
    }
}
