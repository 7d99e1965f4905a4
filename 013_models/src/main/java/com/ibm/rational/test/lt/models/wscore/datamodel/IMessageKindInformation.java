/*
 * Marks an object as selected or not through one boolean flag.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import org.eclipse.emf.ecore.EObject;

public interface IMessageKindInformation extends EObject
{
    boolean isSelected();

    void setSelected(boolean value);
}
