/*
 * Test step that groups child steps under a window title, with its own parameter list and a flag
 * for closing the window once its steps end.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;

import org.eclipse.emf.common.util.EList;

public interface InWindowContainer extends TestStep, CBElementHost, SubstituterHost,IStepsContainer {
    /**
     * Matches IStepsContainer.getSteps exactly.
     */
    EList<CBActionElement> getSteps();

    String getWindowTitle();

    void setWindowTitle(String value);

    boolean isMustBeClosedAtTheEndOfItsSteps();

    void setMustBeClosedAtTheEndOfItsSteps(boolean value);
    
    EList<TestParameter> getParameters();
}
