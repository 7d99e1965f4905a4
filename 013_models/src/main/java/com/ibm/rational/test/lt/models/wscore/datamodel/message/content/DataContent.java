package com.ibm.rational.test.lt.models.wscore.datamodel.message.content;

import org.eclipse.emf.ecore.EObject;

/**
 * One content of a message.
 * @model abstract="true"
 */
public interface DataContent extends EObject {
}
