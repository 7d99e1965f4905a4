/*
 * Holds what a stub definition records for one parameter: its name, a CallMode, its Symbol type
 * and an override type, and its TestedVariable expected and initial values. CallsDefinitionImpl
 * owns these through its containment parameters list.
 */
package com.ibm.rational.testrt.model.stub;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.CallMode;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;

public interface ParameterCall extends EObjectWithID {
    String getName();

    void setName(String value);

    CallMode getMode();

    void setMode(CallMode value);

    TestedVariable getExpectedValue();

    void setExpectedValue(TestedVariable value);

    TestedVariable getInitialValue();

    void setInitialValue(TestedVariable value);

    Symbol getOverrideType();

    void setOverrideType(Symbol value);

    Symbol getType();

    void setType(Symbol value);
}
