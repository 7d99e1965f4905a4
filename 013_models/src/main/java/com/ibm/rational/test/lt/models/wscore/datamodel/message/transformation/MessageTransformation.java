package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * How a request's message is transformed: the transformations of the data that it sends and of
 * the data that it receives, each a {@link DataTransformation}.
 * @model abstract="true"
 */
public interface MessageTransformation extends EObject {

	/** @model type="DataTransformation" containment="true" */
	EList getDataSent();

	/** @model type="DataTransformation" containment="true" */
	EList getDataReceived();
}
