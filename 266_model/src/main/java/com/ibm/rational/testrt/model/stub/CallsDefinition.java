/*
 * Holds one stub call definition: a list of ParameterCall entries, an ICallMatch, a return type
 * with an override type, the return value, and a source-set string with a boolean flag.
 * StubBehavior keeps these in its definitions list. CallsDefinitionImpl contains the match, return
 * value and override type, and holds the return type as a plain reference.
 */
package com.ibm.rational.testrt.model.stub;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;

import org.eclipse.emf.common.util.EList;

public interface CallsDefinition extends EObjectWithID {
    EList<ParameterCall> getParameters();

    TestedVariable getReturnValue();

    void setReturnValue(TestedVariable value);

    Symbol getReturnOverrideType();

    void setReturnOverrideType(Symbol value);

    ICallMatch getMatch();

    void setMatch(ICallMatch value);

    Symbol getReturnType();

    void setReturnType(Symbol value);

    String getSourceSet();

    void setSourceSet(String value);

    boolean isUseSourceSet();

    void setUseSourceSet(boolean value);
}
