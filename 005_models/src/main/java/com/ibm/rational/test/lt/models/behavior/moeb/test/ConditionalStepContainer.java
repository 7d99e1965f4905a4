/*
 * Test step that pairs a named condition and a TestExpression with a list of child steps.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

import org.eclipse.emf.common.util.EList;

public interface ConditionalStepContainer extends TestStep, CBElementHost, SubstituterHost,IStepsContainer {
    /**
     * Same signature as IStepsContainer.getSteps, so one implementation serves both supertypes.
     */
    EList<CBActionElement> getSteps();

    String getConditionName();

    void setConditionName(String value);

    TestExpression getExpression();
    
    void setExpression(TestExpression value);
    
}
