/*
 * Callback for load-time EObjects: init receives the resource first, then processEObject per
 * object, then cleanup.
 */
package com.ibm.rational.test.lt.models.demandload.consumer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public interface ILoadTimeEObjectConsumer {
	public void init(Resource resource);
	public void processEObject(EObject eObj);
	public void cleanup();
}
