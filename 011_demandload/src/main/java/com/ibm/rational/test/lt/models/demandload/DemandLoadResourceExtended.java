package com.ibm.rational.test.lt.models.demandload;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * A demand load resource with precomputed traversals (lists of objects kept in the file) and file
 * annotations, which tells its listeners of its events.
 */
public interface DemandLoadResourceExtended extends DemandLoadResource {

	/** Reports the progress of a transfer by the amount of bytes just transferred. */
	void incrementProgress(long amount);

	/** Keeps the proxy list of the feature of the object in step with the object after a save. */
	void adaptProxyListForPostSaveDirtyManagement(Integer featureID, InternalEObject object);

	/** Adds the id of an object to the precomputed traversal of that id. */
	void addEObjectIDToPreComputedTraversal(String traversalID, String eObjectID);

	/** @return the objects of the precomputed traversal of that id, or null */
	@SuppressWarnings("rawtypes")
	EList getPreComputedTraversal(String traversalID);
}
