package com.ibm.rational.test.lt.core.socket.model.util;

import org.eclipse.emf.ecore.EObject;

/**
 * Names the model objects of a protocol built on the socket model (TN3270, for one). Providers
 * registered with ModelPresentationUtils.addModelObjectNameProvider are asked before the socket
 * model's own names.
 */
public interface IModelObjectNameProvider {

	boolean isModelObjectSupported(EObject element);

	String getModelObjectName(EObject element);

	String getShortModelObjectName(EObject element);
}
