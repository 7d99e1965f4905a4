/*
 * A named stub behavior with a comment string and an ordered list of CallsDefinition entries.
 */
package com.ibm.rational.testrt.model.stub;

import com.ibm.rational.testrt.model.EObjectWithID;

import org.eclipse.emf.common.util.EList;

public interface StubBehavior extends EObjectWithID {
    EList<CallsDefinition> getDefinitions();

    String getComment();

    void setComment(String value);

    String getName();

    void setName(String value);
}
