package com.ibm.rational.test.lt.models.wscore.datamodel.message.content;

import org.eclipse.emf.common.util.EList;

/**
 * Named values that go with a message, such as its HTTP headers.
 * @model
 */
public interface PropertyContent extends DataContent {

	/** @model type="com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty" containment="true" */
	EList getSimpleProperty();
}
