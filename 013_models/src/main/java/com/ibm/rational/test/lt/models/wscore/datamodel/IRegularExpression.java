/*
 * Holds one boolean flag, read with isRegularExpression and set with setRegularExpression.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import org.eclipse.emf.ecore.EObject;

public interface IRegularExpression extends EObject
{
    boolean isRegularExpression();

    void setRegularExpression(boolean value);
}
